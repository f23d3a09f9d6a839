/*
 * Lists a fixed switch row at the top, followed by one row per scale held in the base adapter.
 * getCount adds one for the switch row, and getItemViewType separates type 0 for the switch from
 * type 1 for scales. Because getViewTypeCount reports two types, ListView hands each bind method
 * only views of its own layout, so the holder casts match. getScaleAt shifts list positions down
 * by one to reach base items. The switch state is read from the login user's secrecy value in
 * AppPreferences on every bind.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import glong.util.ViewUtils;

public class HealthRecordAdapter extends ListBaseAdapter {

    public HealthRecordAdapter(Context context) {
        super(context, null);
    }

    // Position 0 is the switch row, so scale items are shifted by one
    @Override
    public Object getItem(int position) {
        // Goes through getScaleAt, so list position 1 returns base item 0.
        return getScaleAt(position);
    }

    @Override
    public int getCount() {
        // With 3 scales in the base adapter, the list shows 4 rows.
        return super.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned types must stay within 0 to getViewTypeCount() minus 1, as ListView
        // requires.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The row type decides which layout and holder to use. A convertView given for this
        // position is always of that same type.
        switch (type) {
            case 0:
                convertView = bindSwitchRow(position, convertView, parent);
                break;
            case 1:
                convertView = bindScaleRow(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View bindScaleRow(int position, View convertView, ViewGroup parent) {
        ScaleRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_record_item_row_test_history, parent, false);
            holder = new ScaleRowHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_recordRowTestRecord_left);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_recordRowTestRecord_img);
            convertView.setTag(holder);
        } else {
            holder = (ScaleRowHolder) convertView.getTag();
        }
        // Example: position 3 maps to base item 2.
        UserHealthRecordBean.ScalesBean scale = getScaleAt(position);
        holder.titleText.setText(scale.getScaleName());
        ImageLoaderManager manager = ImageLoaderManager.getInstance(context);
        // The scale image is loaded into the thumbnail through the shared image loader, using the
        // manager's Zx options.
        manager.getImageLoader().displayImage(scale.getScaleImage(), holder.thumbnail, manager.getZxOptions());
        return convertView;
    }

    private View bindSwitchRow(int position, View convertView, ViewGroup parent) {
        SwitchRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_record_item_row_switch, parent, false);
            holder = new SwitchRowHolder();
            holder.leftText = (TextView) convertView.findViewById(R.id.tv_recordRowSwitch_left);
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_recordRowSwitch_left2);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.tb_recordRowSwitch_switch);
            convertView.setTag(holder);
        } else {
            holder = (SwitchRowHolder) convertView.getTag();
        }
        holder.leftText.setText("测试报告保密");
        // The toggle is checked only when the unboxed secrecy value equals 1. It is re-read on
        // each bind, so the row follows the currently stored login user.
        holder.toggle.setChecked(ViewUtils.unboxInt(AppPreferences.getInstance().getLoginUser().userInfo.secrecy) == 1);
        // The status text comes from the toggle state set just above, so the two always agree.
        holder.rightText.setText(holder.toggle.isChecked() ? "已开启" : "已关闭");
        return convertView;
    }

    /**
     * Meant for list positions from 1 upward, since position 0 is the switch row.
     */
    public UserHealthRecordBean.ScalesBean getScaleAt(int position) {
        return (UserHealthRecordBean.ScalesBean) super.getItem(position - 1);
    }

    /**
     * Child views of a scale row.
     */
    class ScaleRowHolder {
        TextView titleText;
        ImageView thumbnail;
    }

    /**
     * Child views of the switch row.
     */
    class SwitchRowHolder {
        TextView leftText;
        TextView rightText;
        ToggleButton toggle;
    }

}
