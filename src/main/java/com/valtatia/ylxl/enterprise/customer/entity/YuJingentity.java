/*
 * Plain holder for a warning entry with a logo, description, url and an int scale code.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class YuJingentity {
	
private String logo;//图标
	
	private String descri;//描述
	
	private String url;//网址
	
	/**
	 * An int, so it defaults to 0 when unset.
	 */
	private int scaleCode;//量表

	
	
	public String getDescri() {
		return descri;
	}

	public String getLogo() {
		return logo;
	}

	public int getScaleCode() {
		return scaleCode;
	}

	public String getUrl() {
		return url;
	}

	public void setDescri(String descri) {
		this.descri = descri;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setScaleCode(int scaleCode) {
		this.scaleCode = scaleCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}


}
