/*
 * Small Parcelable record of a local id, two remote long ids, a catalog name and a url. The Parcel
 * constructor reads in the exact order writeToParcel writes, and CREATOR rebuilds instances from a
 * Parcel through that constructor.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DTestResult implements Parcelable {

    private int id;
    private long remoteMarkId;

    private long remoteCatalogId;

    private String remoteCatalogName;

    private String url;

    public DTestResult() {

    }

    /**
     * Package-private, so outside code goes through CREATOR; the order int, long, long, string,
     * string must match writeToParcel, or values land in the wrong fields.
     */
    DTestResult(Parcel source) {
        id = source.readInt();
        remoteMarkId = source.readLong();
        remoteCatalogId = source.readLong();
        remoteCatalogName = source.readString();
        url = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor; a null name or url is written as null and read
        // back as null.
        dest.writeInt(id);
        dest.writeLong(remoteMarkId);
        dest.writeLong(remoteCatalogId);
        dest.writeString(remoteCatalogName);
        dest.writeString(url);
    }

    public static final Creator<DTestResult> CREATOR = new Creator<DTestResult>() {
        @Override
        public DTestResult createFromParcel(Parcel source) {
            return new DTestResult(source);
        }

        @Override
        public DTestResult[] newArray(int size) {
            return new DTestResult[size];
        }
    };
}
