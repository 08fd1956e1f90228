/*
 * Parcelable factory that rebuilds a FileEvent from a parcel and sizes FileEvent arrays for
 * unmarshalling.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class FileEvent$1 implements Parcelable.Creator<FileEvent> {
   FileEvent$1() {
   }

   public FileEvent createFromParcel(Parcel in) {
      return new FileEvent(in);
   }

   public FileEvent[] newArray(int size) {
      return new FileEvent[size];
   }
}
