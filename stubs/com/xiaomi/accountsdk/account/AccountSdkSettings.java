// Stands in for com.xiaomi.accountsdk.account.AccountSdkSettings of the Xiaomi account SDK (served
// by no registry): the application context that the SDK was set up with.
package com.xiaomi.accountsdk.account;

import android.content.Context;

public final class AccountSdkSettings {
    private static volatile Context applicationContext;

    private AccountSdkSettings() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
