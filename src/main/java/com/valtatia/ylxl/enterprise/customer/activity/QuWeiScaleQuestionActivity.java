/*
 * Loads one question of a scale and submits the answer the user taps. initData reads scaleId,
 * shows the loading dialog and asks the ScaleQuestionRepository singleton for the question.
 * onQuestionLoaded fills the title, scale name, question text and answer rows from the first
 * question in entity.data. A row tap stores the answer code and submits it. onAnswerSubmitted then
 * opens QuWeiAnswerActivity with the returned answers, the type name and that code, and closes
 * this screen. Every callback dismisses the loading dialog; a failed load toasts and closes, a
 * failed submit toasts and stays.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.QuestionAnswerAdapter;
import com.valtatia.ylxl.enterprise.customer.c.AnswerSubmitCallback;
import com.valtatia.ylxl.enterprise.customer.c.ScaleQuestionCallback;
import com.valtatia.ylxl.enterprise.customer.c.ScaleQuestionRepository;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity.AnswerList;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuWeiScaleQuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener, ScaleQuestionCallback, AnswerSubmitCallback, AppTitle.OnLeftClickListener {

    private int scaleId;
    private AppTitle titleBar;
    private TextView scaleNameView, questionView;
    private ListView listView;

    private QuestionAnswerAdapter adapter;
    private List<QuWeiAnswerEntity> answers;
    private QuWeiQuestionAnswerEntity questionEntity;
    private ScaleQuestionRepository presenter;

    private ArrayList<AnswerList> answerList;
    private String selectedCode;


    /**
     * The adapter is created on the first call with the current answerList and set on the list;
     * later calls only notify it.
     */
    private void refreshAdapter() {
        if(null == adapter){
            adapter = new QuestionAnswerAdapter(this, answerList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuestionLoaded(QuWeiQuestionAnswerEntity entity) {
        dismissLoading();
        // A null entity or empty data leaves the screen as it was. Otherwise only the first item
        // of data is shown.
        if (null != entity && 0 != entity.data.size()) {
            questionEntity = entity;
            answerList = entity.data.get(0).answerList;
            titleBar.setTitleContent(entity.type.typeName);
            scaleNameView.setText(entity.scale.scaleName);
            questionView.setText(entity.data.get(0).questionContent);
            refreshAdapter();
        }
    }

    @Override
    public void onAnswerSubmitted(List<QuWeiAnswerEntity> answer) {
        dismissLoading();
        answers = answer;
        Intent intent = new Intent(this, QuWeiAnswerActivity.class);
        intent.putExtra("quWeiAnswers", (Serializable) answers);
        // questionEntity is set here, because a submit only starts from a row tap, and rows exist
        // only after onQuestionLoaded stored the entity.
        intent.putExtra("title", questionEntity.type.typeName);
        intent.putExtra("myAnswer", selectedCode);
        startActivity(intent);
        // Closing this screen means going back from the answers skips the question.
        finish();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quweiquestion);
        titleBar = (AppTitle) findViewById(R.id.mApptitle);
        scaleNameView = (TextView)findViewById(R.id.tv_name);
        questionView = (TextView)findViewById(R.id.tv_question);
        listView = (ListView)findViewById(R.id.mLisview);
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        // If the extra is missing, -1 is passed on to the repository unchanged.
        scaleId = getIntent().getIntExtra("scaleId", -1);
        showLoading("加载中");
        presenter = ScaleQuestionRepository.getInstance();
        presenter.loadQuestion(scaleId, this);
        listView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLoading("加载中");
        AnswerList entity = answerList.get(position);
        selectedCode = entity.remoteAnswerCode;
        presenter.submitAnswer(questionEntity.type.typeId, questionEntity.scale.scaleId,
                database.getUserId(), entity, this);
    }

    @Override
    public void onLoadFailed(String errorStr) {
        dismissLoading();
        Toast.makeText(this, errorStr, Toast.LENGTH_LONG).show();
        // A failed load leaves nothing to answer, so the screen closes after the toast.
        finish();
    }

    @Override
    public void onSubmitFailed(String errorStr) {
        dismissLoading();
        Toast.makeText(this, errorStr, Toast.LENGTH_LONG).show();
    }

}
