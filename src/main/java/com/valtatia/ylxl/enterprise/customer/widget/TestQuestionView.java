/*
 * Builds a vertical list of TextViews in code: the question text first, then one row per answer
 * that holds its TestAnswer as the tag. Each tap on an answer selects that row alone and reports
 * the answer to the OnAnswerListener.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.TestAnswer;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuestion;
import com.valtatia.ylxl.enterprise.customer.logic.OnAnswerListener;

/**
 * One page of TestActivity: the question and one row per answer. A tap marks the row and tells
 * the listener the answer's id and mark, with the seconds since the page was built.
 */
public class TestQuestionView extends LinearLayout implements View.OnClickListener {

    private final TestQuestion question;
    private final OnAnswerListener listener;
    /**
     * Set when the view is created; elapsedRealtime does not jump when the wall clock is changed.
     */
    private final long shownAt = SystemClock.elapsedRealtime();

    public TestQuestionView(Context context, TestQuestion question, OnAnswerListener listener) {
        super(context);
        this.question = question;
        this.listener = listener;
        setOrientation(VERTICAL);
        // 16dp in pixels, for example 32 at density 2; each answer row gets half of it above and
        // below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView questionView = new TextView(context);
        questionView.setText(question.getQuestionContent());
        questionView.setPadding(0, 0, 0, padding);
        addView(questionView);
        // With a null answer list, only the question is shown.
        if (question.getAnswerList() != null) {
            for (TestAnswer answer : question.getAnswerList()) {
                TextView answerView = new TextView(context);
                answerView.setText(answer.getRemoteAnswerContent());
                answerView.setPadding(0, padding / 2, 0, padding / 2);
                answerView.setTag(answer);
                answerView.setOnClickListener(this);
                addView(answerView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            // The question view is child 0 and is always deselected here.
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
        TestAnswer answer = (TestAnswer) v.getTag();
        // Each tap, including a repeat on the same row, reports again with a new time: 4500 ms
        // after the view was built is sent as 4.5 seconds.
        listener.onAnswer(question.getRemoteQuestionId(), answer.getRemoteAnswerId(), answer.getRemoteAnswerMark(),
                (SystemClock.elapsedRealtime() - shownAt) / 1000.0);
    }
}
