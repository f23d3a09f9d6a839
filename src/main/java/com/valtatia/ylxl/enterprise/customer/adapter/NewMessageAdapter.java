/*
 * Shows each message's title, content and creation time in a row built from the list held by
 * ListBaseAdapter, caching the views in a ViewHolder tag. It also lets the caller clear the list
 * or drop one entry; both call notifyDataSetChanged so the ListView redraws.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserMessagesBean;

import java.util.List;

public class NewMessageAdapter extends ListBaseAdapter<UserMessagesBean.MessageList> {
    public NewMessageAdapter(Context context, List<UserMessagesBean.MessageList> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newmessage, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bodyView = (TextView) convertView.findViewById(R.id.tv_body);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserMessagesBean.MessageList item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.bodyView.setText(item.getContent());
        holder.dateView.setText(item.getCreateTime());
        return convertView;
    }

    public void clearMessages() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeMessage(int position) {
        // Positions at or past getCount() are ignored, so with 3 items, removing position 3 does
        // nothing. A removal shifts later items down by one position.
        if (position < getCount()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView bodyView;
        TextView titleView;
        TextView dateView;
    }
}
