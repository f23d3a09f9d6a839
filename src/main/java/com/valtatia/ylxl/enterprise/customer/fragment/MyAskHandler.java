package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.entity.QuestionDBEntity;

import java.util.List;

/**
 * Main-thread handler of ZiXunWenDaFragment: a message carrying a loaded question list replaces the
 * shown list, and the empty view shows when it is empty.
 */
class MyAskHandler extends Handler {

    private final ZiXunWenDaFragment fragment;

    MyAskHandler(ZiXunWenDaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        List<QuestionDBEntity> questions = (List<QuestionDBEntity>) msg.obj;
        fragment.questionList.clear();
        fragment.questionList.addAll(questions);
        fragment.questionAdapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
