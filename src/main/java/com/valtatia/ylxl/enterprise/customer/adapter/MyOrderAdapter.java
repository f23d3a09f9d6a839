/*
 * Renders each order row from the list held by ListBaseAdapter, showing the creation time and the
 * paid amount, then the fields chosen by the StatisticsType given at construction. A ViewHolder
 * stored as the view's tag caches the row's views, so recycled rows skip the lookups.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.MyOrderBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.TextHelper;

import java.util.List;

/**
 * 订单
 */
public class MyOrderAdapter extends ListBaseAdapter<MyOrderBean> {

    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in getView and a
     * recycled row never carries visibility left by another branch.
     */
    private StatisticsType orderType;

    public MyOrderAdapter(Context context, List<MyOrderBean> list, StatisticsType orderType) {
        super(context, list);
        this.orderType = orderType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_myorder, null);

            holder.briefLayout = (LinearLayout) convertView.findViewById(R.id.ll_brief);
            holder.consultLayout = (LinearLayout) convertView.findViewById(R.id.ll_consult);
            holder.seriousLayout = (LinearLayout) convertView.findViewById(R.id.ll_serious);
            holder.briefView = (TextView) convertView.findViewById(R.id.tv_order_brief);
            holder.payView = (TextView) convertView.findViewById(R.id.tv_order_pay);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_order_date);
            holder.consultView = (TextView) convertView.findViewById(R.id.tv_order_consult);
            holder.seriousView = (TextView) convertView.findViewById(R.id.tv_order_serious);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderBean item = getItem(position);
        holder.dateView.setText(DateUtils2.formatDateMinute(item.getCreateTime()));
        // The real pay is turned into a string, passed through TextHelper.centsToYuan and shown
        // after the ￥ sign.
        holder.payView.setText("￥" + TextHelper.centsToYuan(String.valueOf(item.getRealPay())));
        // LightConsulting shows only the brief line, and only when the name is non-empty.
        // SeriousConsulting hides the brief and shows the name and the consult type on their own
        // lines. Other types keep the layout's default visibility.
        switch (orderType) {
            case LightConsulting:
                holder.consultLayout.setVisibility(View.GONE);
                holder.seriousLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.getName())) {
                    holder.briefLayout.setVisibility(View.GONE);
                } else {
                    holder.briefLayout.setVisibility(View.VISIBLE);
                    holder.briefView.setText(item.getName());
                }
                break;
            case SeriousConsulting:
                holder.briefLayout.setVisibility(View.GONE);
                holder.consultLayout.setVisibility(View.VISIBLE);
                holder.seriousLayout.setVisibility(View.VISIBLE);
                holder.consultView.setText(item.getName());
                holder.seriousView.setText(item.getConsultType());
                break;
            default:
                break;
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout briefLayout;
        LinearLayout consultLayout;
        LinearLayout seriousLayout;
        TextView dateView;
        TextView payView;
        TextView briefView;
        TextView consultView;
        TextView seriousView;
    }
}
