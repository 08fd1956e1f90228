/*
 * Base class for push handlers, which are routed by the payload "type" values a subclass returns
 * from getRouteTypes. Each shown subclass calls super.handle first. That call switches the app to
 * another bound router when the payload's "__router__" field names one. The subclass then opens
 * its own screen. The protected helpers start MainActivity with new-task and clear-top flags, or
 * fill the extras for a promotion screen through the showPromotion overloads. Router matching
 * reads the shared XMRouterApplication.appReady flag and RouterBridge's current router and router
 * list.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.main.MainActivity;

import org.json.JSONObject;

public class BasePushHandler {

    /**
     * Payload field holding a router private id; matchesRouter, handle and findRouter all read the
     * same key.
     */
    private static String routeKey = "__router__";

    public Context context;

    protected MiPushMessage message;

    public BasePushHandler(Context context) {
        this.context = context;
    }

    public void setMessage(MiPushMessage message) {
        this.message = message;
    }

    /**
     * Returns true whether or not a router switch happened. PushManager.dispatch keeps a payload
     * for later replay only when handle returns false, so subclasses decide deferral themselves.
     */
    public boolean handle(JSONObject payload) {
        if (matchesRouter(payload)) {
            openRouter(payload.optString(routeKey));
        }
        return true;
    }

    /**
     * PushManager.registerHandler iterates over this array, so a subclass registered there returns
     * its own route types.
     */
    public String[] getRouteTypes() {
        return null;
    }

    /**
     * Hook for subclasses; returning false makes matchesRouter refuse every router switch.
     */
    protected boolean isEnabled() {
        return true;
    }

    /**
     * True only when the app is ready, switching is enabled, the payload id is non-empty, it
     * differs from the current router, and it appears in the router list. Example: current "A",
     * list [A, B]; payload "B" gives true, "A" gives false because it is already current, and "C"
     * gives false because it is not in the list.
     */
    protected final boolean matchesRouter(JSONObject payload) {
        if (!XMRouterApplication.appReady || !isEnabled()) return false;
        String routerPrivateId = payload.optString(routeKey);
        if (TextUtils.isEmpty(routerPrivateId)) return false;
        if (!XMRouterApplication.appReady) return false;
        if (RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(routerPrivateId)) return false;
        for (CoreResponseData.RouterInfo routerInfo : RouterBridge.getInstance().getRouterList()) {
            if (routerInfo.routerPrivateId.equals(routerPrivateId))
                return true;
        }
        return false;
    }

    /**
     * Does nothing if no router has this private id. Otherwise it starts MainActivity with action
     * 1 and the router's public routerId from the application context.
     */
    private void openRouter(String routerPrivateId) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterByPrivateId(routerPrivateId);
        if (router != null) {
            Intent intent = new Intent(XMRouterApplication.sContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", router.routerId);
            // NEW_TASK is needed because the application context is not an Activity; CLEAR_TOP
            // brings an existing MainActivity forward and finishes activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.sContext.startActivity(intent);
        }
    }

    /**
     * Returns null when no router matches, as openRouter's check assumes, so callers test the
     * result.
     */
    protected final CoreResponseData.RouterInfo findRouter(JSONObject payload) {
        String routerPrivateId = payload.optString(routeKey);
        return RouterBridge.getInstance().getRouterByPrivateId(routerPrivateId);
    }

    /**
     * Used by subclasses when the app is not ready yet.
     */
    protected final void openMain() {
        DisplayUtil.launchApp(context);
    }

    protected final void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags the caller already set on the intent, while its extras are kept.
     */
    protected final void launchMain(Intent intent) {
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * -1 for color and drawable means those extras are left out.
     */
    protected void showPromotion(String type, String title, String content,
                                 String tip, String path) {
        showPromotion(type, -1, -1, title, content, tip, path);
    }

    protected void showPromotion(String type, int colorId, int drawableId,
                                 String title, String content, String tip, String path) {
        showPromotion(type, colorId, drawableId, title, content, tip, path, null);
    }

    /**
     * Opens MainActivity with action 10 and a target_activity class name, the same pair the device
     * handlers use. Color and image extras are skipped at -1, and tip, path and header are skipped
     * when null or empty.
     */
    protected void showPromotion(String type, int colorId, int drawableId,
                                 String title, String content, String tip, String path, String header) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 10);
        intent.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        if (colorId != -1) {
            intent.putExtra("key_color_id", colorId);
        }
        if (drawableId != -1) {
            intent.putExtra("key_image_id", drawableId);
        }
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", content);
        if (!TextUtils.isEmpty(tip)) {
            intent.putExtra("key_tip", tip);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("key_path", path);
        }
        if (!TextUtils.isEmpty(header)) {
            intent.putExtra("key_header", header);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
