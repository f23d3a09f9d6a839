package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A symptom category of the old find page, read by field name from the init data's
 * "conSymptomList" entries (symptomId, symptomName).
 */
public class SymptomCategoryEntity {

    private int symptomId;
    private String symptomName;

    public String getSymptomName() {
        return symptomName;
    }
}
