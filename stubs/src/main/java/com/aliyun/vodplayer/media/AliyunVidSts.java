// Stand-in for the Aliyun player SDK's AliyunVidSts (com.aliyun.vodplayer.media), not served by
// any registry: the video id and the STS credentials that name a video to play. A plain holder.
package com.aliyun.vodplayer.media;

public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;
    private String title;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getAcId() {
        return acId;
    }

    public void setAkSceret(String akSceret) {
        this.akSceret = akSceret;
    }

    public String getAkSceret() {
        return akSceret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
