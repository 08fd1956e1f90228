/*
 * Base for push-message actions. handlePayload reads the router private id under "__router__" and
 * uses isTargetRouter to decide whether it names a known router other than the current one; if so,
 * it switches MainActivity to that router. Helpers let subclasses start MainActivity, open the
 * home page or build a promote-screen intent from the context given at construction. pushMessage
 * is only stored here, through setPushMessage.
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

import java.util.List;

public class BasePushAction {
    /**
     * Payload key for the router's private id; optString returns an empty string when the key is
     * absent.
     */
    private static String ROUTER_ID_KEY = "__router__";

    public Context context;
    protected MiPushMessage pushMessage;

    public BasePushAction(Context context) {
        this.context = context;
    }

    /**
     * Maps the private id to a known router and starts MainActivity with action code 1 and that
     * router's routerId, not the private id. An unknown id launches nothing. It starts from the
     * application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    private void navigateToRouter(String routerId) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance().findRouterByPrivateId(routerId);
        if (router != null) {
            Intent intent = new Intent(XMRouterApplication.appContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", router.routerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.appContext.startActivity(intent);
        }
    }

    protected final void openHomePage() {
        DisplayUtil.openMainPage(context);
    }

    protected final void launchMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected final void launchMainActivityWithIntent(Intent intent) {
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns null unless a subclass overrides it, so callers must allow for null.
     */
    public String[] getActionTypes() {
        return null;
    }

    protected final CoreResponseData.RouterInfo getRouterInfo(JSONObject payload) {
        return RouterBridge.getInstance().findRouterByPrivateId(payload.optString(ROUTER_ID_KEY));
    }

    protected void showPromote(String type, int color, int image, String title, String text, String tip, String path) {
        showPromoteWithHeader(type, color, image, title, text, tip, path, null);
    }

    /**
     * Builds a MainActivity intent with action code 10 that names PromoteActivity as its target.
     * Optional extras are left out rather than sent empty: a color or image of -1, and a tip, path
     * or header that is null or empty. SINGLE_TOP with CLEAR_TOP lets an existing MainActivity
     * receive the intent instead of being recreated.
     */
    protected void showPromoteWithHeader(
            String type, int color, int image, String title, String text,
            String tip, String path, String header) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 10);
        intent.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        if (color != -1) {
            intent.putExtra("key_color_id", color);
        }
        if (image != -1) {
            intent.putExtra("key_image_id", image);
        }
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", text);
        if (!TextUtils.isEmpty(tip)) {
            intent.putExtra("key_tip", tip);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("key_path", path);

        }
        if (!TextUtils.isEmpty(header)) {
            intent.putExtra("key_header", header);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes -1 for both color and image, so neither extra is added, and a null header.
     */
    protected void showPromoteSimple(String type, String title, String text, String tip, String path) {
        showPromote(type, -1, -1, title, text, tip, path);
    }

    //by default An action is available on all routers
    protected boolean isAvailable() {
        return true;
    }

    /**
     * True only when the app is initialized, isAvailable holds, the payload names a router id,
     * that id differs from the current router's private id, and it matches a router in the router
     * list.
     */
    protected final boolean isTargetRouter(JSONObject payload) {
        if (!XMRouterApplication.initialized || !isAvailable()) {
            return false;
        }
        String routerId = payload.optString(ROUTER_ID_KEY);
        if (TextUtils.isEmpty(routerId)) {
            // No router id in the payload.
            return false;
        }

        if (!XMRouterApplication.initialized) {
            return false;
        }

        // For example, a payload id equal to the current router's private id returns false here,
        // even though that router is also in the list.
        if (RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(routerId)) {
            // The message belongs to the current router.
            return false;
        }

        List<CoreResponseData.RouterInfo> routers =
                RouterBridge.getInstance().getRouterList();
        for (CoreResponseData.RouterInfo router : routers) {
            if (router.routerPrivateId.equals(routerId)) {
                return true;
            }
        }
        return false;
    }

    //Returns whether the payload is handled
    public boolean handlePayload(JSONObject payload) {
        if (isTargetRouter(payload)) {
            navigateToRouter(payload.optString(ROUTER_ID_KEY));
        }
        return true;
    }

    public void setPushMessage(MiPushMessage pushMessage) {
        this.pushMessage = pushMessage;
    }
}
