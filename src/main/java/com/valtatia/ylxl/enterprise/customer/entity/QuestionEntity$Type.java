package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 问题类型
 */
public final class QuestionEntity$Type {
    /**
     * The codes are not contiguous, and 2 and 3 are not defined here. The follow-up codes 104 and
     * 105 are the base codes 4 and 5 plus 100.
     */
    public static final int FREE_QUESTION = 0;
    public static final int FREE_TEST_QUESTION = 1;
    public static final int EXCHANGE_PREE_QUESTION = 6;
    public static final int EXCHANGE_PIC_TEXT_QUESTION = 7;
    public static final int PRIVATE_DOCTOR = 4;
    public static final int PIC_TEXT_QUESTION = 5;
    public static final int FREE_PAY_QUESTION = 8;
    public static final int FOLLOW_UP_PRIVATE_DOCTOR = 104;
    public static final int FOLLOW_UP_PIC_TEXT_QUESTION = 105;
QuestionEntity$Type(){
    }
}
