/*
 * Carries one record of doctor profile fields that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. The parcel constructor and writeToParcel must handle values
 * in exactly the same order and types, because a Parcel holds no field names. The four fields
 * declared near the end have no @SerializedName and no setters, so they are filled only by Gson
 * matching the field name or by a parcel.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FindDocInfo implements Parcelable {
	
	@SerializedName("logo")
	private String logo;
	
	@SerializedName("createTime")
	private String createTime;
	
	@SerializedName("sex")
	private int sex;

	@SerializedName("status")
	private int status;

	@SerializedName("id")
	private int id;

	@SerializedName("types")
	private String types;

	@SerializedName("degree")
	private String degree;
	
	@SerializedName("age")
	private int age;

	@SerializedName("type")
	private int type;

	@SerializedName("city")
	private String city;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("starLevel")
	private int starLevel;
	
	@SerializedName("title")
	private String title;
	
	@SerializedName("brief")
	private String brief;
	
	@SerializedName("descript")
	private String descript;
	
	@SerializedName("province")
	private String province;
	
	@SerializedName("company")
	private String company;
	
	@SerializedName("mobile")
	private String mobile;

	public String getBrief() {
		return brief;
	}
	public String getCity() {
		return city;
	}
	
	public int getAge() {
		return age;
	}

	public String getCompany() {
		return company;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDegree() {
		return degree;
	}

	public String getDescript() {
		return descript;
	}

	public int getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getName() {
		return name;
	}
	public String getProvince() {
		return province;
	}

	public String getRealName() {
		return realName;
	}
	
	public int getSex() {
		return sex;
	}
	
	public int getStarLevel() {
		return starLevel;
	}
	
	public int getStatus() {
		return status;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	public int getType() {
		return type;
	}

	public String getTypes() {
		return types;
	}
	
	/**
	 * Second accessor for city alongside getCity; both read the same field, so either name returns
	 * the same value.
	 */
	public String getcity() {
		return city;
	}

	/**
	 * Declared after the getters, which Java allows; field position affects neither Gson nor
	 * parceling, where order comes from writeToParcel.
	 */
	@SerializedName("realName")
	private String realName;


	public void setAge(int age) {
		this.age = age;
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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setName(String name) {
		this.name = name;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	/**
	 * Writes the same field as setCity.
	 */
	public void setcity(String city) {
		this.city = city;
	}

	/**
	 * Read by the older doctor rows; a reply without these keys leaves them 0.
	 */
	private int solveNum;
	/**
	 * These have getters only; with no setter, code changes them only through Gson by key name or
	 * the parcel.
	 */
	private int price;
	private int amountPerDay;
	private int isDarenType;
	public int getSolveNum() {
		return solveNum;
	}
	public int getPrice() {
		return price;
	}
	public int getAmountPerDay() {
		return amountPerDay;
	}
	public int getIsDarenType() {
		return isDarenType;
	}

	/**
	 * Declaring the parcel constructor removes Java's implicit no-arg one, so this keeps plain new
	 * FindDocInfo() available.
	 */
	public FindDocInfo(){}

	/**
	 * Android looks up a public static field named exactly CREATOR to rebuild instances, so it
	 * must keep this name.
	 */
	public static final Creator<FindDocInfo> CREATOR = new Creator<FindDocInfo>() {
		@Override
		public FindDocInfo createFromParcel(Parcel parcel) {
			return new FindDocInfo(parcel);
		}

		@Override
		public FindDocInfo[] newArray(int size) {
			return new FindDocInfo[size];
		}
	};
	
	// province, starLevel and type are not parcelled
	FindDocInfo(Parcel parcel) {
		// Read order mirrors writeToParcel: 20 values, strings and ints interleaved. Swapping two
		// reads of the same type, such as sex and status, silently exchanges their values; reading
		// a string where an int was written misaligns everything after it.
		logo = parcel.readString();
		createTime = parcel.readString();
		sex = parcel.readInt();
		status = parcel.readInt();
		id = parcel.readInt();
		title = parcel.readString();
		degree = parcel.readString();
		name = parcel.readString();
		age = parcel.readInt();
		company = parcel.readString();
		realName = parcel.readString();
		types = parcel.readString();
		brief = parcel.readString();
		mobile = parcel.readString();
		descript = parcel.readString();
		city = parcel.readString();
		solveNum = parcel.readInt();
		price = parcel.readInt();
		amountPerDay = parcel.readInt();
		isDarenType = parcel.readInt();
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Any field added here needs a matching read at the same spot in the parcel constructor;
		// province, starLevel and type lack both, so after a round trip they come back null or 0.
		parcel.writeString(logo);
		parcel.writeString(createTime);
		parcel.writeInt(sex);
		parcel.writeInt(status);
		parcel.writeInt(id);
		parcel.writeString(title);
		parcel.writeString(degree);
		parcel.writeString(name);
		parcel.writeInt(age);
		parcel.writeString(company);
		parcel.writeString(realName);
		parcel.writeString(types);
		parcel.writeString(brief);
		parcel.writeString(mobile);
		parcel.writeString(descript);
		parcel.writeString(city);
		parcel.writeInt(solveNum);
		parcel.writeInt(price);
		parcel.writeInt(amountPerDay);
		parcel.writeInt(isDarenType);
	}


}
