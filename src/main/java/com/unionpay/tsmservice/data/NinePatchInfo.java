/*
 * Carries a bitmap, a padding rectangle and a raw chunk byte array through a Parcel. The array is
 * preceded by an explicit length so the reader can size it before filling it.
 */
package com.unionpay.tsmservice.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class NinePatchInfo implements Parcelable {
    public static final Parcelable.Creator<NinePatchInfo> CREATOR = new NinePatchInfoCreator();
    private Bitmap mBitmap;
    private byte[] mChunkData;
    private Rect mPadding;

    public NinePatchInfo() {
    }

    public NinePatchInfo(Parcel source) {
        this.mBitmap = (Bitmap) source.readParcelable(Bitmap.class.getClassLoader());
        this.mPadding = (Rect) source.readParcelable(Rect.class.getClassLoader());
        int chunkDataLen = source.readInt();
        // A length of zero or less leaves mChunkData null. A zero-length array written by
        // writeToParcel therefore comes back as null, not as an empty array.
        if (chunkDataLen > 0) {
            this.mChunkData = new byte[chunkDataLen];
            // readByteArray fills the pre-sized array and requires its size to equal the length
            // writeByteArray stored. The explicit int must therefore match the array length.
            source.readByteArray(this.mChunkData);
            return;
        }
        this.mChunkData = null;
    }

    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setPadding(Rect padding) {
        this.mPadding = padding;
    }

    public void setChunkData(byte[] chunkData) {
        this.mChunkData = chunkData;
    }

    public Rect getPadding() {
        return this.mPadding;
    }

    public byte[] getChunkData() {
        return this.mChunkData;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mBitmap, flags);
        dest.writeParcelable(this.mPadding, flags);
        if (this.mChunkData != null) {
            dest.writeInt(this.mChunkData.length);
            dest.writeByteArray(this.mChunkData);
        } else {
            // the reader always expects a length
            dest.writeInt(0);
        }
    }
}
