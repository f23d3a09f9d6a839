/*
 * Describes one scale with its name and two URLs, which Gson reads from JSON through
 * @SerializedName and xUtils stores in the ScaleEntity table keyed by scaleId. That key must be
 * supplied rather than generated. The history list lives only in memory and JSON: @Transient keeps
 * it out of the table, but Gson ignores this xUtils annotation and still fills the list from a
 * JSON key named history.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;

@Table(name = "ScaleEntity")
public class ScaleEntity extends BaseEntity {
    /**
     * Fixed so that Java serialization does not derive the id from the class shape, which would
     * change whenever a field is added.
     */
    private static final long serialVersionUID = 4332231636777896567L;

    @SerializedName("scaleId")
    @Id(column = "scaleId")
    @NoAutoIncrement
    private int scaleId;

    @SerializedName("scaleName")
    @Column(column = "scaleName")
    private String scaleName;

    @SerializedName("instrUrl")
    @Column(column = "instrUrl")
    private String instrUrl;

    @SerializedName("introUrl")
    @Column(column = "introUrl")
    private String introUrl;

    @Transient
    private ArrayList<TestHistoryEntity> history;

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInstrUrl() {
        return instrUrl;
    }

    public void setInstrUrl(String instrUrl) {
        this.instrUrl = instrUrl;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public ArrayList<TestHistoryEntity> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<TestHistoryEntity> history) {
        this.history = history;
    }
}
