/*
 * Holds a briefing summary for a date range: start and end dates and an initiative value as
 * strings, a closed flag, and a nested Self object with per-category counts of items and
 * participating accounts. Every field is private and is read or written only through its getter
 * and setter pair, and Self follows the same pattern for its twelve int counters. Nothing is
 * computed here; all values are whatever the caller or deserializer places in the fields.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class BriefingBean {

    private String endDate;    // 结束时间
    private String initiative;    // 主动加入
    private String startDate;    // 开始时间
    /**
     * Stored as a primitive, so it is false until set, and its getter uses the isX form for
     * booleans rather than getX.
     */
    private boolean status;    // 是否已截止(true/false)

    /**
     * consultation_total : 2			直接数据账号咨询个数
     * consultation_userCount : 2		直接数据参与账号咨询的账号数
     * course_total : 13			直接数据课程个数
     * course_userCount : 6			直接数据参与账号课程的账号数
     * evaluation_total : 0			直接数据测评个数
     * evaluation_userCount : 0		直接数据参与账号测评的账号数
     * info_total : 35			直接数据资讯浏览量
     * info_userCount : 11			直接数据参与账号资讯浏览的账号数
     * listen_total : 4			直接数据聆听个数
     * listen_userCount : 5		直接数据参与账号聆听的账号数
     * total : 54			直接数据总个数
     * userCount : 144			直接数据所有参与的账号(数量不是去重相加的)
     */

    private Self self;

    public String getEndDate() { return endDate;}

    public void setEndDate(String endDate) { this.endDate = endDate;}

    public String getInitiative() { return initiative;}

    public void setInitiative(String initiative) { this.initiative = initiative;}

    public String getStartDate() { return startDate;}

    public void setStartDate(String startDate) { this.startDate = startDate;}

    public boolean isStatus() { return status;}

    public void setStatus(boolean status) { this.status = status;}

    /**
     * Returns the nested counters object, which stays null until setSelf is called or the data is
     * filled in.
     */
    public Self getSelf() { return self;}

    public void setSelf(Self self) { this.self = self;}

    /**
     * Self is an inner class, not a static nested one, so each instance of it is tied to an
     * enclosing BriefingBean instance. Its field names keep the underscore form of the keys listed
     * above, such as consultation_total, and each category pairs a *_total count with a
     * *_userCount count of accounts.
     */
    public class Self {

        private int consultation_total;
        private int consultation_userCount;
        private int course_total;
        private int course_userCount;
        private int evaluation_total;
        private int evaluation_userCount;
        private int info_total;

        public int getCourse_userCount() {
            return course_userCount;
        }

        public void setCourse_userCount(int course_userCount) {
            this.course_userCount = course_userCount;
        }

        public int getCourse_total() { return course_total;}

        public void setCourse_total(int course_total) { this.course_total = course_total;}

        public int getConsultation_total() { return consultation_total;}

        public void setConsultation_total(int consultation_total) { this.consultation_total = consultation_total;}

        public int getConsultation_userCount() { return consultation_userCount;}

        public void setConsultation_userCount(int consultation_userCount) { this.consultation_userCount = consultation_userCount;}

        public int getEvaluation_total() { return evaluation_total;}

        public void setEvaluation_total(int evaluation_total) { this.evaluation_total = evaluation_total;}

        public int getEvaluation_userCount() { return evaluation_userCount;}

        public void setEvaluation_userCount(int evaluation_userCount) { this.evaluation_userCount = evaluation_userCount;}

        public int getInfo_total() { return info_total;}

        public void setInfo_total(int info_total) { this.info_total = info_total;}

        public int getInfo_userCount() { return info_userCount;}

        public void setInfo_userCount(int info_userCount) { this.info_userCount = info_userCount;}

        public int getListen_total() { return listen_total;}

        public void setListen_total(int listen_total) { this.listen_total = listen_total;}

        public int getListen_userCount() { return listen_userCount;}

        public void setListen_userCount(int listen_userCount) { this.listen_userCount = listen_userCount;}

        public int getTotal() { return total;}

        public void setTotal(int total) { this.total = total;}

        public int getUserCount() { return userCount;}

        public void setUserCount(int userCount) { this.userCount = userCount;}

        /**
         * These remaining counters are declared after the accessors; declaration order has no
         * effect on the getters and setters above, which refer to them by name.
         */
        private int info_userCount;
        private int listen_total;
        private int listen_userCount;
        private int total;
        private int userCount;
    }
}
