/*
 * Wraps a statistics response: a DataBean of usage counters plus a reportAuth int, each reached
 * through getters and setters. DataBean keeps paired total and userCount values for several
 * activity kinds, two further counts, and a models list of ModelsBean entries that each hold a
 * modelId and a modelCode. No method validates or computes anything, and getters return exactly
 * what was stored. As a result, every count reads 0 and every object or list reads null until
 * something sets it.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.List;

public class StatisticsDataBean {

    /**
     * Null until setData assigns it, so callers of getData must handle null.
     */
    private DataBean data;
    private int reportAuth;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getReportAuth() {
        return reportAuth;
    }

    public void setReportAuth(int reportAuth) {
        this.reportAuth = reportAuth;
    }

    /**
     * Accessor names mirror the field names, underscores included; for example, listen_total is
     * read by getListen_total.
     */
    public static class DataBean {

        /**
         * Plain ints, so a count missing from the data reads 0, the same as a real zero.
         */
        private int listen_total;
        private int info_userCount;
        private int evaluation_userCount;
        private int info_total;
        private int listen_userCount;
        private int consultation_userCount;
        private int consultation_total;
        private int evaluation_total;
        private int course_userCount;
        private int ruzhiCount;
        private int regist;
        private int course_total;
        private List<ModelsBean> models;

        public int getListen_total() {
            return listen_total;
        }

        public void setListen_total(int listen_total) {
            this.listen_total = listen_total;
        }

        public int getInfo_userCount() {
            return info_userCount;
        }

        public void setInfo_userCount(int info_userCount) {
            this.info_userCount = info_userCount;
        }

        public int getEvaluation_userCount() {
            return evaluation_userCount;
        }

        public void setEvaluation_userCount(int evaluation_userCount) {
            this.evaluation_userCount = evaluation_userCount;
        }

        public int getInfo_total() {
            return info_total;
        }

        public void setInfo_total(int info_total) {
            this.info_total = info_total;
        }

        public int getListen_userCount() {
            return listen_userCount;
        }

        public void setListen_userCount(int listen_userCount) {
            this.listen_userCount = listen_userCount;
        }

        public int getConsultation_userCount() {
            return consultation_userCount;
        }

        public void setConsultation_userCount(int consultation_userCount) {
            this.consultation_userCount = consultation_userCount;
        }

        public int getConsultation_total() {
            return consultation_total;
        }

        public void setConsultation_total(int consultation_total) {
            this.consultation_total = consultation_total;
        }

        public int getEvaluation_total() {
            return evaluation_total;
        }

        public void setEvaluation_total(int evaluation_total) {
            this.evaluation_total = evaluation_total;
        }

        public int getCourse_userCount() {
            return course_userCount;
        }

        public void setCourse_userCount(int course_userCount) {
            this.course_userCount = course_userCount;
        }

        public int getRuzhiCount() {
            return ruzhiCount;
        }

        public void setRuzhiCount(int ruzhiCount) {
            this.ruzhiCount = ruzhiCount;
        }

        public int getRegist() {
            return regist;
        }

        public void setRegist(int regist) {
            this.regist = regist;
        }

        public int getCourse_total() {
            return course_total;
        }

        public void setCourse_total(int course_total) {
            this.course_total = course_total;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean; null until
         * set.
         */
        public List<ModelsBean> getModels() {
            return models;
        }

        /**
         * Keeps the caller's list reference rather than copying it, so later edits to that list
         * show through getModels.
         */
        public void setModels(List<ModelsBean> models) {
            this.models = models;
        }

        /**
         * A static nested type, so entries can be created without a DataBean instance; each pairs
         * a numeric id with a code string.
         */
        public static class ModelsBean {

            private int modelId;
            private String modelCode;

            public int getModelId() {
                return modelId;
            }

            public void setModelId(int modelId) {
                this.modelId = modelId;
            }

            public String getModelCode() {
                return modelCode;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }
        }
    }
}
