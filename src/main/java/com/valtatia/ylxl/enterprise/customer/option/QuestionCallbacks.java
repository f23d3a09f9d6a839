/*
 * Groups callback types; QuestionListener receives an AssessmentQuestionBean once a question is
 * ready.
 */
package com.valtatia.ylxl.enterprise.customer.option;

import com.valtatia.ylxl.enterprise.customer.net.bean.AssessmentQuestionBean;

public interface QuestionCallbacks {
    interface QuestionListener {
        void onQuestionReady(AssessmentQuestionBean question);
    }
}
