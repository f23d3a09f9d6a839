package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class QuWeiScaleListofEntity {

	public int totalCount;  //量表总个数
	public int pageNumber;
	public int pageSize;  //每页个数
	/**
	 * list is null until assigned. totalCount is stored separately and is not derived from
	 * list.size().
	 */
	public ArrayList<QuWeiScaleListofEntity$ScaleList> list; //量表数据  

}
