/*
 * A mutable status record with public fields. It is parcelled as one boolean array for the four
 * switches, eleven ints of counts and five longs of times, in the same order both ways. A new
 * instance holds false and 0 everywhere, so a count that should read as unknown must be set to -1
 * explicitly.
 */
package cn.sybedor.android.service.backup.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one kind of backup (contacts, SMS or call log) as shown to the app: the switches,
 * the counts on the phone and in the cloud, and the times of the last syncs. -1 in a count means
 * not known.
 */
public class SyncStatus implements Parcelable {
    public boolean enabled;
    public boolean autoUpload;
    public boolean syncEnabled;
    public boolean backupRunning;

    public int localCount;
    public int localNewCount;
    public int localDiffCount;
    public int remoteCount;
    public int remoteNewCount;
    public int cloudCount;
    public int cloudDiffCount;
    public int cloudDeletedCount;
    public int conflictedCount;
    public int totalCount;
    public int syncCount;

    public long localTime;
    public long remoteTime;
    public long lastTime;
    public long syncTime;
    public long lastRecordTime;

    public SyncStatus() {
    }

    protected SyncStatus(Parcel in) {
        // Parcel.readBooleanArray throws when the written array length differs from this one, so
        // adding a switch means changing both this length and the array in writeToParcel.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        enabled = flags[0];
        autoUpload = flags[1];
        syncEnabled = flags[2];
        backupRunning = flags[3];
        // After the flags come the counts in field order, then the times; writeToParcel must
        // follow the same sequence.
        localCount = in.readInt();
        localNewCount = in.readInt();
        localDiffCount = in.readInt();
        remoteCount = in.readInt();
        remoteNewCount = in.readInt();
        cloudCount = in.readInt();
        cloudDiffCount = in.readInt();
        cloudDeletedCount = in.readInt();
        conflictedCount = in.readInt();
        totalCount = in.readInt();
        syncCount = in.readInt();
        localTime = in.readLong();
        remoteTime = in.readLong();
        lastTime = in.readLong();
        syncTime = in.readLong();
        lastRecordTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Packs the four switches into one array so they take a single length-prefixed entry in
        // the parcel.
        out.writeBooleanArray(new boolean[]{enabled, autoUpload, syncEnabled, backupRunning});
        out.writeInt(localCount);
        out.writeInt(localNewCount);
        out.writeInt(localDiffCount);
        out.writeInt(remoteCount);
        out.writeInt(remoteNewCount);
        out.writeInt(cloudCount);
        out.writeInt(cloudDiffCount);
        out.writeInt(cloudDeletedCount);
        out.writeInt(conflictedCount);
        out.writeInt(totalCount);
        out.writeInt(syncCount);
        out.writeLong(localTime);
        out.writeLong(remoteTime);
        out.writeLong(lastTime);
        out.writeLong(syncTime);
        out.writeLong(lastRecordTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it rebuilds the status on the receiving side.
     */
    public static final Parcelable.Creator<SyncStatus> CREATOR = new Parcelable.Creator<SyncStatus>() {
        @Override
        public SyncStatus createFromParcel(Parcel in) {
            return new SyncStatus(in);
        }

        @Override
        public SyncStatus[] newArray(int size) {
            return new SyncStatus[size];
        }
    };
}
