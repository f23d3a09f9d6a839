/*
 * Pairs a symptom id with its name in two public fields, with no accessors.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 症状实体
 */
public class SymptoEntity {
  public int symptomId;

  public String symptomName;
}
