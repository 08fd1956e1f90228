/*
 * Wraps an AppConfig so it can cross a Binder boundary as a Parcelable. writeToParcel writes four
 * strings, and the Parcel constructor reads them back in the same order into a new AppConfig.
 * CREATOR sends unparceling to that constructor.
 */
package com.baidu.bair.impl.svc;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSoftInfoParcelable implements Parcelable {
  private com.baidu.bair.ext.AppConfig info;
  public com.baidu.bair.ext.AppConfig getInfo() {
    return info;
  }
  public static final Creator<AppSoftInfoParcelable> CREATOR = new AppSoftInfoParcelableCreator();

  /**
   * Reads must follow writeToParcel's order (base version, version, soft id, product id); all four
   * are strings, so swapping two would mix fields without any error.
   */
  protected AppSoftInfoParcelable(Parcel in) {
    String baseVersion = in.readString();
    String version = in.readString();
    String softId = in.readString();
    String productId = in.readString();

    info = new com.baidu.bair.ext.AppConfig(baseVersion,version, softId,productId);
  }

  public AppSoftInfoParcelable(com.baidu.bair.ext.AppConfig appSoftInfo) {
    info = appSoftInfo;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(info.getBaseVersion());
    dest.writeString(info.getVersion());
    dest.writeString(info.getSoftId());
    dest.writeString(info.getProductId());
  }

  @Override public int describeContents() {
    return 0;
  }
}
