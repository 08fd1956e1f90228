/*
 * Callbacks a login screen implements for login start and finish, back, retry and a busy check.
 * They also carry each step's result from a passport auth provider, requests for SNS sign-in with
 * a callback to report back, and selection, addition or change of phone accounts.
 */
package com.xiaomi.passport.ui.uicontroller;

import androidx.annotation.NonNull;

import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.LoginResult;
import com.xiaomi.passport.ui.internal.PassportAuthProvider;
import com.xiaomi.passport.ui.internal.SNSAuthProvider;
import com.xiaomi.passport.ui.internal.SnsAuthCallback;

public interface LoginUiListener {
    void onLoginStart();
    void onLoginFinish();

    void onBack();
    boolean isProcessing();
    void onRetry();

    void onStepResult(@NonNull PassportAuthProvider provider, @NonNull LoginResult loginResult);
    void onSnsLoginRequired(@NonNull SNSAuthProvider provider, @NonNull SnsAuthCallback callback);
    void onAccountSelected(@NonNull PhoneAccount phoneAccount);

    void onPhoneAccountAdded(@NonNull PhoneAccount phoneAccount);
    void onPhoneAccountChanged(@NonNull PhoneAccount phoneAccount);
}
