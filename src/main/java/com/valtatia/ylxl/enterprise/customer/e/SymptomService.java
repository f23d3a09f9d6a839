/*
 * Lazily created singleton that loads symptom categories by enqueuing the init-data request and
 * turning its conSymptomList into SymptomCategoryEntity objects through a JSON round trip. Nothing
 * is cached, so every call to requestCategories sends a new request and reports only to the
 * listener passed in.
 */
package com.valtatia.ylxl.enterprise.customer.e;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.SymptomCategoryEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.InitDisDataRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Symptom categories of the older find page. They now come with the app's init data
 * (InitDisDataRequest, "conSymptomList"), read into SymptomCategoryEntity by field name.
 */
public class SymptomService {

    private static SymptomService instance;

    /**
     * The method is synchronized so that concurrent first calls still create a single instance.
     * The Context is not used.
     */
    public static synchronized SymptomService getInstance(Context context) {
        if (instance == null) {
            instance = new SymptomService();
        }
        return instance;
    }

    public void requestCategories(final SymptomCategoryListener listener) {
        new InitDisDataRequest().setCallback(new JsonRequest.ResultListener<InitDisDataRequest.InitDisDataParser>() {
            @Override
            public void onResult(boolean success, InitDisDataRequest.InitDisDataParser response) {
                // A reply without initData counts as a failure, so onLoadFailed receives the
                // reply's message even when the request itself completed.
                if (success && response.isSuccess() && response.initData != null) {
                    ArrayList<SymptomCategoryEntity> result = JsonUtils.fromJson(
                            JsonUtils.toJson(response.initData.conSymptomList),
                            new TypeToken<ArrayList<SymptomCategoryEntity>>() {});
                    // A null parse result becomes an empty list, so onLoaded never receives null.
                    listener.onLoaded(result == null ? new ArrayList<SymptomCategoryEntity>() : result);
                } else {
                    listener.onLoadFailed(response.message);
                }
            }
        }).enqueue();
    }
}
