/*
 * Holds one cached row: a text key with a value, a time and an extra text, each nullable. The DAO
 * stores the key exactly as given, so the caller must set it before insert.
 */
package com.valtatia.ylxl.enterprise.customer.db.common;

/**
 * Entity mapped to table "StringData".
 */
public class StringData {

    private String key;
    private String value;
    /**
     * A null time is stored as a NULL column, not as zero.
     */
    private Long time;
    private String extra;

    public StringData() {
    }

    public StringData(String key, String value, Long time, String extra) {
        this.key = key;
        this.value = value;
        this.time = time;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
