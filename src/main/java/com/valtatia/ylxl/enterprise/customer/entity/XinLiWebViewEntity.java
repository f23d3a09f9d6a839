/*
 * Carries a single public int id, which reads 0 when never set.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class XinLiWebViewEntity {
public int id;
}
