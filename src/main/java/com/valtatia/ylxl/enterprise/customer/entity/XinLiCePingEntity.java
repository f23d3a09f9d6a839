/*
 * Holds four values (descri, logo, an int scaleCode and url) behind plain getters and setters.
 * Nothing is validated, so unset strings read null and scaleCode reads 0.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class XinLiCePingEntity {
	private String descri;
	private String logo;
	private int scaleCode;
	private String url;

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
