package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.List;

/**
 * One question of a professional assessment. type 1 is single choice, 2 multiple choice.
 * selected holds the options the user picked; it is transient, so Gson neither reads nor writes it.
 */
public class AssessmentQuestionBean {

    private long id;
    private long answerId;
    private Integer type;
    private String question;
    private List<OptionsBean> options;

    public transient List<OptionsBean> selected;

    public long getId() {
        return id;
    }

    public long getAnswerId() {
        return answerId;
    }

    public Integer getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        private long id;
        private String key;
        private String value;

        public long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
