/*
 * Fills one-line rows about intervention records for employees: description, department, phone,
 * sex and an outcome type. getView inflates a row, or reuses one through the view holder stored in
 * its tag. It then reads the bean at the position from items2 and fills each field. The outcome
 * type becomes a colored label: green for 1, orange for 2 and red for 3.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitiativeDetailBean;

import java.util.List;

/**
 * Extends the raw ListBaseAdapter and keeps typed copies of the context and list, so rows can be
 * read as InitiativeDetailBean without casts.
 */
public class InitiativeDetailAdapter extends ListBaseAdapter{

    private Context context2;
    private List<InitiativeDetailBean> items2;

    public InitiativeDetailAdapter(Context context, List<InitiativeDetailBean> items) {
        super(context, items);

        this.context2 = context;
        this.items2 = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InitiativeDetailViewHolder holder;

        if (convertView == null) {
            holder = new InitiativeDetailViewHolder();
            // Inflated with no parent, so the layout_ attributes on the root of the item layout
            // are not applied against the list.
            convertView = LayoutInflater.from(context2).inflate(
                    R.layout.initiative_detail_item_1line, null);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_initative_detail_item_content);
            holder.department = (TextView) convertView
                    .findViewById(R.id.tv_initative_detail_item_department);
            holder.phone = (TextView) convertView
                    .findViewById(R.id.tv_initative_detail_item_phone);
            holder.sex = (TextView) convertView
                    .findViewById(R.id.tv_initative_detail_item_sex);
            holder.type = (TextView) convertView
                    .findViewById(R.id.tv_initative_detail_item_type);
            convertView.setTag(holder);
        } else {
            holder = (InitiativeDetailViewHolder) convertView.getTag();
        }

        // Every setter below fetches the bean at this position from items2 again, so the list must
        // hold an entry for each position the adapter reports.
        holder.content.setText(items2.get(position).getDes());
        holder.department.setText(items2.get(position).getDepartmentName());
        holder.phone.setText(items2.get(position).getMobile());
        // Only the string "0" shows 男 (male); any other value, such as "1", shows 女 (female).
        holder.sex.setText(items2.get(position).getSex().equals("0") ? "男"
                : "女");
        // Type 1 reads 恢复正常 (back to normal), 2 reads 持续干预 (ongoing intervention) and 3 reads 转介
        // (referral). For any other value neither text nor color is set here, so the view keeps
        // what it last showed.
        if (items2.get(position).getType() == 1) {
            holder.type.setText("恢复正常");
            holder.type.setTextColor(Color.parseColor("#21AC01"));
        } else if (items2.get(position).getType() == 2) {
            holder.type.setText("持续干预");
            holder.type.setTextColor(Color.parseColor("#FF9B2F"));
        } else if (items2.get(position).getType() == 3) {
            holder.type.setText("转介");
            holder.type.setTextColor(Color.parseColor("#FF0000"));
        }

        return convertView;
    }

    class InitiativeDetailViewHolder {
        // 员工手机
        private TextView phone;
        private TextView department;
        private TextView content;
        private TextView sex;
        private TextView type;
    }
}
