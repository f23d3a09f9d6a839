/*
 * Shows an organization announcement full screen with three choices: stop showing it, skip it this
 * time, or go to the professional test screen. start() opens it only for an announcement that has
 * data, is not marked to skip and has publicity content. The announcement is handed over through
 * the static AppCache.organizationInfo, which bindListeners takes and clears.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.OrganizationActiveInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.PassOrganizationActiveInfoRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import glong.util.ViewUtils;

/**
 * 展示组织公告
 */

public class OrganizationActiveInfoActivity extends BaseActivity {

    private OrganizationActiveInfo info;

    public static void start(BaseActivity activity, OrganizationActiveInfo info) {
        if (info != null
                && info.getHasData() != 0
                && info.getIsSkip() == 0
                && info.getPublicity() != null) {
            Intent intent = new Intent(activity, OrganizationActiveInfoActivity.class);
            // The announcement travels through a static field rather than the intent. It must be
            // set before startActivity so that bindListeners finds it.
            AppCache.organizationInfo = info;
            activity.startActivity(intent);
        }
    }


    @Override
    protected void initViews() {
        // requestWindowFeature must run before setContentView, which is why both window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_organization_active_info);
        super.initViews();
    }

    @Override
    protected void bindListeners() {
        info = AppCache.organizationInfo;
        // Cleared at once so a later opening does not show a stale announcement. If nothing was
        // waiting, the screen closes before any view is filled.
        AppCache.organizationInfo = null;
        if (info == null) {
            finish();
            return;
        }
        ((TextView) ViewUtils.findView(this, R.id.tv_title)).setText(info.getPublicity().getTitle());
        ((TextView) ViewUtils.findView(this, R.id.tv_content)).setText(info.getPublicity().getContent());
        ViewUtils.findViewBindActivity(this, R.id.bt_noMore);
        ViewUtils.findViewBindActivity(this, R.id.bt_pass);
        ViewUtils.findViewBindActivity(this, R.id.bt_goNow);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_noMore:
                // Tells the server this announcement id is dismissed for the user. The screen
                // closes only after success; otherwise the server's message is shown.
                PassOrganizationActiveInfoRequest request = new PassOrganizationActiveInfoRequest(database.getUserId(), info.getPublicity().getId());
                sendRequest(request.setCallback(finishCallback));
                break;
            case R.id.bt_pass:
                // Closes without telling the server, so the announcement can appear again later.
                finish();
                break;
            case R.id.bt_goNow:
                startActivity(new Intent(this, ZhuanYeCePingActivity.class));
                finish();
                break;
        }
    }

    private JsonRequest.ResultListener<PassOrganizationActiveInfoRequest.PassOrganizationActiveInfoResponse> finishCallback = new JsonRequest.ResultListener<PassOrganizationActiveInfoRequest.PassOrganizationActiveInfoResponse>() {
        @Override
        public void onResult(boolean success, PassOrganizationActiveInfoRequest.PassOrganizationActiveInfoResponse resp) {
            dismissLoading();
            if (success && resp.isSuccess()) {
                finish();
            } else {
                showToast(resp.message);
            }
        }
    };
}
