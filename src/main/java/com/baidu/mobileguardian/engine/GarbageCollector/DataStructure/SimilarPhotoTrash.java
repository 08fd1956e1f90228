/*
 * Photo trash record that also carries a similarity value. Its Parcel layout extends that of
 * PhotoTrash: base fields, photoPath, dateTaken, and similarity last. The Parcel constructor reads
 * them in that order.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

import android.os.Parcel;
import android.os.Parcelable;

public class SimilarPhotoTrash extends PhotoTrash implements Parcelable {
    public int similarity;

    public static final Parcelable.Creator<SimilarPhotoTrash> CREATOR = new SimilarPhotoTrashCreator();

    public SimilarPhotoTrash(int type, int subtype, long size, String show_wording, String photoPath, long dateTaken, int similarity) {
        super(type, subtype, size, show_wording, photoPath, dateTaken);
        this.similarity = similarity;
    }

    /**
     * super(in) must read all the PhotoTrash fields before similarity is read.
     */
    protected SimilarPhotoTrash(Parcel in) {
        super(in);
        similarity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(similarity);
    }
}
