/*
 * Trash record for a photo, adding its path and the date it was taken to the base fields.
 * Parceling writes the base fields first, then photoPath and dateTaken, and the Parcel constructor
 * reads them back in that order. JSON conversion is inherited, so toJson writes only the base
 * fields.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoTrash extends BaseTrashData implements Parcelable {
    /**
     * 普通图片路径
     */
    public String photoPath;

    public long dateTaken;

    public static final Parcelable.Creator<PhotoTrash> CREATOR = new PhotoTrashCreator();

    public PhotoTrash(int type, int subtype, long size, String show_wording, String photoPath, long dataTaken) {
        super(type, subtype, size, show_wording);
        this.photoPath = photoPath;
        this.dateTaken = dataTaken;
    }

    protected PhotoTrash(Parcel in) {
        super(in);
        photoPath = in.readString();
        dateTaken = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(photoPath);
        dest.writeLong(dateTaken);
    }
}
