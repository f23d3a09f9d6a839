/*
 * Aggregates the home-page payload: a list of banner items, a list of CmeList entries, an
 * ArrayList of SongEntity and a list of plain strings. Each is exposed through one getter and
 * setter pair.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;
import java.util.List;

public class MainHomePagerEntity {

	private List<HomePagerBannerEntity> banner;
	private List<CmeList> cmeList;
	private ArrayList<SongEntity> listenList;
	private List<String> pres;
	
	public List<HomePagerBannerEntity> getBanner() {
		return banner;
	}
	public List<CmeList> getCmeList() {
		return cmeList;
	}
	/**
	 * Typed as ArrayList rather than List, so setListenList accepts only that concrete class.
	 */
	public ArrayList<SongEntity> getListenList() {
		return listenList;
	}
	public List<String> getPres() {
		return pres;
	}
	public void setBanner(List<HomePagerBannerEntity> banner) {
		this.banner = banner;
	}
	public void setCmeList(List<CmeList> cmeList) {
		this.cmeList = cmeList;
	}
	public void setListenList(ArrayList<SongEntity> listenList) {
		this.listenList = listenList;
	}
	public void setPres(List<String> pres) {
		this.pres = pres;
	}
	
	
}
