/*
 * Lists WarningPersonalInfoBean entries showing user name, department, position and mobile, and
 * each row has a look control that opens the entry's URL in MyWebViewActivity. The row's
 * WarningViewHolder serves as both the view cache stored in the tag and the click listener of the
 * look control, attached once when the row is inflated. Each bind writes the current position into
 * the holder's index, which the click handler later uses to pick the item.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;

import java.util.ArrayList;

public class WarningAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WarningPersonalInfoBean> items;
    private String keyword;

    public WarningAdapter(Context context, ArrayList<WarningPersonalInfoBean> items) {
        this.context = context;
        // The list is kept by reference, so later changes to it show once the adapter is notified.
        this.items=items;
    }


    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        WarningViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new WarningViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_waring_item, null);

            viewHolder.departmentView = (TextView) convertView.findViewById(R.id.tv_psychologicalWarning_item_department);
            viewHolder.positionView = (TextView) convertView.findViewById(R.id.tv_psychologicalWarning_item_position);
            viewHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_psychologicalWarning_item_mobile);
            viewHolder.lookView = (TextView) convertView.findViewById(R.id.tv_psychologicalWarning_item_look);
            viewHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_psychologicalWarning_item_username);

            viewHolder.lookView.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (WarningViewHolder) convertView.getTag();
        }
        // Updated on every bind because the listener is attached only once per row; without this,
        // a recycled row would open the URL of the item it showed before.
        viewHolder.index = position;

        WarningPersonalInfoBean bean=items.get(position);
        viewHolder.usernameView.setText(bean.getUserName());
        viewHolder.departmentView.setText(bean.getDeptName());
        viewHolder.positionView.setText(bean.getPosition());
        viewHolder.mobileView.setText(bean.getMobile());

        return convertView;
    }

    private class WarningViewHolder implements View.OnClickListener {

        int index;
        TextView departmentView;
        TextView positionView;
        TextView mobileView;
        TextView lookView;
        TextView usernameView;


        @Override
        public void onClick(View v) {
               // Looks the item up by index at click time, so it opens the URL of the item the row
               // currently shows.
               MyWebViewActivity.start(context, items.get(index).getUrl(), null, true, null, null,
                       null, 0, true, null);
        }
    }
}
