/*
 * Starts an image-and-text consultation for one booking. The constructor posts userId and bookId
 * to TU_WEN_BEGIN_ASK and passes in a BeginAskResponse that already holds the bookId. parseBody
 * delegates to parseResponse, which reads the status with parseJson. On success it builds a
 * QuestionEntity from the nested question JSON, and a DoctorSimpleInfoForChat when a consultant
 * name is present. Any parse failure, including a missing required key, is rethrown as a
 * RuntimeException.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorSimpleInfoForChat;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.ViewUtils;

import org.json.JSONObject;

/**
 * 图文问诊接口
 */
public class BeginAskRequest extends JsonRequest {

    /**
     * Data模型
     */
    public static class BeginAskResponse extends JsonResult {

        /**
         * Set only by the constructor and never read from the body, so the reply stays tied to the
         * booking it was requested for.
         */
        public long bookId;

        public QuestionEntity question;

        public DoctorSimpleInfoForChat consultInfo;

        public BeginAskResponse(long bookId) {
            this.bookId = bookId;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public BeginAskResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The question value is read as a string and parsed a second time. questionId,
                    // age, sex, type and consultId are required. brief, symptomId and typeId are
                    // set only when present.
                    JSONObject json = new JSONObject(jsonObject.getString("question"));
                    // Read before the entity is created, so a body without consultHX throws and
                    // question stays null.
                    String consultHX = jsonObject.getString("consultHX");
                    question = new QuestionEntity();
                    question.setQuestionId(json.getLong("questionId"));
                    if (json.has("brief")) {
                        question.setBrief(json.getString("brief"));
                    }
                    question.setAge(json.getInt("age"));
                    // A missing or non-numeric createTime falls back to the device clock instead
                    // of failing the whole parse.
                    try {
                        question.setCreateTime(json.getLong("createTime"));
                    } catch (Exception e) {
                        question.setCreateTime(System.currentTimeMillis());
                    }
                    // The last message time starts equal to the creation time, so a new question
                    // always has a value here.
                    question.setLastMessageTime(question.getCreateTime());
                    if (json.has("symptomId")) {
                        question.setSymptomType(json.getInt("symptomId"));
                    }
                    if (json.has("typeId")) {
                        question.setSymptomCategory(json.getInt("typeId"));
                    }
                    question.setSex(json.getInt("sex"));
                    question.setQuestionType(json.getInt("type"));
                    question.setCHxId(consultHX);
                    question.setConsultId(json.getLong("consultId"));
                    // consultInfo stays null unless the top-level object has consultName. Its id
                    // is copied from the question instead of being read again, and logo is set
                    // only when consultLogo exists.
                    if (jsonObject.has("consultName")) {
                        consultInfo = new DoctorSimpleInfoForChat();
                        consultInfo.consultId = ViewUtils.unboxLong(question.getConsultId());
                        consultInfo.name = jsonObject.getString("consultName");
                        if (jsonObject.has("consultLogo")) {
                            consultInfo.logo = jsonObject.getString("consultLogo");
                        }
                    }
                }

                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


    public BeginAskRequest(long userId, long bookId) {
        super(ApiEndpoint.TU_WEN_BEGIN_ASK, new BeginAskResponse(bookId));
        params.add(new Param("userId", userId));
        params.add(new Param("bookId", bookId));
    }
}
