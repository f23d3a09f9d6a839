/*
 * Renders the date column of the schedule screen from ScheduleMonthBean items. The selected item
 * is not stored here. Each bind asks the Supplier handed in by PaiQiActivity for it and marks a
 * row selected when its workDate string equals that item's, so the highlight only moves after the
 * list is rebound.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleMonthBean;

/**
 * 排期页面左边的日期列表
 */
public class PaiQiLeftAdapter extends ListBaseAdapter<ScheduleMonthBean> {

    private PaiQiActivity.Supplier<ScheduleMonthBean> selector;

    public PaiQiLeftAdapter(Context context, PaiQiActivity.Supplier<ScheduleMonthBean> selector) {
        super(context, null);
        this.selector = selector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaiQiLeftViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PaiQiLeftViewHolder();
            convertView = View.inflate(context, R.layout.item_paiqi_left, null);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.lineView = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
            convertView.setEnabled(true);
        } else {
            viewHolder = (PaiQiLeftViewHolder) convertView.getTag();
        }
        ScheduleMonthBean selected = selector.get();
        ScheduleMonthBean date = getItem(position);
        // A null supplier result leaves every row unselected. The text view and the line view get
        // the same selected state so the pair stays in step.
        boolean isSelected = selected != null && selected.workDate.equals(date.workDate);
        viewHolder.dateView.setSelected(isSelected);
        viewHolder.lineView.setSelected(isSelected);

        // Takes workDate characters 5 through 9, so workDate needs at least 10 characters, then
        // adds three spaces and the week text.
        viewHolder.dateView.setText(date.workDate.substring(5, 10) + "   " + date.week);
        return convertView;
    }

    private class PaiQiLeftViewHolder {
        TextView dateView;
        View lineView;
    }
}
