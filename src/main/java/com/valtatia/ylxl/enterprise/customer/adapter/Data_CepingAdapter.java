/*
 * Provides a two-page fragment pager for assessments. Each page is a new Data_CePingFragment that
 * gets both URLs in its bundle, plus a "type" int equal to its position. The titles array sets
 * both the page titles and the page count.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.fragment.Data_CePingFragment;

public class Data_CepingAdapter extends FragmentStatePagerAdapter {
    /**
     * The array order must match the type values: index 0 becomes type 0 and index 1 becomes type
     * 1.
     */
    private String[] titles = new String[]{"专业测评", "趣味测试"};
    private Context context;
    private String specialtyUrl;
    private String interestUrl;
    public Data_CepingAdapter(FragmentManager fm, Context context,String specialtyUrl,String interestUrl) {
        super(fm);
        this.context = context;

        this.specialtyUrl=specialtyUrl;
        this.interestUrl=interestUrl;

    }
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // A position other than 0 or 1 would get no "type" entry at all. getCount keeps positions
        // inside these two.
        if (position == 0) {
            bundle.putInt("type",0);
        } else if (position == 1) {
            bundle.putInt("type",1);
        }
        // Every page gets both URLs whatever its type, so the fragment picks the one it uses.
        bundle.putString("specialtyUrl",specialtyUrl);
        bundle.putString("interestUrl",interestUrl);
        return Data_CePingFragment.newInstance(bundle);
    }
    @Override
    public int getCount() {
        return titles.length;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
