/*
 * One banner row, read from JSON through the @SerializedName keys and stored by xUtils in the
 * MainBannerEntity table under an id it is given. type and subType are plain ints with no meaning
 * assigned here, and forwardUrl sits beside url as a second address.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "MainBannerEntity")
public class MainBannerEntity extends BaseEntity {

    private static final long serialVersionUID = 1373574922420376624L;

    @Id
    @NoAutoIncrement
    @SerializedName("id")
    private int id;

    @Column(column = "url")
    @SerializedName("url")
    private String url;

    @Column(column = "forwardUrl")
    @SerializedName("forwardUrl")
    private String forwardUrl;

    @Column(column = "type")
    @SerializedName("type")
    private int type;

    @Column(column = "subType")
    @SerializedName("subType")
    private int subType;

    private boolean isCollect;

    public String getForwardUrl() {
        return forwardUrl;
    }

    public int getId() {
        return id;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
