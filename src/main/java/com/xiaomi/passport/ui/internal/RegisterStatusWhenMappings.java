/*
 * Holds a lookup table from each RegisterStatus ordinal to a small case number, so a switch can
 * branch on a status without depending on the enum's declaration order. Any status not assigned in
 * the static block maps to 0.
 */
package com.xiaomi.passport.ui.internal;

import com.xiaomi.accountsdk.account.data.RegisterUserInfo;

// Maps RegisterStatus constants to the case indices of a switch over them.
@kotlin.Metadata(bv = {1, 0, 2}, k = 3, mv = {1, 1, 10})
public final class RegisterStatusWhenMappings {
    // Sized to the enum's value count, so every status ordinal is a valid index.
    public static final int[] $SwitchMap$com$xiaomi$accountsdk$account$data$RegisterUserInfo$RegisterStatus = new int[RegisterUserInfo.RegisterStatus.values().length];

    static {
        $SwitchMap$com$xiaomi$accountsdk$account$data$RegisterUserInfo$RegisterStatus[RegisterUserInfo.RegisterStatus.STATUS_NOT_REGISTERED.ordinal()] = 1;
        $SwitchMap$com$xiaomi$accountsdk$account$data$RegisterUserInfo$RegisterStatus[RegisterUserInfo.RegisterStatus.STATUS_REGISTERED_NOT_RECYCLED.ordinal()] = 2;
    }
}
