/*
 * Carries a test result's id, catalog name, URL and share URL between Android components as a
 * Parcelable. writeToParcel writes an int followed by three strings, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TestDResult implements Parcelable{

  private int id;

  private String remoteCatalogName;

  private String url;

  private String shareUrl;

  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this public static field by name when rebuilding the object, and newArray serves
   * array unparcelling.
   */
  public static final Creator<TestDResult> CREATOR = new Creator<TestDResult>() {
    public TestDResult createFromParcel(Parcel source) {
      return new TestDResult(source);
    }

    public TestDResult[] newArray(int size) {
      return new TestDResult[size];
    }
  };

  /**
   * Reads id, then remoteCatalogName, url and shareUrl; reordering these reads shifts values into
   * the wrong fields.
   */
  TestDResult(Parcel source) {
    id = source.readInt();
    remoteCatalogName = source.readString();
    url = source.readString();
    shareUrl = source.readString();
  }

  public TestDResult() {
  }


  public int getId() {
    return id;
  }

  public String getRemoteCatalogName() {
    return remoteCatalogName;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setRemoteCatalogName(String remoteCatalogName) {
    this.remoteCatalogName = remoteCatalogName;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * flags is ignored; the field order written here must match the constructor above.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(remoteCatalogName);
    dest.writeString(url);
    dest.writeString(shareUrl);
  }
}
