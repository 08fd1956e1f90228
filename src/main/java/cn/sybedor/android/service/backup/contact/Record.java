/*
 * Record travels between processes as a Parcelable. writeToParcel writes the twelve fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so adding or
 * moving a field must change both methods alike.
 */
package cn.sybedor.android.service.backup.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact backup kept in the cloud: when it began, from which device, and how many contacts
 * it added, updated and deleted.
 */
public class Record implements Parcelable {
    public String rid;
    public long beginTime;
    public String device;
    public String details;
    public String platform;
    public String phoneNum;
    public String imei;
    public String imsi;
    public int addCount;
    public int updateCount;
    public int delCount;
    public int totalCount;

    public Record() {
    }

    /**
     * The reads must match writeToParcel in order and type (a string, a long, six strings, four
     * ints); one mismatch shifts every later field.
     */
    protected Record(Parcel in) {
        rid = in.readString();
        beginTime = in.readLong();
        device = in.readString();
        details = in.readString();
        platform = in.readString();
        phoneNum = in.readString();
        imei = in.readString();
        imsi = in.readString();
        addCount = in.readInt();
        updateCount = in.readInt();
        delCount = in.readInt();
        totalCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(rid);
        out.writeLong(beginTime);
        out.writeString(device);
        out.writeString(details);
        out.writeString(platform);
        out.writeString(phoneNum);
        out.writeString(imei);
        out.writeString(imsi);
        out.writeInt(addCount);
        out.writeInt(updateCount);
        out.writeInt(delCount);
        out.writeInt(totalCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android's Parcel framework looks up this public static field by name to rebuild a Record or
     * an array of them.
     */
    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
