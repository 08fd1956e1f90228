/*
 * Wraps one AppDetail in its own Parcelable. writeToParcel nests it with writeParcelable, and the
 * Parcel constructor reads it back using AppDetail's class loader, so a null AppDetail is read
 * back as null.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SeAppListItem implements Parcelable {
    public static final Parcelable.Creator<SeAppListItem> CREATOR = new SeAppListItemCreator();
    private AppDetail mAppDetail;

    public SeAppListItem() {
    }

    public SeAppListItem(Parcel source) {
        this.mAppDetail = (AppDetail) source.readParcelable(AppDetail.class.getClassLoader());
    }

    public AppDetail getAppDetail() {
        return this.mAppDetail;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.mAppDetail = appDetail;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mAppDetail, flags);
    }
}
