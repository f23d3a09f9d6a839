/*
 * Holds two lists, types and pictures, of public-field records; each record's only constructor
 * takes the owning QuWeiCePingScalesEntity and keeps it in a final parent field, and there is no
 * other logic.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class QuWeiCePingScalesEntity {
	public ArrayList<QuWeiCePingScalesEntity.quweientity> types;
	public ArrayList<QuWeiCePingScalesEntity.banners> pictures;

	public static class quweientity {
		public int id;
		public String name;
		public int styleId;
		public int isUse;
		public int posit;
		public String url;
		public String brief;
		public int categoryId;
		final QuWeiCePingScalesEntity parent;

		public quweientity(QuWeiCePingScalesEntity entity){
			parent = entity;
		}

	}

	public static class banners {

		public int id;
		public String url;
		/**
		 * posit is text here, while quweientity keeps posit as an int.
		 */
		public String posit;
		public String brief;
		public int styleId;
		public int scaleId;
		public int isUse;
		public boolean isCollect;
		final QuWeiCePingScalesEntity parent;

		public banners(QuWeiCePingScalesEntity entity){
			parent = entity;
		}
	
	}
}
