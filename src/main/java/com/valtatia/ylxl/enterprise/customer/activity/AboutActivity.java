/*
 * A page with four rows: a web page of app information, a feedback screen, a customer-service call
 * and an update check. BaseActivity.onCreate calls initViews, bindListeners and initData in that
 * order, so every view looked up in initViews already exists when bindListeners attaches listeners
 * to it. Row clicks come back through BaseActivity.onClick into onClickEvent, which switches on
 * the clicked view's id. The title bar's left button goes to onLeftClick instead.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.StatisticsUrl;
import com.valtatia.ylxl.enterprise.customer.helper.UpdateChecker;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PersonalCenterItem;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

/**
 * Implements AppTitle.OnLeftClickListener so the title bar's left button can be bound to this
 * activity directly, next to the row click listeners.
 */
public class AboutActivity extends BaseActivity implements AppTitle.OnLeftClickListener{

    /**
     * Stays null until the first tap on the update row, then is kept and reused by every later tap
     * while this page lives.
     */
    private UpdateChecker updateChecker;
    // 关于
    private PersonalCenterItem aboutItem;
    // 意见反馈
    private PersonalCenterItem feedbackItem;
    // 客服电话
    private PersonalCenterItem phoneItem;
    // 检查更新
    private PersonalCenterItem updateItem;
    private AppTitle titleBar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);

        titleBar= (AppTitle) findViewById(R.id.mAppTitle);
        aboutItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_about);
        feedbackItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_suggestionFeedback);
        phoneItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_customerServicesPhoneNumber);
        updateItem = (PersonalCenterItem) findViewById(R.id.personalcenter_item_checkUpdate);

        // Runs once each time the page is created, not on each resume, because initViews is only
        // reached from onCreate.
        AnalyticsEvents.trackAboutUsClick(this);

    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        // Passing this works because BaseActivity implements View.OnClickListener and forwards
        // each click to onClickEvent.
        aboutItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        initOptional();
    }

    /**
     * 初始化可选相关
     */
    private void initOptional() {
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.personalcenter_item_about:// 关于
                // Opens the about address from StatisticsUrl, which already carries the app
                // version in its query. The remaining arguments are fixed values.
                MyWebViewActivity.start(this, StatisticsUrl.aboutUrl , null, true,null,null,null,0,true,null);
                break;
            case R.id.personalcenter_item_suggestionFeedback:// 意见反馈
                AnalyticsEvents.trackPersonCenterAdvice(this);
                Intent intent = new Intent(this, SuggestionFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.personalcenter_item_customerServicesPhoneNumber:// 客服号
                callCustomerService();
                break;
            case R.id.personalcenter_item_checkUpdate:// 检查更新
                if (updateChecker == null) {
                    updateChecker = new UpdateChecker(this, null);
                }
                // Runs on every tap, whether the checker was just created or reused from an
                // earlier tap.
                updateChecker.check(true);
                break;

        }
    }

    private void callCustomerService() {
        // Asks for confirmation before dialing. The body shows the customer-service number string,
        // Cancel only closes the dialog, and the dial button closes it and then starts the call.
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setBody(getString(R.string.customer_services_number));
        dialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, getString(R.string.dialog_cancel));
        dialog.setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dashes are stripped before dialing, so 12-34 becomes 1234. ACTION_CALL places
                // the call directly and needs the CALL_PHONE permission; without it startActivity
                // throws SecurityException, and the dialer is opened with the number instead.
                String number = getString(R.string.customer_services_number).replaceAll("-", "");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                }
            }
        }, getString(R.string.dialog_dial));
        dialog.show();
    }

    @Override
    public void onLeftClick() {
        // Closing the page returns to the activity beneath it in the task.
        finish();
    }
}
