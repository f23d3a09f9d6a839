/*
 * Carries one coupon offer as serializable plain values, with each field tied to its JSON key by
 * Gson's @SerializedName.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponEntity implements Serializable {
	/**
	 * Fixed so serialized copies stay readable after compatible field changes; changing it makes
	 * earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = -5248045833417778000L;
	/**
	 * Keys equal the field names here, so a field can be renamed without changing the JSON key it
	 * maps to.
	 */
	@SerializedName("activityId")
	private long activityId;
	@SerializedName("amount")
	private int amount;
	@SerializedName("brief")
	private String brief;
	@SerializedName("detailId")
	private int detailId;
	@SerializedName("name")
	private String name;
	/**
	 * Kept as one string; splitting it into separate ids is left to callers.
	 */
	@SerializedName("productIds")
	private String productIds;

	public long getActivityId() {
		return this.activityId;
	}

	public int getAmount() {
		return this.amount;
	}

	public String getBrief() {
		return this.brief;
	}

	public int getDetailId() {
		return this.detailId;
	}

	public String getName() {
		return this.name;
	}

	public String getProductIds() {
		return this.productIds;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}
}
