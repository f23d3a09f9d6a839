package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.DTestQuestion;
import com.valtatia.ylxl.enterprise.customer.net.DataRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

/**
 * Loads the questions of a scale for DTestActivity from the scale's own question url (the
 * server-given address, asked as it is, like AssessmentQuestionsRequest does), and tells the
 * listener.
 */
public class ScaleFetcher {

    private static ScaleFetcher instance;

    private String url;

    public static synchronized ScaleFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleFetcher();
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The reply holds the questions under "questions".
     */
    public void fetchQuestions(int userId, final QuestionsListener listener) {
        new DataRequest<ArrayList<DTestQuestion>>(ApiEndpoint.DYNAMIC_URL_GET, "questions",
                new TypeToken<ArrayList<DTestQuestion>>() {}.getType()).setUrl(url)
                .setCallback(new JsonRequest.ResultListener<DataRequest.DataResponse<ArrayList<DTestQuestion>>>() {
                    @Override
                    public void onResult(boolean completed, DataRequest.DataResponse<ArrayList<DTestQuestion>> result) {
                        if (completed && result.isSuccess() && result.data != null) {
                            listener.onQuestionsLoaded(result.data);
                        } else {
                            listener.showError(result.message);
                        }
                    }
                }).enqueue();
    }
}
