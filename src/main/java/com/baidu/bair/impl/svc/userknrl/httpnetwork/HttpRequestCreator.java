/*
 * Parcelable creator for HttpRequestParcel: createFromParcel passes the parcel to the class's
 * parcel constructor, and newArray allocates an empty array of that size.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpRequestCreator implements Parcelable.Creator<HttpRequestParcel> {

    @Override
    public HttpRequestParcel createFromParcel(Parcel in) {
        return new HttpRequestParcel(in);
    }

    @Override
    public HttpRequestParcel[] newArray(int size) {
        return new HttpRequestParcel[size];
    }
}
