/*
 * Provides a two-page fragment pager for consultation data. Each page is a new Data_ZiXunFragment
 * whose bundle holds a "type" int equal to its position, plus both the consult and free-question
 * URLs. The page count and titles come from the fixed titles array.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.fragment.Data_ZiXunFragment;

public class Data_ZiXunAdapter extends FragmentStatePagerAdapter {
    /**
     * Position 0, "按服务类型", gets type 0 and position 1 gets type 1, so reordering this array
     * changes which title sits on which type.
     */
    private String[] titles = new String[]{"按服务类型","按咨询类别"};
    private Context context;
    private String  consultUrl;
    private  String freeQuestionUrl;
    public Data_ZiXunAdapter(FragmentManager fm, Context context,String  consultUrl, String freeQuestionUrl) {
        super(fm);
        this.context = context;

       this.consultUrl=consultUrl;

        this.freeQuestionUrl=freeQuestionUrl;

    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putInt("type",0);
        } else if (position == 1) {
            bundle.putInt("type",1);
        }
        // Both URLs go to every page, whatever its type.
        bundle.putString("consultUrl",consultUrl);
        bundle.putString("freeQuestionUrl",freeQuestionUrl);

        return Data_ZiXunFragment.newInstance(bundle);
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
