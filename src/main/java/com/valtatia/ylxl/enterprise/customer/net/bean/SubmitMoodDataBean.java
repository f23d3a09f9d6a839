/*
 * Holds the reply to a saved mood so that it can be handed from one screen to the next. It keeps
 * the advice, warning and consult text at the top level and two nested recommendation objects, all
 * read through getters only.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reply to a saved mood: advice (des), a warning flag (isWarning 0 none, 1 warn), a consult
 * brief, and optionally an article (infomation, as the JSON spells it) and a piece of music
 * (listen) to recommend. Serializable because it travels in an Intent.
 */
public class SubmitMoodDataBean implements Serializable {

    private String des;
    private int isWarning;
    private String consultDes;
    /**
     * Stays null when the reply recommends no article, so getInfomation() can return null and
     * callers check it first.
     */
    private Infomation infomation;
    /**
     * Like infomation, null when no music is recommended.
     */
    private Listen listen;

    public String getDes() {
        return des;
    }

    public int getIsWarning() {
        return isWarning;
    }

    public String getConsultDes() {
        return consultDes;
    }

    public Infomation getInfomation() {
        return infomation;
    }

    public Listen getListen() {
        return listen;
    }

    /**
     * Must stay Serializable: the outer bean holds it as a field, so serializing a bean whose
     * article is not serializable would throw NotSerializableException.
     */
    public static class Infomation implements Serializable {
        private long infoId;
        private int infoType;
        private String brief;
        private String picUrl;
        private ArrayList<String> tags;
        private String url;

        public long getInfoId() {
            return infoId;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getBrief() {
            return brief;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Must stay Serializable for the same reason as Infomation, because the outer bean holds it as
     * a field.
     */
    public static class Listen implements Serializable {
        private long id;
        private String name;
        private String author;
        private String picUrl;
        private ArrayList<String> tags;
        private String url;
        private String host;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public String getUrl() {
            return url;
        }

        public String getHost() {
            return host;
        }
    }
}
