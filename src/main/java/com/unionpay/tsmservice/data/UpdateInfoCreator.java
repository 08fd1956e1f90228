package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UpdateInfo from a parcel through its Parcel constructor.
 */
final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
    @Override
    public UpdateInfo createFromParcel(Parcel source) {
        return new UpdateInfo(source);
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
