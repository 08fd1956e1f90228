/*
 * Parcelable.Creator for SimilarPhotoTrash. createFromParcel and newArray forward to create and
 * createArray, which rebuild an instance from a Parcel or allocate an array of null slots.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

final class SimilarPhotoTrashCreator implements Parcelable.Creator<SimilarPhotoTrash> {

    public SimilarPhotoTrash createFromParcel(Parcel source) {
        return create(source);
    }

    public SimilarPhotoTrash[] newArray(int size) {
        return createArray(size);
    }

    public SimilarPhotoTrash create(Parcel source) {
        return new SimilarPhotoTrash(source);
    }

    public SimilarPhotoTrash[] createArray(int size) {
        return new SimilarPhotoTrash[size];
    }

}
