/*
 * Groups a list of informations items, one banners item and paging totals, all as public fields
 * read and written directly. Banners and Informations are non-static inner classes, so each
 * instance needs an enclosing XinLiDayListEntity.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;
import java.util.List;

public class XinLiDayListEntity {
	public List<Informations> informations;
	public Banners banners;
	public int totalPage;
	public int totalCount;

	public class Banners {

		public Banners() {
		}

		public String brief;
		public String createTime;
		public int id;
		public int infoId;
		public int type;
		public int isUse;
		public String name;
		public String picUrl;
		public boolean isCollect;
		public String url;

	}

	public class Informations {

		public Informations() {
		}

		public String brief;
		public int catalogId;
		/**
		 * createTime is a long here but a String in Banners, so code handling both must convert
		 * one of them.
		 */
		public long createTime;
		public int id;
		public boolean isCollect;
		public String name;
		public String picUrl;
		public String src;// 来源
		public ArrayList<String> tags;
		public String url;
		public int visit;

	}
}
