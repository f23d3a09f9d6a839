/*
 * Completes the user's details and binds the account to a company. start either sends the binding
 * request at once with an empty position and name, or hands the company data over through
 * AppCache.companyInfo and opens this form. The form locks the company and department fields when
 * those values are present. After the user confirms, it sends the same request with the typed
 * position and name. Both paths end in BindCallback, which on success logs in again with the
 * stored mobile number and password.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.helper.LoginHelper;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SavePerfectInfoRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.CompanyInfoForBinding;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

/**
 * 完善信息并绑定公司
 */
public class PerfectInformationAndBindingCompanyActivity
        extends BaseActivity implements AppTitle.OnLeftClickListener {

    /**
     * @param bindingInfo 绑定需要的所有参数
     * @param toBinding   由这个参数来控制是否直接绑定
     */
    public static void start(BaseActivity activity, CompanyInfoForBinding bindingInfo, boolean toBinding) {
        // The direct path runs on the calling activity, so its loading state and toasts appear
        // there and this form never opens.
        if (toBinding) {
            activity.sendRequest(new SavePerfectInfoRequest(bindingInfo.openAuth,
                            bindingInfo.groupId, bindingInfo.cardid,
                            bindingInfo.enuserid, bindingInfo.depid,
                            activity.database.getUserId(), "", "")
                            .setCallback(new BindCallback(activity)), true,
                    activity.getString(R.string.committing), false);
        } else {
            AppCache.companyInfo = bindingInfo;
            activity.startActivity(new Intent(activity, PerfectInformationAndBindingCompanyActivity.class));
        }
    }

    /**
     * Static, so it holds the activity it reports to explicitly; its LoginHelper is created on the
     * first success and reused for later results on the same callback.
     */
    private static class BindCallback implements JsonRequest.ResultListener<SavePerfectInfoRequest.SavePerfectInfoResponse> {

        LoginHelper bindHelper;
        BaseActivity activity;

        BindCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean success, SavePerfectInfoRequest.SavePerfectInfoResponse resp) {
            if (success && resp.isSuccess()) {
                if (bindHelper == null) {
                    bindHelper = new LoginHelper(activity);
                }
                // The mobile number and password come from the stored login user; the last
                // argument is the message handed to loginWithPassword.
                bindHelper.loginWithPassword(activity.database.getLoginUser().userInfo.mobile,
                        activity.database.getLoginUser().password, true, "绑定成功");
            } else {
                // Loading is dismissed only on failure; the success path leaves it to the login
                // call.
                activity.dismissLoading();
                activity.showToast(resp.message);
            }
        }
    }

    private AppTitle titleBar;
    private EditText companyInput;
    private EditText departmentInput;
    private EditText positionInput;
    private EditText nameInput;
    private ImageView nameIcon;
    private ImageView jobIcon;
    private TextView nameTip;
    private Button commitButton;

    private CompanyInfoForBinding companyInfo;
    /**
     * Built with this activity, so results from the form's own request show their toasts on this
     * screen.
     */
    private BindCallback bindCallback = new BindCallback(this);
    private CustomAlertDialog commitDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_perfectinfordepid);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        companyInput = (EditText) findViewById(R.id.et_conpamy_info);
        departmentInput = (EditText) findViewById(R.id.et_deparment_info);
        positionInput = (EditText) findViewById(R.id.et_position_info);
        jobIcon = (ImageView) findViewById(R.id.j_activity_complete_userinfo_other_job_iv);

        nameInput = (EditText) findViewById(R.id.et_name_info);
        nameIcon = (ImageView) findViewById(R.id.iv_name_info);
        nameTip = (TextView) findViewById(R.id.tv_name);
        commitButton = (Button) findViewById(R.id.btn_commit);

        commitButton.setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {
        companyInfo = AppCache.companyInfo;
        // The shared slot is cleared once read, so a later launch cannot reuse old company data.
        AppCache.companyInfo = null;

        if (companyInfo == null) {
            showToast(getString(R.string.data_error));
            finish();
        } else {
            // A known company is shown read-only and highlighted inside the tip text.
            if (companyInfo.company != null) {
                companyInput.setEnabled(false);
                companyInput.setText(companyInfo.company);
                SpannableString spannable = new SpannableString(
                        "您已成功绑定到" + companyInfo.company + "，为了更好地为您服务，需要您完善下面的信息"
                );
                // The span starts at 7, the length of the fixed seven-character prefix before the
                // company name, and covers the name's length; changing the prefix text means
                // changing this offset.
                spannable.setSpan(
                        new ForegroundColorSpan(0xFF5CD943),
                        7, 7 + companyInfo.company.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                nameTip.setText(spannable);
            }
            if (companyInfo.department != null) {
                departmentInput.setEnabled(false);
                departmentInput.setText(companyInfo.department);
            }
            // Position and name stay editable and are prefilled from the binding data.
            positionInput.setText(companyInfo.position);
            nameInput.setText(companyInfo.enusername);
        }
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                showCommitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the confirm dialog once and reuses it on later taps; OK dismisses it before
     * validating and sending the trimmed position and name.
     */
    private void showCommitDialog() {
        if (commitDialog == null) {
            commitDialog = new CustomAlertDialog(this);
            commitDialog.setBody(getString(R.string.commit_info));
            commitDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitDialog.dismiss();
                }
            }, getString(R.string.cancel));
            commitDialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitDialog.dismiss();
                    // The department id must be positive; this is checked only after the user
                    // confirms, so the dialog closes before the toast appears.
                    if (companyInfo.depid <= 0) {
                        showToast(getString(R.string.depar_info_no));
                    } else {
                        sendRequest(new SavePerfectInfoRequest(companyInfo.openAuth, companyInfo.groupId,
                                companyInfo.cardid, companyInfo.enuserid, companyInfo.depid, database.getUserId(),
                                positionInput.getText().toString().trim(),
                                nameInput.getText().toString().trim()).setCallback(bindCallback), true,
                                getString(R.string.committing), false);
                    }
                }
            }, getString(R.string.ok));
        }
        commitDialog.show();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

}
