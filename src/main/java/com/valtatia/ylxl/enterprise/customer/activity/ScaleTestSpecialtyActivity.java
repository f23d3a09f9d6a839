/*
 * Shows the introduction page of a professional scale test and launches the test. A type 0 launch
 * carries the scale name and intro in the intent. A type 1 launch, the kind the public start
 * method makes, carries only ids, so bindEvents asks PingListPresenter to load the scale and
 * showScale or onLoadError answers. showScale fills the texts, builds finalUrl by putting the
 * user's sex and birth date into the address placeholders, and shows the start button. Without a
 * user record the page offers to add one; with a record, a start click opens DTestActivity with
 * finalUrl.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.ScaleTestSpecialtyView;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * 专业 测评第二级 介绍页
 */
public class ScaleTestSpecialtyActivity extends BaseActivity implements ScaleTestSpecialtyView{
    //整体的headView
    private TextView titleText;
    private ImageButton backButton;

    //介绍页数据
    private long scaleId;
    private String scaleName, scaleInfo;
    private String url;
    private int typeId;
    private int type = 0;
    private boolean collect, show;
    private String finalUrl;
    private StringBuffer sexParam, ageParam;

    //介绍页内容 view组
    private TextView infoText;
    private LinearLayout recordLayout;
    private ImageView recordIcon;
    private TextView recordText;

    /**
     * Always launches as type 1 with no name or intro, so the page loads the scale itself.
     */
    public static void start(Context context,int typeId, long scaleId, boolean collect, boolean show) {
        startWithParams(context,typeId, null, null, scaleId, 1, collect, show);
    }

    private static void startWithParams(Context ctx, int typeId, String scaleName, String scaleInfo, long scaleId,
                                        int type, boolean iscollect, boolean showrecord) {
        // Any type other than 0 or 1 starts nothing.
        if (type == 0) {
            ctx.startActivity(new Intent(ctx, ScaleTestSpecialtyActivity.class)
                    .putExtra("scaleName", scaleName)
                    .putExtra("scaleInfo", scaleInfo)
                    .putExtra("typeId",typeId)
                    .putExtra("scaleID", scaleId)
                    .putExtra("type", type)
                    .putExtra("isCollect", iscollect)
                    .putExtra("isShow",showrecord)
            );
        } else if (type == 1) {
            ctx.startActivity(new Intent(ctx, ScaleTestSpecialtyActivity.class)
                    .putExtra("typeId",typeId)
                    .putExtra("scaleID", scaleId)
                    .putExtra("type", type)
                    .putExtra("isCollect", iscollect)
                    .putExtra("isShow",showrecord));
        }
    }

