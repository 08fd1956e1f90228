/*
 * Carries one application status string across processes as a Parcelable; the parcel holds only
 * that string.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one card application on the device, as the status code string of the service.
 */
public class AppStatus implements Parcelable {
    public static final Parcelable.Creator<AppStatus> CREATOR = new Parcelable.Creator<AppStatus>() {
        @Override
        public AppStatus createFromParcel(Parcel source) {
            return new AppStatus(source);
        }

        @Override
        public AppStatus[] newArray(int size) {
            return new AppStatus[size];
        }
    };

    /**
     * Empty by default; the string constructor, the setter or a parcel carrying null can leave it
     * null.
     */
    private String mStatus = "";

    public AppStatus() {
    }

    public AppStatus(String status) {
        this.mStatus = status;
    }

    public AppStatus(Parcel source) {
        // Must read exactly what writeToParcel writes, which is one string.
        this.mStatus = source.readString();
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus);
    }

    @Override
    public String toString() {
        return "AppStatus [mStatus=" + mStatus + "]";
    }
}
