/*
 * Receives phone-account list events: the loaded accounts, which may be null, plus menu flags and
 * enter/exit state changes.
 */
package com.xiaomi.passport.ui.phone;

import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.data.PhoneAccount;

public interface PhoneListCallback {
    void onAccountsLoaded(@Nullable PhoneAccount[] accounts);

    void onFlagsChanged(boolean showEditMenu, boolean addItemsMenuEnabled);

    void onStateChanged(boolean isEnterAction, boolean isExitAction);
}
