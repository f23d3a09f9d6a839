package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.ArrayList;

/**
 * One page of professional assessment scales and the total count of scales.
 */
public class ZhuanYeCePingBean {

    private int totalCount;
    private ArrayList<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * One scale. isAnswer 1 means the user has taken it.
     */
    public static class ListBean {
        private long id;
        private String name;
        private String scaleIntro;
        private String scaleImage;
        private int isAnswer;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScaleIntro() {
            return scaleIntro;
        }

        public String getScaleImage() {
            return scaleImage;
        }

        public int getIsAnswer() {
            return isAnswer;
        }
    }
}
