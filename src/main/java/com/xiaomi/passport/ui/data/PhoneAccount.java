package com.xiaomi.passport.ui.data;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.phonenum.data.AccountCertification;

/**
 * A phone number of this device offered for quick sign-in: the SIM's number, what the account
 * server says about it, and the carrier's certification of it.
 */
public class PhoneAccount {
    public final ActivatorPhoneInfo phoneInfo;
    public final RegisterUserInfo registerUserInfo;
    public final AccountCertification accountCertification;

    public PhoneAccount(ActivatorPhoneInfo phoneInfo, RegisterUserInfo registerUserInfo,
                        AccountCertification accountCertification) {
        this.phoneInfo = phoneInfo;
        this.registerUserInfo = registerUserInfo;
        this.accountCertification = accountCertification;
    }

    /** An account uses the number (perhaps an old owner's, if the number was recycled). */
    public boolean canLogin() {
        return registerUserInfo.status != RegisterUserInfo.RegisterStatus.STATUS_NOT_REGISTERED;
    }

    /** A new account may take the number: it is free, or its old account may be recycled. */
    public boolean canRegister() {
        return registerUserInfo.status != RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED;
    }

    /** The account's avatar is shown only when the account surely belongs to this number. */
    public boolean canShowUserAvatar() {
        return registerUserInfo.status == RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED;
    }

    public boolean canShowUserName() {
        return registerUserInfo.status == RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED;
    }
}
