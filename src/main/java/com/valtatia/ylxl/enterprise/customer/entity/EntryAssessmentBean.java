/*
 * Maps a record with creation time, department, hire flag, mobile, position, result id, url and
 * user name from JSON via Gson. Each field is bound to the key named in its SerializedName, so
 * fields can be renamed without changing the wire keys.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

public class EntryAssessmentBean {

    @SerializedName("createTime")
    public long createTime;
    @SerializedName("deptName")
    public String deptName;
    @SerializedName("isHire")
    public int isHire;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("position")
    public String position;
    @SerializedName("resultId")
    public int resultId;
    @SerializedName("url")
    public String url;
    @SerializedName("userName")
    public String userName;


}
