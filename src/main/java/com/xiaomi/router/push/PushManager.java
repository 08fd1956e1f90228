/*
 * Turns MiPush messages into app actions. The constructor fills a map from payload "type" strings
 * to handler classes. dispatchMessage parses the message content as JSON, looks up the class for
 * its type and builds an instance through a public (Context) constructor. It passes the raw
 * message to that instance and runs process only for notified messages. The static helpers
 * register with MiPush from the main process only, and post registration-id uploads to the main
 * thread.
 */
package com.xiaomi.router.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.SplashActivity;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.push.action.AppUpdateAction;
import com.xiaomi.router.push.action.DefaultPushAction;
import com.xiaomi.router.push.action.DeviceConnectAction;
import com.xiaomi.router.push.action.DeviceDetailAction;
import com.xiaomi.router.push.action.NewDiskAction;
import com.xiaomi.router.push.action.PushAction;
import com.xiaomi.router.push.action.RomUpdateAction;
import com.xiaomi.router.push.action.RouterInvitationAction;
import com.xiaomi.router.push.action.UnplugAction;
import com.xiaomi.router.push.action.XunleiExpiredAction;
import com.xiaomi.router.utils.ProcessChecker;
import com.xiaomi.smarthome.miio.camera.match.CameraAlarmListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
    protected Context mAppContext;
    /**
     * Maps a payload "type" value to the class built for it. dispatchMessage finds the constructor
     * with getConstructor(Context.class), so each class needs a public constructor taking a
     * Context.
     */
    private HashMap<String, Class> mActionClasses;

    public PushManager(Context context) {
        mAppContext = context;

        mActionClasses = new HashMap<String, Class>();
        registerAction(AppUpdateAction.ACTION_NAME, AppUpdateAction.class);
        registerAction(DeviceConnectAction.ACTION_NAME, DeviceConnectAction.class);
        registerAction(NewDiskAction.ACTION_NAME, NewDiskAction.class);
        registerAction(RomUpdateAction.ACTION_NAME, RomUpdateAction.class);
        registerAction(UnplugAction.ACTION_NAME, UnplugAction.class);
        registerAction(XunleiExpiredAction.ACTION_XUNLEI_EXPIRED, XunleiExpiredAction.class);
        registerAction("26", CameraAlarmListener.class);
        // Several codes share one class: three codes go to RouterInvitationAction and four to
        // DeviceDetailAction. The action reads anything else it needs from the payload.
        registerAction(RouterInvitationAction.ACTION_NAME_1, RouterInvitationAction.class);
        registerAction(RouterInvitationAction.ACTION_NAME_2, RouterInvitationAction.class);
        registerAction(RouterInvitationAction.ACTION_NAME_3, RouterInvitationAction.class);
        registerAction(DeviceDetailAction.ACTION_R1C_MITV, DeviceDetailAction.class);
        registerAction(DeviceDetailAction.ACTION_R1C_MIBOX, DeviceDetailAction.class);
        registerAction(DeviceDetailAction.ACTION_R1D_MITV, DeviceDetailAction.class);
        registerAction(DeviceDetailAction.ACTION_R1D_MIBOX, DeviceDetailAction.class);
    }


    public static void registerPush(Context context) {
        // A call from any other process returns without registering.
        if (!isMainProcess(context)) return;

        // init the push
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }

    public static void uploadRegId(Context context, String regId) {
        // Posting to a Handler on the main looper makes RegIdUploadTask run on the main thread,
        // whatever thread calls this. The method returns before the upload starts.
        new Handler(Looper.getMainLooper()).post(new RegIdUploadTask(context, regId));
    }

    public static void unregisterPush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    private static boolean isMainProcess(Context context) {
        return ProcessChecker.isMainProcess(context);
    }

    public void registerAction(String type, Class actionClass) {
        // HashMap.put replaces any earlier class for the same type, so the last registration wins.
        mActionClasses.put(type, actionClass);
    }

    public void dispatchMessage(MiPushMessage miPushMessage) {
        try {
            // The content must be a JSON object, or JSONException is thrown and only logged.
            JSONObject json = new JSONObject(miPushMessage.getContent());
            if (!json.has("type")) {
                MyLog.e("[PushNotification] invalid payload format: " + miPushMessage.getContent());
                // payload without a type: just bring the app to the foreground
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // These are the same intent and flags that PushAction.enterForeground uses; they
                // are built here because no action instance exists yet.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClass(mAppContext, SplashActivity.class);
                mAppContext.startActivity(intent);
            } else {
                String type = json.getString("type");
                // A type with no registered class falls back to DefaultPushAction, which just
                // opens the app.
                Class actionClass = mActionClasses.get(type);
                if (actionClass == null) {
                    actionClass = DefaultPushAction.class;
                }
                Class<PushAction> pushClass = (Class<PushAction>) actionClass;
                // getConstructor finds public constructors only. A class without a public
                // (Context) constructor raises NoSuchMethodException, which is logged under "3".
                Constructor<?> pushConstructor = pushClass.getConstructor(Context.class);
                PushAction action = (PushAction) pushConstructor.newInstance(mAppContext);
                action.setMessage(miPushMessage);

                // An action is built for every typed payload, but process runs only when
                // isNotified() is true; otherwise the instance is dropped unused.
                if (miPushMessage.isNotified()) {
                    MyLog.e("[PushNotification] message isNotified: " + json.toString());
                    action.process(json);
                }
            }
        } catch (JSONException e) {
            MyLog.e("[PushNotification] json " + e.getMessage() + " " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            // The digit after the tag shows which step failed: 1 access, 2 instantiation, 3
            // missing constructor, 4 the constructor threw. In each case the message is dropped.
            MyLog.e("[PushNotification] 1" + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            MyLog.e("[PushNotification] 2" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            MyLog.e("[PushNotification] 3" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            MyLog.e("[PushNotification] 4" + e.getLocalizedMessage());
        }
    }
}
