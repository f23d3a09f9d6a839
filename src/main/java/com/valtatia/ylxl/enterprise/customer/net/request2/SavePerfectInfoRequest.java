/*
 * Submits a user's profile details and reports only whether the server accepted them. The
 * constructor always sends the user id and openAuth and adds each other field only when it has a
 * value. The response parses nothing beyond the common envelope.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

/**
 * 完善用户信息请求
 */
public class SavePerfectInfoRequest extends JsonRequest {

    public SavePerfectInfoRequest(
            int openAuth, int groupId,
            int cardId, String enUserId,
            int depId, int userId,
            String position, String name) {

        super(ApiEndpoint.SAVE_PERFECT_INFO_NEW, new SavePerfectInfoResponse());

        // userid and openAuth are sent as ints even when zero.
        params.add(new Param("userid", userId));//用户ID
        params.add(new Param("openAuth", openAuth));
        if (!TextUtils.isEmpty(enUserId)) {
            params.add(new Param("enuserid", enUserId));//员工号
        }
        // cardId, depId and groupId are sent as strings and only when positive, so 0 or a negative
        // value leaves them out. For example, depId 12 sends "12" and depId 0 sends nothing.
        if (cardId > 0) {
            params.add(new Param("cardid", String.valueOf(cardId)));//工卡
        }
        if (depId > 0) {
            params.add(new Param("depid", String.valueOf(depId)));//部门ID
        }
        if (!TextUtils.isEmpty(position)) {
            params.add(new Param("position", String.valueOf(position)));//职位
        }
        if (!TextUtils.isEmpty(name)) {
            params.add(new Param("name", String.valueOf(name)));//姓名
        }
        if (groupId > 0) {
            params.add(new Param("groupId", String.valueOf(groupId)));
        }
    }

    public static class SavePerfectInfoResponse extends JsonResult {

        @Override
        public JsonResult parseBody(String json) {
            return parse(json);
        }

        public SavePerfectInfoResponse parse(String json) {
            try {
                // Only the envelope is parsed; callers read the outcome from the base result.
                parseJson(new JSONObject(json));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
