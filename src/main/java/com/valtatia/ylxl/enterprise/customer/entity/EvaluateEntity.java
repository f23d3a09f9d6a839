/*
 * One evaluation record, read from JSON through the @SerializedName keys and stored by xUtils in
 * the evaluate table. It has no logic: each field has a plain getter and setter, the scores are
 * ints, and createTime stays the string it arrived as.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "evaluate")
public class EvaluateEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;


    @NoAutoIncrement
    @Id
    @SerializedName("id")
    private int id;

    /**
     * Plain int that points to a consultant; nothing here checks that such a consultant exists.
     */
    @Column(column = "consultId")
    @SerializedName("consultId")
    private int consultId;

    @Column(column = "overall")
    @SerializedName("overall")
    private int overall;

    @Column(column = "consultAttitude")
    @SerializedName("consultAttitude")
    private int consultAttitude;

    @Column(column = "consultAdvice")
    @SerializedName("consultAdvice")
    private int consultAdvice;

    @Column(column = "userMobile")
    @SerializedName("userMobile")
    private String userMobile;

    @Column(column = "content")
    @SerializedName("content")
    private String content;

    /**
     * Text, not a date type, so any parsing or sorting by time is left to the caller; string order
     * matches time order only if every value uses the same fixed format.
     */
    @Column(column = "createTime")
    @SerializedName("createTime")
    private String createTime;

    public int getConsultAdvice() {
        return consultAdvice;
    }

    public int getConsultAttitude() {
        return consultAttitude;
    }

    public int getConsultId() {
        return consultId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getOverall() {
        return overall;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setConsultAdvice(int consultAdvice) {
        this.consultAdvice = consultAdvice;
    }

    public void setConsultAttitude(int consultAttitude) {
        this.consultAttitude = consultAttitude;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
