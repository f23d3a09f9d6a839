/*
 * Lists the consultants the user follows. The list is requested again on every onResume with the
 * user id from the base class's database. loadCallback replaces the adapter's items and switches
 * between the list and the empty-state views, and tapping a row opens that consultant's detail
 * screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.DoctorInfoAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AttentionListRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AppTitle.OnLeftClickListener {
    private ListView mMyAttentionListView;
    private ImageView mMyAttentionImageView;
    private DoctorInfoAdapter mDoctorInfoAdapter;
    private TextView tv_empty;
    private AppTitle appTitle;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_attention);
        mMyAttentionListView = (ListView) ViewUtils.findView(this, R.id.lv_my_attention);
        mMyAttentionImageView = (ImageView) ViewUtils.findView(this, R.id.iv_my_attention_noData);
        tv_empty = (TextView) ViewUtils.findView(this, R.id.tv_empty);
        appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
        // The adapter starts with no items; rows arrive only through loadCallback.
        mMyAttentionListView.setAdapter(mDoctorInfoAdapter = new DoctorInfoAdapter(this, null));
        mMyAttentionListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        // The title listener is set here, after initViews has found appTitle.
        appTitle.setOnTitleLeftClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the list each time the screen becomes visible again.
        sendRequest(new AttentionListRequest(database.getUserId()).setCallback(loadCallback));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog closes this screen as well.
        super.onCancel(dialog);
        finish();
    }

    private JsonRequest.ResultListener<AttentionListRequest.AttentionListResponse> loadCallback = new JsonRequest.ResultListener<AttentionListRequest.AttentionListResponse>() {
        @Override
        public void onResult(final boolean success, final AttentionListRequest.AttentionListResponse result) {
            dismissLoading();
            if (success && result.isSuccess()) {
                mDoctorInfoAdapter.replaceItems(result.doctors);
                // The count after replacement picks the view: any rows show the list and hide both
                // empty views, and zero rows do the opposite.
                if (mDoctorInfoAdapter.getCount() > 0) {
                    mMyAttentionImageView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    mMyAttentionListView.setVisibility(View.VISIBLE);
                } else {
                    mMyAttentionImageView.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.VISIBLE);
                    mMyAttentionListView.setVisibility(View.GONE);
                }
            } else {
                // On failure only the empty image is made visible; the empty text and the list
                // keep their previous visibility.
                showToast(result.message);
                mMyAttentionImageView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.trackFocusConsultantDetailClick(MyAttentionActivity.this);
        // The tapped row's item supplies the id passed to DoctorDetailActivity.
        DoctorDetailActivity.start(MyAttentionActivity.this, mDoctorInfoAdapter.getItem(position).getId());
    }

    @Override
    public void onLeftClick() {
        finish();
    }
}
