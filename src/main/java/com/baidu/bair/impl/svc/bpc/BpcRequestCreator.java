/*
 * Rebuilds BpcRequest objects from a Parcel through its Parcel constructor, and allocates arrays
 * of them.
 */
package com.baidu.bair.impl.svc.bpc;

import android.os.Parcel;
import android.os.Parcelable;

final class BpcRequestCreator implements Parcelable.Creator<BpcRequest> {

    @Override public BpcRequest createFromParcel(Parcel parcel) {
        return new BpcRequest(parcel);
    }

    @Override public BpcRequest[] newArray(int size) {
        // The elements of the new array are all null.
        return new BpcRequest[size];
    }
}
