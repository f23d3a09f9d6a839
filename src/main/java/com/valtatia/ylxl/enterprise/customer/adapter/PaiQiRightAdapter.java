/*
 * Renders the time-slot column of the schedule screen from ScheduleDayBean items. updateData
 * replaces the contents of the base class's item list and refreshes the view. getView disables any
 * slot whose status is 2. For all other slots it reads the current selection from the Supplier
 * given by PaiQiActivity and compares it by id.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.PaiQiActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleDayBean;

import java.util.ArrayList;

/**
 * 排期页面右边的时间段列表
 */
public class PaiQiRightAdapter extends ListBaseAdapter<ScheduleDayBean> {

    private PaiQiActivity.Supplier<ScheduleDayBean> selector;

    public PaiQiRightAdapter(Context context, PaiQiActivity.Supplier<ScheduleDayBean> selector) {
        super(context, null);
        this.selector = selector;
    }

    public void updateData(ArrayList<ScheduleDayBean> list) {
        // The list is cleared in place rather than replaced, and a null argument leaves it empty
        // before the refresh.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaiQiRightViewHolder viewHolder;
        if (convertView == null) {//4. 复用检测

            viewHolder = new PaiQiRightViewHolder();//5.创建缓存 封装 (新建)
            convertView = View.inflate(context, R.layout.item_paiqi_right, null);

            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);//6. 绑定缓存
            viewHolder.lineView = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);//7.储存缓存
        } else {//8. 复用
            viewHolder = (PaiQiRightViewHolder) convertView.getTag();
        }

        //设置属性 调用viewHolder
        ScheduleDayBean item = getItem(position);
        viewHolder.dateView.setText(item.workTime);
        // Status 2 rows are disabled and forced unselected even when their id matches the
        // selection.
        if (item.status == 2){
            convertView.setEnabled(false);
            viewHolder.dateView.setEnabled(false);
            viewHolder.lineView.setEnabled(false);
            viewHolder.dateView.setSelected(false);
            viewHolder.lineView.setSelected(false);
        } else {
            // Enabled state is set back to true here because a recycled row may have been disabled
            // by an earlier status 2 item.
            convertView.setEnabled(true);
            viewHolder.dateView.setEnabled(true);
            viewHolder.lineView.setEnabled(true);
            ScheduleDayBean selected = selector.get();
            boolean isSelected = selected != null && selected.id == item.id;
            viewHolder.dateView.setSelected(isSelected);
            viewHolder.lineView.setSelected(isSelected);
        }

        return convertView;
    }

    private class PaiQiRightViewHolder {// 1.创建缓存,封装 (新建)
        TextView dateView;//2.声明控件
        View lineView;//2.声明控件
    }
}
