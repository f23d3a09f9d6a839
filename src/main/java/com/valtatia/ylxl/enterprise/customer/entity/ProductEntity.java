/*
 * Serializable product record that joins price and purchase data (amount, enterprisePrice, count,
 * overall) with the counsellor it belongs to, held as a DoctorInfoEntity. Two int fields start at
 * -1 instead of 0 so an unset value can be told apart. setConsult has an overload that turns a
 * ConsultEntity into that same type by writing it to JSON and reading it back through JsonUtils.
 * The rest are plain accessors, and toString prints only part of the fields.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import glong.util.JsonUtils;

public class ProductEntity implements Serializable {
	private int amount;
	private boolean available;
	private String brief;
	private int consultId;
	private int consultProductId;
	private int count;
	/**
	 * Starts at -1 rather than 0, so a caller can tell a product whose isDisplayAmount was never
	 * set (-1) from one set to 0.
	 */
	@SerializedName("isDisplayAmount")
	private int isDisplayAmount = -1;
	private int isCoupon;
	/**
	 * Like isDisplayAmount, this keeps -1 until something sets it, while the other int flags below
	 * start at 0.
	 */
	@SerializedName("enterpriseUsable")
	private int enterpriseUsable = -1;
	private int isSwitch;
	private int isTryout;
	private int orderId;
	private int productId;
	private String productName;
	private int enterprisePrice;
	/**
	 * overall is the only double in the product; every other number here is an int.
	 */
	private double overall;
	private int productType;
	private int status;
	/**
	 * Both setConsult overloads write this one field, so whichever runs last decides its value.
	 */
	private DoctorInfoEntity consult;

	public int getAmount() {
		return amount;
	}

	public String getBrief() {
		return brief;
	}

	public DoctorInfoEntity getConsult() {
		return consult;
	}

	public int getConsultId() {
		return consultId;
	}

	public int getConsultProductId() {
		return consultProductId;
	}

	public int getCount() {
		return count;
	}

	public int getEnterprisePrice() {
		return enterprisePrice;
	}

	/**
	 * 是否可以使用 <br>
	 * 默认 -1
	 */
	public int getEnterpriseUsable() {
		return enterpriseUsable;
	}

	/**
	 * 是否是优惠券
	 */
	public int getIsCoupon() {
		return isCoupon;
	}

	public int getIsDisplayAmount() {
		return isDisplayAmount;
	}

	public int getIsSwitch() {
		return isSwitch;
	}

	public int getIsTryout() {
		return isTryout;
	}

	public int getOrderId() {
		return orderId;
	}

	public double getOverall() {
		return overall;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductName(int productId) {
		return productName;
	}

	public int getProductType() {
		return productType;
	}

	public int getStatus() {
		return status;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setConsult(DoctorInfoEntity consult) {
		this.consult = consult;
	}
	/**
	 * The older screens hand the counsellor over as a ConsultEntity; it carries the same JSON
	 * fields, so it is kept as the DoctorInfoEntity that getConsult returns.
	 */
	public void setConsult(ConsultEntity consult) {
		this.consult = JsonUtils.fromJson(JsonUtils.toJson(consult), DoctorInfoEntity.class);
	}
	/**
	 * Where the buying started; it only travels with the product.
	 */
	private String comeFrom;
	public String getComeFrom() {
		return comeFrom;
	}
	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
	}

	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}

	public void setConsultProductId(int consultProductId) {
		this.consultProductId = consultProductId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEnterprisePrice(int enterprisePrice) {
		this.enterprisePrice = enterprisePrice;
	}

	public void setEnterpriseUsable(int enterpriseUsable) {
		this.enterpriseUsable = enterpriseUsable;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public void setIsDisplayAmount(int isDisplayAmount) {
		this.isDisplayAmount = isDisplayAmount;
	}
	public void setIsSwitch(int isSwitch) {
		this.isSwitch = isSwitch;
	}

	public void setIsTryout(int isTryout) {
		this.isTryout = isTryout;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOverall(double overall) {
		this.overall = overall;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// consult, comeFrom, orderId, isDisplayAmount and enterpriseUsable are left out of this
		// text, so a logged product does not show them.
		return "Product{" + "amount=" + amount + ", available=" + available + ", brief='" + brief + '\'' + ", consultId=" + consultId + ", consultProductId=" + consultProductId + ", count=" + count + ", isCoupon=" + isCoupon + ", isSwitch=" + isSwitch + ", isTryout=" + isTryout + ", productId=" + productId + ", productName='" + productName + "', enterprisePrice=" + enterprisePrice + ", overall=" + overall + ", productType=" + productType + ", status=" + status + '}';
	}
}
