/*
 * Saves a partial update of the user profile: it sends only the fields that are given and attaches
 * a new avatar file when a path is given. Every argument is also stored on the response, so after
 * success it holds the submitted values and, if the server returns one, the new logo URL.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.bean.UserExtendOptionBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

/**
 * 保存用户信息
 */
public class SaveUserInfoRequest2 extends FileRequest {

    public static class SaveUserInfoResponse extends FileResult {

        /**
         * The fields are boxed and default to null, so null can mean the field was not given. The
         * constructor copies the arguments as given.
         */
        public Integer sex = null;
        public String birth = null;
        public String position = null;
        public String name = null;
        public String logo = null;
        public String logoPath = null;
        public UserExtendOptionBean workAgeOption = null;
        public UserExtendOptionBean areaOption = null;
        public UserExtendOptionBean eduOption = null;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public SaveUserInfoResponse(Integer sex, String birth, String position, String name, String logoPath, UserExtendOptionBean workAgeOption, UserExtendOptionBean areaOption, UserExtendOptionBean eduOption) {
            this.sex = sex;
            this.birth = birth;
            this.position = position;
            this.name = name;
            this.logoPath = logoPath;
            this.workAgeOption = workAgeOption;
            this.areaOption = areaOption;
            this.eduOption = eduOption;
        }

        /**
         * On success, logo is read from the top level of the reply, not from data, and only if
         * present; otherwise it stays null.
         */
        public SaveUserInfoResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);

                if (isSuccess()) {
                    if (json.has("logo")) {
                        logo = json.getString("logo");
                    }
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public SaveUserInfoRequest2(long userId, Integer sex, String birth, String position, String name, String logoPath, UserExtendOptionBean workAgeOption, UserExtendOptionBean areaOption, UserExtendOptionBean basicOption) {
        // The ninth argument, basicOption, is stored on the response as eduOption and sent as
        // eduId.
        super(ApiEndpoint.SAVE_USER_INFO, new SaveUserInfoResponse(sex, birth, position, name, logoPath, workAgeOption, areaOption, basicOption));


        // userId is always sent. Each later field is added only when non-null, so a null leaves
        // that field out of the request.
        params.add(new Param("userId", userId));

        if (sex != null) {
            params.add(new Param("sex", sex));
        }
        if (birth != null) {
            params.add(new Param("birth", birth));
        }
        if (position != null) {
            params.add(new Param("position", position));
        }
        if (name != null) {
            params.add(new Param("name", name));
        }
        // Only the id of each option bean is sent, under areaId, eduId and workAgeId.
        if (areaOption != null) {
            params.add(new Param("areaId", areaOption.id));
        }
        if (basicOption != null) {
            params.add(new Param("eduId", basicOption.id));
        }
        if (workAgeOption != null) {
            params.add(new Param("workAgeId", workAgeOption.id));
        }

        // A null or empty logoPath sends no file; a non-empty one is attached through listeners as
        // the logo file part.
        if (!TextUtils.isEmpty(logoPath)) {
            listeners.add(new Param("logo", logoPath));
        }
    }

}
