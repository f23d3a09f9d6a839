/*
 * Models the login response as Gson-mapped public fields: session and account identifiers, status
 * codes, and two nested objects. ExtendBean holds education, work-age and area choices, and
 * UserInfoBean holds profile details. Values arrive through field binding rather than setters, so
 * boxed numbers stay null when a key is missing. isAdminister and ExtendBean.isComplete read those
 * fields directly. The three toString methods build brace-wrapped text by calling the inherited
 * kvStr once per field and appending a comma whenever it returns true.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;

/**
 * Extends JsonHelper, which supplies the kvStr helper that all three toString methods in this file
 * call.
 */
public class LoginBean extends JsonHelper {
    @SerializedName("appName")
    @Expose(serialize = true, deserialize = true)
    public String appName;
    @SerializedName("sessionId")
    @Expose(serialize = true, deserialize = true)
    public String sessionId;
    @SerializedName("status")
    @Expose(serialize = true, deserialize = true)
    public Integer status;
    @SerializedName("alias")
    @Expose(serialize = true, deserialize = true)
    public String alias;
    @SerializedName("extend")
    @Expose(serialize = true, deserialize = true)
    public ExtendBean extend;
    @SerializedName("userId")
    @Expose(serialize = true, deserialize = true)
    public Integer userId;
    @SerializedName("state")
    @Expose(serialize = true, deserialize = true)
    public Integer state;
    @SerializedName("huanxin")
    @Expose(serialize = true, deserialize = true)
    public String huanxin;
    @SerializedName("enterpriseId")
    @Expose(serialize = true, deserialize = true)
    public Integer enterpriseId;
    @SerializedName("departmentId")
    @Expose(serialize = true, deserialize = true)
    public Integer departmentId;
    @SerializedName("departmentName")
    @Expose(serialize = true, deserialize = true)
    public String departmentName;
    @SerializedName("userInfo")
    @Expose(serialize = true, deserialize = true)
    public UserInfoBean userInfo;
    @SerializedName("password")
    @Expose(serialize = true, deserialize = true)
    public String password;
    @SerializedName("isBlack")
    @Expose(serialize = true, deserialize = true)
    public Integer isBlack;
    @SerializedName("xgPullToken")
    @Expose(serialize = true, deserialize = true)
    public String xgPullToken;

    /**
     * Requires a non-null state, because the comparison unboxes the Integer and a missing state
     * throws NullPointerException. Any value other than 1, such as 0 or 2, returns false.
     */
    public boolean isAdminister() {
        return state == 1;
    }

