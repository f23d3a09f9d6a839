/*
 * Carries a test result between Android components as a Parcelable: writeToParcel writes five
 * fields and the package-private Parcel constructor reads them back in the same order. CREATOR is
 * what the platform uses to rebuild instances and arrays.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TestResult implements Parcelable{
	
	private int id;
	
	private long remoteCatalogId;
	
	private long remoteMarkId;
	
	private String remoteCatalogName;
	
	private String url;

	/**
	 * Android looks up this static field by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<TestResult> CREATOR = new Parcelable.Creator<TestResult>() {
		public TestResult createFromParcel(Parcel in) {
			return new TestResult(in);
		}

		public TestResult[] newArray(int size) {
			return new TestResult[size];
		}
	};
	 
	public TestResult() { 
		
	}
 
	/**
	 * Reads id, mark id, catalog id, catalog name and url in that order, which is not the order
	 * the fields are declared in; it must match writeToParcel step for step, or the two longs come
	 * back swapped.
	 */
	TestResult(Parcel in) { 
		id = in.readInt();
		remoteMarkId = in.readLong();
		remoteCatalogId = in.readLong();
		remoteCatalogName = in.readString();
		url = in.readString();
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	public int getId() {
		return id;
	}
	
	public long getRemoteCatalogId() {
		return remoteCatalogId;
	}
	
	public String getRemoteCatalogName() {
		return remoteCatalogName;
	}
	
	public long getRemoteMarkId() {
		return remoteMarkId;
	}

	public String getUrl() {
		return url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRemoteCatalogId(long remoteCatalogId) {
		this.remoteCatalogId = remoteCatalogId;
	}

	public void setRemoteCatalogName(String remoteCatalogName) {
		this.remoteCatalogName = remoteCatalogName;
	}

	public void setRemoteMarkId(long remoteMarkId) {
		this.remoteMarkId = remoteMarkId;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Mark id is written before catalog id; changing this order without changing the constructor
	 * mixes the values up on reading.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(remoteMarkId);
		dest.writeLong(remoteCatalogId);
		dest.writeString(remoteCatalogName);
		dest.writeString(url);
	}
}
