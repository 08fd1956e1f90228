/*
 * Routes MiPush messages to handlers by the payload "type" field. The constructor installs a
 * logcat logger for the SDK and fills a map from route type to handler. dispatch parses the
 * message content as JSON, picks the handler for its type or the one under "default", records a
 * click event, and calls handle. When handle returns false, that payload and handler are kept so
 * flushPending can replay them once. The static methods register or unregister with MiPush and
 * send the registration id and Wi-Fi info to the router backend.
 */
package com.xiaomi.router.module.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.push.handlers.AdvertisementHandler;
import com.xiaomi.router.module.push.handlers.BackupUsbDiskHandler;
import com.xiaomi.router.module.push.handlers.BlockedDevicePushHandler;
import com.xiaomi.router.module.push.handlers.CacheCleanHandler;
import com.xiaomi.router.module.push.handlers.CameraPushHandler;
import com.xiaomi.router.module.push.handlers.CommonDevicePushHandler;
import com.xiaomi.router.module.push.handlers.DailyReportHandler;
import com.xiaomi.router.module.push.handlers.DangerousDevicePushHandler;
import com.xiaomi.router.module.push.handlers.DiskBackupHandler;
import com.xiaomi.router.module.push.handlers.DnsProtectHandler;
import com.xiaomi.router.module.push.handlers.DownloadFilePushHandler;
import com.xiaomi.router.module.push.handlers.DownloadPushHandler;
import com.xiaomi.router.module.push.handlers.EasyBackupHandler;
import com.xiaomi.router.module.push.handlers.FileSystemScanHandler;
import com.xiaomi.router.module.push.handlers.FileTabPushHandler;
import com.xiaomi.router.module.push.handlers.GuestInvitationHandler;
import com.xiaomi.router.module.push.handlers.GuestWifiRentHandler;
import com.xiaomi.router.module.push.handlers.IgnoreHandler;
import com.xiaomi.router.module.push.handlers.InvitationSettingHandler;
import com.xiaomi.router.module.push.handlers.MiNetHandler;
import com.xiaomi.router.module.push.handlers.MpkPluginHandler;
import com.xiaomi.router.module.push.handlers.NetworkOptimizeHandler;
import com.xiaomi.router.module.push.handlers.PhotoBackupPushHandler;
import com.xiaomi.router.module.push.handlers.RouterNoticeHandler;
import com.xiaomi.router.module.push.handlers.RouterUpdatePush;
import com.xiaomi.router.module.push.handlers.StoreHandler;
import com.xiaomi.router.module.push.handlers.ToolDeepLinkHandler;
import com.xiaomi.router.module.push.handlers.ToolMarketHandler;
import com.xiaomi.router.module.push.handlers.UpdateAssistantPush;
import com.xiaomi.router.module.push.handlers.UrlViewHandler;
import com.xiaomi.router.module.push.handlers.UsbFileHandler;
import com.xiaomi.router.module.push.handlers.VirusDevicePushHandler;
import com.xiaomi.router.module.push.handlers.VirusScanPush;
import com.xiaomi.router.module.push.handlers.WeekReportPush;
import com.xiaomi.router.module.push.handlers.WifiPasswordSharedHandler;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    /**
     * App credentials passed to MiPushClient.registerPush by init.
     */
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    protected Context context;
    /**
     * Route type string to handler; one handler appears under each of its types, for example three
     * keys for CameraPushHandler.
     */
    private HashMap<String, BasePushHandler> handlers;
    /**
     * pendingHandler and pendingMessage are set together by dispatch and cleared together by
     * flushPending. Only the latest deferred message is held; a second deferral overwrites the
     * first.
     */
    private BasePushHandler pendingHandler;
    private JSONObject pendingMessage;

    public PushManager(Context context) {
        this.context = context;

        // Logger passed to Logger.setLogger: setTag drops its text, while the other two methods
        // write to logcat under "XmRouter".
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String paramString) {

            }

            @Override
            public void log(String paramString, Throwable paramThrowable) {
                Log.d("XmRouter", paramString, paramThrowable);
            }

            @Override
            public void log(String paramString) {
                Log.d("XmRouter", paramString);
            }
        };
        Logger.setLogger(this.context, newLogger);

        // registerHandler uses HashMap.put, so if two handlers list the same type, the one
        // registered later in this sequence wins.
        handlers = new HashMap<String, BasePushHandler>();
        registerHandler(new IgnoreHandler(this.context));
        registerHandler(new InvitationSettingHandler(this.context));
        registerHandler(new GuestInvitationHandler(this.context));
        registerHandler(new UsbFileHandler(this.context));
        registerHandler(new EasyBackupHandler(this.context));
        registerHandler(new DiskBackupHandler(this.context));
        registerHandler(new BackupUsbDiskHandler(this.context));
        registerHandler(new UrlViewHandler(this.context));
        registerHandler(new MpkPluginHandler(this.context));
        registerHandler(new UpdateAssistantPush(this.context));
        registerHandler(new RouterUpdatePush(this.context));
        registerHandler(new WeekReportPush(this.context));
        registerHandler(new CommonDevicePushHandler(this.context));
        registerHandler(new BlockedDevicePushHandler(this.context));
        registerHandler(new DangerousDevicePushHandler(this.context));
        registerHandler(new CameraPushHandler(this.context));
        registerHandler(new PhotoBackupPushHandler(this.context));
        registerHandler(new DownloadFilePushHandler(this.context));
        registerHandler(new NetworkOptimizeHandler(this.context));
        registerHandler(new FileTabPushHandler(this.context));
        registerHandler(new ToolMarketHandler(this.context));
        registerHandler(new DownloadPushHandler(this.context));
        registerHandler(new ToolDeepLinkHandler(this.context));
        registerHandler(new WifiPasswordSharedHandler(this.context));
        registerHandler(new CacheCleanHandler(this.context));
        registerHandler(new RouterNoticeHandler(this.context));
        registerHandler(new FileSystemScanHandler(this.context));
        registerHandler(new GuestWifiRentHandler(this.context));
        registerHandler(new DnsProtectHandler(this.context));
        registerHandler(new VirusDevicePushHandler(this.context));
        registerHandler(new VirusScanPush(this.context));
        registerHandler(new StoreHandler(this.context));
        registerHandler(new DailyReportHandler(this.context));
        registerHandler(new AdvertisementHandler(this.context));
        registerHandler(new MiNetHandler(this.context));
    }

    /**
     * Registration only happens when DisplayUtil.isPushAllowed is true; the outcome arrives as a
     * "register" command in RouterMessageReceiver.onCommandResult.
     */
    public static void init(Context context) {
        if (isPushEnabled(context)) {
            MiPushClient.registerPush(context, APP_ID, APP_KEY);
        }
    }

    /**
     * Posts the work to the main looper, so it can be called from the push receiver's callback
     * thread. Both API calls pass null callbacks, so their results are not observed here.
     */
    public static void syncDeviceInfo(final Context context, final String regId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Locale.toString gives the language_COUNTRY form, for example "en_US", sent as
                // the language argument.
                Locale locale = context.getResources().getConfiguration().locale;
                RouterApi3.registerPush(DeviceIdUtils.getDeviceId(context), DeviceIdUtils.getDeviceName(context),
                        regId, locale.toString(), (ApiRequest.Callback2<BaseResponse>) null);
                RouterApi3.reportWifiInfo(DeviceIdUtils.getDeviceId(context), WifiUtil.getWifiInfo(context), null);
            }
        });
    }

    public static void unregister(Context context) {
        MiPushClient.unregisterPush(context);
    }

    private static boolean isPushEnabled(Context context) {
        return DisplayUtil.isPushAllowed(context);
    }

    /**
     * One map entry per returned type; an empty array adds nothing.
     */
    public void registerHandler(BasePushHandler handler) {
        for (String routeType : handler.getRouteTypes()) {
            handlers.put(routeType, handler);
        }
    }

    /**
     * Content that is not a JSON object throws JSONException, which is logged, and the message is
     * dropped. A payload without "type" is logged and only launches the app. Example: type "52"
     * reaches BlockedDevicePushHandler, while an unlisted type uses the "default" entry.
     */
    public void dispatch(MiPushMessage message) {
        try {
            JSONObject payload = new JSONObject(message.getContent());
            if (payload.has("type")) {
                BasePushHandler handler = handlers.get(payload.getString("type"));
                if (handler == null) handler = handlers.get("default");
                // The click is recorded before handle runs, so deferred messages are counted here
                // and counted again when flushPending replays them.
                trackClick(payload);
                RouterLog.info8("MiPushMessage:{}", payload.toString());
                // In the shown handlers, false means the app was not ready; the payload is kept
                // for flushPending.
                if (!handler.handle(payload)) {
                    pendingMessage = payload;
                    pendingHandler = handler;
                }
            } else {
                RouterLog.error3("[PushNotification] invalid payload format: " + message.getContent());
                DisplayUtil.launchApp(context);
            }
        } catch (JSONException e) {
            RouterLog.error3("[PushNotification] json " + e.getMessage() + " " + e.getLocalizedMessage());
        }
    }

    /**
     * Replays the single stored payload once, then clears it; with nothing pending it does
     * nothing.
     */
    public void flushPending() {
        if (pendingHandler != null) {
            trackClick(pendingMessage);
            pendingHandler.handle(pendingMessage);
            pendingHandler = null;
            pendingMessage = null;
        }
    }

    /**
     * Sends a "push_click" event whose "type" is the payload's type, or "unknown" when the field
     * is absent.
     */
    private void trackClick(JSONObject payload) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", String.valueOf(payload.optString("type", "unknown")));
        AnalyticsUtils.trackEventWithMap(context, "push_click", map);
    }
}
