/*
 * Plain holder for a user's profile: name, sex, birthday, phone number and marital status. Sex and
 * marital status are int codes whose values are not defined here, and birthday is kept as a
 * string.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class UserEntity {
	
	/**
	 * 用户的姓名
	 */
	private String name;
	/**
	 * 用户的性别
	 */
	private int sex;
	/**
	 * 用户的生日
	 */
	private String birthday;
	/**
	 * 用户的手机号码
	 */
	private String telphone;
	/**
	 * 用户的婚姻状况
	 */
	private int maritalStatus;
	
	/**
	 * Returned exactly as set, since nothing here parses or checks the date format.
	 */
	public String getBirthday() {
		return birthday;
	}
	public int getMaritalStatus() {
		return maritalStatus;
	}
	public String getName() {
		return name;
	}
	/**
	 * Defaults to 0 when never set, as does maritalStatus, so 0 cannot tell an unset value from a
	 * real code.
	 */
	public int getSex() {
		return sex;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	
}
