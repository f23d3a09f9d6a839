package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A symptom category of the old find page. Its callers read no member yet.
 */
public class SymptomCategoryEntity {
}
