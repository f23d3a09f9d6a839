/*
 * Turns the stored question rows into QuestionDBEntity items on a background thread, then hands
 * the finished list to the fragment's handler. The handler receives it on the main thread, so it
 * can update the views safely. The list is a new one on each run.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.AsyncTask;

import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.QuestionDBEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's consult questions (UserDatabase question type 0, newest message first) off the
 * main thread and hands them to ZiXunWenDaFragment's handler as the message object.
 */
class LoadQuestionsTask extends AsyncTask<Void, Void, List<QuestionDBEntity>> {

    private final ZiXunWenDaFragment fragment;

    LoadQuestionsTask(ZiXunWenDaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<QuestionDBEntity> doInBackground(Void... params) {
        List<QuestionDBEntity> result = new ArrayList<QuestionDBEntity>();
        // This runs on the worker thread, which keeps the database read off the UI thread.
        for (QuestionEntity question : UserDatabase.getInstance().listQuestions(0)) {
            QuestionDBEntity item = new QuestionDBEntity();
            // The numeric question id is stored as text.
            item.setQuestionId(String.valueOf(question.getQuestionId()));
            item.setDescription(question.getBrief());
            item.setLastMessageText(question.getLastMessageContent());
            // A null time is skipped, which leaves the entity's default value in place.
            if (question.getLastMessageTime() != null) {
                item.setLastMessageTime(question.getLastMessageTime());
            }
            result.add(item);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<QuestionDBEntity> questions) {
        // This runs on the main thread. The list travels as msg.obj with what 0, and the handler
        // casts it back.
        fragment.handler.obtainMessage(0, questions).sendToTarget();
    }
}
