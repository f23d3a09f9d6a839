package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * An option of a DTestQuestion, Serializable like the question that holds it. Its callers read no
 * member yet.
 */
public class DTestAnswer implements Serializable {
}
