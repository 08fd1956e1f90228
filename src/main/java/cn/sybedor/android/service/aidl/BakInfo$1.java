/*
 * Parcelable factory for BakInfo that rebuilds one entry from a parcel and sizes BakInfo arrays.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class BakInfo$1 implements Parcelable.Creator<BakInfo> {
   BakInfo$1() {
   }

   public BakInfo createFromParcel(Parcel in) {
      return new BakInfo(in);
   }

   public BakInfo[] newArray(int size) {
      return new BakInfo[size];
   }
}
