/*
 * Builds rows for a list of assessment records, each showing a fixed result label and the record's
 * creation time. The records live in the base adapter, and the constructor passes no list, so rows
 * appear only once the base adapter holds items. getView reuses rows through a holder kept in the
 * view's tag. It then picks the background and divider lines from the row's place in the list:
 * sole row, first, last or middle.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * 测评档案记录
 *
 */
public class AssessmentResultAdapter extends ListBaseAdapter<UserHealthRecordBean.AssessmentRecord> {

    public AssessmentResultAdapter(Context context) {
        super(context, null);
    }

    /**
     * Row styling depends on position and getCount together. With 3 rows, row 0 gets the first-row
     * background and only its bottom line, row 2 gets the last-row background and only its top
     * line, and row 1 gets the plain background with both lines.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultRowHolder holder;
        // The holder is stored as the view's tag, so a recycled row skips the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_test_result_item, parent, false);
            holder = new ResultRowHolder();
            convertView.setTag(holder);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_myscaleScaleRow_content);
            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_myscaleScaleRow_unread);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_myscaleScaleRow_time);
            holder.resultText = (TextView) convertView.findViewById(R.id.tv_myscaleScaleRow_result);
            holder.topLine = convertView.findViewById(R.id.line_myscaleScaleRow_top);
            holder.bottomLine = convertView.findViewById(R.id.line_myscaleScaleRow_bottom);
        } else {
            holder = (ResultRowHolder) convertView.getTag();
        }
        holder.resultText.setText("测评结果");
        if (position == 0) {
            // A lone row is both first and last, so it takes its own background, but it keeps the
            // first-row line settings.
            if (getCount() == 1) {
                holder.container.setBackgroundResource(R.drawable.selector_menu_chat_1234);
            } else {
                holder.container.setBackgroundResource(R.drawable.selector_menu_chat_12);
            }
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        else if (position == getCount() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.container.setBackgroundResource(R.drawable.selector_menu_chat_34);
        }
        else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.selector_menu_chat_0000);
        }
        // Reads the creation time of the record at this position and formats it with the shared
        // date-time formatter in DateUtils2.
        holder.timeText.setText(DateUtils2.dateTimeFormat.format(getItem(position).getCreateTime()));
        return convertView;
    }

    /**
     * Caches the looked-up child views of one row for reuse.
     */
    private static class ResultRowHolder {
        RelativeLayout container;
        ImageView unreadIcon;
        TextView timeText;
        TextView resultText;
        View topLine;
        View bottomLine;
    }
}