    /**
     * The older hook order: layout, data, views, events.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Does not call super.initPage; initData must run before bindEvents, which branches on
        // type and reads the scale fields.
        setContentLayout();
        initData();
        initViews();
        bindEvents();
    }

    public void setContentLayout() {
        setContentView(R.layout.scalespecialty_layout);
    }

    @Override
    public void showScale(TestCenterScaleItemEntity scale) {
        // A result that arrives after the page began closing is ignored, including dismissing the
        // loading dialog.
        if(isFinishing()) {
            return;
        }
        dismissLoading();
        //把介绍页的scale转换成本person的scale
        scaleName = scale.getName();
        // Each "</br>" in the intro becomes a line break.
        scaleInfo = scale.getScaleIntro().replaceAll("</br>", "\n");
        scaleId = scale.getId();
        String url = scale.getUrl();
        ageParam = new StringBuffer();
        sexParam = new StringBuffer();
        // finalUrl starts as the scale's address and stays unchanged when neither placeholder form
        // is present.
        finalUrl = scale.getUrl();
        // With no birth date, birthday is null and StringBuffer.append writes the text "null" into
        // the age value.
        Long birthDate = database.getLoginUser().userInfo.birthDate;
        String birthday = birthDate == null ? null : DateUtils2.formatDate(birthDate);
        // The quoted form is checked first. With user sex 1, "{'sex':'0','age':'0'}" becomes
        // "{'sex':'1','age':'B'}", where B is the formatted birth date. The age placeholder is
        // replaced only if it uses the same form as the sex one.
        if(finalUrl.contains("'sex':'0'")){
            sexParam.append("'sex':").append("'").append(database.getLoginUser().userInfo.sex).append("'");
            ageParam.append("'age':").append("'").append(birthday).append("'");
            finalUrl = url.replace("'sex':'0'", sexParam.toString()).replace("'age':'0'", ageParam.toString());
        }else  if (finalUrl.contains("'sex':0")){
            sexParam.append("'sex':").append("'").append(database.getLoginUser().userInfo.sex).append("'");
            ageParam.append("'age':").append("'").append(birthday).append("'");
            finalUrl = url.replace("'sex':0", sexParam.toString()).replace("'age':0", ageParam.toString());
        }
        titleText.setText(scaleName);
        infoText.setText(scaleInfo);
        // The start button is made visible only here, after a scale has loaded.
        findViewById(R.id.testsplash_start).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(String msg) {
        if(isFinishing()) {
            return;
        }
        dismissLoading();
        finish();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initData() {
        //获取scaleId
        type = getIntent().getIntExtra("type", 0);
        // The key "scaleID" matches the one the start methods put; it is -1 when missing.
        scaleId = getIntent().getLongExtra("scaleID", -1);
        typeId = getIntent().getIntExtra("typeId",-1);
        url = getIntent().getStringExtra("url");
        collect = getIntent().getBooleanExtra("isCollect",false);
        show = getIntent().getBooleanExtra("isShow", false);
        if (type == 0) {
            scaleName = getIntent().getStringExtra("scaleName");
            // A type 0 launch must carry scaleInfo, since replaceAll on a null value throws
            // NullPointerException.
            scaleInfo = getIntent().getStringExtra("scaleInfo").replaceAll("</br>", "\n");
        }
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);

        //介绍页结构
        infoText = (TextView) findViewById(R.id.testsplash_info);
        recordIcon = (ImageView) findViewById(R.id.iv_testsplash_record);
        recordText = (TextView) findViewById(R.id.tv_testsplash_record);
        recordLayout = (LinearLayout) findViewById(R.id.ll_testsplash_record);
        recordIcon.setOnClickListener(this);
        recordText.setOnClickListener(this);


        //注意显示back按钮
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

    }

    public void bindEvents() {
        if (type == 1) {
            // The request goes out with the logged-in user's id, and the loading dialog is shown
            // right after it is sent.
            PingListPresenter.getInstance(this).loadScale(scaleId, database.getUserId(), this);
            showLoading(getString(R.string.loading));
        } else {
            // For type 0 no request is made, so showScale never runs and finalUrl stays null.
            titleText.setText(scaleName);
            infoText.setText(scaleInfo);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        //用于判断记录是否存在
        if (UserRecordEntity.getRecord() == null) {
            recordIcon.setImageResource(R.drawable.icon_add_record);
            recordText.setText(R.string.add_record);
        } else {
            recordLayout.setVisibility(View.GONE);
        }
    }

    //点击事件
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ib_title_back:
                finish();
                break;
            case R.id.testsplash_start:
                //判断是否存在档案
                if (UserRecordEntity.getRecord() == null) {
                    Toast.makeText(this, R.string.record_not_null, Toast.LENGTH_SHORT).show();
                } else {
                    DTestActivity.start(this, scaleName, scaleId, typeId,finalUrl, collect, true);
                    finish();
                }
                break;
            case R.id.iv_testsplash_record:
            case R.id.tv_testsplash_record:
                // The record prompt opens the editor only while no record exists.
                if (UserRecordEntity.getRecord() == null) {
                    startActivity(new Intent(ScaleTestSpecialtyActivity.this,
                            ModifyRecordActivity.class));
                }
                break;
        }
    }

}
