package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * One entry of IllnessAndAgeEntity's "ageList"; no field of it is read.
 */
public class AgeEntity {
}
