// Stands in for com.xiaomi.accountsdk.account.data.RegisterUserInfo of the Xiaomi account SDK
// (served by no registry): what the account server says about a phone number that is about to
// sign in or register: whether an account uses it, and that account's public face.
package com.xiaomi.accountsdk.account.data;

public class RegisterUserInfo {
    public enum RegisterStatus {
        STATUS_NOT_REGISTERED,
        STATUS_USED_POSSIBLY_RECYCLED,
        STATUS_REGISTERED_NOT_RECYCLED
    }

    public final RegisterStatus status;
    public final String userId;
    public final String maskedUserId;
    public final String userName;
    public final String avatarAddress;
    public final String phone;
    public final String ticketToken;

    public RegisterUserInfo(RegisterStatus status, String userId, String maskedUserId, String userName,
                            String avatarAddress, String phone, String ticketToken) {
        this.status = status;
        this.userId = userId;
        this.maskedUserId = maskedUserId;
        this.userName = userName;
        this.avatarAddress = avatarAddress;
        this.phone = phone;
        this.ticketToken = ticketToken;
    }
}
