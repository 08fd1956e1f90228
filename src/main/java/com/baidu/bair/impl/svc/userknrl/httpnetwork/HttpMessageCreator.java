/*
 * Parcelable creator for HttpMessageParcelable: createFromParcel hands the parcel to the class's
 * parcel constructor, and newArray allocates an empty array of the given size.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

final class HttpMessageCreator implements Parcelable.Creator<HttpMessageParcelable> {

    @Override
    public HttpMessageParcelable createFromParcel(Parcel in) {
        return new HttpMessageParcelable(in);
    }

    @Override
    public HttpMessageParcelable[] newArray(int size) {
        return new HttpMessageParcelable[size];
    }
}
