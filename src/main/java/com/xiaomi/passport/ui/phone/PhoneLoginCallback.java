/*
 * Receives events from the phone sign-in UI: cancel, back and next-step signals, adding, removing
 * or selecting a non-null PhoneAccount, submit, and verify and login results paired with their
 * send state or request.
 */
package com.xiaomi.passport.ui.phone;

import androidx.annotation.NonNull;

import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.PhoneLoginOutcome;
import com.xiaomi.passport.ui.internal.PhoneLoginRequest;
import com.xiaomi.passport.ui.internal.PhoneSendState;
import com.xiaomi.passport.ui.internal.PhoneVerifyResult;

public interface PhoneLoginCallback {
    void onCancel();

    void onAccountAdded(@NonNull PhoneAccount account);

    void onAccountRemoved(@NonNull PhoneAccount account);

    void onAccountSelected(@NonNull PhoneAccount account);

    void onSubmit();

    void onVerifyResult(@NonNull PhoneSendState state, @NonNull PhoneVerifyResult result);

    void onLoginResult(@NonNull PhoneLoginRequest request, @NonNull PhoneLoginOutcome result);

    void onNextStep();

    void onBack();

    boolean isBackAllowed();
}
