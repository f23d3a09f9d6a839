/*
 * Shows the logged-in user's assessment records and lets the first row switch the user's file
 * secrecy setting on or off. initView creates the adapter and then asks the server for the user's
 * health record; the reply replaces the adapter's rows with its scales. Tapping row 0 sends a
 * secrecy request with the opposite of the stored value. That reply writes the new value into the
 * stored login user, saves it, shows a toast and redraws the list. Tapping any later row opens the
 * report history for that row's scale.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.TestResultListViewActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.HealthRecordAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.SetFileSecrecyRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SetFileSecrecyRequest.SetFileSecrecyParser;
import com.valtatia.ylxl.enterprise.customer.net.request2.UserHealthRecordRequest;

import glong.util.ViewUtils;

/**
 * 测评历史：测评档案
 */
public class TestHistoryRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * 测试历史信息
     */
    private HealthRecordAdapter scaleAdapter;

    public static TestHistoryRecordFragment newInstance() {
        return new TestHistoryRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public Object getFragmentTag() {
        return "测评报告";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_history_record, container, false);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Both callbacks use this field, so it must be set before the request below can answer.
        scaleAdapter = new HealthRecordAdapter(getContext());
        ListView listView = ViewUtils.findView(contentView, R.id.mListView);
        listView.setAdapter(scaleAdapter);
        listView.setOnItemClickListener(this);

        // initView is the only place that loads the list, so it is fetched once each time the view
        // is built.
        sendRequest(new UserHealthRecordRequest(database.getUserId()).setCallback(scalesCallback),
                false, "", true);
    }

    /**
     * 查看记录
     */
    private ResultListener<UserHealthRecordRequest.UserHealthRecordResponse> scalesCallback = new ResultListener<UserHealthRecordRequest.UserHealthRecordResponse>() {
        @Override
        public void onResult(boolean success, UserHealthRecordRequest.UserHealthRecordResponse response) {
            dismissLoading();
            // Rows change only when both the transport and the server report success; otherwise
            // the reply's message is shown as a toast.
            if (success && response.isSuccess()) {
                // Replaces the rows instead of adding to them, so a repeated load does not
                // duplicate scales.
                scaleAdapter.replaceItems(response.userRecord.getScales());
            } else {
                showToast(response.message);
            }
        }
    };


    /**
     * 修改文件密保
     */
    private ResultListener<SetFileSecrecyParser> secrecyCallback = new ResultListener<SetFileSecrecyParser>() {
        @Override
        public void onResult(boolean success, SetFileSecrecyParser response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // The parser gives a boolean, but the user record keeps an int: true is stored as
                // 1 and false as 0.
                database.getLoginUser().userInfo.secrecy = response.secrecy ?1 : 0;
                // Saving makes the next tap on row 0 read the value just set, so the setting keeps
                // flipping back and forth.
                database.saveLoginUser();
                if(response.secrecy ) {
                    showToast(getString(R.string.open));
                }else {
                    showToast(getString(R.string.shut_down));
                }

                // Redraws the existing rows without fetching them again, so the first row can show
                // the new secrecy state.
                scaleAdapter.notifyDataSetChanged();
            } else {
                showToast(response.message);
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//列表第一项：设置密保
            // Asks for the opposite of the stored state. A stored 1 sends false (turn off), and
            // any other value sends true (turn on).
            boolean secrecy = ViewUtils.unboxInt(database.getLoginUser().userInfo.secrecy) !=1;
            sendRequest(new SetFileSecrecyRequest(database.getUserId(), secrecy)
                            .setCallback(secrecyCallback));
        } else if (position > 0) {
            // Row 0 is kept for the secrecy setting, so only positions from 1 upward reach the
            // scale lookup.
            UserHealthRecordBean.ScalesBean scale = scaleAdapter.getScaleAt(position);
            TestResultListViewActivity.open(getBaseActivity(), scale.getScaleId(), scale.getScaleName(), scale.getReportType()); //查看报告历史记录
        }
    }
}
