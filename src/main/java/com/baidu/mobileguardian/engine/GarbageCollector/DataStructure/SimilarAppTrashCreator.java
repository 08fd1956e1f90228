/*
 * Parcelable.Creator for SimilarAppTrash. createFromParcel and newArray forward to create and
 * createArray, which rebuild an instance from a Parcel or allocate an array of null slots.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

final class SimilarAppTrashCreator implements Parcelable.Creator<SimilarAppTrash> {

    public SimilarAppTrash createFromParcel(Parcel source) {
        return create(source);
    }

    public SimilarAppTrash[] newArray(int size) {
        return createArray(size);
    }

    public SimilarAppTrash create(Parcel source) {
        return new SimilarAppTrash(source);
    }

    public SimilarAppTrash[] createArray(int size) {
        return new SimilarAppTrash[size];
    }

}
