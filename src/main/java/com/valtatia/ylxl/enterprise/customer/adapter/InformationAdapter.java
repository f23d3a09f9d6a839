/*
 * Supplies a view pager with one ZXFragment page per information kind, in list order, each titled
 * with that kind's name; the list is kept by reference, so page count and titles follow it.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.entity.InformationKindEntity;
import com.valtatia.ylxl.enterprise.customer.fragment.ZXFragment;

import java.util.List;

public class InformationAdapter extends FragmentStatePagerAdapter {

	private List<InformationKindEntity> kinds;

	public InformationAdapter(Context activity,
			List<InformationKindEntity> kinds, FragmentManager fm) {
		super(fm);
		this.kinds = kinds;
	}

	@Override
	public int getCount() {
		return kinds.size();
	}

	@Override
	public Fragment getItem(int position) {
		Bundle b = new Bundle();
		// Each page gets the kind's id and name under the keys catalogid and catalogname, in a
		// fresh Bundle handed to ZXFragment.newInstance.
		b.putString("catalogid", kinds.get(position).getId());
		b.putString("catalogname", kinds.get(position).getName());
		return ZXFragment.newInstance(b);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return kinds.get(position).getName();
	}
}
