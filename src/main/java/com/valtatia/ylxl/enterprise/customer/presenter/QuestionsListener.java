package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.DTestQuestion;

import java.util.ArrayList;

/**
 * Told by ScaleFetcher when a scale's questions are loaded, or why they are not.
 */
public interface QuestionsListener {
    void onQuestionsLoaded(ArrayList<DTestQuestion> testQuestions);

    void showError(String error);
}
