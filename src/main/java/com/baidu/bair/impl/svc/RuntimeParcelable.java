/*
 * Parcelable wrapper for an AppCallback that sends one enabled flag, two ints and three more
 * flags. Unparceling builds a new AppCallback from the context held by the DefaultBairService
 * singleton, so that singleton should already exist with a context.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

public class RuntimeParcelable implements Parcelable {
  private com.baidu.bair.ext.AppCallback info;
  public com.baidu.bair.ext.AppCallback getInfo() {
    return info;
  }
  public static final Creator<RuntimeParcelable> CREATOR = new RuntimeParcelableCreator();

  protected RuntimeParcelable(Parcel in) {
    info = new com.baidu.bair.ext.AppCallback(
        DefaultBairService.getInstance(null).getContext());
    // The flags are written with writeValue as boxed Booleans, so each read casts and unboxes; a
    // null value would throw NullPointerException.
    info.setEnabled((boolean) (Boolean) in.readValue(boolean.class.getClassLoader()));
    info.setMode(in.readInt());
    info.setLevel(in.readInt());
    info.setDebug((boolean) (Boolean) in.readValue(boolean.class.getClassLoader()));
    info.setSilent((boolean) (Boolean) in.readValue(boolean.class.getClassLoader()));
    info.setAutoUpdate((boolean) (Boolean) in.readValue(boolean.class.getClassLoader()));
  }

  public RuntimeParcelable(com.baidu.bair.ext.AppCallback appCallback) {
    info = appCallback;
  }

  /**
   * The write order here must match the constructor's read order, field for field.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(info.getEnabled());
    dest.writeInt(info.getMode());
    dest.writeInt(info.getLevel());
    dest.writeValue(info.getDebug());
    dest.writeValue(info.getSilent());
    dest.writeValue(info.getAutoUpdate());
  }

  @Override public int describeContents() {
    return 0;
  }
}
