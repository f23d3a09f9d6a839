/*
 * Carries an id and a scantime value read from the JSON keys id and scantime. It has no @Table,
 * and scantime stays 0 when its key is absent.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;

public class ScanEntity {

    @SerializedName("id")
    @Id
    private int id;

    @SerializedName("scantime")
    private int scantime=0;

    public int getId() {
        return id;
    }

    public int getScantime() {
        return scantime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScantime(int scantime) {
        this.scantime = scantime;
    }
}
