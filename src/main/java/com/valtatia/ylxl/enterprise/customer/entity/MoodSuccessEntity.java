/*
 * Holds a mood result record: two description texts, an isWarning flag, a price with its free
 * flag, a listen item typed as SubmitMoodDataBean.Listen, and a nested Info. Info carries a brief,
 * an info id, a picture URL, tags and a URL. Both classes implement Serializable so the whole
 * record can travel as one object. An Info keeps a final reference to the entity passed to its
 * constructor.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.net.bean.SubmitMoodDataBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization needs every field type to be Serializable too. SubmitMoodDataBean.Listen and
 * MoodSuccessEntity.Info must stay so, or writing this object throws NotSerializableException.
 */
public class MoodSuccessEntity implements Serializable {

    private String       consultDes;
    private String       des;
    private int          free;         // 0表示免费，1表示收费
    private MoodSuccessEntity.Info infomation;   // 内容参考
    private int          isWarning;    // 0表示不告警 1表示告警
    private SubmitMoodDataBean.Listen listen;      // 安抚听
    private double       price;

    public String getConsultDes() {
        return consultDes;
    }

    public String getDes() {
        return des;
    }

    public int getFree() {
        return free;
    }

    public MoodSuccessEntity.Info getInfomation() {
        return infomation;
    }

    public int getIsWarning() {
        return isWarning;
    }

    public SubmitMoodDataBean.Listen getListen() {
        return listen;
    }

    public double getPrice() {
        return price;
    }

    public void setConsultDes(String consultDes) {
        this.consultDes = consultDes;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setInfomation(MoodSuccessEntity.Info infomation) {
        this.infomation = infomation;
    }

    public void setIsWarning(int isWarning) {
        this.isWarning = isWarning;
    }

    public void setListen(SubmitMoodDataBean.Listen listen) {
        this.listen = listen;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Static nested class, so it captures no enclosing instance implicitly; the owner is instead
     * passed to the constructor and kept in outer.
     */
    public static class Info implements Serializable {
        private String          brief;
        private int             infoId;
        private String          picUrl;
        private ArrayList<String> tags;
        private String          url;
        // the entity this information belongs to
        final MoodSuccessEntity outer;

        /**
         * outer is package-visible, final and fixed here, and passing null leaves an Info with no
         * owner. Serializing an Info writes outer too; if outer points back to the entity holding
         * this Info, Java serialization writes a back-reference instead of looping.
         */
        public Info(MoodSuccessEntity entity) {
            outer = entity;
        }

        public String getBrief() {
            return brief;
        }

        public int getInfoId() {
            return infoId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        /**
         * Returns the stored ArrayList itself, so changes made by the caller show up in this Info.
         */
        public ArrayList<String> getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
