/*
 * Defines the shared behaviour of the app's local notifications: subclasses supply the type, name
 * and notify id, and may override the title, text, extras and request code defaults. On receipt,
 * handleReceived checks the notification's router private id and, if it names a listed router
 * other than the current one, opens that router in MainActivity. The helpers launch MainActivity
 * with an integer action extra that selects what it shows.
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

import java.util.List;

public abstract class BaseNotification {

    protected Context context;

    public BaseNotification(Context context) {
        this.context = context;
    }

    public abstract int getType();

    public abstract String getName();

    public abstract int getNotifyId();

    /**
     * Default reaction once the notification is handled is just to bring the app forward;
     * subclasses may override this.
     */
    protected void onHandled() {
        DisplayUtil.openApp(context);
    }

    public Bundle buildExtras() {
        return null;
    }

    public String getText() {
        return "";
    }

    public String getTitle() {
        return context.getString(R.string.common_app_name);
    }

    public int getRequestCode() {
        return 9999;
    }

    /**
     * MainActivity forwards to the class named in target_activity when key_intent_action is 10.
     * key_path is added only when the path is non-empty, so otherwise the extra is absent.
     */
    protected void startPromoteActivity(String key_type, String key_title, String key_text, String path) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_intent_action", 10);
        intent.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        intent.putExtra("key_type", key_type);
        intent.putExtra("key_title", key_title);
        intent.putExtra("key_text", key_text);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("key_path", path);
        }
        // NEW_TASK lets this start from a non-Activity context, and CLEAR_TOP with SINGLE_TOP
        // reuses an existing MainActivity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * Returns false for an empty id, before app initialization, or when the id matches the current
     * router. Otherwise it returns true only if some router in the known list has that id.
     */
    protected boolean isKnownOtherRouter(String routerPrivateId) {
        if (TextUtils.isEmpty(routerPrivateId)) {
            return false;
        }
        if (!XMRouterApplication.initialized) {
            return false;
        }
        CoreResponseData.RouterInfo current = RouterBridge.getInstance().getRouterInfo();
        if (current.routerPrivateId.equals(routerPrivateId)) {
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
     * Always returns true. Its only side effect is switching to another known router named by
     * router_private_id.
     */
    public boolean handleReceived(Bundle data) {

        if(XMRouterApplication.initialized) {
            if(isKnownOtherRouter(data.getString("router_private_id"))) {
                openRouterPage(data.getString("router_private_id"));
            }
        }
        return true;
    }

    /**
     * An unknown id does nothing. The launch uses the application context, which is why NEW_TASK
     * is set.
     */
    protected void openRouterPage(String routerPrivateId) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().findRouterByPrivateId(routerPrivateId);
        if(info != null) {
            Intent intent = new Intent(XMRouterApplication.appContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", info.routerId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            XMRouterApplication.appContext.startActivity(intent);
        }
    }
}
