/*
 * Shows the introduction screen of one scale before its test begins. initData reads the scale id,
 * type, intro text and flags from the intent; initView finds the views; initListeners shows a
 * loading dialog and asks PingListPresenter for the scale. The presenter answers through
 * showScale, which fills the user's sex and birth date into the scale's test URL and shows the
 * name and intro, or through onLoadError, which closes the screen. The testsplash_start case of
 * onClickEvent then hands the prepared URL to DTestActivity. onResume either shows an add-record
 * prompt or hides the record row, depending on UserRecordEntity.getRecord().
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.ScaleTestSpecialtyView;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

public class DScaleTestActivity extends BaseActivity implements ScaleTestSpecialtyView {

    private TextView titleView;
    private ImageButton backButton;
    private Button startButton;
    private TextView introView;
    private ImageView recordIcon;
    private TextView recordText;
    private LinearLayout recordLayout;

    private String url;
    private String scaleName;
    private String scaleIntro;
    /**
     * Stays null unless showScale found a sex placeholder in the test URL; showScale then falls
     * back to the unchanged URL.
     */
    private String finalUrl;

    /**
     * Both buffers are recreated on each showScale call, so values never pile up across loads.
     */
    private StringBuffer ageParam;
    private StringBuffer sexParam;

    private long scaleId;
    private int typeId;
    private boolean isCollect;
    private boolean isBannerClick;


    /**
     * The older hook order: layout, data, views, listeners.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The order matters: initListeners needs scaleId from initData, and the presenter's
        // replies write into views that initView must already have found.
        initLayout();
        initData();
        initView();
        initListeners();
    }

    public void initLayout() {
        setContentView(R.layout.scalespecialty_layout);
    }

    @Override
    public void showScale(TestCenterScaleItemEntity scaleItem) {
        // A reply that arrives after the screen started finishing is dropped, so nothing touches a
        // closing activity.
        if (!isFinishing()) {
            dismissLoading();
            startButton.setVisibility(View.VISIBLE);
            scaleName = scaleItem.getName();
            scaleId = scaleItem.getId();
            String testUrl = scaleItem.getUrl();
            ageParam = new StringBuffer();
            sexParam = new StringBuffer();
            Long birth = database.getLoginUser().userInfo.birthDate;
            // With no birth date, birthDate is null and the StringBuffer.append below writes the
            // text "null" as the age value.
            String birthDate = birth == null ? null : DateUtils2.formatDate(birth);
            // Two placeholder forms are handled, quoted 'sex':'0' and unquoted 'sex':0, and both
            // are replaced with quoted values. For example, with user sex 1, the fragment
            // 'sex':'0','age':'0' becomes 'sex':'1','age':'<formatted birth date>'. The age
            // placeholder is only replaced when it uses the same form as the sex placeholder
            // found.
            if (testUrl.contains("'sex':'0'")) {
                sexParam.append("'sex':").append("'").append(database.getLoginUser().userInfo.sex).append("'");
                ageParam.append("'age':").append("'").append(birthDate).append("'");
                finalUrl = testUrl.replace("'sex':'0'", sexParam.toString()).replace("'age':'0'", ageParam.toString());
            } else if (testUrl.contains("'sex':0")) {
                sexParam.append("'sex':").append("'").append(database.getLoginUser().userInfo.sex).append("'");
                ageParam.append("'age':").append("'").append(birthDate).append("'");
                finalUrl = testUrl.replace("'sex':0", sexParam.toString()).replace("'age':0", ageParam.toString());
            }
            if (finalUrl == null) {
                scaleItem.setUrl(testUrl);
            } else {
                scaleItem.setUrl(finalUrl);
            }
            url = scaleItem.getUrl();
            titleView.setText(scaleName);
            // Only banner launches take the intro from the loaded scale; other launches keep the
            // intro from the "scaleIntro" extra. Either way it must be non-null here, because the
            // next line calls replaceAll on it.
            if (isBannerClick) {
                scaleIntro = scaleItem.getScaleIntro();
            }
            // Turns <br> and </br> tags into line breaks, since the TextView shows plain text.
            scaleIntro = scaleIntro.replaceAll("<br>", "\n");
            scaleIntro = scaleIntro.replaceAll("</br>", "\n");
            introView.setText(scaleIntro);
        }
    }

    @Override
    public void initData() {
        MobclickAgent.onEvent(this, "main_test_professSelect");
        isCollect = getIntent().getBooleanExtra("isCollect", false);
        // The id arrives as an int extra under "scaleID" and is widened to the long field; it
        // defaults to 0 when the extra is missing.
        scaleId = getIntent().getIntExtra("scaleID", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        scaleIntro = getIntent().getStringExtra("scaleIntro");
        isBannerClick = getIntent().getBooleanExtra("isBannerClick", false);

    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        introView = (TextView) findViewById(R.id.testsplash_info);
        recordIcon = (ImageView) findViewById(R.id.iv_testsplash_record);
        recordText = (TextView) findViewById(R.id.tv_testsplash_record);
        recordLayout = (LinearLayout) findViewById(R.id.ll_testsplash_record);
        startButton = (Button) findViewById(R.id.testsplash_start);
        // The record icon and the record text lead to the same case in onClickEvent.
        recordIcon.setOnClickListener(this);
        recordText.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onLoadError(String error) {
        if (!isFinishing()) {
            dismissLoading();
            // A failed load shows the error message as a toast and closes the screen instead of
            // showing an empty intro.
            finish();
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    public void initListeners() {
        showLoading(getString(R.string.loading));
        // Passes the scale id read in initData and the current user id; this activity is the view
        // that receives showScale or onLoadError.
        PingListPresenter.getInstance(this).loadScale(scaleId, database.getUserId(), this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ib_title_back:
                finish();
                break;
            case R.id.iv_testsplash_record:
            case R.id.tv_testsplash_record:
                // Only opens ModifyRecordActivity when there is no record yet; once a record
                // exists, onResume hides the whole row.
                if (UserRecordEntity.getRecord() == null) {
                    startActivity(new Intent(this, ModifyRecordActivity.class));
                }
                break;
            case R.id.testsplash_start:
                MobclickAgent.onEvent(this, "main_test_professStart");
                // An empty intro is taken to mean the scale has not loaded, so a no-network toast
                // is shown instead of starting the test.
                if ("".equals(introView.getText().toString())) {
                    Toast.makeText(this, getString(R.string.error_nonet), Toast.LENGTH_SHORT).show();
                } else {
                    // Passes true for isShow, so the test screen shows its collect button. This
                    // screen then finishes, so leaving the test does not come back here.
                    DTestActivity.start(this, scaleName, scaleId, typeId, url, isCollect, true);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the row disappears as soon as a record exists
        // after ModifyRecordActivity.
        if (UserRecordEntity.getRecord() == null) {
            recordIcon.setImageResource(R.drawable.icon_add_record);
            recordText.setText(R.string.add_record);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }
}
