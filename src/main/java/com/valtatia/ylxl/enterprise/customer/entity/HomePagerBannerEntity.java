/*
 * Holds one home-page banner item: numeric ids for the content, the item and an enId, integer
 * collect, follow, status and type values, an infoType code, and image and forward URL strings.
 * Each field is a plain getter and setter pair with no validation.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class HomePagerBannerEntity {

	private int collect;
	private int contentId;
	private int enId;
	private int follow;
	private String forwardUrl;
	private int id;
	/**
	 * infoType can be read here but has no setter, so it holds 0 unless the field is written
	 * through reflection.
	 */
	private int infoType;
	private String imgUrl;
	private int status;
	private int type;
	
	public int getCollect() {
		return collect;
	}
	public int getContentId() {
		return contentId;
	}
	public int getEnId() {
		return enId;
	}
	public int getFollow() {
		return follow;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public int getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public int getInfoType() {
		return infoType;
	}
	public int getStatus() {
		return status;
	}
	public int getType() {
		return type;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public void setEnId(int enId) {
		this.enId = enId;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setType(int type) {
		this.type = type;
	}

	
}
