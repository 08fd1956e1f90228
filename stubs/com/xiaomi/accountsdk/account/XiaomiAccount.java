// Stands in for com.xiaomi.accountsdk.account.XiaomiAccount of the Xiaomi account SDK (served by
// no registry): the profile that the account service returns for an account.
package com.xiaomi.accountsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

public class XiaomiAccount implements Parcelable {
    public final String userId;
    public final String userName;
    public final String nickName;
    public final String avatarAddress;

    public XiaomiAccount(String userId, String userName, String nickName, String avatarAddress) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.avatarAddress = avatarAddress;
    }

    protected XiaomiAccount(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        nickName = in.readString();
        avatarAddress = in.readString();
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getNickName() { return nickName; }
    public String getAvatarAddress() { return avatarAddress; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(avatarAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XiaomiAccount> CREATOR = new Creator<XiaomiAccount>() {
        @Override
        public XiaomiAccount createFromParcel(Parcel in) {
            return new XiaomiAccount(in);
        }

        @Override
        public XiaomiAccount[] newArray(int size) {
            return new XiaomiAccount[size];
        }
    };
}
