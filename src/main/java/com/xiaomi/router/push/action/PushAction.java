/*
 * Base class of every push action. PushManager builds each subclass through its (Context)
 * constructor, calls setMessage, then calls process with the parsed payload. Subclasses share two
 * helpers: switchRouter moves a showing RouterMainActivity to the router named by the payload, and
 * enterForeground opens the app through the splash screen.
 */
package com.xiaomi.router.push.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.SplashActivity;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class PushAction {
    /**
     * The payload key whose value is the private id of the router a message concerns.
     */
    public static String ROUTER_PRIVATE_ID = "__router__";
    public Context mContext;
    protected MiPushMessage mMessage;
    /**
     * forceProcessAfterLogin returns this value; every constructor shown sets it to false.
     */
    protected boolean mForceProcessAfterLogin;

    public PushAction(Context mContext) {
        this.mContext = mContext;
        mForceProcessAfterLogin = false;
    }

    public boolean forceProcessAfterLogin() {
        return mForceProcessAfterLogin;
    }

    public void setMessage(MiPushMessage message) {
        mMessage = message;
    }

    /**
     * Returns true only when a switch was scheduled. That requires a non-empty id, a logged-in
     * user, a router other than the current one, a match in the router list, and a showing
     * RouterMainActivity.
     */
    protected boolean switchRouter(String routerId) {
        if (TextUtils.isEmpty(routerId)) return false;
        if (!XMRouterApplication.routerManager.loggedIn) return false;

        RouterApi.RouterInfo currentRouter = XMRouterApplication.routerManager.getCurrentRouter();
        // When the current router already has this private id, no switch is needed.
        if (currentRouter != null && currentRouter.routerPrivateId.equals(routerId)) return false;

        String privateId = null;
        // The lookup matches on routerPrivateId, but the value handed on is the matching entry's
        // routerId field.
        for (RouterApi.RouterInfo routerInfo : XMRouterApplication.routerManager.getRouterList()) {
            if (routerInfo.routerPrivateId.equals(routerId)) {
                privateId = routerInfo.routerId;
                break;
            }
        }
        // With no current RouterMainActivity nothing switches and false is returned.
        if (privateId != null && GlobalData.currentActivity instanceof RouterMainActivity) {
            RouterMainActivity mainActivity = (RouterMainActivity)GlobalData.currentActivity;
            // runOnUiThread runs the switch at once when called on the UI thread, or queues it
            // otherwise.
            mainActivity.runOnUiThread(new SwitchRouterTask(PushAction.this, mainActivity, privateId));
            Intent intent = new Intent(GlobalData.currentActivity, RouterMainActivity.class);
            // CLEAR_TOP finishes any activities above the existing RouterMainActivity, so it comes
            // back on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            GlobalData.currentActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * The base does nothing; subclasses override it, and DefaultPushAction still calls it first.
     */
    public void process(JSONObject json) {}

    /**
     * Brings the app to the foreground through the splash screen.
     */
    protected void enterForeground() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets mContext start the activity even when it is not an activity.
        // RESET_TASK_IF_NEEDED together with the launcher category resumes the app's task the way
        // a launcher tap does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClass(mContext, SplashActivity.class);
        mContext.startActivity(intent);
    }
}
