/*
 * Holds an update's id, version, description and file list. It sends them through a Parcel as
 * three strings followed by a string array, and the Parcel constructor reads them back in the same
 * order.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfo implements Parcelable {
    public static final String CODE_00 = "00";
    public static final String CODE_01 = "01";
    public static final String CODE_02 = "02";
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();
    private String mUpdateDesc;
    /**
     * The setter and getter pass the array reference directly. Changes a caller makes to that
     * array afterwards show up in this object.
     */
    private String[] mUpdateFiles;
    private String mUpdateId;
    private String mUpdateVersion;

    public UpdateInfo() {
    }

    public UpdateInfo(Parcel source) {
        this.mUpdateId = source.readString();
        this.mUpdateVersion = source.readString();
        this.mUpdateDesc = source.readString();
        // createStringArray returns null when writeStringArray was given null. A missing file list
        // therefore stays null after the round trip rather than becoming an empty array.
        this.mUpdateFiles = source.createStringArray();
    }

    public String getUpdateId() {
        return this.mUpdateId;
    }

    public void setUpdateId(String updateId) {
        this.mUpdateId = updateId;
    }

    public void setUpdateFiles(String[] updateFiles) {
        this.mUpdateFiles = updateFiles;
    }

    public String getUpdateVersion() {
        return this.mUpdateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.mUpdateVersion = updateVersion;
    }

    public String getUpdateDesc() {
        return this.mUpdateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.mUpdateDesc = updateDesc;
    }

    public String[] getUpdateFiles() {
        return this.mUpdateFiles;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUpdateId);
        dest.writeString(this.mUpdateVersion);
        dest.writeString(this.mUpdateDesc);
        dest.writeStringArray(this.mUpdateFiles);
    }
}
