/*
 * Supplies the question categories and ages, either from a local copy or from a GET request.
 * getFromFile uses the JSON cached in preferences, and seeds that cache from the bundled
 * default_question_data string when it is empty. getFromService fetches fresh JSON and passes it
 * to parse, which overwrites the cache so later getFromFile calls see it. Both paths turn the JSON
 * into an entity with JsonUtils and write its max to preferences, and the service path reports
 * through OnGetQuestionTypeListener.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import org.json.JSONObject;

import glong.util.JsonUtils;
import glong.util.PrefsHelper;

import java.util.ArrayList;

/**
 * Holds the age list, the type list and max. The raw JSON is cached in PrefsHelper under KEY, and
 * max is mirrored under "ask_max_times".
 */
public class IllnessAndAgeEntity extends BaseEntity {

    public interface IllnessOrAge {
        String get();

        int key();
    }

    /**
     * Callbacks for getFromService; the failure text is either the HTTP error message or an
     * exception's message, which can be null.
     */
    public interface OnGetQuestionTypeListener {
        void onGetQUestionTypeFail(String msg);

        void onGetQuestionTypeSuccess(IllnessAndAgeEntity entity);
    }

    private static final String KEY = "IllnessAndAgeEntity_data";
    private static final long serialVersionUID = -5665253565907812751L;

    @SerializedName("ageList")
    private ArrayList<AgeEntity> ageList;

    /**
     * Has no getter here; each load copies it to the ask_max_times preference.
     */
    @SerializedName("max")
    private int max;

    @SerializedName("typeList")
    private ArrayList<IllnessEntity> typeList;

    public static IllnessAndAgeEntity getFromFile() {
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        String json = prefs.getString(KEY);
        // An empty or missing cache falls back to the bundled default and saves it, so the next
        // call reads the cache instead of the resource.
        if (TextUtils.isEmpty(json)) {
            json = MyApplication.getInstance().getResources()
                    .getString(R.string.default_question_data);
            prefs.put(KEY, json);
        }
        IllnessAndAgeEntity entity = JsonUtils.fromJson(json,
                IllnessAndAgeEntity.class);
        // Runs on every call, cache hit or not, so the stored max matches the JSON just read.
        prefs.put("ask_max_times", Integer.valueOf(entity.max));
        return entity;
    }

    /**
     * Returns at once and the result arrives later through listener; listener may be null, and
     * then no one is notified of success or failure.
     */
    public static void getFromService(ListDataHelper listDataHelper,
                                      final OnGetQuestionTypeListener listener) {
        listDataHelper
                .getHttp()
                .send(HttpRequest.HttpMethod.GET,
                        "http://api.example:9600/enQuestion",
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (listener != null) {
                                    listener.onGetQUestionTypeFail(msg);
                                }
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                Logger.logInfo(info.result);
                                try {
                                    // Built first so that a body which is not valid JSON throws
                                    // here, before parse replaces the cache, and the catch reports
                                    // failure.
                                    JSONObject obj = new JSONObject(info.result);
                                    IllnessAndAgeEntity illnessAndAge = IllnessAndAgeEntity
                                            .parse(info.result);
                                    if (listener != null) {
                                        listener.onGetQuestionTypeSuccess(illnessAndAge);
                                    }
                                    enquestion enques = JsonUtils.fromJson(
                                            obj.getString("typeList"),
                                            enquestion.class);

                                } catch (Exception e) {
                                    if (listener != null) {
                                        listener.onGetQUestionTypeFail(e
                                                .getMessage());
                                    }
                                    Logger.logError(e);
                                }
                            }
                        });
    }

    static IllnessAndAgeEntity parse(String json) {
        // Empty input returns null without touching preferences, so a blank response never erases
        // the cached data.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        // Saved before conversion, so the raw text is cached even if converting it fails
        // afterwards.
        prefs.put(KEY, json);
        IllnessAndAgeEntity entity = JsonUtils.fromJson(json,
                IllnessAndAgeEntity.class);
        prefs.put("ask_max_times", Integer.valueOf(entity.max));
        return entity;
    }

    /**
     * Returns the list itself; changes made through it alter this entity but not the cached JSON.
     */
    public ArrayList<AgeEntity> getAgeList() {
        return ageList;
    }

    public ArrayList<IllnessEntity> getTypeList() {
        return typeList;
    }

    public void setAgeList(ArrayList<AgeEntity> ageList) {
        this.ageList = ageList;
    }

    public void setTypeList(ArrayList<IllnessEntity> typeList) {
        this.typeList = typeList;
    }

}
