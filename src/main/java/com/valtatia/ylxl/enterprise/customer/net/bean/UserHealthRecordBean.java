package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.List;

/**
 * The user's health record: the scales they have taken (scales), and the reports of one scale
 * (AssessmentRecord, fetched per scale).
 */
public class UserHealthRecordBean {

    private List<ScalesBean> scales;

    public List<ScalesBean> getScales() {
        return scales;
    }

    /**
     * A scale taken. reportType picks the report screen: 0 web page, 1 web page with sharing,
     * 2 simple report.
     */
    public static class ScalesBean {
        private long scaleId;
        private String scaleName;
        private String scaleImage;
        private int reportType;

        public long getScaleId() {
            return scaleId;
        }

        public String getScaleName() {
            return scaleName;
        }

        public String getScaleImage() {
            return scaleImage;
        }

        public int getReportType() {
            return reportType;
        }
    }

    /**
     * One report of a scale; createTime in epoch milliseconds.
     */
    public static class AssessmentRecord {
        private long id;
        private String url;
        private String shareUrl;
        private long createTime;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
