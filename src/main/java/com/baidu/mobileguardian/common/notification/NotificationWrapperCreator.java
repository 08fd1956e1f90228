/*
 * Parcelable creator for NotificationWrapper: createFromParcel rebuilds one through the Parcel
 * constructor, and newArray returns a typed array of the requested size, filled with nulls.
 */
package com.baidu.mobileguardian.common.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationWrapperCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.createWrapper(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newWrapperArray(size);
    }

    public NotificationWrapper createWrapper(Parcel parcel){
        return new NotificationWrapper(parcel);
    }

    public NotificationWrapper[] newWrapperArray(int size){
        return new NotificationWrapper[size];
    }
}
