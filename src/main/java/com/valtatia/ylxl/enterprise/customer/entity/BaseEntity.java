/*
 * Serializable base class for entity classes, with a fixed serialVersionUID.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * 实体类 - 基类
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

}
