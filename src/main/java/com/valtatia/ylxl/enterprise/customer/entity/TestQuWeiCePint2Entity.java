package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * A fun-test type of the old test center ("types" in TestQuWeiCePing1Entity), Serializable like
 * that entity. Its callers read no member yet.
 */
public class TestQuWeiCePint2Entity implements Serializable {
}
