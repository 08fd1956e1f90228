/*
 * Routes incoming push payloads to per-type handlers, and also registers with the push service.
 * The constructor builds a map from type string to PushHandler by asking each handler for its
 * types. dispatchMessage parses the payload as JSON, picks a handler by its "type" value, records
 * a push_click event and runs the handler. When a handler reports that it could not finish, the
 * payload and handler are parked in a single pending slot that flushPending replays later. The
 * static methods need no instance and deal only with registering, unregistering and reporting the
 * registration id.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.analytics.event.AnalyticsTracker;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AccountUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.module.push.handlers.BackupUsbDiskPushHandler;
import com.xiaomi.router.module.push.handlers.BlockedDeviceHandler;
import com.xiaomi.router.module.push.handlers.CacheCleanPushHandler;
import com.xiaomi.router.module.push.handlers.CameraBackupHandler;
import com.xiaomi.router.module.push.handlers.CameraPushHandler;
import com.xiaomi.router.module.push.handlers.CommonDeviceHandler;
import com.xiaomi.router.module.push.handlers.DangerousDeviceHandler;
import com.xiaomi.router.module.push.handlers.DefaultPushHandler;
import com.xiaomi.router.module.push.handlers.DiskBackupHandler;
import com.xiaomi.router.module.push.handlers.DnsProtectPushHandler;
import com.xiaomi.router.module.push.handlers.DownloadPushHandler;
import com.xiaomi.router.module.push.handlers.DownloadTabPushHandler;
import com.xiaomi.router.module.push.handlers.EasyBackupHandler;
import com.xiaomi.router.module.push.handlers.FileSystemScanPushHandler;
import com.xiaomi.router.module.push.handlers.GuestInvitationPushHandler;
import com.xiaomi.router.module.push.handlers.HomeTabHandler;
import com.xiaomi.router.module.push.handlers.InvitationSettingPushHandler;
import com.xiaomi.router.module.push.handlers.MpkPluginHandler;
import com.xiaomi.router.module.push.handlers.NetworkOptimizePushHandler;
import com.xiaomi.router.module.push.handlers.PushUsbFileHandler;
import com.xiaomi.router.module.push.handlers.RouterUpdateHandler;
import com.xiaomi.router.module.push.handlers.SafeModeHandler;
import com.xiaomi.router.module.push.handlers.ToolMarketHandler;
import com.xiaomi.router.module.push.handlers.ToolPromoteHandler;
import com.xiaomi.router.module.push.handlers.UpdateAssistantHandler;
import com.xiaomi.router.module.push.handlers.UrlHandler;
import com.xiaomi.router.module.push.handlers.VirusDevicePushHandler;
import com.xiaomi.router.module.push.handlers.VirusScanHandler;
import com.xiaomi.router.module.push.handlers.WeekReportHandler;
import com.xiaomi.router.module.push.handlers.WifiPasswordPushHandler;
import com.xiaomi.router.module.splash.SplashActivity;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcher {
    /**
     * Keyed by push type string. One handler may sit under several keys, and a later registration
     * for the same key replaces the earlier one.
     */
    private HashMap<String, PushHandler> handlers;

    protected Context context;

    /**
     * Together with pendingObject this forms a one-entry slot. Both are set together in
     * dispatchMessage and cleared together in flushPending, so a second unfinished message
     * overwrites the first.
     */
    private PushHandler pendingHandler;

    private JSONObject pendingObject;

    /**
     * Registration happens only when DisplayUtil.isPushAvailable allows it.
     */
    public static void registerPush(Context context) {
        if (isPushEnabled(context)) {
            com.xiaomi.mipush.sdk.b_2.a(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    /**
     * Posts to the main thread's looper, so it can be called from any thread. The upload call is
     * made there with the current user id, the service token, the given id and the configuration
     * locale as text, for example "en_US" for US English.
     */
    public static void reportRegId(Context context, final String regId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Locale locale = context.getResources().getConfiguration().locale;
                RouterApi.uploadPushRegId(AccountUtils.getUserId(context), AccountUtils.getServiceToken(context),
                        regId, locale.toString(), null);
            }
        });
    }

    public static void unregisterPush(Context context) {
        com.xiaomi.mipush.sdk.b_2.d(context);
    }

    /**
     * This check gates only registerPush; unregisterPush does not consult it.
     */
    private static boolean isPushEnabled(Context context) {
        return DisplayUtil.isPushAvailable(context);
    }

    /**
     * Registers the handlers in order. Because registerHandler overwrites existing keys, a handler
     * later in this list would win any type it shares with an earlier one. DefaultPushHandler
     * supplies the "default" key that dispatchMessage falls back to.
     */
    public PushDispatcher(Context context) {
        this.context = context;
        handlers = new HashMap<String, PushHandler>();
        registerHandler(new DefaultPushHandler(context));
        registerHandler(new InvitationSettingPushHandler(context));
        registerHandler(new GuestInvitationPushHandler(context));
        registerHandler(new PushUsbFileHandler(context));
        registerHandler(new EasyBackupHandler(context));
        registerHandler(new DiskBackupHandler(context));
        registerHandler(new BackupUsbDiskPushHandler(context));
        registerHandler(new UrlHandler(context));
        registerHandler(new MpkPluginHandler(context));
        registerHandler(new UpdateAssistantHandler(context));
        registerHandler(new RouterUpdateHandler(context));
        registerHandler(new WeekReportHandler(context));
        registerHandler(new CommonDeviceHandler(context));
        registerHandler(new BlockedDeviceHandler(context));
        registerHandler(new DangerousDeviceHandler(context));
        registerHandler(new CameraPushHandler(context));
        registerHandler(new CameraBackupHandler(context));
        registerHandler(new DownloadTabPushHandler(context));
        registerHandler(new NetworkOptimizePushHandler(context));
        registerHandler(new HomeTabHandler(context));
        registerHandler(new ToolMarketHandler(context));
        registerHandler(new DownloadPushHandler(context));
        registerHandler(new ToolPromoteHandler(context));
        registerHandler(new WifiPasswordPushHandler(context));
        registerHandler(new CacheCleanPushHandler(context));
        registerHandler(new SafeModeHandler(context));
        registerHandler(new FileSystemScanPushHandler(context));
        registerHandler(new DnsProtectPushHandler(context));
        registerHandler(new VirusDevicePushHandler(context));
        registerHandler(new VirusScanHandler(context));
    }

    /**
     * Calls getTypes once and maps each returned string to this handler. For DefaultPushHandler
     * that is five keys ("default", "23", "28", "401" and "404"), all pointing to the same
     * instance.
     */
    public void registerHandler(PushHandler handler) {
        String[] supportTypes = handler.getTypes();
        for (String type : supportTypes) {
            handlers.put(type, handler);
        }
    }

    public void dispatchMessage(MiPushMessage message) {
        try {
            // Throws JSONException for a body that is not a JSON object. The catch below only logs
            // it, so such a push opens nothing.
            JSONObject object = new JSONObject(message.b());
            // Without a type there is no handler to pick, so SplashActivity is opened directly.
            // Unlike PushHandler.launchSplash, this intent carries no key_source extra, and no
            // click is tracked.
            if (!object.has("type")) {
                MyLog.error("[PushNotification] invalid payload format: " + message.b());
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClass(context, SplashActivity.class);
                context.startActivity(intent);
                return;
            }
            // Unknown types fall back to the "default" entry. For example, a type "999" with no
            // registration ends up in DefaultPushHandler, while "62" goes to
            // CacheCleanPushHandler.
            PushHandler pushHandler = handlers.get(object.getString("type"));
            if (pushHandler == null) {
                pushHandler = handlers.get("default");
            }
            // Recorded before handling, so the event is counted even if the handler cannot finish
            // now.
            trackClick(object);
            MyLog.info("MiPushMessage:{}", object.toString());
            // A false result means the handler could not act yet. For example,
            // CacheCleanPushHandler returns false only when XMRouterApplication.initialized is
            // false, after it has already launched the splash screen.
            if (!pushHandler.handle(object)) {
                // Keep the message so it can be handled again by flushPending().
                pendingObject = object;
                pendingHandler = pushHandler;
            }
        } catch (JSONException e) {
            MyLog.error("[PushNotification] json " + e.getMessage() + " " + e.getLocalizedMessage());
        }
    }

    /**
     * Replays the parked message through the same handler, ignores its result this time, and
     * clears the slot afterwards. It does nothing when no message is parked. trackClick runs again
     * here, so a replayed message adds a second push_click event. For handlers such as
     * CacheCleanPushHandler, calling this while the application is still uninitialized relaunches
     * the splash screen and drops the message.
     */
    public void flushPending() {
        if (pendingHandler != null) {
            trackClick(pendingObject);
            pendingHandler.handle(pendingObject);
            pendingHandler = null;
            pendingObject = null;
        }
    }

    /**
     * Sends a push_click analytics event whose single extra is the payload type, or "unknown" when
     * the payload has no type key.
     */
    private void trackClick(JSONObject object) {
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("type", String.valueOf(object.optString("type", "unknown")));
        AnalyticsTracker.trackEvent(context, "push_click", extras);
    }
}
