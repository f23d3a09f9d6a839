/*
 * Shows each warning group as an item_yujing row with its logo, loaded through the shared image
 * loader, and its description. Rows are recycled, so the visibility of both the logo and the count
 * view is set again on every bind.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.YuJingentity;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.ArrayList;

/**
 * Rows of WarringActivity: each warning group's logo and description. It reads the list object
 * the activity holds at construction, so later changes to that list show after
 * notifyDataSetChanged.
 */
class YuJingAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<YuJingentity> items;

    YuJingAdapter(Context context, WarringActivity<?> activity, ArrayList<YuJingentity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public YuJingentity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yujing, parent, false);
        }
        YuJingentity item = getItem(position);
        ImageView logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
        // An empty or null logo hides the image as INVISIBLE, which keeps its space so the text
        // lines up with rows that have a logo; both branches set visibility because a recycled row
        // may carry the other state.
        if (!TextUtils.isEmpty(item.getLogo())) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage(item.getLogo(), logoView,
                    ImageLoaderManager.getInstance(context).getPlainOptions());
        } else {
            logoView.setVisibility(View.INVISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getDescri());
        // The count view of the row layout is always hidden here, but it still takes its space.
        convertView.findViewById(R.id.tv_num).setVisibility(View.INVISIBLE);
        return convertView;
    }
}
