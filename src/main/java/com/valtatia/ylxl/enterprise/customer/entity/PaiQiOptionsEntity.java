/*
 * Declares an empty class; only the implicit constructor exists.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class PaiQiOptionsEntity {
}
