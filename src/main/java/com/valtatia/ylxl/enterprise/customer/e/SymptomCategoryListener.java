/*
 * SymptomService passes onLoaded a list that may be empty but is never null, and passes
 * onLoadFailed the reply's message.
 */
package com.valtatia.ylxl.enterprise.customer.e;

import com.valtatia.ylxl.enterprise.customer.entity.SymptomCategoryEntity;

import java.util.ArrayList;

/**
 * Told the result of SymptomService.requestCategories.
 */
public interface SymptomCategoryListener {

    void onLoaded(ArrayList<SymptomCategoryEntity> result);

    void onLoadFailed(String errorMsg);
}
