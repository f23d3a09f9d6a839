package com.valtatia.ylxl.enterprise.customer.entity;

public class QuWeiCePingScalesEntity$banners {

	public int id;
	public String url;
	public String posit;
	public String brief;
	public int styleId;
	public int scaleId;
	public int isUse;
	public boolean isCollect;
	/**
	 * Final reference to the outer entity passed in, assigned once in the constructor.
	 */
	final QuWeiCePingScalesEntity parent;

	public QuWeiCePingScalesEntity$banners(QuWeiCePingScalesEntity entity){
		parent = entity;
	}
	
}
