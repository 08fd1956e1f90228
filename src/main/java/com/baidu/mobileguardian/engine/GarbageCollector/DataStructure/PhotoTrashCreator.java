/*
 * Parcelable.Creator for PhotoTrash. createFromParcel and newArray forward to create and
 * createArray, which build an instance from a Parcel or allocate an array of null slots.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoTrashCreator implements Parcelable.Creator<PhotoTrash> {

    public PhotoTrash createFromParcel(Parcel source) {
        return create(source);
    }

    public PhotoTrash[] newArray(int size) {
        return createArray(size);
    }

    public PhotoTrash create(Parcel source) {
        return new PhotoTrash(source);
    }

    public PhotoTrash[] createArray(int size) {
        return new PhotoTrash[size];
    }

}
