/*
 * Callback for the token query that queryBindState sends through the router's miio delegate. A
 * reply object with a "token" field gives that token to the handler. A null reply, a missing token
 * or a router error all end in onFailure(null), so the RouterError itself is not passed on. The
 * handler must be non-null, since no call here checks it.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MiioManager$5 implements AsyncResponseHandler {
    final MiioAsyncResponseHandler handler;
    final MiioManager manager;

    MiioManager$5(MiioManager miioManager, MiioAsyncResponseHandler miioAsyncResponseHandler) {
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        handleTokenResult((JSONObject) obj);
    }

    @Override
    public void onFailure(RouterError routerError) {
        this.handler.onFailure(null);
    }

    public void handleTokenResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            this.handler.onFailure(null);
            return;
        }
        try {
            this.handler.onSuccess(jsonObject.getString("token"));
        } catch (JSONException e) {
            this.handler.onFailure(null);
        }
    }
}
