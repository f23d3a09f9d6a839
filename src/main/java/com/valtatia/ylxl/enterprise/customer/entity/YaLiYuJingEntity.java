/*
 * Serializable holder of a count, descri text, logo, scaleCode and a list of
 * WarningPersonalInfoBean items, with plain accessors. getList returns the stored list itself, so
 * edits made by callers change this entity.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;

import java.util.ArrayList;

public class YaLiYuJingEntity implements Serializable{

	/**
	 * Serializing this entity also serializes each list element, so every WarningPersonalInfoBean
	 * in the list must be serializable or writing throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private int count;
	private String descri;
	private ArrayList <WarningPersonalInfoBean> list;
	private String logo;
	private int scaleCode;

	public int getCount() {
		return count;
	}

	public String getDescri() {
		return descri;
	}

	public ArrayList<WarningPersonalInfoBean> getList() {
		return list;
	}

	public String getLogo() {
		return logo;
	}

	public int getScaleCode() {
		return scaleCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescri(String descri) {
		this.descri = descri;
	}

	public void setList(ArrayList<WarningPersonalInfoBean> list) {
		this.list = list;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setScaleCode(int scaleCode) {
		this.scaleCode = scaleCode;
	}

}
