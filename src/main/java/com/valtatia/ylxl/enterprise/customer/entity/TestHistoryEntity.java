package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * One past result of a scale on the old test center. Serializable like the ScaleEntity that holds
 * the list: the record's id, its report url and when it was made.
 */
public class TestHistoryEntity implements Serializable {
    private long id;
    private String url;
    private long createTime;

    public TestHistoryEntity(long id, String url, long createTime) {
        this.id = id;
        this.url = url;
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }
}