    @Override
    public String toString() {
        // Output order follows the kvStr calls below, so a new field reaches the text only when a
        // call for it is added here. Each call that returns true leaves a trailing comma after its
        // entry.
        StringBuilder sb = new StringBuilder("{");
        if (kvStr(sb, "appName", appName))
            sb.append(",");
        if (kvStr(sb, "sessionId", sessionId))
            sb.append(",");
        if (kvStr(sb, "status", status))
            sb.append(",");
        if (kvStr(sb, "alias", alias))
            sb.append(",");
        if (kvStr(sb, "extend", extend))
            sb.append(",");
        if (kvStr(sb, "userId", userId))
            sb.append(",");
        if (kvStr(sb, "state", state))
            sb.append(",");
        if (kvStr(sb, "huanxin", huanxin))
            sb.append(",");
        if (kvStr(sb, "enterpriseId", enterpriseId))
            sb.append(",");
        if (kvStr(sb, "departmentId", departmentId))
            sb.append(",");
        if (kvStr(sb, "userInfo", userInfo))
            sb.append(",");
        if (kvStr(sb, "password", password))
            sb.append(",");
        if (kvStr(sb, "isBlack", isBlack))
            sb.append(",");
        if (kvStr(sb, "xgPullToken", xgPullToken))
            sb.append(",");
        // When the last kvStr call returned true, the character removed here is its trailing
        // comma, so the text can end with the closing brace appended next.
        sb.deleteCharAt(sb.length() - 1);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A static nested class has no LoginBean instance, so its unqualified kvStr calls can only
     * reach a static kvStr inherited from JsonHelper.
     */
    public static class ExtendBean {
        @SerializedName("edu")
        @Expose(serialize = true, deserialize = true)
        public String edu;
        @SerializedName("id")
        @Expose(serialize = true, deserialize = true)
        public Integer id;
        @SerializedName("area")
        @Expose(serialize = true, deserialize = true)
        public String area;
        @SerializedName("workAgeId")
        @Expose(serialize = true, deserialize = true)
        public Long workAgeId;
        @SerializedName("userId")
        @Expose(serialize = true, deserialize = true)
        public Integer userId;
        @SerializedName("workAge")
        @Expose(serialize = true, deserialize = true)
        public String workAge;
        @SerializedName("eduId")
        @Expose(serialize = true, deserialize = true)
        public Long eduId;
        @SerializedName("areaId")
        @Expose(serialize = true, deserialize = true)
        public Long areaId;

        /**
         * 是否信息完整
         */
        public boolean isComplete() {
            // True only when all six option fields are non-null; id and userId are not checked,
            // and only null counts as missing.
            return eduId != null && edu != null && workAgeId != null && workAge != null && areaId != null && area != null;
        }


        @Override
        public String toString() {
            // Writes eduId first and edu near the end, an order unlike the field declarations, so
            // output order is fixed by these calls alone.
            StringBuilder sb = new StringBuilder("{");
            if (kvStr(sb, "eduId", eduId))
                sb.append(",");
            if (kvStr(sb, "id", id))
                sb.append(",");
            if (kvStr(sb, "area", area))
                sb.append(",");
            if (kvStr(sb, "workAgeId", workAgeId))
                sb.append(",");
            if (kvStr(sb, "userId", userId))
                sb.append(",");
            if (kvStr(sb, "workAge", workAge))
                sb.append(",");
            if (kvStr(sb, "edu", edu))
                sb.append(",");
            if (kvStr(sb, "areaId", areaId))
                sb.append(",");
            sb.deleteCharAt(sb.length() - 1);
            sb.append('}');
            return sb.toString();
        }

    }

    /**
     * Holds profile details nested under the userInfo key. Like ExtendBean it is static and relies
     * on the static kvStr for its toString.
     */
    public static class UserInfoBean {
        @SerializedName("position")
        @Expose(serialize = true, deserialize = true)
        public String position;
        @SerializedName("logo")
        @Expose(serialize = true, deserialize = true)
        public String logo;
        @SerializedName("sex")
        @Expose(serialize = true, deserialize = true)
        public Integer sex;
        @SerializedName("name")
        @Expose(serialize = true, deserialize = true)
        public String name;
        @SerializedName("birthDate")
        @Expose(serialize = true, deserialize = true)
        public Long birthDate;
        @SerializedName("secrecy")
        @Expose(serialize = true, deserialize = true)
        public Integer secrecy;
        @SerializedName("mobile")
        @Expose(serialize = true, deserialize = true)
        public String mobile;
        @Expose(serialize = true, deserialize = true)
        public String yxlUserId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            if (kvStr(sb, "position", position))
                sb.append(",");
            if (kvStr(sb, "logo", logo))
                sb.append(",");
            if (kvStr(sb, "sex", sex))
                sb.append(",");
            if (kvStr(sb, "name", name))
                sb.append(",");
            if (kvStr(sb, "birthDate", birthDate))
                sb.append(",");
            if (kvStr(sb, "secrecy", secrecy))
                sb.append(",");
            if (kvStr(sb, "mobile", mobile))
                sb.append(",");
            if (kvStr(sb, "yxlUserId", yxlUserId))
                sb.append(",");
            sb.deleteCharAt(sb.length() - 1);
            sb.append('}');
            return sb.toString();
        }
    }
}
