/*
 * Holds the server's reply to a submitted set of scale answers: a result id, a catalog name and
 * two result-page URLs, in private fields behind plain getters and setters that do no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class ZhuanYeCePingPostAnswerEntity {

    /**
     * resultId : 1
     * url: h5result/index.html?resultid=xxxx&paperid=2&uid=3&autoback="N"
     * shareUrl : h5result/index.html?resultid=xxxx&paperid=2&uid=3&autoback="Y"
     * remoteCatalogName: 重度抑郁
     */
    private int resultId;
    private String remoteCatalogName;
    private String url;
    private String shareUrl;


    public String getRemoteCatalogName() {
        return remoteCatalogName;
    }

    public int getResultId() {
        return resultId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setRemoteCatalogName(String remoteCatalogName) {
        this.remoteCatalogName = remoteCatalogName;
    }

    /**
     * Stores its argument, named id, into resultId; the class has no separate id field.
     */
    public void setResultId(int id) {
        this.resultId = id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
