package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * One past result of a scale on the old test center. Serializable like the ScaleEntity that holds
 * the list. Its callers read no member yet.
 */
public class TestHistoryEntity implements Serializable {
}
