/*
 * Parcelable type that reports no special contents and writes nothing to the parcel.
 */
package com.beldetra.sdk.record;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizerResult implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
