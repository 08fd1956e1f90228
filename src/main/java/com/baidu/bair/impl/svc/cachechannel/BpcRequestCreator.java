package com.baidu.bair.impl.svc.cachechannel;

import android.os.Parcel;
import android.os.Parcelable;

final class BpcRequestCreator implements Parcelable.Creator {

    @Override public Object createFromParcel(Parcel parcel) {
        return read(parcel);
    }

    @Override public Object[] newArray(int size) {
        return createArray(size);
    }

    // Read request from parcel.
    public BpcRequest read(Parcel parcel) {
        return new BpcRequest(parcel);
    }

    // New an array of request with a specific size.
    public BpcRequest[] createArray(int size) {
        return new BpcRequest[size];
    }
}
