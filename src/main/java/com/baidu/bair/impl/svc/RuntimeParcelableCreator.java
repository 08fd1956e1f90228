/*
 * Creator that Parcel uses to unparcel RuntimeParcelable; both interface methods delegate to
 * public helpers that call the Parcel constructor or allocate a typed array.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

final class RuntimeParcelableCreator
    implements Parcelable.Creator<RuntimeParcelable> {
  @Override public RuntimeParcelable createFromParcel(Parcel in) {
    return parseParcel(in);
  }

  @Override public RuntimeParcelable[] newArray(int size) {
    return newTypedArray(size);
  }

  public RuntimeParcelable parseParcel(Parcel in) {
    return new RuntimeParcelable(in);
  }

  public RuntimeParcelable[] newTypedArray(int size) {
    return new RuntimeParcelable[size];
  }
}
