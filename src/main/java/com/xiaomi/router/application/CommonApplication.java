package com.xiaomi.router.application;

import android.app.Application;

/**
 * Base of the older generation's Application: the platform's Application, which the app-wide
 * set-up in XMRouterApplication builds on.
 */
public abstract class CommonApplication extends Application {
    /** The release channel the app was built for. */
    public abstract String getChannel();
}
