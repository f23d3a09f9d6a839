/*
 * Shows the user's appointments (phone, in-person and image-text consults) as a paged
 * pull-to-refresh list with filter chips, and lets each row be acted on by cancelling, confirming
 * it finished, contacting the consultant, chatting or evaluating. A header or footer refresh sends
 * a SolemnConsultRequest built from the selected chip's tag and a page number. listCallback
 * replaces or appends rows, sets paging and the empty view, stores the server time, and schedules
 * a reload at the next appointment start. The adapter draws each row from its status and the
 * stored server time, and the row click listener uses the same rules to open dialogs or send
 * requests. Their callbacks change the bean's status in place and redraw the list.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.QuestionTypeActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ServerTime;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.BeginAskRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CallActionRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CancelReservationRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConfirmServiceFinishedRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SolemnConsultRequest;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import glong.ui.SelectionController;
import glong.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Handles the ask button itself and serves as both refresh listeners of the PullToRefreshView, so
 * every list load starts from this class.
 */
public class SeriousConsultFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private SeriousConsultAdapter adapter;
    /**
     * Last page number reported by the server, not the page that was asked for; a footer refresh
     * requests page + 1.
     */
    private int page = 1;
    /**
     * Server clock from the last successful list response; rows and the reload timer use it
     * instead of the device clock, so both judge "started" and "ended" against the same instant.
     */
    private long serverTime;

    /**
     * Earliest future consult start found by scheduleRefresh; stays 0 until a future appointment
     * is seen and keeps its value between scans.
     */
    private long nearestConsultDate = 0;
    /**
     * Two variants of the empty state; listCallback shows emptyAllView when the "all" chip is
     * selected and emptyOtherView for any other chip.
     */
    private View emptyOtherView;
    private View emptyAllView;

    /**
     * Puts the flag in the arguments Bundle so it survives fragment recreation; createContentView
     * reads it back.
     */
    public static SeriousConsultFragment newInstance(boolean isUnfinishedView) {
        SeriousConsultFragment fragment = new SeriousConsultFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUnfinishedView", isUnfinishedView);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches back to the "all" chip only when another chip is selected; before createContentView
     * has run, both fields are null and this does nothing.
     */
    public void resetFilter() {
        if (filterGroup != null && selectedFilter != null) {
            if (allFilter != selectedFilter) {
                filterGroup.toggleItem(allFilter);
            }
        }
    }

    /**
     * Built lazily on first use and reused afterwards; the row being acted on travels in the
     * dialog's tag, so the shared OK listener always reads the latest item.
     */
    private CustomAlertDialog cancelDialog;
    private CustomAlertDialog finishDialog;

    /**
     * Groups the filter chips so the controller tracks which one is selected; selectedFilter is
     * the chip last reported by onItemSelected, and allFilter is the "all" chip used to pick the
     * empty view.
     */
    private SelectionController<CheckedTextView, Void> filterGroup;
    private CheckedTextView selectedFilter;
    private CheckedTextView allFilter;

    /**
     * 未完成项视图，隐藏筛选栏
     */
    private boolean unfinishedView = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are missing when the fragment is built without newInstance; unfinishedView
        // then stays false.
        if (getArguments() != null) {
            unfinishedView = getArguments().getBoolean("isUnfinishedView");
        }

        View layout = inflater.inflate(R.layout.fragment_seriousconsult, container, false);

        refreshView = (PullToRefreshView) layout.findViewById(R.id.mPrtv);
        listView = (ListView) layout.findViewById(R.id.mListView);

        // The list shows list_empty whenever the adapter is empty; listCallback then decides which
        // inner empty variant is visible.
        listView.setEmptyView(layout.findViewById(R.id.list_empty));

        emptyOtherView = ViewUtils.findView(layout, R.id.ll_empty_other);
        emptyAllView = ViewUtils.findView(layout, R.id.ll_empty_all);

        ViewUtils.findViewOnClick(layout, R.id.bt_goToAsk, this);





        filterGroup = new SelectionController<>();
        // The "all" chip starts as the selected filter. Every chip shares filterClickListener, and
        // each needs a tag, because the refresh handlers send getTag().toString() as the filter
        // value.
        allFilter = selectedFilter = (CheckedTextView) ViewUtils.findViewOnClick(layout, R.id.ctv_serious_filter_all, filterClickListener);
        filterGroup.addItem(allFilter);
        filterGroup.addItem((CheckedTextView) ViewUtils.findViewOnClick(layout, R.id.ctv_serious_filter_unfinished, filterClickListener));
        filterGroup.addItem((CheckedTextView) ViewUtils.findViewOnClick(layout, R.id.ctv_serious_filter_evaluable, filterClickListener));
        filterGroup.addItem((CheckedTextView) ViewUtils.findViewOnClick(layout, R.id.ctv_serious_filter_cancel, filterClickListener));
        filterGroup.addItem((CheckedTextView) ViewUtils.findViewOnClick(layout, R.id.ctv_serious_filter_needFinish, filterClickListener));

        // onItemSelected checks the chip and records it, onItemDeselected unchecks it, and
        // endChange starts a header refresh, so a filter change always reloads from page 1 with
        // the new tag.
        filterGroup.setListener(new SelectionController.SelectionListener<CheckedTextView, Void>() {
            @Override
            public void onItemSelected(CheckedTextView ctv, Void aVoid) {
                ctv.setChecked(true);
                selectedFilter = ctv;
            }

            @Override
            public void onItemDeselected(CheckedTextView ctv, Void aVoid) {
                ctv.setChecked(false);
            }

            @Override
            public void onItemKept(CheckedTextView ctv, Void aVoid) {

            }

            @Override
            public void startChange() {

            }

            @Override
            public void endChange() {
                refreshView.headerRefreshing();
            }
        });
        // In the unfinished-only view the filter bar is hidden and the remembered filter becomes
        // the needFinish chip, so the toggle in onResume applies that chip's tag instead of "all".
        if(unfinishedView){
            ViewUtils.findView(layout,R.id.ll_serious_filter).setVisibility(View.GONE);
            selectedFilter = (CheckedTextView) ViewUtils.findView(layout,R.id.ctv_serious_filter_needFinish);
        }


        return layout;
    }

    /**
     * Hands the tapped chip to the controller, which reports the outcome through the listener set
     * in createContentView.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterGroup.toggleItem((CheckedTextView) v);
        }
    };

    /**
     * Only the empty-state ask button is handled; it opens the question type screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_goToAsk:
                QuestionTypeActivity.start(getBaseActivity());
                break;
        }
    }


    /**
     * On success, page 1 replaces the rows and ends the header refresh; later pages are appended
     * and the footer is reset. Pull-up stays on only while fewer rows are loaded than totalCount.
     * For example, with totalCount 25, page 1 with 20 rows keeps pull-up on, and page 2 bringing
     * the count to 25 turns it off. On failure, the pageNumber in the response chooses whether the
     * header or the footer is reset.
     */
    private JsonRequest.ResultListener<SolemnConsultRequest.SolemnConsultResponse> listCallback = new JsonRequest.ResultListener<SolemnConsultRequest.SolemnConsultResponse>() {
        @Override
        public void onResult(boolean success, SolemnConsultRequest.SolemnConsultResponse response) {
            if (success && response.isSuccess()) {
                page = response.pageNumber;
                if (page == 1) {
                    adapter.replaceItems(response.consultings);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                    // The empty variant is chosen only after a page-1 load, because appended pages
                    // cannot empty the list.
                    if (adapter.getCount() == 0) {
                        if(selectedFilter == allFilter) {
                            emptyAllView.setVisibility(View.VISIBLE);
                            emptyOtherView.setVisibility(View.GONE);
                        } else {
                            emptyAllView.setVisibility(View.GONE);
                            emptyOtherView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    adapter.appendItems(response.consultings);
                    refreshView.resetFooter();
                }

                if (adapter.getCount() >= response.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }

                // The server time is stored globally and in this fragment before scheduleRefresh
                // runs, because the scan compares row start times with it.
                ServerTime.setServerTime(response.serverTime);
                serverTime = response.serverTime;

                scheduleRefresh();
            } else {
                if (1 == response.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                ToastUtil.showText(getActivity(), response.message);
            }
        }
    };

    /**
     * The adapter starts with no list. Pull-down is on and pull-up is off until a response shows
     * that more rows exist.
     */
    @Override
    protected void initView(View contentView) {
        adapter = new SeriousConsultAdapter(getActivity(), null);

        listView.setAdapter(adapter);
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Always loads page 1 with the tag of the controller's single selected chip, so a chip must be
     * selected before any refresh.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        CheckedTextView ctv = filterGroup.getSingleItem();
        sendRequest(new SolemnConsultRequest(database.getUserId(), 1, ctv.getTag().toString()).setCallback(listCallback), false, null, true);
    }

    /**
     * Asks for the page after the last one the server reported, with the same filter tag as the
     * header refresh.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        CheckedTextView ctv = filterGroup.getSingleItem();
        sendRequest(new SolemnConsultRequest(database.getUserId(), page + 1, ctv.getTag().toString()).setCallback(listCallback), false, null, true);
    }

    // 在最近一个未开始的预约开始时刷新列表
    private void scheduleRefresh() {
        // Takes the smallest consult date later than serverTime. For example, with serverTime
        // 10:00 and rows at 09:00, 11:00 and 10:30, the first future row sets 11:00, then 10:30
        // replaces it, giving a delay of 30 minutes (1,800,000 ms).
        int cnt = 0;
        for (int i = 0; i < adapter.getCount(); ++i) {
            SeriousConsultingBean item = adapter.getItem(i);
            if (item.getConsultDate() > serverTime) {
                cnt++;
                if (cnt == 1) {
                    nearestConsultDate = item.getConsultDate();
                }
                if (nearestConsultDate > item.getConsultDate()) {
                    nearestConsultDate = item.getConsultDate();
                }
            }
        }
        // A pending reload is removed before posting, so at most one refreshRunnable waits on the
        // main handler at a time.
        if (nearestConsultDate - serverTime > 0) {
            Handler handler = MyApplication.getMainHandler();
            handler.removeCallbacks(refreshRunnable);
            long delay = nearestConsultDate - serverTime;
            handler.postDelayed(refreshRunnable, delay);
        }
    }

    /**
     * The application's main handler outlives the fragment, so the pending reload is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getMainHandler().removeCallbacks(refreshRunnable);
    }

    /**
     * When it fires, it reloads the list so rows whose start time has passed are redrawn with
     * their in-progress buttons; it checks isFragmentInvalid first because the views may already
     * be gone.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFragmentInvalid()) {
                refreshView.headerRefreshing();
            }
        }
    };

    /**
     * Returns the fixed label "预约".
     */
    @Override
    public Object getFragmentTag() {
        return "预约";
    }

    /**
     * Passes the remembered filter to the controller each time the fragment resumes, so returning
     * from chat, evaluation or the ask screen goes through the same listener path as a chip tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        filterGroup.toggleItem(selectedFilter);
    }

    /**
     * Binds SeriousConsultingBean rows to the item layout; the buttons each row shows follow the
     * same status and time rules that the holder's click listener applies.
     */
    private class SeriousConsultAdapter extends ListBaseAdapter<SeriousConsultingBean> {
        SeriousConsultAdapter(Context context, List<SeriousConsultingBean> list) {
            super(context, list);
        }

        /**
         * Uses the view-holder pattern. holder.item is set again on every bind, so a recycled
         * row's click listener acts on the row it currently shows. Because views are recycled,
         * every path must set rightButton and bottomLayout visibility explicitly.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_serious_consult_frgment, parent, false);

                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.leftButton = (Button) ViewUtils.findView(convertView, R.id.bt_seriousItem_leftButton);
                holder.rightButton = (Button) ViewUtils.findView(convertView, R.id.bt_seriousItem_rightButton);

                holder.productState = (TextView) ViewUtils.findView(convertView, R.id.tv_seriousItem_productState);
                holder.productName = (TextView) ViewUtils.findView(convertView, R.id.tv_seriousItem_productName);
                holder.docName = (TextView) ViewUtils.findView(convertView, R.id.tv_seriousItem_docName);
                holder.time = (TextView) ViewUtils.findView(convertView, R.id.tv_seriousItem_time);
                holder.brief = (TextView) ViewUtils.findView(convertView, R.id.tv_seriousItem_brief);
                holder.docLogo = (ImageView) ViewUtils.findView(convertView, R.id.iv_seriousItem_docLogo);
                holder.bottomLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_seriousItem_bottom);

                holder.leftButton.setOnClickListener(holder.clickListener);
                holder.rightButton.setOnClickListener(holder.clickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item = getItem(position);
            SeriousConsultingBean bigVSchedule = holder.item;
            // This is the server time of the last list response, not the current time, so rows
            // change state only when the list is reloaded, which scheduleRefresh arranges at the
            // next start.
            long now = serverTime;
            long scheduledTime = bigVSchedule.getConsultDate();
            long endTime = bigVSchedule.getEndTime();
            SimpleDateFormat format = DateUtils2.dateMinuteFormat;
            int bookType = bigVSchedule.getBookType();


            ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(getActivity());
            imageLoaderManager.getImageLoader().displayImage(bigVSchedule.getLogo(), holder.docLogo, imageLoaderManager.getTintOptions());

            holder.docName.setText(bigVSchedule.getConsultName());
            holder.time.setText(format.format(Long.valueOf(scheduledTime)));
            String brief = bigVSchedule.getBrief();
            // With no category (typeId <= 0) only the brief is shown; otherwise the category name
            // is shown, followed by a full-width colon and the brief when the brief is not empty.
            // For an empty brief, only the category name appears.
            if (bigVSchedule.getTypeId() <= 0) {
                holder.brief.setText(brief);
            } else {
                holder.brief.setText(AppCache.getCategoryName(bigVSchedule.getTypeId()) + (TextUtils.isEmpty(brief) ? "" : "：" + brief));
            }

            //预约类型
            switch (bookType) {
                // Phone (7), in-person (8) and image-text (2) set the product name; in-person and
                // image-text also hide the right button, which the in-progress status branch does
                // not set for them. Other values leave the recycled text unchanged.
                case 7://电话预约
                    holder.productName.setText(R.string.phone_reservation);
                    break;
                case 8://面询预约
                    holder.productName.setText(R.string.offline_reservation);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 2://图文咨询
                    holder.productName.setText(R.string.img_text_consult);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
            }

            // Status 1 is pending and depends on time: after the end time only "服务完成" is offered;
            // between start and end the action depends on the book type; before the start,
            // cancelling is offered only more than 24 hours ahead. Status 2 is cancelled, 3 is
            // finished (evaluable while getEvaluate() is 0), and 4 and 5 offer no actions.
            switch (bigVSchedule.getStatus()) {
                case 1:
                    if (now > scheduledTime) {
                        if (now > endTime) {
                            holder.productState.setText("服务未完成");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.productState.setSelected(true);
                            holder.leftButton.setText("服务完成");
                            holder.rightButton.setVisibility(View.GONE);
                        } else {
                            holder.productState.setText("服务未完成");
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.productState.setSelected(true);
                            if (8 == bookType) {//面询预约
                                holder.leftButton.setText("服务完成");
                            } else if (7 == bookType) {//电话预约
                                // The only branch that makes the right button visible: a phone
                                // consult whose consultant call was received offers contact on the
                                // left and confirm-finished on the right.
                                if (bigVSchedule.getConsultFinished() == 1) {//接到
                                    holder.leftButton.setText("联系咨询师");
                                    holder.rightButton.setText("服务完成");
                                    holder.rightButton.setVisibility(View.VISIBLE);
                                } else {
                                    holder.leftButton.setText("未接到咨询师来电");
                                    holder.rightButton.setVisibility(View.GONE);
                                }

                            } else {//图文咨询
                                holder.leftButton.setText("马上咨询");
                            }
                        }
                    } else {
                        //未开始
                        holder.productState.setText("服务未完成");
                        holder.rightButton.setVisibility(View.GONE);
                        // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int. A start 23 hours
                        // away hides the actions, and one 25 hours away shows "取消预约". The click
                        // listener repeats this threshold, so both must change together.
                        if (scheduledTime - now < 24 * 3600 * 1000) {
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.productState.setSelected(true);
                        } else {
                            holder.bottomLayout.setVisibility(View.VISIBLE);
                            holder.productState.setSelected(true);
                            holder.leftButton.setText("取消预约");
                        }
                    }
                    break;
                case 2:
                    holder.productState.setText("服务已取消");
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.productState.setSelected(false);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.productState.setText("服务已完成");
                    holder.rightButton.setVisibility(View.GONE);
                    // An evaluate value of 0 keeps the row actionable with an "评价" button; any
                    // other value relabels it as evaluated and hides the actions.
                    if (bigVSchedule.getEvaluate() == 0) {
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.productState.setSelected(true);
                        holder.leftButton.setText("评价");
                    } else {
                        holder.productState.setText("服务已评价");
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.productState.setSelected(false);
                    }
                    break;
                case 4:
                    holder.productState.setText("服务未完成");
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.productState.setSelected(false);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
                case 5://预约已经过期
                    holder.productState.setText("服务已过期");
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.productState.setSelected(false);
                    holder.rightButton.setVisibility(View.GONE);
                    break;
            }


            return convertView;
        }

        private class ViewHolder {
            Button leftButton;
            Button rightButton;
            TextView productState;
            TextView productName;
            TextView docName;
            TextView time;
            TextView brief;
            ImageView docLogo;
            LinearLayout bottomLayout;
            SeriousConsultingBean item;
            /**
             * Mirrors the drawing rules with the same serverTime, so a tap does what the button
             * label says. The right button always means confirm-finished.
             */
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a holder that has not been bound to a row yet.
                    if (item == null) {
                        return;
                    }

                    if (v == rightButton) {//服务完成
                        showFinishDialog(item);
                        return;
                    }
                    long now = serverTime;
                    long scheduledTime = item.getConsultDate();
                    long endTime = item.getEndTime();
                    int bookType = item.getBookType();
                    switch (item.getStatus()) {
                        case 1:
                            // After the end time, image-text consults get no action while the
                            // others confirm finished. Inside the window, in-person confirms
                            // finished, image-text opens chat and phone opens the contact dialog.
                            // Before the start, taps within 24 hours are ignored. Statuses 2, 4
                            // and 5 do nothing.
                            if (now > scheduledTime) {
                                if (now > endTime) {//服务超时未完成
                                    //图文咨询 没有 => 服务完成
                                    if (2 != bookType)
                                        showFinishDialog(item);
                                } else {//服务开始 , 未结束
                                    if (8 == bookType) {//面询预约
                                        showFinishDialog(item);
                                    } else if (2 == bookType) {//图文咨询
                                        openChat(item);
                                    } else if (7 == bookType) {//电话预约
                                        showContactDialog(item);
                                    }
                                }
                            } else {//服务未开始
                                if (scheduledTime - now < 24 * 3600 * 1000) {
                                    return;
                                }
                                showCancelDialog(item);
                            }
                            break;
                        case 3:
                            if (item.getEvaluate() == 0) {
                                openEvaluate(item);
                            }
                            break;
                    }
                }
            };
        }
    }

    private CustomAlertDialog contactDialog;

    /**
     * Reuses the question id stored for this booking when it is positive; otherwise
     * BeginAskRequest creates one, and chatCallback stores it so the next tap opens chat directly.
     */
    private void openChat(SeriousConsultingBean item) {
        Long id = UserDatabase.getInstance().loadOrderQuestionId(item.getBookId());
        if (id != null && id > 0) {
            ChatActivity.startWithQuestionId(getActivity(), id);
        } else {
            sendRequest(new BeginAskRequest(database.getUserId(), item.getBookId()).setCallback(chatCallback));
        }
    }

    /**
     * The OK button reads the row from the dialog's tag, sends the cancellation with a loading
     * message and records an analytics event.
     */
    private void showCancelDialog(SeriousConsultingBean item) {
        if (cancelDialog == null) {
            cancelDialog = new CustomAlertDialog(getActivity());
            cancelDialog.setTitle("温馨提示");
            cancelDialog.setBody("确定要取消服务吗？");
            cancelDialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();

                    SeriousConsultingBean consultingBean = (SeriousConsultingBean) cancelDialog.getTag();
                    sendRequest(new CancelReservationRequest(consultingBean).setCallback(cancelCallback), true, "正在取消...", true);
                    AnalyticsEvents.trackAppointmentRecordCancel(SeriousConsultFragment.this.getActivity());
                }
            }, "确定");
            cancelDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            }, "再想想");
        }
        cancelDialog.setTag(item);

        cancelDialog.show();
    }

    /**
     * On success, the bean carried by the response is marked cancelled (status 2) and the list is
     * redrawn rather than reloaded.
     */
    private JsonRequest.ResultListener<CancelReservationRequest.CancelReservationResponse> cancelCallback = new JsonRequest.ResultListener<CancelReservationRequest.CancelReservationResponse>() {
        @Override
        public void onResult(boolean success, CancelReservationRequest.CancelReservationResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                ToastUtil.showOnUiThread("取消预约成功");
                response.bean.setStatus(2);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };

    /**
     * Used by both contact buttons; the phone number is put in a tel: URI as given.
     */
    private void call(String phone) {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * Starts the evaluate screen from this fragment, so its result comes back to onActivityResult
     * here.
     */
    public void openEvaluate(SeriousConsultingBean item) {
        EvaluateActivity.startFromFragment(this, item.getBookId(),
                item.getLogo(), AppCache.StatisticsType.SeriousConsulting, 0, item);

    }

    /**
     * After a successful evaluation the rows are only redrawn; fresh data comes from the next
     * refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(EvaluateActivity.isResultOk(requestCode, resultCode)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On success, the bean carried by the response is set to status 3 and redrawn, so the row
     * shows as finished, with an "评价" button while its evaluate value is 0.
     */
    private JsonRequest.ResultListener<ConfirmServiceFinishedRequest.ConfirmServiceFinishedResponse> finishCallback
            = new JsonRequest.ResultListener<ConfirmServiceFinishedRequest.ConfirmServiceFinishedResponse>() {
        @Override
        public void onResult(boolean success, ConfirmServiceFinishedRequest.ConfirmServiceFinishedResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                ToastUtil.showOnUiThread("提交成功");
                //确定服务完成

                response.consultingBean.setStatus(3);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };

    /**
     * The OK button reads the row from the tag, shows a loading message, sends
     * ConfirmServiceFinishedRequest and records an analytics event.
     */
    private void showFinishDialog(SeriousConsultingBean item) {
        if (finishDialog == null) {
            finishDialog = new CustomAlertDialog(getActivity());
            finishDialog.setBody("确认服务已经完成？");
            finishDialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog.dismiss();
                    showLoading("请稍等...");

                    SeriousConsultingBean consultingBean = (SeriousConsultingBean) finishDialog.getTag();

                    sendRequest(new ConfirmServiceFinishedRequest(database.getUserId(), consultingBean).setCallback(finishCallback), true, getString(R.string.committing), true);
                    AnalyticsEvents.trackAppointmentRecordComplete(SeriousConsultFragment.this.getActivity());
                }
            }, "确认");
            finishDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog.dismiss();
                }
            }, "取消");
        }
        finishDialog.setTag(item);
        finishDialog.show();
    }

    /**
     * Reads the current server-time estimate from ServerTime.now() rather than the stored list
     * time. If the end time has passed, it reloads the list so the row redraws in its overdue
     * state instead of showing the dialog. The single dialog has its buttons rebound on every call
     * because the two cases swap which button contacts the consultant.
     */
    private void showContactDialog(SeriousConsultingBean item) {
        long now = ServerTime.now();
        if (now - item.getEndTime() > 0) {
            refreshView.headerRefreshing();
        } else {
            if (null == contactDialog) {
                contactDialog = new CustomAlertDialog(getContext());
            }

            // When the consultant's call was received, OK contacts the consultant; otherwise OK
            // means wait longer and the cancel button contacts.
            if (1 == item.getConsultFinished()) {// 接电话,需要沟通中
                contactDialog.setBody("对服务有疑问，主动联系咨询师？");
                contactDialog.setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();

                        SeriousConsultingBean consultingBean = (SeriousConsultingBean) contactDialog.getTag();
                        sendRequest(new CallActionRequest(database.getUserId(), consultingBean.getBookId()), false, null, true);
                        String phone = consultingBean.getMobile();
                        // ACTION_CALL dials directly, which Android only allows with the
                        // CALL_PHONE permission; without it the dialer is opened with the number.
                        // The CallActionRequest is sent first, and no callback observes its result.
                        call(phone);
                    }
                }, "联系咨询师");
                contactDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                    }
                }, "取消");
            } else {
                contactDialog.setBody("咨询师可能有事耽误了，主动联系咨询师吗？");
                contactDialog.setOkButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();
                    }
                }, "再等一会儿");
                contactDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactDialog.dismiss();

                        SeriousConsultingBean consultingBean = (SeriousConsultingBean) contactDialog.getTag();
                        sendRequest(new CallActionRequest(database.getUserId(), consultingBean.getBookId()), false, null, true);
                        String phone = consultingBean.getMobile();
                        call(phone);
                    }
                }, "联系咨询师");
            }
            contactDialog.setTag(item);
            contactDialog.show();
        }
    }

    /**
     * On success, maps the booking id to the new question id, caches the consultant info when
     * present and opens chat with the returned question.
     */
    private JsonRequest.ResultListener<BeginAskRequest.BeginAskResponse> chatCallback = new JsonRequest.ResultListener<BeginAskRequest.BeginAskResponse>() {
        @Override
        public void onResult(boolean success, BeginAskRequest.BeginAskResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // 保存预约对应的questionId，然后跳转到咨询
                UserDatabase.getInstance().saveOrderQuestionId(response.bookId, response.question.getQuestionId());
                if (response.consultInfo != null) {
                    CacheDao.getInstance().cacheDoctorSimpleInfo(response.consultInfo);
                }
                ChatActivity.startWithQuestion(getActivity(), response.question);
            } else {
                ToastUtil.showOnUiThread(response.message);
            }
        }
    };


}
