/*
 * Base handler for push payloads. handle reads the router id stored under ROUTER_ID_KEY and
 * checks, in order, that the application is initialized, that isEnabled allows it, and that
 * isKnownRouter accepts the id. Only then does it launch MainActivity for that router. The
 * protected helpers let callers open the splash screen or a promote screen, which is launched
 * through MainActivity with the promote activity's class name as an extra. isEnabled and
 * getActionTypes are non-final, so they can be overridden.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.splash.SplashActivity;

import org.json.JSONObject;

public class PushAction {
    public static String ROUTER_ID_KEY = "__router__";
    public Context context;

    public PushAction(Context context) {
        this.context = context;
    }

    /**
     * Returns null here, so this base class declares no action types.
     */
    public String[] getActionTypes() {
        return null;
    }

    protected boolean isEnabled() {
        return true;
    }

    // True only for a bound router other than the current one
    protected boolean isKnownRouter(String routerId) {
        if (TextUtils.isEmpty(routerId)) {
            return false;
        }
        // Returning false before initialization keeps RouterBridge from being queried early.
        if (!XMRouterApplication.initialized) {
            return false;
        }
        // The bound-router list is scanned only when the id differs from the current router's
        // private id.
        if (!RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerId)) {
            for (RouterInfo router : RouterBridge.getInstance().getRouterList()) {
                if (router.routerPrivateId.equals(routerId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    protected void openRouterPage(String routerId) {
        // The lookup uses the payload's private id, but the intent carries router.routerId. If no
        // router matches, nothing is started.
        RouterInfo router = RouterBridge.getInstance().getRouterByPrivateId(routerId);
        if (router != null) {
            Intent intent = new Intent(XMRouterApplication.appContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", router.routerId);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.appContext.startActivity(intent);
        }
    }

    public boolean handle(JSONObject payload) {
        // optString returns an empty string when the key is missing, and isKnownRouter rejects it
        // through its isEmpty check.
        if (XMRouterApplication.initialized && isEnabled() && isKnownRouter(payload.optString(ROUTER_ID_KEY))) {
            openRouterPage(payload.optString(ROUTER_ID_KEY));
        }
        // Returns true whether or not a router page was opened.
        return true;
    }

    protected void openLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("key_source", 4);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // setClass makes the launcher-category intent explicit, so it always targets
        // SplashActivity.
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    protected void showPromote(String type, String title, String text, String tip, String path) {
        // Passing -1 for color and image means neither extra is added; the chain then passes a
        // null header.
        showPromoteWithImage(type, -1, -1, title, text, tip, path);
    }

    protected void showPromoteWithImage(String type, int colorId, int imageId, String title, String text, String tip, String path) {
        showPromoteWithHeader(type, colorId, imageId, title, text, tip, path, null);
    }

    protected void showPromoteWithHeader(String type, int colorId, int imageId, String title, String text, String tip, String path, String header) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 8);
        intent.putExtra("target_activity",
                "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        // -1 is the sentinel that leaves the color and image extras off the intent.
        if (colorId != -1) {
            intent.putExtra("key_color_id", colorId);
        }
        if (imageId != -1) {
            intent.putExtra("key_image_id", imageId);
        }
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", text);
        // Optional strings are added only when non-empty, while title and text are always put,
        // even if null.
        if (!TextUtils.isEmpty(tip)) {
            intent.putExtra("key_tip", tip);
        }
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("key_path", path);
        }
        if (!TextUtils.isEmpty(header)) {
            intent.putExtra("key_header", header);
        }
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
