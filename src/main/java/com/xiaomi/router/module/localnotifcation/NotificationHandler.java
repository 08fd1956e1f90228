/*
 * Base class for local notification handlers. Subclasses supply a type, a request code and a
 * channel name, and may override the title, text and extras. The default handle switches the app
 * to the router named by "router_private_id" when that router is in the user's list but is not the
 * current one, and it returns true. Helpers let subclasses open the main screen or the promote
 * screen through MainActivity intents.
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

public abstract class NotificationHandler {

    protected Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    public abstract int getType();

    public abstract int getRequestCode();

    /**
     * The default title is the app name.
     */
    public String getTitle() {
        return context.getString(R.string.common_app_name);
    }

    public String getText() {
        return "";
    }

    public abstract String getChannelName();

    /**
     * Null by default; only subclasses that need data back in handle supply extras.
     */
    public Bundle getExtras() {
        return null;
    }

    public int getDelay() {
        return 9999;
    }

    public boolean handle(Bundle bundle) {
        // appReady is checked before the router lookups, which rely on RouterBridge data.
        if (XMRouterApplication.appReady && isForeignRouter(bundle.getString("router_private_id"))) {
            openRouter(bundle.getString("router_private_id"));
        }
        return true;
    }

    /**
     * Returns true only when the id is non-empty, the app is ready, the id differs from the
     * current router's id, and it matches an entry in the router list.
     */
    protected boolean isForeignRouter(String privateId) {
        if (TextUtils.isEmpty(privateId))
            return false;
        if (!XMRouterApplication.appReady)
            return false;
        if (RouterBridge.getInstance().getCurrentRouter().routerPrivateId.equals(privateId))
            return false;
        for (CoreResponseData.RouterInfo info : RouterBridge.getInstance().getRouterList()) {
            if (info.routerPrivateId.equals(privateId))
                return true;
        }
        return false;
    }

    protected void openRouter(String privateId) {
        CoreResponseData.RouterInfo openRouter = RouterBridge.getInstance().getRouterByPrivateId(privateId);
        // If no router matches the id, nothing is started.
        if (openRouter != null) {
            Intent intent = new Intent(XMRouterApplication.appContext, MainActivity.class);
            intent.putExtra("key_intent_action", 1);
            intent.putExtra("key_router_id", openRouter.routerId);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            XMRouterApplication.appContext.startActivity(intent);
        }
    }

    /**
     * Calls DisplayUtil.launchApp with this handler's context.
     */
    protected void cancelNotification() {
        DisplayUtil.launchApp(context);
    }

    protected void showPromoteNotification(String type, String title, String text, String path) {
        Intent promoteActivity = new Intent(context, MainActivity.class);
        promoteActivity.putExtra("key_intent_action", 10);
        promoteActivity.putExtra("target_activity", "com.xiaomi.router.module.promote.PromoteActivity");
        promoteActivity.putExtra("key_type", type);
        promoteActivity.putExtra("key_title", title);
        promoteActivity.putExtra("key_text", text);
        // The path extra is added only when it is non-empty.
        if (!TextUtils.isEmpty(path)) {
            promoteActivity.putExtra("key_path", path);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
        promoteActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(promoteActivity);
    }
}
