/*
 * Binds entry-assessment records to list rows, each showing the mobile number and user name, a
 * hire or no-hire label and a short creation time. getView builds or reuses a row and its view
 * holder, and that holder also handles clicks on the row's read button. Rows are recycled, so the
 * holder's position is overwritten on every bind. onClick looks the item up by that position and
 * opens its url in MyWebViewActivity under the title 入职测评.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.entity.EntryAssessmentBean;

import java.text.SimpleDateFormat;

import glong.util.ViewUtils;

public class EntryTestAdapter extends ListBaseAdapter<EntryAssessmentBean> {
    
    /**
     * Formats as month-day plus 24-hour time with no year, so 5 March at 14:07 shows as 03-05
     * 14:07; every row of this adapter uses this one instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    public EntryTestAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryTestViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new EntryTestViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_entry_test, parent, false);
            viewHolder.phoneName = ViewUtils.findView(convertView, R.id.tv_entryTest_phoneName);
            viewHolder.state = ViewUtils.findView(convertView, R.id.tv_entryTest_state);
            viewHolder.time = ViewUtils.findView(convertView, R.id.tv_entryTest_time);
            // The holder is passed to findViewOnClick together with the read button's id, and the
            // holder's onClick opens the item at its stored position.
            viewHolder.readButton = ViewUtils.findViewOnClick(convertView, R.id.tv_entryTest_read, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EntryTestViewHolder) convertView.getTag();
        }
        
        EntryAssessmentBean bean = getItem(position);
        // This is set even for reused rows; otherwise a click would open the item this row showed
        // before.
        viewHolder.position = position;
        viewHolder.phoneName.setText(bean.mobile + "\n" + bean.userName);
        // An isHire of 1 shows 录用 (hired); any other value shows 不录用 (not hired).
        viewHolder.state.setText(1 == bean.isHire? "录用" : "不录用");
        viewHolder.time.setText(dateFormat.format(bean.createTime));
        return convertView;
    }
    
    private class EntryTestViewHolder implements View.OnClickListener {
        
        int position;
        TextView phoneName;
        TextView state;
        TextView time;
        TextView readButton;
        
        @Override
        public void onClick(View v) {
            MyWebViewActivity.start(context, getItem(position).url, null, true, "入职测评", null, null, 0,
                    true, null);
        }
    }
    
}
