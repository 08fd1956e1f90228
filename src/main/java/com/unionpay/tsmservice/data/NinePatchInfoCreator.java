package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NinePatchInfo from a parcel through its Parcel constructor.
 */
final class NinePatchInfoCreator implements Parcelable.Creator<NinePatchInfo> {
    @Override
    public NinePatchInfo createFromParcel(Parcel source) {
        return new NinePatchInfo(source);
    }

    @Override
    public NinePatchInfo[] newArray(int size) {
        return new NinePatchInfo[size];
    }
}
