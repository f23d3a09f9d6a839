/*
 * Puts the answer whose code equals the activity's myAnswer ahead of all others, then sorts the
 * rest by code without regard to case.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;

import java.util.Comparator;

/**
 * Orders QuWeiAnswerActivity's answers: the user's own answer first, the rest by answer code.
 */
class AnswerOrderComparator implements Comparator<QuWeiAnswerEntity> {

    private final QuWeiAnswerActivity activity;

    AnswerOrderComparator(QuWeiAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(QuWeiAnswerEntity lhs, QuWeiAnswerEntity rhs) {
        if (lhs.getAnswerCode().equals(activity.myAnswer)) {
            return -1;
        }
        if (rhs.getAnswerCode().equals(activity.myAnswer)) {
            return 1;
        }
        // With myAnswer "B" and codes c, a, B, the order comes out B, a, c.
        return lhs.getAnswerCode().compareToIgnoreCase(rhs.getAnswerCode());
    }
}
