package com.valtatia.ylxl.enterprise.customer.entity;

public class QuWeiCePingScalesEntity$quweientity {
	public int id;
	public String name;
	public int styleId;
	public int isUse;
	public int posit;
	public String url;
	public String brief;
	public int categoryId;
	/**
	 * Fixed at construction to the owning entity and cannot be reassigned.
	 */
	final QuWeiCePingScalesEntity parent;

	public QuWeiCePingScalesEntity$quweientity(QuWeiCePingScalesEntity entity){
		parent = entity;
	}

}
