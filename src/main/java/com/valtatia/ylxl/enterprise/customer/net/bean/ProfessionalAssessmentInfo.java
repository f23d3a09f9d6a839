/*
 * Holds the settings for one assessment scale, such as its page URLs, background music, rest
 * timing and option type. Most values are read through getters and filled through setters or
 * reflective binding, but questionUrl is the one public field and has no accessor pair. toString
 * turns the state into brace-wrapped text by calling the inherited kvStr once per field in
 * declaration order and then trimming the final character.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.valtatia.ylxl.enterprise.customer.net.request.JsonHelper;

/**
 * Extends JsonHelper only for the kvStr helper used in toString; nothing else here calls an
 * inherited member.
 */
public class ProfessionalAssessmentInfo extends JsonHelper{
    /**
     * Public and without a getter or setter, so callers read and assign it directly; toString
     * still writes it first.
     */
    public String questionUrl; //要加载的url
    private String guide; //玩法介绍
    private String scaleUrl; //量表原url
    private int hasMusic; //是否有背景音乐
    /**
     * The only long field; every other number here is an int.
     */
    private long scaleId; //量表id
    private int isRest; //是否长休
    private String name; //量表Name
    private String shareUrl; //分享url
    private int restTime; //time
    private String musicUrl; //music url（背景音乐URL）
    /**
     * isCollect, needExt and optionType have no comment and, as ints, read 0 until set.
     */
    private int isCollect;
    private int needExt;
    private int optionType;
    private String scaleImage;

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getScaleUrl() {
        return scaleUrl;
    }

    public void setScaleUrl(String scaleUrl) {
        this.scaleUrl = scaleUrl;
    }

    public int getHasMusic() {
        return hasMusic;
    }

    public void setHasMusic(int hasMusic) {
        this.hasMusic = hasMusic;
    }

    public long getScaleId() {
        return scaleId;
    }

    public void setScaleId(long scaleId) {
        this.scaleId = scaleId;
    }

    public int getIsRest() {
        return isRest;
    }

    public void setIsRest(int isRest) {
        this.isRest = isRest;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getNeedExt() {
        return needExt;
    }

    public void setNeedExt(int needExt) {
        this.needExt = needExt;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getScaleImage() {
        return scaleImage;
    }

    public void setScaleImage(String scaleImage) {
        this.scaleImage = scaleImage;
    }

    @Override
    public String toString() {
        // Covers all fourteen fields, primitives included. Every kvStr call that returns true adds
        // a comma after its entry.
        StringBuilder sb = new StringBuilder("{");
        if(kvStr(sb, "questionUrl", questionUrl))
            sb.append(",");
        if(kvStr(sb, "guide", guide))
            sb.append(",");
        if(kvStr(sb, "scaleUrl", scaleUrl))
            sb.append(",");
        if(kvStr(sb, "hasMusic", hasMusic))
            sb.append(",");
        if(kvStr(sb, "scaleId", scaleId))
            sb.append(",");
        if(kvStr(sb, "isRest", isRest))
            sb.append(",");
        if(kvStr(sb, "name", name))
            sb.append(",");
        if(kvStr(sb, "shareUrl", shareUrl))
            sb.append(",");
        if(kvStr(sb, "restTime", restTime))
            sb.append(",");
        if(kvStr(sb, "musicUrl", musicUrl))
            sb.append(",");
        if(kvStr(sb, "isCollect", isCollect))
            sb.append(",");
        if(kvStr(sb, "needExt", needExt))
            sb.append(",");
        if(kvStr(sb, "optionType", optionType))
            sb.append(",");
        if(kvStr(sb, "scaleImage", scaleImage))
            sb.append(",");
        // When the scaleImage call returned true, the last character is its comma, and this
        // removes it before '}' closes the text.
        sb.deleteCharAt(sb.length() - 1);
        sb.append('}');
        return sb.toString();
    }
}
