package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Target type of the "typeList" parse in IllnessAndAgeEntity.getFromService; no field of it is read.
 */
public class enquestion {
}
