/*
 * Holds one briefing row: its id, its creation time and its read flag, with a plain getter and
 * setter for each; toString prints all three.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class BriefingListBean {
	private int id;

	/**
	 * Epoch milliseconds.
	 */
	private long createTime;

	/**
	 * The read flag is kept as an int, not a boolean.
	 */
	private int isReaded;

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the stored int as is; no value is turned into read or unread here.
	 */
	public int getIsReaded() {
		return isReaded;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	@Override
	public String toString() {
		return "BriefingListDataEntity [id=" + id + ", createTime="
				+ createTime + ", isReaded=" + isReaded + "]";
	}
}
