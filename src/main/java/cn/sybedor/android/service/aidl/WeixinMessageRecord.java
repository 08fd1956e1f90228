/*
 * An unchanging description of one backup stored in the cloud: the fields are set only by the two
 * constructors and read through getters. It crosses the binder as a parcel written and read in the
 * same field order, and sorting a list of records puts them in rising backup time.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat-message backup found on the cloud (phone, version, user, time, size and path);
 * records order by their backup time.
 */
public class WeixinMessageRecord implements Parcelable, Comparable<WeixinMessageRecord> {

    private String phoneId;
    private int versionId;
    private String rand;
    private String userId;
    private String root;
    private long backupTime;
    private long fileSize;
    private String path;

    /**
     * Stores the values as given, without checks.
     */
    public WeixinMessageRecord(String phoneId, int versionId, String rand, String userId,
            String root, long backupTime, long fileSize, String path) {
        this.phoneId = phoneId;
        this.versionId = versionId;
        this.rand = rand;
        this.userId = userId;
        this.root = root;
        this.backupTime = backupTime;
        this.fileSize = fileSize;
        this.path = path;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: a string, an int, three strings,
     * two longs and a string.
     */
    private WeixinMessageRecord(Parcel in) {
        phoneId = in.readString();
        versionId = in.readInt();
        rand = in.readString();
        userId = in.readString();
        root = in.readString();
        backupTime = in.readLong();
        fileSize = in.readLong();
        path = in.readString();
    }

    public String getPhoneId() {
        return phoneId;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getRand() {
        return rand;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoot() {
        return root;
    }

    public long getBackupTime() {
        return backupTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }

    /**
     * Long.compare avoids the overflow that a subtraction cast to int could give. A record at time
     * 1000 sorts before one at 2000, and two records with the same time compare as 0 whatever
     * their other fields.
     */
    @Override
    public int compareTo(WeixinMessageRecord another) {
        return Long.compare(backupTime, another.backupTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneId);
        dest.writeInt(versionId);
        dest.writeString(rand);
        dest.writeString(userId);
        dest.writeString(root);
        dest.writeLong(backupTime);
        dest.writeLong(fileSize);
        dest.writeString(path);
    }

    /**
     * Required by Parcelable; the binder uses it to rebuild records, either singly or as arrays.
     */
    public static final Parcelable.Creator<WeixinMessageRecord> CREATOR =
            new Parcelable.Creator<WeixinMessageRecord>() {

        public WeixinMessageRecord createFromParcel(Parcel in) {
            return new WeixinMessageRecord(in);
        }

        public WeixinMessageRecord[] newArray(int size) {
            return new WeixinMessageRecord[size];
        }
    };
}
