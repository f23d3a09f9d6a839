/*
 * Runs one interest test question page for a given scale. start passes the scale id as an extra.
 * initPage lays out the page, gets the shared PingListPresenter, finds the views, builds the
 * answer adapter, shows a loading dialog and asks the presenter to load the test. The presenter
 * answers through this activity's view callbacks: showQuestion fills the texts and refreshes the
 * answer list, showResult opens the answer page, onLoadError closes this page, and onSubmitError
 * only shows a message. Each callback dismisses the loading dialog first.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingQuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWerCePingResultPackageEntity;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.ScaleTestInterestView;
import com.valtatia.ylxl.enterprise.customer.presenter.ScaleTestResultView;

/**
 * 趣味测评模块
 */
public class ScaleTestInterestActivity extends BaseActivity implements ScaleTestInterestView, ScaleTestResultView {
    //整体标题view
    private TextView titleText;
    private ImageButton backButton;

    //内容View
    private TextView scaleNameText, questionText;
    private ListView answerList;
    private ScaleAnswerAdapter answerAdapter;

    //data
    TestQuWeiCePingQuestionEntity question;
    PingListPresenter presenter;
    private int scaleId;


    public static void start(Context ctx, int scaleId) {
        ctx.startActivity(new Intent(ctx, ScaleTestInterestActivity.class)
                .putExtra("scaleId", scaleId));
    }

    /**
     * The older hook order: layout, data, views, events.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Does not call super.initPage; bindEvents needs the views from initViews and the
        // presenter and scale id from initData, so this order must be kept.
        setContentLayout();
        initData();
        initViews();
        bindEvents();
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_qwcp_select_answer);
    }

    @Override
    public void initData() {
        presenter = PingListPresenter.getInstance(this);
        // A missing extra gives -1, which is passed to the presenter unchanged.
        scaleId = getIntent().getIntExtra("scaleId", -1);
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);

        scaleNameText = (TextView) findViewById(R.id.tv_activityQwcpSelectAnswer_scaleName);
        questionText = (TextView) findViewById(R.id.tv_activityQwcpSelectAnswer_question);
        answerList = (ListView) findViewById(R.id.lv_activityQwcpSelectAnswer_content);

    }

    public void bindEvents() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // The same adapter object serves as both the list's adapter and its item click listener.
        answerAdapter = new ScaleAnswerAdapter(this);
        answerList.setAdapter(answerAdapter);
        answerList.setOnItemClickListener(answerAdapter);

        showLoading(getString(R.string.loading));
        presenter.loadInterestTest(scaleId, this);
    }

    @Override
    public void onClickEvent(View view) {
        if (view == backButton) {
            finish();
        }
    }

    //Callback
    @Override
    public void showQuestion(TestQuWeiCePingQuestionEntity question) {
        dismissLoading();
        // The question is stored before notifyDataSetChanged, so the list redraws after it has
        // been replaced.
        this.question = question;
        //数据填充
        scaleNameText.setText(question.getScaleName());
        questionText.setText(question.getQuestionContent());
        // The page title comes from the question's type name; bindEvents never sets it.
        titleText.setText(question.getTypeName());
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showResult(TestQuWerCePingResultPackageEntity resultPackage) {
        dismissLoading();
        // The result can arrive after the page began closing, so the result page opens only from a
        // live page. The package is handed over through the static
        // TestQuWeriCePingShowAnswerActivity.pendingResultPackage field, which must be set before
        // startActivity.
        if (!isFinishing()) {
            TestQuWeriCePingShowAnswerActivity.pendingResultPackage = resultPackage;
            startActivity(new Intent(this, TestQuWeriCePingShowAnswerActivity.class));
            finish();
        }
    }

    @Override
    public void onLoadError(String msg) {
        dismissLoading();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Unlike a submit error, a load error ends the page after the message.
        finish();
    }

    //评测完成出错提示
    @Override
    public void onSubmitError(String msg) {
        dismissLoading();
        // The page stays open after a submit error, and the toast is skipped if the page is
        // already closing.
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


}
