/*
 * Builds its rows in code in a vertical LinearLayout: a question TextView, then one clickable
 * TextView per option that carries the option as its tag. A click marks only the tapped row as
 * selected and calls recordAnswer with the question's answer id, the scale id, the question id,
 * the option key twice and the elapsed seconds.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.DTestAnswer;
import com.valtatia.ylxl.enterprise.customer.entity.DTestQuestion;
import com.valtatia.ylxl.enterprise.customer.presenter.AnswerListener;

/**
 * One page of DTestActivity: the question and one row per option. A tap marks the row and tells
 * the listener the option's key, with the seconds since the page was built.
 */
public class DTestQuestionView extends LinearLayout implements View.OnClickListener {

    private final DTestQuestion question;
    private final long scaleId;
    private final AnswerListener listener;
    /**
     * Taken at construction, so the reported time runs from building the page, which can come
     * before it is shown.
     */
    private final long shownAt = SystemClock.elapsedRealtime();

    public DTestQuestionView(Context context, DTestQuestion question, int scaleId, AnswerListener listener) {
        super(context);
        this.question = question;
        this.scaleId = scaleId;
        this.listener = listener;
        setOrientation(VERTICAL);
        // 16 dp in pixels, truncated; half of it pads each option above and below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView questionView = new TextView(context);
        questionView.setText(question.getQuestion());
        questionView.setPadding(0, 0, 0, padding);
        addView(questionView);
        if (question.getOptions() != null) {
            for (DTestAnswer option : question.getOptions()) {
                TextView optionView = new TextView(context);
                optionView.setText(option.getValue());
                optionView.setPadding(0, padding / 2, 0, padding / 2);
                optionView.setTag(option);
                optionView.setOnClickListener(this);
                addView(optionView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 is the question text, which is never the tapped view, so it is always
            // cleared.
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
        DTestAnswer option = (DTestAnswer) v.getTag();
        // elapsedRealtime is in milliseconds, and dividing by 1000.0 keeps the fraction, so 2500
        // ms is reported as 2.5.
        listener.recordAnswer(question.getAnswerId(), scaleId, question.getId(), option.getKey(), option.getKey(),
                (SystemClock.elapsedRealtime() - shownAt) / 1000.0);
    }
}
