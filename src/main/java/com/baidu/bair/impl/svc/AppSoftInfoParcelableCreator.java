/*
 * Creator that Parcel uses to unparcel AppSoftInfoParcelable; both interface methods delegate to
 * public helpers, one calling the Parcel constructor and one allocating an empty typed array.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

final class AppSoftInfoParcelableCreator
    implements Parcelable.Creator<AppSoftInfoParcelable> {
  @Override public AppSoftInfoParcelable createFromParcel(Parcel in) {
    return parseParcel(in);
  }

  @Override public AppSoftInfoParcelable[] newArray(int size) {
    return newTypedArray(size);
  }

  public AppSoftInfoParcelable parseParcel(Parcel in) {
    return new AppSoftInfoParcelable(in);
  }

  public AppSoftInfoParcelable[] newTypedArray(int size) {
    return new AppSoftInfoParcelable[size];
  }
}
