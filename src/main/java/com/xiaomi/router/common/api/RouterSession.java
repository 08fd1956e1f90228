package com.xiaomi.router.common.api;

import android.content.Context;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;

/**
 * The signed-in session: the router it works with and the manager that carries its calls.
 */
public class RouterSession {

    /** The router currently chosen in the session, or null when none is. */
    public static CoreResponseData.RouterInfo getCurrentRouter() {
        return RouterBridge.getInstance().getCurrentRouter();
    }

    public static RouterManager getInstance(Context context) {
        return RouterManager.getInstance(context);
    }
}
