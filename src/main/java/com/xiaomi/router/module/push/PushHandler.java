/*
 * Base class for push handlers. It holds the context, declares which push types a subclass answers
 * to, and supplies shared steps that subclasses combine. Its handle switches the app to the router
 * named in the payload when that router is bound but not the current one, and subclasses call it
 * first before their own navigation. launchSplash is the fallback when the application is not yet
 * initialized. The showPromote overloads build one MainActivity intent that opens the promotion
 * screen, filling in only the optional fields that were given.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.splash.SplashActivity;

import java.util.List;

import org.json.JSONObject;

public class PushHandler {
    /**
     * Payload key holding the router private id that handle reads.
     */
    public static String routerKey = "__router__";
    public Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    /**
     * Subclasses return the type strings that PushDispatcher maps to them.
     */
    public String[] getTypes() {
        return null;
    }

    /**
     * Overridden to return false by handlers that must not switch routers, such as
     * GuestInvitationPushHandler.
     */
    protected boolean shouldNavigate() {
        return true;
    }

    // True when the id belongs to a bound router other than the current one.
    protected boolean isOwnRouter(String routerPrivateId) {
        if (TextUtils.isEmpty(routerPrivateId)) {
            return false;
        }
        if (!XMRouterApplication.initialized) {
            return false;
        }
        // The current router is excluded, so a push about the router already shown opens nothing
        // extra; the scan below then matches only other bound routers.
        if (RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerPrivateId)) {
            return false;
        }
        List<CoreResponseData.RouterInfo> routers = RouterBridge.getInstance().getRouterList();
        for (CoreResponseData.RouterInfo info : routers) {
            if (info.routerPrivateId.equals(routerPrivateId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if the id is not known. Otherwise it starts MainActivity through the
     * application context with key_intent_action 1 and the router's routerId;
     * FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context.
     */
    protected void openRouter(String routerPrivateId) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterByPrivateId(routerPrivateId);
        if (info != null) {
            Intent intent = new Intent(XMRouterApplication.appContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", info.routerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.appContext.startActivity(intent);
        }
    }

    /**
     * Always returns true, so it never parks a message by itself. Example: with initialized set
     * and "__router__" equal to a bound router other than the current one, openRouter runs. A
     * missing key gives "" from optString, and isOwnRouter then returns false.
     */
    public boolean handle(JSONObject object) {
        if (XMRouterApplication.initialized) {
            if (shouldNavigate()) {
                if (isOwnRouter(object.optString(routerKey))) {
                    openRouter(object.optString(routerKey));
                }
            }
        }
        return true;
    }

    /**
     * key_source 4 is passed on to SplashActivity. Handlers call this when
     * XMRouterApplication.initialized is false and then return false so the dispatcher keeps the
     * message.
     */
    protected void launchSplash() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("key_source", 4);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing -1 for colour and drawable means neither is put into the intent.
     */
    protected void showPromote(String type, String title, String text, String tip, String path) {
        showPromote(type, -1, -1, title, text, tip, path);
    }

    protected void showPromote(String type, int colorId, int drawableId, String title, String text, String tip, String path) {
        showPromote(type, colorId, drawableId, title, text, tip, path, null);
    }

    /**
     * Routes through MainActivity with key_intent_action 8 and the PromoteActivity class name.
     * Title and text are always put, while tip, path and header are added only when non-empty, so
     * null and "" are treated alike.
     */
    protected void showPromote(String type, int colorId, int drawableId, String title, String text, String tip, String path, String header) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 8);
        intent.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        if (colorId != -1) {
            intent.putExtra("key_color_id", colorId);
        }
        if (drawableId != -1) {
            intent.putExtra("key_image_id", drawableId);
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
