/*
 * A parcelable holder for one account's identity, quota figures and contact details. An instance
 * is filled either by setInfo or from a parcel. The private constructor used by CREATOR delegates
 * to readFromParcel, so both inbound paths share one read order, and writeToParcel must write the
 * nine fields in that same order.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's account data as handed over the account service's binder.
 */
public class UserInfo implements Parcelable {

    private long userId;
    private String userName;
    private long maxFileSize;
    private long quotaTotal;
    private long quotaUsed;
    private long quotaRecycled;
    private String phoneNumber;
    private String email;
    private String portraitUrl;

    public UserInfo() {
    }

    /**
     * Reached only through CREATOR; reading through readFromParcel keeps a single definition of
     * the field order.
     */
    private UserInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Overwrites all nine fields in one call with no checks, so null strings and any long values,
     * negative ones included, are stored as given.
     */
    public void setInfo(long userId, String userName, long maxFileSize, long quotaTotal,
            long quotaUsed, long quotaRecycled, String phoneNumber, String email,
            String portraitUrl) {
        this.userId = userId;
        this.userName = userName;
        this.maxFileSize = maxFileSize;
        this.quotaTotal = quotaTotal;
        this.quotaUsed = quotaUsed;
        this.quotaRecycled = quotaRecycled;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.portraitUrl = portraitUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public long getQuotaTotal() {
        return quotaTotal;
    }

    public long getQuotaUsed() {
        return quotaUsed;
    }

    public long getQuotaRecycled() {
        return quotaRecycled;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Public so an existing instance can be refilled in place. It reads a long, a string, four
     * longs, then three strings; a parcel written in any other order gives wrong values without
     * failing.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
        maxFileSize = in.readLong();
        quotaTotal = in.readLong();
        quotaUsed = in.readLong();
        quotaRecycled = in.readLong();
        phoneNumber = in.readString();
        email = in.readString();
        portraitUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeLong(maxFileSize);
        dest.writeLong(quotaTotal);
        dest.writeLong(quotaUsed);
        dest.writeLong(quotaRecycled);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(portraitUrl);
    }

    /**
     * Required by Parcelable: the binder uses it to rebuild a UserInfo, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {

        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
