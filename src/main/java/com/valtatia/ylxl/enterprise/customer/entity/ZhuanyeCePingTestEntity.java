/*
 * Holds one test question with its id, answer id, scale id and option list, as public fields with
 * no logic.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.List;

public class ZhuanyeCePingTestEntity {

    /**
     * question : 你的性别：
     * id : 34
     * answerId : 1
     * options : [{"value":"男","key":"1","id":0},{"value":"女","key":"2","id":0}]
     * scaleId : 2
     */
    public String question;
    public int id;
    public int answerId;
    public List<Answer> options;
    public int scaleId;

    /**
     * Answer is a non-static inner class, so each instance holds a reference to an enclosing
     * ZhuanyeCePingTestEntity.
     */
    public class Answer {

        /**
         * value : 男
         * key : 1
         * id : 0
         */
        public String value;
        public String key;
        public int id;
    }

}
