/*
 * One page of a scale listing: totalCount, pageNumber and pageSize describe the paging, and list
 * holds the ScaleList rows, public-field records whose only constructor stores the owning page in
 * parent.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class QuWeiScaleListofEntity {

	public int totalCount;  //量表总个数
	public int pageNumber;
	public int pageSize;  //每页个数
	public ArrayList<QuWeiScaleListofEntity.ScaleList> list; //量表数据  

	public static class ScaleList {
		public int id;
		public String name; //量表名称
		public String remoteScaleName;  
		public int remoteScaleId;
		public String scaleIntro;
		public String scaleImage; //量表图片
		public String logo;
		public String scaleVersion;
		public String createTime;
		public int status;
		public int scaleTypeId;
		public int type;
		public int scaleCode;
		public int isOnly;
		/**
		 * isAnswer is an int flag while isCollent is a boolean, so the two are checked in
		 * different ways.
		 */
		public int isAnswer; //用户是否已经做过
		public boolean isCollent; //是否收藏
		final QuWeiScaleListofEntity parent;
	

		public ScaleList(QuWeiScaleListofEntity entity){
			parent = entity;
		}
	}
}
