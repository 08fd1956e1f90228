/*
 * Handles a camera alarm push by reading the camera fields from the message's "body" object and
 * starting an activity whose extras name the camera player screen. The extras are the same on both
 * paths. When the app is already running, the intent goes straight to the main activity. Otherwise
 * it enters through the splash activity as a launcher-style start.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.SplashActivity;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.push.action.PushAction;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraAlarmListener extends PushAction {
	public final static String ACTION_NAME = "26";

	public CameraAlarmListener(Context context) {
		super(context);
	}

	@Override
	public void process(JSONObject msg) {
		handleMessage(msg);
	}

	void handleMessage(JSONObject msg) {
		String uid;
		long time;
		String name;
		String router_id;

		// "did" and "time" are required, because getString and getLong throw JSONException when
		// they are missing, and the whole message is then dropped without launching anything. Name
		// and router id fall back to optString's default.
		try {
			JSONObject body = msg.getJSONObject("body");
			uid = body.getString("did");
			time = body.getLong("time");
			name = body.optString("name");
			router_id = body.optString("router_deviceid");
		} catch (JSONException e) {
			return;
		}
		
		// The running flag read here belongs to the common package's XMRouterApplication, not to
		// the imported one.
		if (com.xiaomi.router.common.application.XMRouterApplication.isAppRunning) {
			Intent intent = new Intent(mContext, RouterMainActivity.class);
	        intent.putExtra("source", "launch_activity");
	        intent.putExtra("class", "com.xiaomi.smarthome.miio.camera.CameraPlayerActivity");
	        intent.putExtra("UID", uid);
	        intent.putExtra("TIME", time);
	        intent.putExtra("NAME", name);
	        intent.putExtra("router_id", router_id);
	        intent.putExtra("action", "pn_rom_update");
	        // NO_HISTORY keeps this launch off the back stack. NEW_TASK lets the start work from
	        // the plain Context given to the constructor.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
	        mContext.startActivity(intent);
		}else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			// RESET_TASK_IF_NEEDED together with the launcher category makes a cold start behave
			// like opening the app from its icon.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			i.setClass(mContext, SplashActivity.class);
			i.putExtra("source", "launch_activity");
			i.putExtra("class", "com.xiaomi.smarthome.miio.camera.CameraPlayerActivity");
			i.putExtra("UID", uid);
			i.putExtra("TIME", time);
			i.putExtra("NAME", name);
			i.putExtra("router_id", router_id);
			i.putExtra("action", "pn_rom_update");
			mContext.startActivity(i);
		}
	}
	
}
