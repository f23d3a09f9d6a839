/*
 * Shows the brief page for one professional assessment scale and launches its test. The scale id
 * comes from the intent; bindListeners loads any local assessment record and requests the scale
 * detail, and detailCallback stores it in scaleInfo and renders it. Only then are the start, share
 * and collect views wired, so every click handler can read scaleInfo. Starting first checks the
 * user's profile. If a local record exists, the server is asked whether a report was already
 * submitted before startTest fills in age and sex and opens the question screen that matches the
 * option type.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.DownloadRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ScaleTestByIdRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyAssessmentSubmittedRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.ProfessionalAssessmentInfo;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.ShareDialog;

import glong.util.ViewUtils;

import java.io.File;

/**
 * <pre>
 *     desc   : 专业测评简介
 * </pre>
 */

public class ZhuanYeScaleBriefActivity extends BaseActivity {

    private AppTitle titleBar;
    private ImageView scaleImage;
    private TextView nameView, briefView, collectText;
    private ImageView collectIcon;

    /**
     * Always positive once initViews returns, because non-positive ids finish the page.
     */
    private long scaleId;
    /**
     * Null until detailCallback succeeds; every action handler reads it.
     */
    private ProfessionalAssessmentInfo scaleInfo;

    /**
     * Created lazily on the first share and reused after that.
     */
    private ShareDialog shareDialog;

    /**
     * Local record for this scale, or null if none was stored; a non-null value makes the start
     * button verify with the server first.
     */
    private AssessmentRecordInfo assessmentRecord;

