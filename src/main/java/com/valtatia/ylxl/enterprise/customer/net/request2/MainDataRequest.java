/*
 * Fetches the home page for a user and a language id, which is sent as enId. On success the parser
 * builds a HomepageDataBean from three optional top-level keys: banner entries, a list of strings
 * under pres, and a mixed datas array. Entries of datas are flattened into one list that holds CME
 * list objects, interest-scale beans and course-list beans in response order. The raw response
 * text is kept alongside the parsed bean.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.CmeList;
import com.valtatia.ylxl.enterprise.customer.entity.HomePagerBannerEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.HomepageDataBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiScaleBean;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取首页数据
 */
public class MainDataRequest extends JsonRequest {

    public MainDataRequest(int userId, int langue) {
        super(ApiEndpoint.GET_MAIN_DATA, new MainDataParser());
        params.add(new Param("userId", userId));
        params.add(new Param("enId", langue));
    }

    public static class MainDataParser extends JsonResult {
        public HomepageDataBean homepageData;
        /**
         * Set before any parsing, so it holds the raw text even on a non-success reply.
         */
        public String responseText;

        @Override
        public MainDataParser parseBody(String response) {
            try {
                responseText = response;
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // A fresh bean is built on each successful parse. Banner and pres are left
                    // unset by this method when their keys are absent.
                    homepageData = new HomepageDataBean();

                    //banner
                    if (json.has("banner")) {
                        homepageData.banner = JsonUtils.fromJson(json.getString("banner"), new TypeToken<List<HomePagerBannerEntity>>() {
                        });
                    }

                    //pres
                    if (json.has("pres")) {
                        homepageData.pres = JsonUtils.fromJson(json.getString("pres"), new TypeToken<List<String>>() {
                        });
                    }

                    //datas
                    homepageData.listData = new ArrayList<>();
                    // On success listData is never null. It is empty when datas is missing or none
                    // of its elements carry a known key.
                    if (json.has("datas")){
                        JSONArray array = json.getJSONArray("datas");
                        // Each datas element may carry any of cmes, inter and course, and they are
                        // added in that fixed order. For example, an element with two cmes entries
                        // and a course adds three items: cme, cme, course.
                        for (int i = 0 ; i < array.length() ; i++){
                            JSONObject jsonObj = array.getJSONObject(i);
                            if (jsonObj.has("cmes")){
                                JSONArray cmesArr = jsonObj.getJSONArray("cmes");
                                for (int j = 0 ; j < cmesArr.length() ; j++){
                                    // Each cmes entry is read as a string and mapped into its own
                                    // CmeList.
                                    CmeList cmes = JsonUtils.fromJson(cmesArr.getString(j), CmeList.class);
                                    homepageData.listData.add(cmes);
                                }
                            }
                            if (jsonObj.has("inter")){
                                QuWeiScaleBean.Inters inters = JsonUtils.fromJson(jsonObj.getString("inter"), QuWeiScaleBean.Inters.class);
                                homepageData.listData.add(inters);
                            }
                            if (jsonObj.has("course")){
                                WeiCourseListDataBean course = JsonUtils.fromJson(jsonObj.getString("course"), WeiCourseListDataBean.class);
                                homepageData.listData.add(course);
                            }
                        }
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
