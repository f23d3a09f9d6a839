/*
 * Lets the user choose a date range and the departments used to filter the data center statistics.
 * launch passes the dates as intent extras and passes the department list through the static
 * AppCache.departments field, then starts this screen for result with code 183. bindListeners
 * takes and clears that field, builds a checkable tag for each department, and lets
 * SelectionController switch the isSelected flags directly on the shared department objects. The
 * preset buttons and the wheel picker change the dates through setDates. The confirm button
 * returns only the dates, which parseResult reads back for the caller.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import am.widget.wraplayout.WrapLayout;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.net.bean.DataCenterDepartment;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.ui.SelectionController;
import glong.util.ViewUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataCenterSelectTimeActivity extends BaseActivity {

    private Button lastMonthButton, lastWeekButton, todayButton;

    private TextView startDateText, endDateText;

    private WrapLayout tagContainer;

    private WheelDatePickerDialog datePicker;

    private ArrayList<CheckedTextView> departmentTags;

    private SelectionController<CheckedTextView, DataCenterDepartment> selectionManager;

    private String startDate, endDate;

    /**
     * 0 means the start date is being picked and 1 the end date; it is set before the picker opens
     * and read by dateListener.
     */
    private int pickingIndex = 0;

    /**
     * Returns null unless the result is OK, the request code is 183 (the one launch uses) and data
     * is present.
     */
    public static SelectTimeResult parseResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode && 183 == requestCode && data != null) {
            SelectTimeResult result = new SelectTimeResult();
            result.startDate = data.getStringExtra("startDate");
            result.endDate = data.getStringExtra("endDate");
            return result;
        }
        return null;
    }

    public static void launch(BaseActivity context, String startDate, String endDate, List<DataCenterDepartment> departments) {
        Intent intent = new Intent(context, DataCenterSelectTimeActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        // The department list goes through a static field rather than the intent, and
        // bindListeners consumes it exactly once.
        AppCache.departments = departments;
        context.startActivityForResult(intent, 183);
    }

    /**
     * Keeps each tag's checked state and its department's isSelected flag in step, so the caller
     * sees the selection through those objects.
     */
    private SelectionController.SelectionListener<CheckedTextView, DataCenterDepartment> selectionCallback = new SelectionController.SelectionListener<CheckedTextView, DataCenterDepartment>() {
        @Override
        public void onItemSelected(CheckedTextView v, DataCenterDepartment object) {
            select(v, object);
        }

        @Override
        public void onItemDeselected(CheckedTextView v, DataCenterDepartment object) {
            v.setChecked(false);
            object.isSelected = false;
        }

        public void select(CheckedTextView v, DataCenterDepartment object) {
            v.setChecked(true);
            object.isSelected = true;
        }

        @Override
        public void startChange() {

        }

        @Override
        public void endChange() {

        }

        // Called when the controller keeps an item instead of deselecting it; the toast asks for
        // at least one department.
        @Override
        public void onItemKept(CheckedTextView v, DataCenterDepartment object) {
            showToast("至少选择一个部门");
        }
    };

    private AppTitle.OnTitleClickListener titleListener = new AppTitle.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onRightClick() {
            Intent intent = new Intent();
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_data_center_select_time);
        lastMonthButton = (Button) ViewUtils.findViewBindActivity(this, R.id.ctv_time_left);
        lastWeekButton = (Button) ViewUtils.findViewBindActivity(this, R.id.ctv_time_center);
        todayButton = (Button) ViewUtils.findViewBindActivity(this, R.id.ctv_time_right);
        startDateText = (TextView) ViewUtils.findViewBindActivity(this, R.id.tv_time_show_left);
        endDateText = (TextView) ViewUtils.findViewBindActivity(this, R.id.tv_time_show_right);
        tagContainer = (WrapLayout) ViewUtils.findView(this, R.id.wl_warp);
        AppTitle titleBar = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);

        titleBar.setOnTitleClickListener(titleListener);
    }

    @Override
    protected void bindListeners() {
        List<DataCenterDepartment> departments = AppCache.departments;
        // The static field is cleared right after it is read, so a later launch can't reuse an old
        // list. Without a list the screen closes as cancelled.
        AppCache.departments = null;
        if (departments == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            startDate = getIntent().getStringExtra("startDate");
            endDate = getIntent().getStringExtra("endDate");
            startDateText.setText(startDate);
            endDateText.setText(endDate);
            departmentTags = new ArrayList<>(departments.size());
            selectionManager = new SelectionController<>(SelectionController.SelectionMode.MULTIPLE, false);
            selectionManager.setListener(selectionCallback);
            View.OnClickListener tagClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionManager.toggleItem((CheckedTextView) v);
                }
            };
            LayoutInflater inflater = LayoutInflater.from(this);
            for (DataCenterDepartment department : departments) {
                CheckedTextView tag = (CheckedTextView) inflater.inflate(R.layout.item_data_center_tag, tagContainer, false);
                selectionManager.addItem(tag, department);
                tag.setOnClickListener(tagClickListener);
                tag.setText(department.getDeptName());
                tagContainer.addView(tag);
                // Tags for departments that are already selected start out checked and are marked
                // selected in the controller, so its state matches the flags the caller set.
                tag.setChecked(department.isSelected);
                if (department.isSelected) {
                    selectionManager.toggleItem(tag, false);
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_time_show_left://点击起始时间，选择起始时间
                pickingIndex = 0;
                showDatePicker(startDate);
                break;
            case R.id.tv_time_show_right://点击截止时间，选择截止时间

                pickingIndex = 1;
                showDatePicker(endDate);
                break;
            // "Last month" ends yesterday and starts one day after the same day a month earlier.
            // For example, if yesterday was day 20, the range runs from day 21 of the previous
            // month to day 20.
            case R.id.ctv_time_left://选择上个月
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String end = DateUtils2.dateFormat.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String start = DateUtils2.dateFormat.format(calendar.getTime());
                setDates(start, end);
                break;
            // "Last week" ends yesterday and moves back 7 days, then forward 1. For example, if
            // yesterday was day 20, the range is day 14 to day 20, seven days in all.
            case R.id.ctv_time_center://选择一周
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                end = DateUtils2.dateFormat.format(calendar.getTime());
                calendar.add(Calendar.WEEK_OF_MONTH, -1);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                start = DateUtils2.dateFormat.format(calendar.getTime());
                setDates(start, end);
                break;
            case R.id.ctv_time_right://选择一天
                String today = DateUtils2.dateFormat.format(System.currentTimeMillis());
                setDates(today, today);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused, with years from 2015 up to the current year. If the
     * date fails to parse, the error is logged and the dialog still opens.
     */
    private void showDatePicker(String dateString) {
        if (!isFinishing()) {
            if (datePicker == null) {
                datePicker = new WheelDatePickerDialog(this);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                datePicker.setYearRange(2015, calendar.get(Calendar.YEAR));
                datePicker.setListener(dateListener);
            }
            try {
                datePicker.setDate(DateUtils2.dateFormat.parse(dateString));
            } catch (ParseException e) {
                Logger.logErrorWithTag(DataCenterSelectTimeActivity.class.getSimpleName(), e);
            }
            datePicker.show();
        }
    }

    private WheelDatePickerDialog.DateSelectListener dateListener = new WheelDatePickerDialog.DateSelectListener() {

        @Override
        public boolean onDateSelected(String s) {
            String start = startDate, end = endDate;
            try {
                switch (pickingIndex) {
                    case 0:
                        start = s;
                        break;
                    case 1:
                        end = s;
                        break;
                }
                long startTime, endTime, currentTime;
                startTime = DateUtils2.dateFormat.parse(start).getTime();
                endTime = DateUtils2.dateFormat.parse(end).getTime();
                currentTime = System.currentTimeMillis();
                if (startTime > currentTime) {
                    showToast("起始日期不能大于当前日期");
                    return false;
                } else if (endTime > currentTime) {
                    showToast("截止日期不能大于当前日期");
                    return false;
                } else if (startTime > endTime) {
                    showToast("截止日期要在起始日期之后");
                    return false;
                }


                setDates(start, end);
                return true;
            } catch (ParseException e) {
                Logger.logErrorWithTag(DataCenterSelectTimeActivity.class.getSimpleName(), e);
            }
            return false;
        }
    };

    /**
     * Sets the fields and the visible texts together, so the dates returned on confirm always
     * match what is shown.
     */
    private void setDates(String start, String end) {
        startDate = start;
        endDate = end;
        startDateText.setText(startDate);
        endDateText.setText(endDate);
    }

    /**
     * Holds the dates read back by parseResult; the department choices are not part of it.
     */
    public static class SelectTimeResult {
        public String startDate, endDate;

    }

}
