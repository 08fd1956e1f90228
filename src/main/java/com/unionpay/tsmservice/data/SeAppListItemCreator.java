package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SeAppListItem from a parcel through its Parcel constructor.
 */
final class SeAppListItemCreator implements Parcelable.Creator<SeAppListItem> {
    @Override
    public SeAppListItem createFromParcel(Parcel source) {
        return new SeAppListItem(source);
    }

    @Override
    public SeAppListItem[] newArray(int size) {
        return new SeAppListItem[size];
    }
}
