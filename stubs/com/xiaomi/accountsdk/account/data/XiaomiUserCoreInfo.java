// Stands in for com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo of the Xiaomi account SDK
// (served by no registry): the profile of a signed-in account.
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserCoreInfo {
    public final String userId;
    public final String userName;
    public final String nickName;
    public final String avatarAddress;
    public final String safePhone;
    public final String emailAddress;

    public XiaomiUserCoreInfo(String userId, String userName, String nickName, String avatarAddress,
                              String safePhone, String emailAddress) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.avatarAddress = avatarAddress;
        this.safePhone = safePhone;
        this.emailAddress = emailAddress;
    }
}
