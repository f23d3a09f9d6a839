/*
 * Holds one mood record: its id, creation time, cause text and the face both as a value and as an
 * image url, each with an unchecked getter and setter.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class MoodRecordBean {

	private String cause;
	private long createTime;
	private String face;
	private String faceUrl;
	private int id;
	public String getCause() {
		return cause;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getFace() {
		return face;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public int getId() {
		return id;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
