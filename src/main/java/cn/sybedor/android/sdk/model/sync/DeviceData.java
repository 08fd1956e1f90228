/*
 * Carries a device's id and name between components as a Parcelable.
 */
package cn.sybedor.android.sdk.model.sync;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.AbsKscData;

/** A device registered with the cloud sync service: its id (sid) and name. */
public class DeviceData extends AbsKscData implements Parcelable {
    public String sid;
    public String name;

    public DeviceData() {
    }

    /**
     * Reads sid then name, the order writeToParcel writes them; changing one order without the
     * other swaps the two fields.
     */
    protected DeviceData(Parcel in) {
        sid = in.readString();
        name = in.readString();
    }

    public String getDeviceId() {
        return sid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sid);
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
