/*
 * Holds one doctor or counselor profile as serializable plain values covering identity, contact,
 * location, qualification, rating and work state. Getters and setters pass values straight through
 * without checks, and toString dumps a subset of fields for logging. The TYPE_ constants name
 * three values for the integer type field, though nothing in this class compares against them.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

public class DoctorInfoEntity implements Serializable {

	/**
	 * Named values 1, 2 and 3; setType accepts any int, so a value outside these passes through
	 * unchecked.
	 */
	public static final int TYPE_DOCTOR = 1;
	public static final int TYPE_EXPERT = 2;
	public static final int TYPE_ENTERPRISE_COUNSELOR = 3;
	
	/**
	 * Fields are reachable only through the accessors below; with no constructor declared, Java's
	 * default one builds an instance holding nulls and zeros.
	 */
	private String address;
	private String area;
	private String brief;
	private String city;
	private String company;
	private int consultId;
	private String createTime;
	/**
	 * degree and degreeString are separate fields with separate setters, and nothing keeps them in
	 * step.
	 */
	private String degree;
	private String degreeString;
	private String descript;
	private String email;
	private String huanxin;
	private int id;
	/**
	 * isExpert is an int flag rather than a boolean, so callers compare it to a number.
	 */
	private int isExpert;
	/**
	 * Coordinates are stored as strings; any arithmetic or map use needs them parsed first, and a
	 * null or malformed string fails there, not here.
	 */
	private String latitude;
	private String logo;
	private String longitude;
	/**
	 * ltype, like sex, starLevel and workStatus, is a raw int with no range check in its setter.
	 */
	private int ltype;
	private String mobile;
	private int orderId;
	private String province;
	private String realName;
	private int sex;
	private int starLevel;
	/**
	 * status is a String here while workStatus is an int; the two are set independently.
	 */
	private String status;
	/**
	 * type and types are distinct: type is the int the TYPE_ constants name values for, and types
	 * is a free string.
	 */
	private int type;
	private String types;
	private int workStatus;

	public String getAddress() {
		return this.address;
	}

	public String getArea() {
		return this.area;
	}

	public String getBrief() {
		return this.brief;
	}

	public String getCity() {
		return this.city;
	}

	public String getCompany() {
		return this.company;
	}

	public int getConsultId() {
		return this.consultId;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public String getDegree() {
		return this.degree;
	}

	public String getDegreeString() {
		return this.degreeString;
	}

	public String getDescript() {
		return this.descript;
	}

	public String getEmail() {
		return this.email;
	}

	public String getHuanxin() {
		return this.huanxin;
	}

	public int getId() {
		return this.id;
	}

	public int getIsExpert() {
		return this.isExpert;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLogo() {
		return this.logo;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public int getLtype() {
		return this.ltype;
	}

	public String getMobile() {
		return this.mobile;
	}

	public int getOrderId() {
		return this.orderId;
	}

	public String getProvince() {
		return this.province;
	}

	public String getRealName() {
		return this.realName;
	}

	public int getSex() {
		return this.sex;
	}

	public int getStarLevel() {
		return this.starLevel;
	}

	public String getStatus() {
		return this.status;
	}

	public int getType() {
		return this.type;
	}

	public String getTypes() {
		return this.types;
	}

	public int getWorkStatus() {
		return this.workStatus;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setConsultId(int consultId) {
		this.consultId = consultId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setDegreeString(String degreeString) {
		this.degreeString = degreeString;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHuanxin(String huanxin) {
		this.huanxin = huanxin;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsExpert(int isExpert) {
		this.isExpert = isExpert;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLtype(int ltype) {
		this.ltype = ltype;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	/**
	 * Prints most fields but leaves out area, city, province and orderId, so those never show in
	 * log output built from it.
	 */
	@Override
	public String toString() {
		return "DoctorInfoEntity{" +
				"address='" + address + '\'' +
				", brief='" + brief + '\'' +
				", company='" + company + '\'' +
				", consultId=" + consultId +
				", createTime='" + createTime + '\'' +
				", degree='" + degree + '\'' +
				", id=" + id +
				", isExpert=" + isExpert +
				", latitude='" + latitude + '\'' +
				", logo='" + logo + '\'' +
				", longitude='" + longitude + '\'' +
				", ltype=" + ltype +
				", realName='" + realName + '\'' +
				", starLevel=" + starLevel +
				", status='" + status + '\'' +
				", type=" + type +
				", types='" + types + '\'' +
				", workStatus=" + workStatus +
				", sex=" + sex +
				", descript='" + descript + '\'' +
				", email='" + email + '\'' +
				", mobile='" + mobile + '\'' +
				", degreeString='" + degreeString + '\'' +
				", huanxin='" + huanxin + '\'' +
				'}';
	}
}
