package com.xiaomi.passport.ui.internal;

/**
 * Told how a social sign-in ended.
 */
public interface SnsAuthCallback {
    void onSuccess(String snsToken);

    void onCancelled();

    void onError(Throwable error);
}
