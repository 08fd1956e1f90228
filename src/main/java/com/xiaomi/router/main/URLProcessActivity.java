/*
 * Turns a VIEW intent whose data URI carries a Base64 "url" query parameter into a download-task
 * push message, then hands it to the application's push manager. If the application has not
 * finished initializing, the dispatch is queued in pendingTasks and the splash screen is started.
 * The activity then finishes itself.
 */
package com.xiaomi.router.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.module.push.actions.AddDownloadTaskAction;
import com.xiaomi.router.module.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class URLProcessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only VIEW intents are processed; for any other action the activity neither dispatches
        // anything nor calls finish.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String u = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(u)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", AddDownloadTaskAction.pushCodes[0]);
                        // The message type is the first entry of AddDownloadTaskAction.pushCodes.
                        // Malformed Base64 makes Base64.decode throw IllegalArgumentException,
                        // which is caught below, so nothing is dispatched.
                        jsonObject.put("url", new String(Base64.decode(u.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
                        // msg is final so the queued Runnable below can capture the same instance
                        // and dispatch it later.
                        final MiPushMessage msg = new MiPushMessage();
                        msg.setContent(jsonObject.toString());
                        if (XMRouterApplication.initialized) {
                            XMRouterApplication.pushManager.dispatch(msg);
                        } else {
                            // handled once the application has finished starting up
                            XMRouterApplication.pendingTasks.add(new Runnable() {
                                @Override
                                public void run() {
                                    XMRouterApplication.pushManager.dispatch(msg);
                                }
                            });
                            startSplash();
                        }

                    } catch (JSONException e) {
                        MyLog.error(e);
                    } catch (IllegalArgumentException e) {
                        MyLog.error(e);
                    }
                }

            }
            // Reached after a dispatch, a queued task or a caught parse error, so the activity
            // does not stay on screen for a VIEW intent.
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK launches the splash screen in a task of its own, apart from this
     * short-lived activity.
     */
    void startSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
