/*
 * Collects an evaluation of a target and sends it in one request: a star rating, two three-choice
 * radio groups mapped to scores, and an optional comment of at most 200 characters. Callers launch
 * it with start or startFromFragment, which put the target id, logo URL and type into the intent
 * and park the finish listener in AppCache; initViews takes the listener out and clears that
 * shared slot. The title's right button validates the input and either submits at once or asks for
 * confirmation first, depending on dialogType. On success the activity sets result -1, notifies
 * the listener and closes, and callers can test that with isResultOk and request code 110.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.BaseFragment;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConsultEvaluateRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;
import com.valtatia.ylxl.enterprise.customer.widget.MyRatingBar;

import glong.util.ViewUtils;

/**
 * 评价
 */

public class EvaluateActivity extends BaseActivity implements TextWatcher, RadioGroup.OnCheckedChangeListener,
        AppTitle.OnTitleClickListener {

    private AppTitle appTitle;
    private MyRatingBar ratingBar;
    private EditText commentEdit;//具体的评论编辑框
    private RadioGroup serviceAttitudeGroup,//服务态度
            helpfulGroup;//帮助程度
    private ImageView logoView;
    private String attitudeScore = "",//服务态度评分
            helpfulScore = "";//帮助程度评分
    private String mobile;
    private long targetId;
    private String content;
    /**
     * 0 submits straight away; 1 shows the confirmation dialog first.
     */
    private int dialogType = 0;//提示窗口类型 0 没有窗口 1 有窗口
    private CustomAlertDialog dialog;
    private String logoUrl;

    private EvaluateFinishListener finishListener;
    /**
     * Restored from the enum name stored in the intent.
     */
    private AppCache.StatisticsType evaluateType;

    public static void start(BaseActivity activity, long targetId, String logoUrl, AppCache.StatisticsType
            type, int dialogType, EvaluateFinishListener finishListener) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        // The enum travels by name and is rebuilt with valueOf in bindListeners.
        intent.putExtra("type", type.name());
        intent.putExtra("logo", logoUrl);
        intent.putExtra("dialogType", 0);
        intent.putExtra("target", targetId);
        // The listener is handed over through the static AppCache field instead of the intent;
        // initViews reads it and sets the field back to null.
        AppCache.evaluateType = finishListener;
        // Request code 110 is the one isResultOk checks for.
        activity.startActivityForResult(intent, 110);
    }

    public static void startFromFragment(BaseFragment fragment, long targetId, String logoUrl, AppCache
            .StatisticsType type, int dialogType, EvaluateFinishListener finishListener) {
        Intent intent = new Intent(fragment.getActivity(), EvaluateActivity.class);
        intent.putExtra("type", type.name());
        intent.putExtra("logo", logoUrl);
        intent.putExtra("dialogType", 0);
        intent.putExtra("target", targetId);
        AppCache.evaluateType = finishListener;
        fragment.startActivityForResult(intent, 110);
    }

    /**
     * True only when errorCode is -1, the result the success path sets, and requestCode is 110;
     * for example (110, 0) gives false.
     */
    public static boolean isResultOk(int requestCode, int errorCode) {
        boolean isOK = false;
        if (-1 == errorCode && 110 == requestCode) {
            isOK = true;
        }
        return isOK;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_evaluate);
        finishListener = AppCache.evaluateType;
        // Clearing the field stops a later launch from picking up this listener.
        AppCache.evaluateType = null;
        serviceAttitudeGroup = ViewUtils.findView(this, R.id.rg_evaluate_serviceAttitude);
        helpfulGroup = ViewUtils.findView(this, R.id.rg_evaluate_isHelpful);
        appTitle = ViewUtils.findView(this, R.id.appTitle_evaluation);
        ratingBar = ViewUtils.findView(this, R.id.myRatingBar_evaluate);
        commentEdit = ViewUtils.findView(this, R.id.et_evaluate_evaluate);
        logoView = ViewUtils.findView(this, R.id.iv_evaluate_logo);
    }

    @Override
    protected void bindListeners() {
        mobile = database.getLoginUser().userInfo.mobile;
        targetId = getIntent().getLongExtra("target", 0);
        // valueOf throws if the extra is missing or is not a constant name of the enum.
        evaluateType = AppCache.StatisticsType.valueOf(getIntent().getStringExtra("type"));
        dialogType = getIntent().getIntExtra("dialogType", 0);
        logoUrl = getIntent().getStringExtra("logo");
    }

    @Override
    protected void initData() {
        ImageLoaderManager loaderManager = ImageLoaderManager.getInstance(this);
        loaderManager.getImageLoader().displayImage(this.logoUrl, logoView, loaderManager.getTintOptions());
        //Listeners
        appTitle.setOnTitleClickListener(this);
        helpfulGroup.setOnCheckedChangeListener(this);
        serviceAttitudeGroup.setOnCheckedChangeListener(this);
        commentEdit.addTextChangedListener(this);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        //判空
        if (TextUtils.isEmpty(attitudeScore) || TextUtils.isEmpty(helpfulScore) || ratingBar.getStar() == 0) {
            showToast("请将评价信息填写完整");
            return;
        }
        // Trimmed first, so surrounding spaces do not count toward the 200-character limit.
        content=commentEdit.getText().toString().trim();
        if(content.length()>200){
            showToast("评价字数超限");
            return;
        }
        if(TextUtils.isEmpty(content)){//如果不写评论,赋值为空字符串
            content="";
        }
        // Any dialogType other than 0 or 1 makes the button do nothing.
        switch (dialogType) {
            case 0:
                submitEvaluate();
                break;
            case 1:
                showConfirmDialog();
                break;
        }
    }

    private void submitEvaluate() {
        // Scores go as the strings "5", "3" or "1", and the star count is converted to a string.
        sendRequest(new ConsultEvaluateRequest(evaluateType, targetId, mobile, content,
                attitudeScore, helpfulScore, String.valueOf(ratingBar.getStar()))
                .setCallback(responseListener), true, null, false);
    }

    private JsonRequest.ResultListener<ConsultEvaluateRequest.ConsultEvaluateResponse> responseListener = new
            JsonRequest.ResultListener<ConsultEvaluateRequest.ConsultEvaluateResponse>() {

                @Override
                public void onResult(boolean isSuccess, ConsultEvaluateRequest.ConsultEvaluateResponse response) {
                    dismissLoading();
                    if (isSuccess && response.isSuccess()) {
                        showToast("评价成功");
                        // -1 is Activity.RESULT_OK, which isResultOk expects.
                        setResult(-1, null);
                        if (null != finishListener)
                            finishListener.onEvaluateFinish();
                        finish();
                    } else {
                        showToast(response.message);
                    }
                }
            };

    private void showConfirmDialog() {
        // The dialog is built once and reused on later taps; OK dismisses it and then submits.
        if (null == dialog) {
            dialog = new CustomAlertDialog(this);
            dialog.setBody("提交评价后问题即被关闭，不可再次追问。确认提交?");
            dialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, getString(R.string.cancel));
            dialog.setOkButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    submitEvaluate();
                }
            }, getString(R.string.ok));
        }
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Good or very helpful maps to "5", general or a bit to "3", bad or not helpful to "1"; a
        // score stays empty until chosen, which blocks submission.
        if (serviceAttitudeGroup == group) {
            switch (checkedId) {
                case R.id.rb_evaluate_good:
                    attitudeScore = "5";
                    break;
                case R.id.rb_evaluate_general:
                    attitudeScore = "3";
                    break;
                case R.id.rb_evaluate_bad:
                    attitudeScore = "1";
                    break;
            }
        }
        if (helpfulGroup == group) {
            switch (checkedId) {
                case R.id.rb_evaluate_helpfulVery:
                    helpfulScore = "5";
                    break;
                case R.id.rb_evaluate_helpfulBit:
                    helpfulScore = "3";
                    break;
                case R.id.rb_evaluate_helpfulNo:
                    helpfulScore = "1";
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This only warns, showing the toast on every edit at 200 characters or more; onRightClick
        // is what rejects over 200 characters after trimming.
        if(commentEdit.length()>=200){
            showToast("评论不能大于200字");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 评价完毕时的回调
     */
    public interface EvaluateFinishListener {
        void onEvaluateFinish();
    }
}