    /**
     * Rejects a non-positive id with a toast instead of launching, so the page is never opened for
     * an invalid scale.
     */
    public static void start(BaseActivity act, long scaleId) {
        if (scaleId <= 0) {
            act.showToast("专业测评信息有误");
            return;
        }
        Intent intent = new Intent(act, ZhuanYeScaleBriefActivity.class);
        intent.putExtra("scaleId", scaleId);
        act.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zhuantesclebrief);
        // The default of -1 sends a missing extra into the same invalid-id branch as a bad value.
        scaleId = getIntent().getLongExtra("scaleId", -1);
        if (scaleId <= 0) {
            showToast("专业测评信息有误");
            finish();
            return;
        }
        titleBar = ViewUtils.findView(this, R.id.mAppTitle);
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        scaleImage = ViewUtils.findView(this, R.id.iv_img);
        nameView = ViewUtils.findView(this, R.id.tv_name);
        briefView = ViewUtils.findView(this, R.id.tv_brief);
        collectText = ViewUtils.findView(this, R.id.tv_collect);
        collectIcon = ViewUtils.findView(this, R.id.iv_collect);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // Read before the detail request, so it is ready by the time the start button becomes
        // clickable.
        assessmentRecord = UserDatabase.getInstance().loadAssessmentRecordInfo(scaleId);
        sendRequest(new ScaleTestByIdRequest(database.getUserId(), scaleId).setCallback(detailCallback));
    }

    /**
     * Returns true when birth date or sex is null or equals -10001. With both set, it returns true
     * only if the scale's needExt is nonzero and the user's extend data exists and is incomplete;
     * a null extend counts as complete. Example: birthDate set, sex 1, needExt 0 gives false.
     */
    private boolean needsProfileCompletion() {
        boolean needsCompletion = false;
        Long birthDate = database.getLoginUser().userInfo.birthDate;
        Integer sex = database.getLoginUser().userInfo.sex;
        if (birthDate != null && birthDate != -10001L
                && sex != null && sex != -10001) {
            if (scaleInfo.getNeedExt() != 0) {
                LoginBean.ExtendBean extend = database.getLoginUser().extend;
                needsCompletion = extend != null && !extend.isComplete();
            }
        } else {
            needsCompletion = true;
        }
        return needsCompletion;
    }

    /**
     * Guide text is parsed as HTML and left untouched when empty.
     */
    private void showScaleDetail() {
        if (scaleInfo != null) {
            ImageLoaderManager manager = ImageLoaderManager.getInstance(this);
            manager.getImageLoader().displayImage(scaleInfo.getScaleImage(), scaleImage, manager.getQuweiLoadingOptions());
            nameView.setText(scaleInfo.getName());
            titleBar.setTitleContent(scaleInfo.getName());
            if (!TextUtils.isEmpty(scaleInfo.getGuide())) {
                briefView.setText(Html.fromHtml(scaleInfo.getGuide()));
            }
            refreshCollectState();
            // These ids are passed to findViewBindActivity only after scaleInfo is set;
            // onClickEvent handles exactly these three, and each branch reads scaleInfo.
            ViewUtils.findViewBindActivity(this, R.id.bt_start);
            ViewUtils.findViewBindActivity(this, R.id.ll_share);
            ViewUtils.findViewBindActivity(this, R.id.ll_collect);
        }
    }

    private void refreshCollectState() {
        if (scaleInfo != null) {
            // Only the value 1 counts as collected; any other value shows the uncollected label.
            if (1 == scaleInfo.getIsCollect()) {
                collectText.setText("已收藏");
                collectIcon.setSelected(true);
            } else {
                collectText.setText("收藏下来");
                collectIcon.setSelected(false);
            }
        }
    }

    /**
     * Handles the server's answer on whether a report exists for the recorded start time. -1
     * starts the test directly, 0 means a report is still being generated and blocks the test, and
     * 1 clears the local record before restarting. Any other value does nothing.
     */
    private JsonRequest.ResultListener<VerifyAssessmentSubmittedRequest.VerifyAssessmentSubmittedResponse> reportStatusCallback = new JsonRequest.ResultListener<VerifyAssessmentSubmittedRequest.VerifyAssessmentSubmittedResponse>() {
        @Override
        public void onResult(boolean success, VerifyAssessmentSubmittedRequest.VerifyAssessmentSubmittedResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                switch (response.isSubmitted) {
                    case -1:
                        startTest();
                        break;
                    case 0:
                        // 生成中
                        showToast("您有一份报告正在生成中，请稍后再测此内容。");
                        break;
                    case 1:
                        UserDatabase database = UserDatabase.getInstance();
                        // Clears both the stored record and its cache entries for this scale, so
                        // the new test does not pick up the previous attempt.
                        database.deleteAssessmentRecordInfo(scaleId);
                        database.deleteAssessmentRecordCacheByScaleId(scaleId);
                        startTest();
                        break;
                }
            }  else {
                showToast(response.message);
            }
        }
    };

    /**
     * Only onComplete acts. On success, params.label is the downloaded image path and is handed to
     * the share dialog.
     */
    private DownloadRequest.Callback<DownloadRequest.DownloadParams> shareCallback = new DownloadRequest.Callback<DownloadRequest.DownloadParams>() {
        @Override
        public void onProgress(long now, DownloadRequest.DownloadParams params) {

        }

        @Override
        public void onFailure(long now, DownloadRequest.DownloadParams params) {

        }

        @Override
        public void onSuccess(DownloadRequest.DownloadParams params) {

        }

        @Override
        public void onComplete(boolean success, DownloadRequest.DownloadParams params) {
            dismissLoading();
            if (success) {
                shareDialog.share("专业测评--" + scaleInfo.getName(),
                        "", scaleInfo.getShareUrl(), params.label);
            } else {
                // Removes a partial download; otherwise share() would find the file existing and
                // share a broken image next time.
                new File(params.label).delete();
            }
        }
    };

    private JsonRequest.ResultListener<CollectRequest.CollectResponse> collectCallback = new JsonRequest.ResultListener<CollectRequest.CollectResponse>() {
        @Override
        public void onResult(boolean success, CollectRequest.CollectResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // Stores the status returned by the server rather than the value that was
                // requested, so the UI matches the server.
                scaleInfo.setIsCollect(response.status);
                refreshCollectState();
            } else {
                showToast(response.message);
            }
        }
    };

    /**
     * Without detail the page has nothing to show, so a failed load closes it.
     */
    private JsonRequest.ResultListener<ScaleTestByIdRequest.ScaleTestByIdResponse> detailCallback = new JsonRequest.ResultListener<ScaleTestByIdRequest.ScaleTestByIdResponse>() {
        @Override
        public void onResult(boolean success, ScaleTestByIdRequest.ScaleTestByIdResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                scaleInfo = response.scaleInfo;
                showScaleDetail();
            } else {
                showToast(response.message);
                finish();
            }
        }
    };

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                this.share();
                break;
            case R.id.ll_collect:
                this.toggleCollect();
                break;
            case R.id.bt_start:
                // The profile check comes first because startTest reads birth date and sex from
                // the login user.
                if (this.needsProfileCompletion()) {
                    showToast(getString(R.string.record_not_null));
                    ModifyPersonInformationActivity.start(this, scaleInfo.getNeedExt());
                } else {
                    if (assessmentRecord != null) {
                        // The record's start time, formatted with DateUtils2.DATE_FORMAT,
                        // identifies which attempt the server should check.
                        sendRequest(new VerifyAssessmentSubmittedRequest(database.getUserId(), scaleId,
                                DateUtils2.DATE_FORMAT.format(assessmentRecord.getStartTime())).setCallback(reportStatusCallback));
                    }
                    else {
                        startTest();
                    }
                }
                break;
        }
    }

    /**
     * Fills placeholders in the scale URL. Each "age":0 becomes the formatted birth date in
     * quotes, and each "sex":0 becomes the sex value in quotes. Example: sex 2 turns "sex":0 into
     * "sex":"2". The result is stored on scaleInfo.questionUrl for the test screen.
     */
    private void startTest() {
        String questionUrl = scaleInfo.getScaleUrl();
        // birthDate is unboxed here; needsProfileCompletion has already rejected null on every
        // path into this method.
        String age = "\"age\":\"" + DateUtils2.formatDate(database.getLoginUser().userInfo.birthDate.longValue()) + "\"";
        String sex = "\"sex\":\"" + database.getLoginUser().userInfo.sex + "\"";
        if (questionUrl.contains("\"age\":0")) {
            questionUrl = questionUrl.replace("\"age\":0", age);
        }
        if (questionUrl.contains("\"sex\":0")) {
            questionUrl = questionUrl.replace("\"sex\":0", sex);
        }

        scaleInfo.questionUrl = questionUrl;

        int optionType = scaleInfo.getOptionType();
        // Option type 1 opens the single-question test screen and 2 opens the multi-select screen;
        // the brief page finishes in both cases.
        if (1 == optionType) {
            ZhuanYeTestActivity.start(this, scaleInfo);
        } else if (2 == optionType) {
            MultiSelectQuestionActivity.start(this, scaleInfo);
        }
        finish();
    }

    private void toggleCollect() {
        // Flips the state: 1 requests 0, and anything else requests 1.
        int status = 1 ==
                scaleInfo.getIsCollect() ? 0 : 1;
        sendRequest(new CollectRequest(database.getUserId(), scaleId,
                status, AppCache.StatisticsType.ProfessionalAssessment).setCallback(collectCallback));
    }

    private void share() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, getScreenWidth());
            shareDialog.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                }
            });
        }

        // The cache file is named by the MD5 of the image URL inside the picture directory, so
        // each image URL is downloaded once and reused.
        File img = new File(AppCache.StorageDir.PIC.toString(), Md5Util.md5(scaleInfo.getScaleImage()));
        if (img.exists()) {
            shareDialog.share("专业测评--" + scaleInfo.getName(),
                    "", scaleInfo.getShareUrl(), img.getAbsolutePath());
        } else {
            // On a cache miss the image is downloaded to the same path, and shareCallback shares
            // it once the download completes.
            sendRequest(new DownloadRequest(scaleInfo.getScaleImage(),
                    img.getAbsolutePath(), null).setCallback(shareCallback), true, "准备中...", true);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the loading dialog while the detail request is running closes the page, since
        // nothing was loaded; cancelling during other requests keeps the page open.
        if (getCurrentRequest() instanceof ScaleTestByIdRequest) {
            finish();
        }
    }
}
