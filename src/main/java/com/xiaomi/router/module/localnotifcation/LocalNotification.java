/*
 * Base for each kind of local notification. Subclasses give the type, name and priority. By
 * default the title is the app name, the text is empty, there are no extras, and the request code
 * is 9999. On a tap, handleClick switches the app to the router named in the bundle, but only if
 * that router is in the list and is not the current one. Subclasses call it first, then open their
 * own screen through openAppHome or openPromoteActivity.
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
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.main.MainActivity;

public abstract class LocalNotification {

    protected Context context;

    public LocalNotification(Context mContext) {
        context = mContext;
    }

    /**
     * This is the dispatcher's map key, so each kind needs a distinct value or a later
     * registration replaces an earlier one.
     */
    public abstract int getNotificationType();

    public abstract String getName();

    public String getTitle() {
        return context.getString(R.string.common_app_name);
    }

    public String getText() {
        return "";
    }

    public Bundle getExtras() {
        return null;
    }

    /**
     * notifyNow uses this as the posted notification id, so a new notification with the same
     * priority replaces the one on screen.
     */
    public abstract int getPriority();

    /**
     * Pending intents are told apart by request code and action, not by extras. So when
     * FLAG_CANCEL_CURRENT builds a new notification with the same code, it cancels the intent of
     * an earlier one still showing.
     */
    public int getRequestCode() {
        return 9999;
    }

    public boolean handleClick(Bundle bundle) {
        if (XMRouterApplication.appReady && isForeignRouter(bundle.getString("router_private_id"))) {
            openRouter(bundle.getString("router_private_id"));
        }
        return true;
    }

    /**
     * Returns true only when the id is non-empty, the app is ready, the id differs from the
     * current router's, and it matches an entry in the router list. The current router's own id
     * gives false.
     */
    protected boolean isForeignRouter(String routerPrivateId) {
        if (TextUtils.isEmpty(routerPrivateId)) {
            return false;
        }
        if (!XMRouterApplication.appReady) {
            return false;
        }
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo.routerPrivateId.equals(routerPrivateId)) {
            return false;
        }
        else {
            boolean foreignRouter = false;
            for (CoreResponseData.RouterInfo foreignRouterInfo :
                    RouterBridge.getInstance().getRouterList()) {
                if (foreignRouterInfo.routerPrivateId.equals(routerPrivateId)) {
                    foreignRouter = true;
                    break;
                }
            }
            return foreignRouter;
        }
    }

    protected void openRouter(String privateId) {
        CoreResponseData.RouterInfo router = RouterBridge.getInstance()
                .getRouterByPrivateId(privateId);
        // An id with no matching router opens nothing.
        if (router != null) {
            Intent i = new Intent(XMRouterApplication.sContext,
                    MainActivity.class);
            i.putExtra("key_intent_action", 1);
            i.putExtra("key_router_id", router.routerId);

            // NEW_TASK is needed when starting from the application context, which is not an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            XMRouterApplication.sContext.startActivity(i);
        }
    }

    protected void openAppHome() {
        DisplayUtil.openHome(context);
    }

    protected void openPromoteActivity(
            String type,
            String title,
            String text,
            String path) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 10);
        intent.putExtra("target_activity",
                "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", type);
        intent.putExtra("key_title", title);
        intent.putExtra("key_text", text);
        // The path extra is added only when it is non-empty.
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("key_path", path);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }
}
