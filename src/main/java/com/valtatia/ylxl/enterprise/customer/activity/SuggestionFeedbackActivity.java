/*
 * Feedback form with a live counter of characters remaining and a submit action on the title bar.
 * initData attaches the text watcher and the title listener. The right title action rejects empty
 * text, or else sends a commit request carrying the user id. The callback dismisses loading, shows
 * a toast, and closes the screen only on success.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CommitSuggestionFeedbackRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 意见反馈
 */
public class SuggestionFeedbackActivity extends BaseActivity implements TextWatcher, AppTitle.OnTitleClickListener {

    private EditText inputEdit;
    private TextView contentNum;
    private AppTitle appTitle;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_suggestion_feedback);
        inputEdit = (EditText) ViewUtils.findView(this, R.id.et_suggestion_feedback);
        contentNum = (TextView) ViewUtils.findView(this, R.id.tv_suggestion_feedback_content_num);
        appTitle = (AppTitle) ViewUtils.findView(this, R.id.appTitle_suggestion_feedback);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        inputEdit.addTextChangedListener(this);
        appTitle.setOnTitleClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = inputEdit.getText().toString();
        // The remaining count is 200 minus the current length; for example, 35 characters shows
        // 165.
        contentNum.setText("您还可以输入" + (200 - content.length()) + "字");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        String content = inputEdit.getText().toString();
        // Only a completely empty string is rejected; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content))
            showToast("要写内容哦！");
        else {
            // The cast is needed because setCallback returns a broader request type than
            // CommitSuggestionFeedbackRequest.
            CommitSuggestionFeedbackRequest request = (CommitSuggestionFeedbackRequest) new CommitSuggestionFeedbackRequest(database.getUserId(),
                    content).setCallback(feedbackCallback);
            sendRequest(request);
        }
    }

    private JsonRequest.ResultListener<CommitSuggestionFeedbackRequest.CommitSuggestionFeedbackResponse> feedbackCallback
            = new JsonRequest.ResultListener<CommitSuggestionFeedbackRequest.CommitSuggestionFeedbackResponse>() {

        @Override
        public void onResult(boolean success, CommitSuggestionFeedbackRequest.CommitSuggestionFeedbackResponse response) {
            // Loading is dismissed on every outcome, before the result is checked.
            dismissLoading();
            if (success && response.isSuccess()) {
                showToast("感谢您的建议！");
                finish();
            } else {
                // On any failure the message from the response is shown and the screen stays open
                // so the user can retry.
                showToast(response.message);
            }
        }
    };
}
