/*
 * Carries a card application's AID and version across processes as a Parcelable, written as two
 * strings in that order.
 */
package com.unionpay.tsmservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names one card application: its AID and version. Travels as the two strings, AID first.
 */
public class AppID implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads in the same order
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<AppID> CREATOR = new Parcelable.Creator<AppID>() {
        @Override
        public AppID createFromParcel(Parcel source) {
            return new AppID(source);
        }

        @Override
        public AppID[] newArray(int size) {
            return new AppID[size];
        }
    };

    /**
     * Both fields start empty for the no-argument constructor; the other constructors and the
     * setters can still set null.
     */
    private String mAppAid = "";
    private String mAppVersion = "";

    public AppID() {
    }

    public AppID(String appAid, String appVersion) {
        this.mAppAid = appAid;
        this.mAppVersion = appVersion;
    }

    /**
     * Reads the AID and then the version; swapping the order would mix up the two fields.
     */
    public AppID(Parcel source) {
        this.mAppAid = source.readString();
        this.mAppVersion = source.readString();
    }

    public String getAppAid() {
        return mAppAid;
    }

    public void setAppAid(String appAid) {
        this.mAppAid = appAid;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppAid);
        dest.writeString(mAppVersion);
    }

    @Override
    public String toString() {
        return "AppID [mAppAid=" + mAppAid + ", mAppVersion=" + mAppVersion + "]";
    }
}
