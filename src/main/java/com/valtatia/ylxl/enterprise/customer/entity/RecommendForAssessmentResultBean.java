/*
 * Read-only reply model. The top level holds an Info article, a Listen track and the isConsult
 * flag, each reached through its getter. Nothing has setters, so a part missing from the body
 * makes its getter return null, and a missing isConsult reads as 0, meaning no consultation.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

/**
 * What an assessment result recommends: an article (info), a piece of music (listen), and a
 * consultation when isConsult is 1. Parsed from the whole reply body.
 */
public class RecommendForAssessmentResultBean {

    private Info info;
    private Listen listen;
    private int isConsult;

    public Info getInfo() {
        return info;
    }

    public Listen getListen() {
        return listen;
    }

    public int getIsConsult() {
        return isConsult;
    }

    public static class Info {
        private long infoId;
        private int infoType;
        private String url;

        public long getInfoId() {
            return infoId;
        }

        public int getInfoType() {
            return infoType;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Listen has the same fields as SongEntity but names the picture picUrl rather than pic_url,
     * so the two cannot be filled from the same keys interchangeably.
     */
    public static class Listen {
        private long id;
        private String name;
        private String author;
        private String picUrl;
        private String url;
        private String host;
        private ArrayList<String> tags;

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

        public String getUrl() {
            return url;
        }

        public String getHost() {
            return host;
        }

        public ArrayList<String> getTags() {
            return tags;
        }
    }
}
