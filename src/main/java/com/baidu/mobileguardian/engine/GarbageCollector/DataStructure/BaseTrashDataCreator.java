/*
 * Parcelable.Creator for BaseTrashData. createFromParcel and newArray forward to create and
 * createArray, which call the protected Parcel constructor or allocate an array of null slots.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseTrashDataCreator implements Parcelable.Creator<BaseTrashData> {

    public BaseTrashData createFromParcel(Parcel source) {
        return create(source);
    }

    public BaseTrashData[] newArray(int size) {
        return createArray(size);
    }

    public BaseTrashData create(Parcel source) {
        return new BaseTrashData(source);
    }

    public BaseTrashData[] createArray(int size) {
        return new BaseTrashData[size];
    }

}
