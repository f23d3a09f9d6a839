/*
 * Holds one user's company, department, position and card details as serializable plain values,
 * with direct getters and setters and no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

public class GetCodeCompleteDeptEntity implements Serializable {
	/**
	 * Fixed so serialized copies still load after compatible field changes; altering it makes
	 * older forms throw InvalidClassException on read.
	 */
	private static final long serialVersionUID = -7553898841149290197L;
	/**
	 * Ids mix types: cardid, companyid, depid and groupId are ints while enuserid is a String, so
	 * compare each with its own type.
	 */
	private int cardid;
	private String company;
	private int companyid;
	private String department;
	private int depid;
	private String enuserid;
	private String enusername;
	private int groupId;
	private String name;
	/**
	 * openAuth is an int flag, not a boolean, and its values carry no meaning inside this class.
	 */
	private int openAuth;
	private String position;

	public int getCardid() {
		return cardid;
	}

	public String getCompany() {
		return company;
	}

	public int getCompanyid() {
		return companyid;
	}

	public String getDepartment() {
		return department;
	}

	public int getDepid() {
		return depid;
	}

	public String getEnuserid() {
		return enuserid;
	}

	public String getEnusername() {
		return enusername;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public int getOpenAuth() {
		return openAuth;
	}

	public String getPosition() {
		return position;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDepid(int depid) {
		this.depid = depid;
	}

	public void setEnuserid(String enuserid) {
		this.enuserid = enuserid;
	}

	public void setEnusername(String enusername) {
		this.enusername = enusername;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenAuth(int openAuth) {
		this.openAuth = openAuth;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
