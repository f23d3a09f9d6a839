/*
 * Lists the user's service orders of one type, taken from the arguments, in pages behind a
 * PullToRefreshView, and offers one action per row: evaluate, cancel, book again or confirm
 * completion, plus a call button for waiting type 4 bookings. Every load asks CallStatusReporter
 * for the server time and one page of records. onRecordLoaded parks the response in
 * pendingResponse, and updateList folds it in: page 1 replaces orders, later pages are appended,
 * and a RecordHandler message is timed for the nearest future consult so the list reloads when
 * that booking falls due. getView picks each row's status code from the order and serverTime and
 * writes it into statuses, where onClick reads it to choose the action. The dialog listeners and
 * CallRequestCallback keep a reference to the fragment and report back through its callback
 * methods and its showLoading, dismissLoading and showToast helpers.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.DoctorDetailActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ReservationActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.manager.CallStatusManager;
import com.valtatia.ylxl.enterprise.customer.manager.CallStatusReporter;
import com.valtatia.ylxl.enterprise.customer.service.ConsultCache;
import com.valtatia.ylxl.enterprise.customer.manager.RefreshCallback;
import com.valtatia.ylxl.enterprise.customer.manager.ServiceActionCallback;
import com.valtatia.ylxl.enterprise.customer.manager.ServiceCancelCallback;
import com.valtatia.ylxl.enterprise.customer.manager.ServiceConfirmCallback;
import com.valtatia.ylxl.enterprise.customer.manager.ServiceRecordCallback;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ProductEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordOrderEntity;
import com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordResponse;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CallActionRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ServiceRecordFragment extends Fragment implements View.OnClickListener, RefreshCallback, ServiceRecordCallback, ServiceActionCallback, ServiceCancelCallback, ServiceConfirmCallback, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
    private LoadingDialog loadingDialog;
    /**
     * Read from resources in onCreateView, before any row is drawn.
     */
    int redTextColor;
    int grayTextColor;
    PullToRefreshView refreshView;
    private ListView listView;
    private ServiceRecordAdapter adapter;
    CallStatusReporter callStatusReporter;
    /**
     * Read from the arguments in onAttach, before onCreateView uses it; 3, 4 and 5 each pick an
     * analytics event, and 3 also selects the evaluation layout of the rows.
     */
    int type;
    /**
     * Null until the first page is applied; the adapter reads this list directly.
     */
    ArrayList<ServiceRecordOrderEntity> orders;
    ListDataHelper listDataHelper ;
    /**
     * The order whose evaluation screen is open; it is set before startActivityForResult and
     * cleared in onActivityResult.
     */
    private ServiceRecordOrderEntity pendingOrder;
    /**
     * Server time from the last applied response; a consult date after it counts as waiting, and
     * any other date as due.
     */
    long serverTime;
    /**
     * One code per order, written by getView as each row is drawn, so a row that has not been
     * drawn yet holds 0, which matches no branch in onClick.
     */
    int[] statuses;

    /**
     * The type goes into the arguments bundle, which onAttach reads back.
     */
    public static ServiceRecordFragment newInstance(int type){
        ServiceRecordFragment fragment = new ServiceRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    private int selectedIndex = -1;


    /**
     * onClick passes the order's booking id here, and it is sent to cancelService; index
     * identifies the row that onCancelSuccess updates.
     */
    private void showCancelConfirm(final String orderId, final int index){
        CustomAlertDialog confirmDialog = new CustomAlertDialog(getActivity());
        confirmDialog.setTitle("温馨提示");
        confirmDialog.setBody("确定要取消服务吗？");
        confirmDialog.setCancelButton(new CancelDismissListener(this, confirmDialog), "再想想");
        confirmDialog.setOkButton(new CancelConfirmListener(this, confirmDialog, orderId, index), "确定");
        confirmDialog.show();
    }

    /**
     * The loading dialog stays up until the callback, which carries all four ids and the
     * counsellor's name, finishes the request. The current call report (CALL_ACTION) is keyed by the
     * booking, so bookId is sent.
     */
    final void sendRequest(String orderId, String bookId, String consultId, String type, String consultName){
        showLoading("网络请求中...");
        callStatusReporter.reportCallStatus(AppPreferences.getInstance().getUserId() + "", "0", bookId, new CallRequestCallback(this, orderId, bookId, consultId, type, consultName));
    }

    /**
     * Integer division rounds down: 90000000 ms is at least 86400000, so it reads 1 day; 7200000
     * ms reads 2 hours; anything under 3600000 is shown as about to expire.
     */
    private String formatRemaining(long remain){
        if(remain >= 86400000L){
            return String.format(Locale.CHINA, "服务剩余%d天", remain / 86400000L);
        }else if(remain >= 3600000L){
            return String.format(Locale.CHINA, "服务剩余%d小时", remain / 3600000L);
        }else{
            return "服务即将到期";
        }
    }

    /**
     * Set by onRecordLoaded and consumed by updateList, which clears it; while it is null,
     * updateList only redraws.
     */
    private ServiceRecordResponse pendingResponse = null;
    /**
     * Stores the time from onRefreshSuccess; rows are judged by serverTime, which comes from the
     * record response.
     */
    long callbackTime = 0;

    /**
     * Raised before a footer load, set to 1 before a header load, lowered again when a footer load
     * fails, and finally overwritten by the page number in the response.
     */
    private int pageNumber = 1;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Also called from onRefreshSuccess, often with no response pending, which takes the
     * redraw-only path.
     */
    private synchronized void updateList(){
        if(pendingResponse == null){
            adapter.notifyDataSetChanged();
        }else {
            serverTime = pendingResponse.getServerTime();
            pageNumber = pendingResponse.getPageNumber();
            // Page 1 replaces the whole list and ends the header refresh, using the refresh time
            // from ConsultCache.
            if(pageNumber == 1) {
                orders = pendingResponse.getList();
                refreshView.onHeaderRefreshComplete(ConsultCache.getInstance().getRefreshTime());
            }else{
                // Later pages are appended to the list that an earlier page 1 set.
                orders.addAll(pendingResponse.getList());
                refreshView.resetFooter();
            }
            if(orders!=null) {
                // Reallocated so that there is a slot for every order; the codes are filled in
                // again as getView redraws the rows.
                statuses = new int[orders.size()];
                int consultingCount = 0;
                // Finds the earliest consult date after serverTime. With serverTime 1000 and dates
                // 3000, 2000 and 500: 3000 is taken first, 2000 is lower and replaces it, and 500
                // is skipped, which leaves a delay of 1000.
                for (int i = 0; i < orders.size(); i++) {
                    if(orders.get(i).getConsultDate() > serverTime){
                        consultingCount++;
                        if(consultingCount == 1){
                            nearestConsultDate = orders.get(i).getConsultDate();
                        }
                        if(nearestConsultDate > orders.get(i).getConsultDate()){
                            nearestConsultDate = orders.get(i).getConsultDate();
                        }
                    }
                }

                // 在最近一次咨询时间到达时刷新
                if(nearestConsultDate - serverTime > 0){
                    // Any pending refresh is dropped first, so only the newest timer stays queued.
                    refreshHandler.removeMessages(0);
                    refreshHandler.sendEmptyMessageDelayed(0, nearestConsultDate - serverTime);
                }
            }

            // Loading more is allowed only while fewer orders are held than the total: 20 of 45
            // turns it on, and 45 of 45 turns it off.
            refreshView.setPullUp(orders != null && orders.size() < pendingResponse.getTotalCount());

            // Cleared so that a later onRefreshSuccess does not apply the same page a second time.
            pendingResponse = null;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Row colours for type 3: orange while service time remains, light grey once it has ended.
     */
    private int orangeColor = Color.parseColor("#ff7043");
    private int lightGrayColor = Color.parseColor("#bbbbbb");

    /**
     * Checks for null because the dialog is created only on the first showLoading.
     */
    final void dismissLoading(){
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    final void showToast(String toast){
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    final void showLoading(String msg){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.showWithMessage(msg);
    }

    /**
     * onClick passes the booking id; confirming sends it to confirmService.
     */
    private void showFinishConfirm(final String orderId){
        CustomAlertDialog confirmDialogBuilder = new CustomAlertDialog(getActivity());
        confirmDialogBuilder.setCancelButton(new FinishDismissListener(this, confirmDialogBuilder),"取消");
        confirmDialogBuilder.setOkButton(new FinishConfirmListener(this, confirmDialogBuilder, orderId), "确认完成");
        confirmDialogBuilder.show();
    }


    /**
     * 服务状态码,
     * 300: 等待拨打,
     * 301: 再次预约,
     * 302: 确认完成,
     * 303: 已完成;
     */
     private long nearestConsultDate = 0;
     /**
      * Counts onResume calls, so the empty-list toast in onRecordLoaded appears only for the first
      * page after the first resume.
      */
     private int resumeCount = 0;
     /**
      * A Handler made with no looper argument is bound to the thread that creates the fragment; it
      * carries only message 0, the timed reload.
      */
     private Handler refreshHandler = new RecordHandler(this);

    @Override
    public void onRecordError(int type, String error) {
        if (!isActivityGone()) {
            // Here 1 means the header load failed; any other value means a footer page, whose page
            // number is rolled back.
            if (type == 1) {
                refreshView.resetHeader();
            } else {
                // Rolled back so that the next pull-up asks for the same page again.
                pageNumber--;
                refreshView.resetFooter();
            }

            ToastUtil.showText(getActivity(), error);
        }
    }

    @Override
    public void onRefreshSuccess(long time) {
        if(!isActivityGone()) {
            callbackTime = time;
            // Redraws the rows, or applies a response that is waiting in pendingResponse.
            updateList();
        }

    }

    @Override
    public void onRecordLoaded(ServiceRecordResponse response) {
        if(!isActivityGone()) {
            if ((response.getList() == null || response.getList().size() == 0)
                    && pageNumber == 1 && resumeCount == 1) {
                Toast.makeText(getActivity(), "尚未购买此服务", Toast.LENGTH_SHORT).show();
                System.out.println("=============服务历史type ===" +type);
            }

            pendingResponse = response;
            updateList();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number goes up before the request is made, and onRecordError undoes it if the
        // load fails.
        pageNumber++;
        callStatusReporter.requestServerTime(this);
        callStatusReporter.loadServiceRecords(AppPreferences.getInstance().getUserId(), type, pageNumber, this);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always starts again from page 1, and page 1 replaces the list in
        // updateList.
        pageNumber = 1;
        callStatusReporter.requestServerTime(this);
        callStatusReporter.loadServiceRecords(AppPreferences.getInstance().getUserId(), type, pageNumber, this);
    }

    @Override
    public void onRefreshError(String error) {
        dismissLoading();
    }

    protected boolean isActivityGone(){
        // Null once the fragment is detached; a finishing activity is treated the same way, so
        // callbacks drop their results.
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onActionSuccess() {
        dismissLoading();
        showToast("提交成功");
        // Reloads page 1 through the header refresh, so the confirmed booking shows its new state.
        refreshView.headerRefreshing();
    }

    @Override
    public void onCancelSuccess(int index) {
        dismissLoading();
        showToast("取消预约成功");
        // The row is updated in place without a reload: status 2 sends getView to its cancelled
        // branch, so the row keeps code 301 when it is redrawn.
        statuses[index] = 301;
        orders.get(index).setStatus(2);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCancelError(String error) {
        dismissLoading();
        showToast(error);
    }

    @Override
    public void onConfirmError(String error) {
        dismissLoading();
        showToast(error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code of both evaluation launches in onClick; RESULT_OK marks the
        // order as evaluated, so its button redraws as done and disabled.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                pendingOrder.setEvaluate(1);
                pendingOrder = null;
                adapter.notifyDataSetChanged();
            } else if(resultCode == Activity.RESULT_CANCELED){
                pendingOrder = null;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Without arguments, type stays 0 and the fact is only logged.
        if(bundle != null ){
            type = bundle.getInt("type");
        }else{
            Logger.logInfo("没有类型信息");
        }
        listDataHelper = ListDataHelper.getInstance(getActivity());
        callStatusReporter = CallStatusReporter.getInstance(activity);
    }

    @Override
    public void onClick(View v) {
        System.out.println("========服务历史===点击按钮==========");
        // The tag is the row position that getView stored on the button.
        int index = ((Integer) ((Button)v).getTag()).intValue();
        final ServiceRecordOrderEntity order = orders.get(index);
        // Type 3 evaluates by order id, while the other types evaluate by booking id further down.
        if (type == 3) {
            pendingOrder = order;
            startActivityForResult(evaluateIntent(order.getLogo(),order.getOrderId()),200);
        } else if (statuses[index] == 300) {
            showCancelConfirm(order.getBookId() + "", index);
        } else if (statuses[index] == 301) {
            //再次预约
            ProductEntity product = new ProductEntity();
            product.setProductType(type);
            product.setConsultId(order.getConsultId());
            product.setProductName(order.getConsultName());
            ConsultEntity consultEntity = new ConsultEntity();
            consultEntity.setType(type);
            ReservationActivity.start(getActivity(),product,consultEntity,order.getBookId()+"",true);
        } else if (statuses[index] == 302) {
            //确认完成

            showFinishConfirm(order.getBookId()+"");
        } else if (statuses[index] == 303) {
            //评价
            pendingOrder = order;
            startActivityForResult(evaluateIntent(order.getLogo(),order.getBookId()),200);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CallStatusManager.getInstance(getActivity());
        redTextColor = getActivity().getResources().getColor(R.color.service_text_red);
        grayTextColor = getActivity().getResources().getColor(R.color.service_text_gray);
        if(type == 3){
            MobclickAgent.onEvent(getActivity(), AnalyticsEvents.profileServiceHistoryPersonalDoctor);
        }else if(type == 4){
            MobclickAgent.onEvent(getActivity(), AnalyticsEvents.profileServiceHistoryPhone);
        }else if(type == 5){
            MobclickAgent.onEvent(getActivity(), AnalyticsEvents.profileServiceHistoryOffline);
        }
        View view = inflater.inflate(R.layout.fragment_service_record_list, null, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.ptrv_fragmentServiceRecordList_refresh);
        // Pulling down works from the start; pulling up stays off until updateList knows the
        // total.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);


        listView = (ListView) view.findViewById(R.id.lv_fragmentServiceRecordList_content);

        // Type 5 adds a prompt header. Characters 33 to 69 of the text get redTextColor; the
        // header takes list position 0, but type 5 sets no row click listener, and the buttons use
        // getView's position, so no click is shifted.
        if(type == 5){
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_service_history_listview_head,null);
            TextView promptText = (TextView) headView.findViewById(R.id.tv_service_history_head_view_prompt);
            String rawString = "服务结束，咨询师将确认完成服务，若服务完成请您也点击确认服务完成。咨询师确认72小时后系统将自动确认为已完成服务，若与实际不符请联系客服。";
            SpannableString sString = new SpannableString(rawString);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(redTextColor);
            sString.setSpan(blueSpan,33,69,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            promptText.setText(sString);
            listView.addHeaderView(headView);
        }
        adapter = new ServiceRecordAdapter(this);
        listView.setAdapter(adapter);

        // Only type 3 rows react to a tap on the row itself.
        if(type == 3){
            listView.setOnItemClickListener(adapter);
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending timed reload so that it cannot fire after the view is gone.
        refreshHandler.removeMessages(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Asks for the server time and reloads page 1 each time the fragment comes to the front.
        callStatusReporter.requestServerTime(this);
        refreshView.headerRefreshing();
    }


    /**
     * EvaluateActivity's extras for a consult; RESULT_OK comes back under the caller's request code.
     */
    private Intent evaluateIntent(String logo, long targetId){
        // Builds the extras for EvaluateActivity's consult evaluation: the consult statistics
        // type, the logo, dialog type 0 and the target id.
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        intent.putExtra("type", AppCache.StatisticsType.SeriousConsulting.name());
        intent.putExtra("logo", logo);
        intent.putExtra("dialogType", 0);
        intent.putExtra("target", targetId);
        return intent;
    }

    /**
     * One row per order. Type 3 shows the time left and an evaluate button; the other types show
     * the booking's state and one action, whose code (300 to 303) is kept in statuses for onClick.
     * A phone booking that is still waiting also offers the call.
     */
    static class ServiceRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final ServiceRecordFragment fragment;

        ServiceRecordAdapter(ServiceRecordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            return fragment.orders == null ? 0 : fragment.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_service_record, parent, false);
            }
            final ServiceRecordOrderEntity order = fragment.orders.get(position);
            ImageView logo = (ImageView) convertView.findViewById(R.id.iv_serviceRecordItem_logo);
            TextView name = (TextView) convertView.findViewById(R.id.tv_serviceRecordItem_name);
            TextView time = (TextView) convertView.findViewById(R.id.tv_serviceRecordItem_time);
            TextView state = (TextView) convertView.findViewById(R.id.tv_serviceRecordItem_state);
            Button action = (Button) convertView.findViewById(R.id.bt_serviceRecordItem_action);
            Button call = (Button) convertView.findViewById(R.id.bt_serviceRecordItem_call);
            fragment.listDataHelper.getImageLoader().displayImage(order.getLogo(), logo);
            name.setText(order.getConsultName());
            // The position stored here is read back in onClick through the button's tag.
            action.setTag(position);
            action.setOnClickListener(fragment);
            // Rows are recycled, so the enabled state and the call button are reset before this
            // order sets them.
            action.setEnabled(true);
            call.setVisibility(View.GONE);
            if (fragment.type == 3) {
                // Type 3 shows the purchase time and the remaining time, and returns before any
                // status code is written.
                time.setText(fragment.dateFormat.format(new Date(order.getCreateTime())));
                if (order.getRemaining() > 0) {
                    state.setText(fragment.formatRemaining(order.getRemaining()));
                    state.setTextColor(fragment.orangeColor);
                } else {
                    state.setText("服务已结束");
                    state.setTextColor(fragment.lightGrayColor);
                }
                action.setText(order.getEvaluate() == 1 ? "已评价" : "评价");
                action.setEnabled(order.getEvaluate() != 1);
                return convertView;
            }
            time.setText(fragment.dateFormat.format(new Date(order.getConsultDate())));
            int status;
            // The checks run in order: cancelled, then finished, then consult still ahead, then
            // due; a cancelled booking with a future date therefore still gets 301.
            if (order.getStatus() == 2) {
                status = 301;
                state.setText("已取消");
                state.setTextColor(fragment.grayTextColor);
                action.setText("再次预约");
            } else if (order.getFinish() == 1) {
                status = 303;
                state.setText("已完成");
                state.setTextColor(fragment.grayTextColor);
                action.setText(order.getEvaluate() == 1 ? "已评价" : "评价");
                action.setEnabled(order.getEvaluate() != 1);
            } else if (order.getConsultDate() > fragment.serverTime) {
                status = 300;
                state.setText("等待咨询");
                state.setTextColor(fragment.redTextColor);
                action.setText("取消预约");
                // Only phone bookings, type 4, get the call button, which reports the call before
                // dialling.
                if (fragment.type == 4) {
                    call.setVisibility(View.VISIBLE);
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.sendRequest(order.getOrderId() + "", order.getBookId() + "", order.getConsultId() + "", fragment.type + "", order.getConsultName());
                        }
                    });
                }
            } else {
                status = 302;
                state.setText("待确认");
                state.setTextColor(fragment.redTextColor);
                action.setText("确认完成");
            }
            // updateList sizes statuses to the list of orders, so every position has a slot.
            fragment.statuses[position] = status;
            return convertView;
        }

        /**
         * Type 3 rows open the counsellor's page.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Type 3 has no header row, so position indexes orders directly.
            DoctorDetailActivity.start(fragment.getActivity(), fragment.orders.get(position).getConsultId());
        }
    }

    /**
     * Reloads the records when the nearest consult time is reached.
     */
    static class RecordHandler extends Handler {
        private final ServiceRecordFragment fragment;

        RecordHandler(ServiceRecordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Skips the reload once the activity is gone or finishing.
            if (!fragment.isActivityGone()) {
                fragment.refreshView.headerRefreshing();
            }
        }
    }

    /**
     * After the call is reported, the VoIP call to the counsellor of the booking starts.
     */
    static class CallRequestCallback implements JsonRequest.ResultListener<CallActionRequest.CallActionResponse> {
        private final ServiceRecordFragment fragment;
        private final String orderId;
        private final String bookId;
        private final String consultId;
        private final String type;
        private final String consultName;

        CallRequestCallback(ServiceRecordFragment fragment, String orderId, String bookId, String consultId, String type, String consultName) {
            this.fragment = fragment;
            this.orderId = orderId;
            this.bookId = bookId;
            this.consultId = consultId;
            this.type = type;
            this.consultName = consultName;
        }

        @Override
        public void onResult(boolean completed, CallActionRequest.CallActionResponse result) {
            // The dialog is closed before the activity check, so it never stays on screen.
            fragment.dismissLoading();
            if (fragment.isActivityGone()) {
                return;
            }
            if (completed && result.isSuccess()) {
                Intent intent = new Intent(fragment.getActivity(), com.valtatia.ylxl.enterprise.customer.activity.VoIPCallActivity.class);
                intent.putExtra("isIncomingCall", false);
                // The consult id also serves as the id of the other party in the call.
                intent.putExtra("KEY_CONSULT_ID", consultId);
                intent.putExtra("KEY_BOOK_ID", bookId);
                intent.putExtra("oppositeId", consultId);
                intent.putExtra("oppositeName", consultName);
                fragment.startActivity(intent);
            } else {
                fragment.showToast(result.message);
            }
        }
    }

    static class CancelDismissListener implements View.OnClickListener {
        private final CustomAlertDialog dialog;

        CancelDismissListener(ServiceRecordFragment fragment, CustomAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Only closes the dialog; the booking stays as it is.
            dialog.dismiss();
        }
    }

    /**
     * Cancels the booking; the result comes back through onCancelSuccess or onCancelError.
     */
    static class CancelConfirmListener implements View.OnClickListener {
        private final ServiceRecordFragment fragment;
        private final CustomAlertDialog dialog;
        private final String bookId;
        private final int index;

        CancelConfirmListener(ServiceRecordFragment fragment, CustomAlertDialog dialog, String bookId, int index) {
            this.fragment = fragment;
            this.dialog = dialog;
            this.bookId = bookId;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before the loading indicator appears, and the indicator stays up
            // until onCancelSuccess or onCancelError.
            dialog.dismiss();
            fragment.showLoading("网络请求中...");
            // index travels with the request and comes back in onCancelSuccess to mark that row.
            fragment.callStatusReporter.cancelService(bookId, index, fragment);
        }
    }

    static class FinishDismissListener implements View.OnClickListener {
        private final CustomAlertDialog dialog;

        FinishDismissListener(ServiceRecordFragment fragment, CustomAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Confirms the service done; the result comes back through onActionSuccess or onConfirmError.
     */
    static class FinishConfirmListener implements View.OnClickListener {
        private final ServiceRecordFragment fragment;
        private final CustomAlertDialog dialog;
        private final String bookId;

        FinishConfirmListener(ServiceRecordFragment fragment, CustomAlertDialog dialog, String bookId) {
            this.fragment = fragment;
            this.dialog = dialog;
            this.bookId = bookId;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            fragment.showLoading("网络请求中...");
            // The loading indicator is closed by onActionSuccess or onConfirmError.
            fragment.callStatusReporter.confirmService(bookId, fragment);
        }
    }
}
