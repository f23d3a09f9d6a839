/*
 * Each briefing is shown as a one-line list row with three parts: a title built from the logged-in
 * user's alias, the briefing's creation time, and a red dot while it is unread. Item storage comes
 * from ListBaseAdapter. Each inflated row keeps its child views in a holder stored as the row's
 * tag, so findViewById runs once per row and not on every bind. Read state is checked in
 * UserDatabase on every bind, so the dot follows the current read state whenever the list is
 * redrawn.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingListBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 简报列表适配器
 */
public class BriefingListAdapter extends ListBaseAdapter<BriefingListBean> {


    /**
     * This refers to the same SimpleDateFormat instance held statically by DateUtils2, so anything
     * that changes that instance also changes how these rows show time.
     */
    private SimpleDateFormat dateFormat = DateUtils2.dateFormat;


    public BriefingListAdapter(Context context, List<BriefingListBean> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BriefingViewHolder holder;
        // A null convertView means the list has no row to recycle: inflate one and cache its
        // views. Otherwise reuse the holder from the row's tag.
        if (convertView == null) {
            holder = new BriefingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.briefing_list_view_item_1line, parent, false);
            holder.pointView = (ImageView) convertView.findViewById(R.id.iv_briefing_listView_item_point);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_briefing_listView_item_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_briefing_listView_item_title);
            convertView.setTag(holder);
        } else {
            holder = (BriefingViewHolder) convertView.getTag();
        }

        //标题
        holder.titleView.setText(AppPreferences.getInstance().getLoginUser().alias+"企业心理服务简报");
        BriefingListBean briefingInfoBean = getItem(position);
        //设置时间
        holder.timeView.setText(dateFormat.format(new Date(getItem(position).getCreateTime())));
        // Both branches set the visibility because a recycled row may still show the previous
        // item's read state.
        if (UserDatabase.getInstance().isBriefReportRead(briefingInfoBean.getId())) {
            //已读不显示小红点
            holder.pointView.setVisibility(View.GONE);
        } else {
            //未读显示小红点
            holder.pointView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }



    class BriefingViewHolder {
        private ImageView pointView;
        private TextView timeView;
        private TextView titleView;
    }
}
