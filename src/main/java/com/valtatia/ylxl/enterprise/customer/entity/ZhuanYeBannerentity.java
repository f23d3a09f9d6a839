/*
 * Holds one banner or scale entry in public fields with no logic; other code fills and reads it
 * directly.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class ZhuanYeBannerentity {

	/**
	 * id : 2 type : 2 remoteScaleId : 0 name : 抑郁诊断 hasHistory : 0
	 */
	public int id;

	public int type;

	public String url;

	public int remoteScaleId;

	public String name;

	public int hasHistory;

	public boolean isCollect;

	public String scaleIntro;

	public String guide;


}
