/*
 * Carries one mesh device's details between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle address, deviceType, signal, role, model and version in the same
 * order, so a field added to one must be added to the other at the same position; the display
 * fields below come back at their defaults.
 */
package com.xiaomi.router.module.mesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeshDeviceInfo implements Parcelable {

    public String address;            // 地址

    public int deviceType;            // 设备类型

    public int signal;                // 信号

    public int role;

    public String model;              // 设备型号

    public String version;            // 设备版本

    // As the device list shows it; not part of the parcel.
    public int type;
    public int signalLevel;
    public String name;
    public int channel;
    public String mac;
    public String ip;


    public MeshDeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.signal);
        dest.writeInt(this.role);
        dest.writeString(this.model);
        dest.writeString(this.version);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value,
     * for example reading an int where a string was written.
     */
    protected MeshDeviceInfo(Parcel in) {
        this.address = in.readString();
        this.deviceType = in.readInt();
        this.signal = in.readInt();
        this.role = in.readInt();
        this.model = in.readString();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<MeshDeviceInfo> CREATOR = new Parcelable.Creator<MeshDeviceInfo>() {
        @Override
        public MeshDeviceInfo createFromParcel(Parcel source) {
            return new MeshDeviceInfo(source);
        }

        @Override
        public MeshDeviceInfo[] newArray(int size) {
            return new MeshDeviceInfo[size];
        }
    };
}
