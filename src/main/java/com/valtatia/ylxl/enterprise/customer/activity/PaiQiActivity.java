/*
 * Lets the user pick a schedule slot for a consult product. It loads a list of dates into the left
 * list and, when a date is chosen, loads that date's time slots into the right list. When the user
 * submits, it returns the chosen slot to the caller as an activity result. Day lists fetched from
 * the server are kept in scheduleMap by date, so going back to a date reuses its list instead of
 * sending another request. Both adapters read the current selection through Supplier callbacks, so
 * their highlights follow selectedMonth and selectedDay after notifyDataSetChanged.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.PaiQiLeftAdapter;
import com.valtatia.ylxl.enterprise.customer.adapter.PaiQiRightAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConsultBookScheduleRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ScheduleRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleDayBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleMonthBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import cn.trinea.android.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排期
 */
public class PaiQiActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

    /**
     * Outcome handed back to the caller: resultId is the chosen slot's id and resultName is the
     * date and time text built in onRightClick.
     */
    public static class PaiQiResult {
        int resultId;
        String resultName;
    }

    private AppTitle titleBar;
    private ListView listView;
    private ListView subListView;
    private LinearLayout contentLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private PaiQiLeftAdapter monthAdapter;
    private PaiQiRightAdapter dayAdapter;

    private long consultId;
    private int productType;

    /**
     * Currently highlighted date row; only loadDays sets it, and onRightClick reads its workDate
     * to build the result name.
     */
    private ScheduleMonthBean selectedMonth;
    /**
     * Chosen time slot; loadDays clears it whenever a new date is picked, so a slot from an
     * earlier date cannot be submitted.
     */
    private ScheduleDayBean selectedDay;
    /**
     * <date,dayList>
     */
    private HashMap<String, ArrayList<ScheduleDayBean>> scheduleMap;

    /**
     * Starts the picker with request code 0x1d0, the same code isResultOk checks, so the caller's
     * onActivityResult can recognise this result.
     */
    public static void start(BaseActivity activity, long consultProductId, int productType) {
        Intent intent = new Intent(activity, PaiQiActivity.class);
        intent.putExtra("consultId", consultProductId);
        intent.putExtra("productType", productType);
        activity.startActivityForResult(intent, 0x1d0);
    }

    /**
     * Lets an adapter pull the current selection at draw time instead of keeping its own copy.
     */
    public interface Supplier<T> {
        T get();
    }

    /**
     * True only when the request code matches the one start uses and the picker finished with
     * RESULT_OK; a cancelled picker or another request gives false.
     */
    public static boolean isResultOk(int requestCode, int resultCode) {
        return RESULT_OK == resultCode && 0x1d0 == requestCode;
    }

    /**
     * Reads the two extras written by onRightClick; resultId falls back to -10001 when the extra
     * is missing.
     */
    public static PaiQiResult parseResult(Intent data) {
        PaiQiResult result = new PaiQiResult();
        result.resultId = data.getIntExtra("result_id", -10000 - 1);
        result.resultName = data.getStringExtra("result_name");
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_paiqi);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        listView = (ListView) findViewById(R.id.mListView);
        listView.setAdapter(monthAdapter = new PaiQiLeftAdapter(this, new Supplier<ScheduleMonthBean>() {
            @Override
            public ScheduleMonthBean get() {
                return selectedMonth;
            }
        }));
        subListView = (ListView) findViewById(R.id.mSubListView);
        subListView.setAdapter(dayAdapter = new PaiQiRightAdapter(this, new Supplier<ScheduleDayBean>() {
            @Override
            public ScheduleDayBean get() {
                return selectedDay;
            }
        }));

        contentLayout = (LinearLayout) findViewById(R.id.ll_paiqi);
        emptyImage = (ImageView) findViewById(R.id.mEmptyView);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        // Both values fall back to -10001 if the launcher did not supply them, and both schedule
        // requests send them unchanged.
        consultId = getIntent().getLongExtra("consultId", -10000 - 1);
        productType = getIntent().getIntExtra("productType", -10000 - 1);
    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        // scheduleMap is created here, so loadDays and dayCallback must not run before
        // bindListeners.
        scheduleMap = new HashMap<String, ArrayList<ScheduleDayBean>>();
        titleBar.setTitleTextRightAndVisible("提交", true);
        titleBar.setOnTitleRightClickListener(this);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loadDays(i);
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ScheduleDayBean item = (ScheduleDayBean) dayAdapter.getItem(i);
                // status 2: not selectable
                if (2 == item.status) {
                    return;
                }
                // Only the day adapter needs a redraw; it reads selectedDay through its Supplier
                // to mark the row.
                selectedDay = item;
                dayAdapter.notifyDataSetChanged();
            }
        });
        // The date list is requested once; its callback selects the first date, which starts the
        // first day load.
        sendRequest(new ScheduleRequest(consultId, productType).setCallback(monthCallback));
    }

    /**
     * Selects the date at index and shows its slots, either from the cache or from a new request.
     * The check uses containsKey, so a date whose stored list is empty still counts as loaded: it
     * is shown from the cache with a toast and not requested again.
     */
    private void loadDays(int index) {
        selectedMonth = monthAdapter.getItem(index);
        selectedDay = null;
        monthAdapter.notifyDataSetChanged();
        if (scheduleMap.containsKey(selectedMonth.workDate)) {
            ArrayList<ScheduleDayBean> days = scheduleMap.get(selectedMonth.workDate);
            if (CollectionUtil.size(days) > 0) {
                dayAdapter.updateData(days);
            } else {
                dayAdapter.updateData(days);
                showToast("当天没有可用排期");
            }
        } else {
            String requestDate = selectedMonth.workDate;
            // The response is cached under the workDate the server returns, not under requestDate,
            // so later cache hits depend on the server echoing the same date string.
            sendRequest(new ConsultBookScheduleRequest(database.getUserId(), consultId, productType, requestDate).setCallback(dayCallback));
        }
    }

    /**
     * Fills the date list and selects the first date; an empty list hides the content area and
     * shows the empty image and text instead.
     */
    private JsonRequest.ResultListener<ScheduleRequest.ScheduleResponse> monthCallback //
            = new JsonRequest.ResultListener<ScheduleRequest.ScheduleResponse>() {
        @Override
        public void onResult(boolean success, final ScheduleRequest.ScheduleResponse data) {
            dismissLoading();
            if (success && data.isSuccess()) {
                if (CollectionUtil.size(data.scheduleMonths) > 0) {
                    monthAdapter.replaceItems(data.scheduleMonths);
                    loadDays(0);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                showToast(data.message);
            }
        }
    };

    private JsonRequest.ResultListener<ConsultBookScheduleRequest.ConsultBookScheduleResponse> dayCallback //
            = new JsonRequest.ResultListener<ConsultBookScheduleRequest.ConsultBookScheduleResponse>() {
        @Override
        public void onResult(boolean success, ConsultBookScheduleRequest.ConsultBookScheduleResponse data) {
            dismissLoading();
            if (success && data.isSuccess()) {
                // Caching before display is what lets later loadDays calls for this date skip the
                // request.
                scheduleMap.put(data.workDate, data.scheduleDays);
                dayAdapter.updateData(data.scheduleDays);
            } else {
                showToast(data.message);
            }
        }
    };

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }


    /**
     * Submitting needs a chosen slot. The name joins the selected date's workDate and the slot's
     * workTime with two spaces, and the slot id goes back as result_id.
     */
    @Override
    public void onRightClick() {
        if (selectedDay != null) {
            Intent intent = new Intent();
            intent.putExtra("result_name", selectedMonth.workDate + "  " + selectedDay.workTime);
            intent.putExtra("result_id", selectedDay.id);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择排期时间");
        }
    }
}
