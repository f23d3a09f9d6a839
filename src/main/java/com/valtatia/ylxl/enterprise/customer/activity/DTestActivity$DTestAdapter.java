package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.entity.DTestQuestion;
import com.valtatia.ylxl.enterprise.customer.presenter.AnswerListener;
import com.valtatia.ylxl.enterprise.customer.widget.DTestQuestionView;

import java.util.ArrayList;

/**
 * Pager adapter that builds one DTestQuestionView per question and passes answers to callback.
 */
public class DTestActivity$DTestAdapter extends PagerAdapter {
    final DTestActivity activity;
    private Context context;
    private ArrayList<DTestQuestion> questions;
    private AnswerListener callback;

    public DTestActivity$DTestAdapter(DTestActivity activity, Context context, ArrayList testQuestions,
                                      AnswerListener ansCallback) {
        this.activity = activity;
        this.context = context;
        // The list is kept by reference, so the activity's changes show after
        // notifyDataSetChanged.
        this.questions = testQuestions;
        this.callback = ansCallback;
    }


    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so they follow the
        // list as questions are added or removed.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        DTestQuestionView questionView = new DTestQuestionView(context, questions.get(position), questions.get(position).getScaleId(), callback);
        ((ViewPager) container).addView(questionView);
        // The returned view is the page key. isViewFromObject relies on that identity.
        return questionView;
    }

}
