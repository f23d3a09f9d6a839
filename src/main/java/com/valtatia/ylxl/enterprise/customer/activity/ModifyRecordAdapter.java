/*
 * Shows two fixed rows over activity.record, birth date then sex, and serves as both the list's
 * click listener and the pickers' listener. A tap on row 0 calls showDatePicker and any other row
 * calls showFieldPicker. The picked date or Sex id is written back into record and the rows are
 * redrawn. The adapter keeps no state of its own, so the rows always show what record holds.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;

/**
 * The two rows of ModifyRecordActivity, birth date and sex, showing the activity's record. A tap
 * opens the row's picker; a picked value is written into the record.
 */
class ModifyRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        WheelDatePickerDialog.DateSelectListener, WheelItemDialog.OnItemConfirmListener {
    private final ModifyRecordActivity activity;

    ModifyRecordAdapter(ModifyRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Always exactly two rows, whatever the record holds.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item object; getView reads the record directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(android.R.id.text1);
        TextView value = (TextView) convertView.findViewById(android.R.id.text2);
        // Position 0 is the birth date; every other position is sex.
        if (position == 0) {
            label.setText("出生日期");
            value.setText(activity.record.getBirthDate());
        } else {
            label.setText("性别");
            // -1 is an unset gender.
            value.setText(activity.record.getGender() == -1 ? "" : new Sex(activity.record.getGender()).getValueString());
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same split as getView: row 0 is the birth date, the other row is sex.
        if (position == 0) {
            activity.showDatePicker();
        } else {
            activity.showFieldPicker();
        }
    }

    @Override
    public boolean onDateSelected(String date) {
        // The date string is stored exactly as the picker gives it.
        activity.record.setBirthDate(date);
        notifyDataSetChanged();
        // True is returned for every date; no value is rejected here.
        return true;
    }

    @Override
    public void onItemConfirm(WheelItemDialog.WheelItem item) {
        // The cast needs every wheel item of the sex picker to be a Sex; any other item type
        // throws ClassCastException.
        activity.record.setGender(((Sex) item).getId());
        // Redraws both rows, so the sex row shows the new value through Sex.getValueString.
        notifyDataSetChanged();
    }
}
