/*
 * Turns a parcel back into a VirtualCardInfo by passing it to that class's Parcel constructor, and
 * makes empty arrays of the requested size.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VirtualCardInfo from a parcel through its Parcel constructor.
 */
final class VirtualCardInfoCreator implements Parcelable.Creator<VirtualCardInfo> {
    @Override
    public VirtualCardInfo createFromParcel(Parcel source) {
        return new VirtualCardInfo(source);
    }

    @Override
    public VirtualCardInfo[] newArray(int size) {
        return new VirtualCardInfo[size];
    }
}
