package com.xiaomi.onetrack.app;

import android.content.Context;

/**
 * Holds the application context that the tracker was started with.
 */
public class ContextProvider {
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
