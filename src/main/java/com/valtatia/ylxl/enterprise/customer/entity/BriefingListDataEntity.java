package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Transient;

public class BriefingListDataEntity {
	private int id;

	/**
	 * xUtils' database layer skips this field, so createTime is not stored and stays 0 on loaded
	 * rows.
	 */
	@Transient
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
