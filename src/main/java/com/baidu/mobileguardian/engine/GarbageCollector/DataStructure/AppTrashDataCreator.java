/*
 * Rebuilds AppTrashData from a Parcel for Android's Parcelable machinery. createFromParcel and
 * newArray only forward to create and createArray, which call the protected Parcel constructor or
 * allocate an array of null slots.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

final class AppTrashDataCreator implements Parcelable.Creator<AppTrashData> {

    public AppTrashData createFromParcel(Parcel source) {
        return create(source);
    }

    public AppTrashData[] newArray(int size) {
        return createArray(size);
    }

    public AppTrashData create(Parcel source) {
        return new AppTrashData(source);
    }

    public AppTrashData[] createArray(int size) {
        return new AppTrashData[size];
    }

}
