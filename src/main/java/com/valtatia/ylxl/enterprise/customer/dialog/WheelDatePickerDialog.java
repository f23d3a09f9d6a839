/*
 * Lets the user pick a date on three wheels and hands it to a listener as year-month-day text. The
 * selection is held in selectedYear, a zero-based selectedMonth and a one-based selectedDay. When
 * a wheel stops, its end-of-fling event writes the item under it into these fields, and a month
 * change or a change of leap status rebuilds the day list to the right length. Construction builds
 * all views and selects 1980-01-01 within the years 1900 to 2099; setYearRange and setDate may
 * change these afterwards. Confirming calls the listener and closes the dialog unless the listener
 * returns false.
 */
package com.valtatia.ylxl.enterprise.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.WheelLayout;
import com.valtatia.ylxl.enterprise.customer.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelDatePickerDialog extends Dialog {
    /**
     * Labels for the month wheel; index i stores month value i, matching Calendar.MONTH, where 0
     * is January.
     */
    private static final String[] MONTH_STRINGS = new String[]{"01", "02", "03",
            "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Indexed by zero-based month; updateDays replaces the February entry with 28 or 29 depending
     * on the year.
     */
    private static final int[] DAYS_IN_MONTH = new int[]{31, 28, 31, 30, 31,
            30, 31, 31, 30, 31, 30, 31};
    /**
     * A year's wheel position is year minus minYear, e.g. 1980 - 1900 = 80.
     */
    private int minYear = 1900;
    private int maxYear = 2099;
    private DateSelectListener listener;


    /**
     * Each list backs one wheel's adapter in display order, so a wheel position indexes it
     * directly.
     */
    private ArrayList<WheelItem> monthItems = new ArrayList<WheelItem>();
    private ArrayList<WheelItem> yearItems = new ArrayList<WheelItem>();
    private ArrayList<WheelItem> dayItems = new ArrayList<WheelItem>();

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        boolean onDateSelected(String date);
    }

    private WheelView dayWheel = null;
    private WheelView monthWheel = null;
    private WheelView yearWheel = null;

    private class WheelItem {
        public WheelItem(int v, String l) {
            this.value = v;
            this.label = l;
            this.color = Color.BLACK;
        }

        /**
         * value is what gets stored in the selection fields; label is only what the wheel
         * displays.
         */
        public int value;
        public String label;
        public int color;
    }

    private int selectedDay = 0;
    /**
     * Zero-based like Calendar.MONTH; formatDate adds 1 when printing it.
     */
    private int selectedMonth = 0;
    private int selectedYear = 0;

    private WheelLayout.OnEndFlingListener wheelListener = new WheelLayout.OnEndFlingListener() {
        @Override
        public void onEndFling(WheelLayout wvf) {
            // The adapter's getItem is not used; the position maps straight into the list backing
            // the wheel that stopped.
            int position = wvf.getSelectedItemPosition();

            if (wvf == dayWheel) {
                WheelItem item = dayItems.get(position);
                setSelectedDay(item.value);
            } else if (wvf == monthWheel) {
                WheelItem item = monthItems.get(position);
                setSelectedMonth(item.value);
            } else if (wvf == yearWheel) {
                WheelItem item = yearItems.get(position);
                setSelectedYear(item.value);
            }
        }
    };

    private String formatDate() {
        // For example, year 1980, month 0 and day 5 give "1980-01-05"; the English locale keeps
        // the digits ASCII.
        return String.format(Locale.ENGLISH, "%d-%02d-%02d", selectedYear, (selectedMonth + 1), selectedDay);
    }

    private boolean isLeapYear(int year) {
        // 2024 and 2000 are leap years, but 1900 is not, because it is divisible by 100 but not by
        // 400.
        return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    /**
     * Called once, from initViews, after the adapters are set. The casts below need NumberAdapter
     * instances already in place, and appending items relies on this single call.
     */
    private void initData() {
        selectedDay = 1;
        selectedMonth = 0;
        selectedYear = 1980;

        for (int i = 0; i < MONTH_STRINGS.length; i++) {
            monthItems.add(new WheelItem(i, MONTH_STRINGS[i]));
        }

        for (int i = minYear; i <= maxYear; i++) {
            yearItems.add(new WheelItem(i, String.valueOf(i)));
        }

        ((NumberAdapter) monthWheel.getAdapter()).setItems(monthItems);
        ((NumberAdapter) yearWheel.getAdapter()).setItems(yearItems);
        this.updateDays(selectedYear, selectedMonth, selectedDay);

        monthWheel.setSelection(selectedMonth);
        yearWheel.setSelection(selectedYear - minYear);
        // Days start at 1, so day d sits at position d - 1.
        dayWheel.setSelection(selectedDay - 1);
    }

    private void initViews() {

        // The layout must be set before the findViewById calls below can find the wheels.
        setContentView(R.layout.dialog_wheel_date);

        dayWheel = (WheelView) findViewById(R.id.wheel_date);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        yearWheel = (WheelView) findViewById(R.id.wheel_year);

        dayWheel.setOnEndFlingListener(wheelListener);
        monthWheel.setOnEndFlingListener(wheelListener);
        yearWheel.setOnEndFlingListener(wheelListener);

        dayWheel.setSoundEffectsEnabled(true);
        monthWheel.setSoundEffectsEnabled(true);
        yearWheel.setSoundEffectsEnabled(true);

        // The day and month wheels wrap around, while the year wheel stops at its ends.
        dayWheel.setScrollCycle(true);
        monthWheel.setScrollCycle(true);
        yearWheel.setScrollCycle(false);

        dayWheel.setAdapter(new NumberAdapter(getContext()));
        monthWheel.setAdapter(new NumberAdapter(getContext()));
        yearWheel.setAdapter(new NumberAdapter(getContext()));

        initData();

        findViewById(R.id.btn_now).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A listener that returns false keeps the dialog open with the selection
                    // unchanged.
                    if (listener.onDateSelected(formatDate()))
                        WheelDatePickerDialog.this.dismiss();
                } else {
                    WheelDatePickerDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Rebuilds the year list and resets the selection to 1 January of 1980 if 1980 is in range,
     * otherwise of minYear. For example, setYearRange(2000, 2030) selects 2000-01-01 at year
     * position 0. Any earlier selection is lost.
     */
    public void setYearRange(int min, int max) {
        minYear = min;
        maxYear = max;
        yearItems.clear();
        for (int i = minYear; i <= maxYear; i++) {
            yearItems.add(new WheelItem(i, String.valueOf(i)));
        }
        if (1980 >= minYear && 1980 <= maxYear) {
            selectedYear = 1980;
        } else {
            selectedYear = minYear;
        }
        selectedMonth = 0;
        selectedDay = 1;
        ((NumberAdapter) yearWheel.getAdapter()).setItems(yearItems);
        this.updateDays(selectedYear, selectedMonth, selectedDay);
        monthWheel.setSelection(selectedMonth);
        yearWheel.setSelection(selectedYear - minYear);
        dayWheel.setSelection(selectedDay - 1);
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // A date outside the year range is ignored, and the current selection stays as it was.
        if (year > maxYear || year < minYear) {
            return;
        }

        // updateDays clamps the current selectedDay, not the day passed in; the fields are
        // assigned only afterwards.
        this.updateDays(year, month, day);

        monthWheel.setSelection(month);
        yearWheel.setSelection(year - minYear);
        dayWheel.setSelection(day - 1);

        selectedYear = year;
        selectedDay = day;
        selectedMonth = month;
    }

    private void updateDays(int year, int month, int day) {
        dayItems.clear();
        // Month 3 (April) gives 30; month 1 gives 29 in 2024 and 28 in 2023.
        int max = DAYS_IN_MONTH[month];
        if (1 == month) {
            max = isLeapYear(year) ? 29 : 28;
        }

        // Keeps the selected day valid after switching to a shorter month: day 31 with April
        // selected becomes 30.
        if (selectedDay > max) {
            selectedDay = max;
        }

        for (int i = 1; i <= max; i++) {
            dayItems.add(new WheelItem(i, String.valueOf(i)));
        }

        ((NumberAdapter) dayWheel.getAdapter()).setItems(dayItems);
    }

    private class NumberAdapter extends BaseAdapter {
        ArrayList<WheelItem> items = null;
        int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        Context context = null;

        public NumberAdapter(Context ctx) {
            this.context = ctx;
        }

        public void setItems(ArrayList<WheelItem> list) {
            this.items = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Reuses convertView when one is given; only a newly created TextView is styled here.
            if (convertView == null) {
                convertView = tv = new TextView(context);
                convertView.setLayoutParams(new WheelLayout.LayoutParams(itemWidth,
                        itemHeight));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv.setTextColor(Color.BLACK);
            }
            if (tv == null)
                tv = (TextView) convertView;

            WheelItem item = items.get(position);
            // Pads single-character labels, so day 5 shows as "05" while "12" stays as it is.
            String labelString = item.label.length() == 1 ? "0" + item.label : item.label;
            tv.setText(labelString);
            // item.color replaces the black set at creation; every WheelItem starts out black.
            tv.setTextColor(item.color);
            return convertView;
        }
    }

    /**
     * The constructor builds every view and the default selection, so setters can be called
     * straight after construction.
     */
    public WheelDatePickerDialog(Context context) {
        super(context, R.style.custom_dialog);
        initViews();
    }

    public long getSelectedTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; hour, minute, second and millisecond keep the current
        // time's values from getInstance.
        calendar.set(selectedYear, selectedMonth, selectedDay);
        return calendar.getTimeInMillis();
    }

    private void setSelectedDay(int day) {
        if (day != selectedDay) {
            this.selectedDay = day;
        }
    }

    private void setSelectedYear(int year) {
        // Only February's length depends on the year, so days are rebuilt only when the leap
        // status changes. Going from 2024 to 2023 shortens February from 29 to 28 days, while
        // going from 2024 to 2028 rebuilds nothing.
        if (year != selectedYear) {
            boolean isLeapYear1 = isLeapYear(selectedYear);
            boolean isLeapYear2 = isLeapYear(year);
            boolean update = isLeapYear1 != isLeapYear2;

            this.selectedYear = year;
            if (update) {
                updateDays(selectedYear, selectedMonth, 1);
            }

        }
    }

    private void setSelectedMonth(int m) {
        if (m != selectedMonth) {
            this.selectedMonth = m;
            // Every month change rebuilds the day list, which clamps selectedDay to the new
            // month's length.
            updateDays(selectedYear, selectedMonth, 1);
        }
    }

}
