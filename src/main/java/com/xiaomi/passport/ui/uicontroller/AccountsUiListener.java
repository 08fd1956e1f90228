/*
 * Callbacks that deliver loaded phone accounts, possibly null, and set whether the login and
 * submit controls are enabled and cancelable.
 */
package com.xiaomi.passport.ui.uicontroller;

import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.data.PhoneAccount;

public interface AccountsUiListener {
    void onAccountsLoaded(@Nullable PhoneAccount[] accounts);
    void setLoginEnabled(boolean enabled, boolean cancelable);
    void setSubmitEnabled(boolean enabled, boolean cancelable);
}
