/*
 * Holds a question record and copies it into a new QuestionEntity through change().
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;

/**
 * Description: 轻问诊
 */
public class LightConsultingQuestion {

    public long id;
    public String brief;
    public int age;
    public int sex;
    public long createTime;
    public int status;

    /**
     * Builds a fresh entity on each call. Status becomes the close status, and createTime also
     * seeds the last message time because no message time is held here. The question type is fixed
     * at 0.
     */
    public QuestionEntity change() {
        QuestionEntity entity = new QuestionEntity();
        entity.setAge(age);
        entity.setBrief(brief);
        entity.setCloseStatus(status);
        entity.setCreateTime(createTime);
        entity.setLastMessageTime(createTime);
        entity.setQuestionId(id);
        entity.setSex(sex);
        entity.setQuestionType(0);
        return entity;
    }

}
