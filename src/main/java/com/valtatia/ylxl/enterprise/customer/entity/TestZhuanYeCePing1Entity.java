/*
 * Holds the data of one test type as parsed by Gson: banner pictures, one scale list object and
 * the type id, all read-only from outside.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestZhuanYeCePing1Entity extends BaseEntity{

	private static final long serialVersionUID = -4460731200904855427L;

	@SerializedName("pictures")
	private ArrayList<TestCenterMainBannerEntity> pictures;	
	
	/**
	 * A single list entity, not an array, so the JSON value under scales must be an object.
	 */
	@SerializedName("scales")
	private TestCenterScaleListEntity scales;
	
	@SerializedName("typeId")
	private int typeId;

	public ArrayList<TestCenterMainBannerEntity> getPictures() {
		return pictures;
	}

	public TestCenterScaleListEntity getScales() {
		return scales;
	}

	public int getTypeId() {
		return typeId;
	}
	
	
	
	
}
