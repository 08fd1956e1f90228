package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AppDetail from a parcel through its Parcel constructor.
 */
final class AppDetailCreator implements Parcelable.Creator<AppDetail> {
    @Override
    public AppDetail createFromParcel(Parcel source) {
        return new AppDetail(source);
    }

    @Override
    public AppDetail[] newArray(int size) {
        return new AppDetail[size];
    }
}
