package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.entity.InformationKindEntity;
import com.valtatia.ylxl.enterprise.customer.fragment.XinLiDayLiFragment;

import java.util.ArrayList;

public class XinLIDayliVIewPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<InformationKindEntity> catalogs;

	private Context context;

	public XinLIDayliVIewPagerAdapter(Context context,
			ArrayList<InformationKindEntity> catalogs, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.catalogs = catalogs;
	}

	@Override
	public int getCount() {
		// A null catalog list yields zero pages instead of a crash.
		return catalogs == null ? 0 : catalogs.size();
	}

	@Override
	public Fragment getItem(int index) {
		// This runs whenever the state adapter builds a fragment, so the tracking below can fire
		// again for a page that was destroyed and recreated.
		// 心理日历统计
		AnalyticsEvents.trackDailyColumnSelect(context, catalogs.get(index).getName());

		// The entity holds the id as a string; the fragment reads it as a long.
		return XinLiDayLiFragment.newInstance(Long.parseLong(catalogs.get(index).getId()), catalogs.get(index).getName());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return catalogs.get(position).getName();
	}

}
