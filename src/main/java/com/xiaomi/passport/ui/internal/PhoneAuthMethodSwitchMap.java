/*
 * Maps each PhoneAuthMethod constant, by ordinal, to a fixed case number for branching: SMS gives
 * 1, PSW gives 2, and any other constant 0.
 */
package com.xiaomi.passport.ui.internal;

public final class PhoneAuthMethodSwitchMap {
    public static final int[] $SwitchMap$com$xiaomi$passport$ui$internal$PhoneAuthMethod = new int[PhoneAuthMethod.values().length];

    static {
        $SwitchMap$com$xiaomi$passport$ui$internal$PhoneAuthMethod[PhoneAuthMethod.SMS.ordinal()] = 1;
        $SwitchMap$com$xiaomi$passport$ui$internal$PhoneAuthMethod[PhoneAuthMethod.PSW.ordinal()] = 2;
    }
}
