/*
 * Parcelable creator for NotificationInfo: createFromParcel rebuilds one through the Parcel
 * constructor, and newArray allocates a typed array of the requested size, filled with nulls.
 */
package com.baidu.mobileguardian.common.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.createInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newInfoArray(size);
    }

    public NotificationInfo createInfo(Parcel parcel){
        return new NotificationInfo(parcel);
    }

    public NotificationInfo[] newInfoArray(int size){
        return new NotificationInfo[size];
    }
}
