// Stands in for com.xiaomi.passport.servicetoken.data.XmAccountVisibility of the Xiaomi account
// (passport) SDK, served by no registry: whether the app may see the system's Xiaomi account.
package com.xiaomi.passport.servicetoken.data;

import android.accounts.Account;
import android.content.Intent;

public class XmAccountVisibility {
    public enum ErrorCode {
        ERROR_NONE, ERROR_NO_ACCOUNT, ERROR_PRE_ANDROID_O, ERROR_NO_PERMISSION, ERROR_NOT_SUPPORT,
        ERROR_CANCELLED, ERROR_EXECUTION, ERROR_UNKNOWN
    }

    public final ErrorCode errorCode;
    public final String errorMsg;
    public final boolean visible;
    public final Account account;
    public final int sdkVersion;
    public final Intent newChooseAccountIntent;

    public XmAccountVisibility(ErrorCode errorCode, String errorMsg, boolean visible, Account account,
                               int sdkVersion, Intent newChooseAccountIntent) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.visible = visible;
        this.account = account;
        this.sdkVersion = sdkVersion;
        this.newChooseAccountIntent = newChooseAccountIntent;
    }
}
