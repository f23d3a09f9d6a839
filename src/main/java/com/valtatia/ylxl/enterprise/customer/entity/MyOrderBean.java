/*
 * Holds one order entry: consult type, creation time, name and amount paid, each with an unchecked
 * getter and setter.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 
 * Describe:我的订单
 * 
 */
public class MyOrderBean {

	/**
	 createTime	11	long	创建时间
		name	1	String	名称
		realPay	1	decimal	金额
	 */
	private String consultType;
	private long createTime;
	private String name;
	/**
	 * realPay is kept as text, so the amount stays exactly as set and is never parsed or rounded
	 * here.
	 */
	private String realPay;
	public String getConsultType() {
		return consultType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getName() {
		return name;
	}
	public String getRealPay() {
		return realPay;
	}
	public void setConsultType(String consultType) {
		this.consultType = consultType;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRealPay(String realPay) {
		this.realPay = realPay;
	}
	
}
