package com.xiaomi.passport.ui.internal;

/**
 * A page whose history the host steps back through on a back press.
 */
public interface WebViewBack {
    boolean canGoBack();

    void goBack();
}
