/*
 * Carries an account name and five integer counts across Binder. setCounts fills the counts after
 * construction. writeToParcel writes the account, then total, success, fail, skip and stop, and
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The counts of one account's manual backup: files in it, and how many were uploaded, failed,
 * skipped and stopped.
 */
public class BackupState implements Parcelable {
    private final String account;
    /**
     * All five counts start at zero until setCounts is called.
     */
    private int total;
    private int success;
    private int fail;
    private int skip;
    private int stop;

    public BackupState(String account) {
        this.account = account;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering one side without the other
     * shifts every value; for example, the success count would land in total.
     */
    protected BackupState(Parcel in) {
        account = in.readString();
        total = in.readInt();
        success = in.readInt();
        fail = in.readInt();
        skip = in.readInt();
        stop = in.readInt();
    }

    public void setCounts(int total, int success, int fail, int skip, int stop) {
        this.total = total;
        this.success = success;
        this.fail = fail;
        this.skip = skip;
        this.stop = stop;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeInt(total);
        out.writeInt(success);
        out.writeInt(fail);
        out.writeInt(skip);
        out.writeInt(stop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BackupState> CREATOR = new Parcelable.Creator<BackupState>() {
        @Override
        public BackupState createFromParcel(Parcel in) {
            return new BackupState(in);
        }

        @Override
        public BackupState[] newArray(int size) {
            return new BackupState[size];
        }
    };
}
