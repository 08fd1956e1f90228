/*
 * Base for local notification kinds. Each subclass gives a type, notify id and channel name, and
 * may override the title, text, request code and extras used when posting. On a tap,
 * handleNotification receives the posted bundle and reacts through the protected helpers, which
 * switch to another bound router, start the splash screen or open a promotion page inside
 * MainActivity.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.splash.SplashActivity;

public abstract class AbsNotification {
    protected Context context;

    public AbsNotification(Context context) {
        this.context = context;
    }

    public abstract int getType();

    public abstract int getNotifyId();

    public abstract String getChannelName();

    public String getTitle() {
        return context.getString(R.string.app_name);
    }

    public String getText() {
        return "";
    }

    /**
     * Used as the broadcast PendingIntent request code. Kinds keeping 9999 share it, so with
     * FLAG_CANCEL_CURRENT a newer post cancels the older one's pending intent.
     */
    public int getRequestCode() {
        return 9999;
    }

    public Bundle getExtras() {
        return null;
    }

    /**
     * Always returns true, so LocalNotificationManager never queues the base behaviour for a later
     * replay. It switches routers only when the app is initialized and the id recorded at post
     * time passes isOwnRouter.
     */
    public boolean handleNotification(Bundle bundle) {
        if (XMRouterApplication.initialized
                && isOwnRouter(bundle.getString("router_private_id"))) {
            openRouter(bundle.getString("router_private_id"));

        }
        return true;
    }

    // True only for a bound router other than the current one.
    protected boolean isOwnRouter(String routerPrivateId) {
        if (TextUtils.isEmpty(routerPrivateId)) {
            return false;
        }
        if (!XMRouterApplication.initialized) {
            return false;
        }
        // Checked before the bound list, so a tap on a notification from the router already shown
        // opens nothing.
        if (RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(routerPrivateId)) {
            return false;
        }
        for (CoreResponseData.RouterInfo routerInfo : RouterBridge.getInstance().getRouterList()) {
            if (routerInfo.routerPrivateId.equals(routerPrivateId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the router up again by private id, and starts nothing if it is no longer known.
     * NEW_TASK is needed because the start comes from the application object, not an activity.
     */
    protected void openRouter(String routerPrivateId) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterByPrivateId(routerPrivateId);
        if (routerInfo != null) {
            Intent intent = new Intent(XMRouterApplication.application, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", routerInfo.routerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.application.startActivity(intent);
        }
    }

    protected void openLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    protected void openPromotion(String type, String title, String text, String link) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 8);
        intent.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", text);
        // A null or empty link leaves the path extra out entirely.
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("key_path", link);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
