/*
 * Lets the user pick a consultation date, then a time slot. initViews reads consultId and
 * productType from the intent. initData builds the date list and the time grid through
 * initDateList and initTimeList, and the first of these asks ReservationRepository for dates.
 * onDatesLoaded builds a label for each date, hands the labels to DateAdapter and loads the times
 * of the first date. loadTimes clears the grid before each request, and onTimesLoaded fills it.
 * Every repository callback dismisses the loading dialog.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.c.ReservationDateCallback;
import com.valtatia.ylxl.enterprise.customer.c.ReservationRepository;
import com.valtatia.ylxl.enterprise.customer.c.ReservationTimeCallback;
import com.valtatia.ylxl.enterprise.customer.entity.PaiQIDateEntity;
import com.valtatia.ylxl.enterprise.customer.entity.PaiQiEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectReservationDateActivity extends BaseActivity implements ReservationDateCallback, ReservationTimeCallback {

    private int consultId;
    private int productType;
    private RecyclerView dateList, timeList;
    DateAdapter dateAdapter;
    TimeAdapter timeAdapter;
    private ReservationRepository presenter;
    private List<PaiQIDateEntity> dates;

    private void initTimeList() {
        timeList.setHasFixedSize(true);
        // One span per row, with span sizes from TimeItemClickListener.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        timeAdapter = new TimeAdapter(this);
        layoutManager.setSpanSizeLookup(new TimeItemClickListener(this));
        timeList.setLayoutManager(layoutManager);
        timeList.setAdapter(timeAdapter);
        timeList.setItemAnimator(null);
    }

    /**
     * Clearing schedules first is what lets the next result in, because onTimesLoaded only accepts
     * times while schedules is null. position must be a valid index into dates.
     */
    void loadTimes(int position) {
        timeAdapter.schedules = null;
        timeAdapter.notifyDataSetChanged();
        showLoading(getString(R.string.loading));
        String date = dates.get(position).getWorkDate();
        presenter.loadTimes(consultId, productType, date, this);
    }

    private void initDateList() {
        dateList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dateAdapter = new DateAdapter(this);
        dateList.setLayoutManager(layoutManager);
        dateList.setAdapter(dateAdapter);
        dateList.setItemAnimator(null);
        showLoading(getString(R.string.loading));
        // onDatesLoaded calls loadTimes, which uses timeAdapter. So the dates callback must arrive
        // after initTimeList has run, and the two are called in that order from initData.
        presenter.loadDates(consultId, productType, this);
    }

    @Override
    public void onTimesLoaded(ArrayList<PaiQiEntity> timeList) {
        dismissLoading();
        // Only the first result after a clear is shown; one arriving while the grid already has
        // times is dropped. A null or empty list leaves the grid empty.
        if (null == timeAdapter.schedules) {
            dismissLoading();
            if (null != timeList && 0 != timeList.size()) {
                timeAdapter.schedules = timeList;
                timeAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDatesLoaded(List<PaiQIDateEntity> dateList) {
        dismissLoading();
        // dates is stored only on the first response, and loadTimes indexes this stored list.
        if (null == dates) {
            dates = new ArrayList<PaiQIDateEntity>();
            dates = dateList;
        }
        // For a workDate written as YYYY-MM-DD, characters 5 to 9 give "MM-DD", and the week text
        // follows. Each workDate needs at least 10 characters, or substring throws.
        String[] dateStr = new String[null != dateList ? dateList.size() : 0];
        if (null != dateList && 0 != dateList.size()) {
            for (int i = 0; i < dateList.size(); i++) {
                dateStr[i] = dateList.get(i).getWorkDate().substring(5, 10)
                        + dateList.get(i).getWeek();
            }
            dateAdapter.labels = dateStr;
            dateAdapter.notifyDataSetChanged();
            // The first date's times load straight away, so the grid is not left empty.
            loadTimes(0);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_reservation_date);
        dateList = (RecyclerView) findViewById(R.id.rv_selectReservationDate_date);
        timeList = (RecyclerView) findViewById(R.id.rv_selectReservationDate_time);
        // Both values default to 0 when the extra is missing.
        consultId = getIntent().getIntExtra("consultId", 0);
        productType = getIntent().getIntExtra("productType", 0);
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    protected void initData() {
        presenter = ReservationRepository.getInstance();
        initDateList();
        initTimeList();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onTimesEmpty(String errorStr) {
        dismissLoading();
    }

    @Override
    public void onDatesFailed(String errorStr) {
        dismissLoading();
        showToast(errorStr);
    }
}
