package com.xiaomi.passport.ui.internal;

import android.os.Bundle;

/**
 * The social account has no account bound yet; snsBindParameter holds the "url" of the page that
 * binds one.
 */
public class NeedBindSnsException extends Exception {
    public final Bundle snsBindParameter;

    public NeedBindSnsException(Bundle snsBindParameter) {
        super("sns account not bound");
        this.snsBindParameter = snsBindParameter;
    }
}
