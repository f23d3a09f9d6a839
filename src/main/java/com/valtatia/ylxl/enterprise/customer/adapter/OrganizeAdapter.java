/*
 * Lists OrganiziationBean items with a title, a brief text and a relative or absolute creation
 * time. getView reuses rows through an OrganizeViewHolder stored in the view tag and converts the
 * bean's creation time to a Date. It then asks DateUtils2.compareWithDay which form of the time
 * label applies.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.OrganiziationBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class OrganizeAdapter extends ListBaseAdapter<OrganiziationBean> {

    public OrganizeAdapter(Context context, ArrayList<OrganiziationBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrganizeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_orgainze, null);
            viewHolder = new OrganizeViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.organize_title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.organize_content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.organize_time);
        } else {
            viewHolder = (OrganizeViewHolder) convertView.getTag();
        }

        OrganiziationBean bean = getItem(position);
        // getCreateTime is multiplied by 1000 as a long, which treats it as seconds and keeps the
        // product in long range before Date reads it as milliseconds.
        Date date = new Date(bean.getCreateTime() * 1000L);

        try {//判断哪个时间大
            // When compareWithDay returns -1, the label is built from hour-of-day values only. An
            // item at hour 9 read at hour 14 gives 5 and the hours-ago text, while a difference
            // below 1, including the same hour, gives the within-one-hour text. Any other result
            // shows the date from DateUtils2.formatDateOnly.
            if (DateUtils2.compareWithDay(date, new Date()) == -1) {
                int cart = date.getHours();
                int now = new Date().getHours();
                if ((now - cart) < 1) {
                    viewHolder.timeView.setText("1小时内");
                } else {
                    viewHolder.timeView.setText((now - cart) + "小时前");
                }
            } else {
                viewHolder.timeView.setText("" + DateUtils2.formatDateOnly(bean.getCreateTime() * 1000L));
            }
        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and binding continues with the title
            // and content.
            e.printStackTrace();
        }

        viewHolder.titleView.setText(bean.getTitle());
        viewHolder.contentView.setText(bean.getBrif());
        return convertView;
    }

    class OrganizeViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
