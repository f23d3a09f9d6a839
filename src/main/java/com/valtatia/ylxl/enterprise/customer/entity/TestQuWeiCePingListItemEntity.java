package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * An item of TestQuWeiCePingListEntity's list, Serializable like that entity. Its callers read no
 * member yet.
 */
public class TestQuWeiCePingListItemEntity implements Serializable {
}
