/*
 * Drives a fan whose only working control is a speed level that cycles from 0 to 3 and is sent as
 * a miIO.fan_level command. Status parsing, open, close and the polling payload are all empty
 * here. Each level change notifies listeners at once and again when the command succeeds.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ImasuFanDevice extends MiioDevice {
	public int level;
	/**
	 * Static, so every fan instance draws from one counter, and each command gets the next id.
	 */
	private static int sequenceId = 1;

	@Override
	protected void onReceiveStatus(JSONObject status) {

	}

	@Override
	public void openDevice() {

	}

	@Override
	public void closeDevice() {

	}

	public ImasuFanDevice(int type, String ip, RouterApi.ClientDevice d) {
		super(type, ip, d);
		resetLevel();
	}

	@Override
	protected JSONObject getUpdatePayload() {
		return null;
	}

	public void resetLevel() {
		level = 0;
		notifyStateChanged();
	}

	public void nextLevel() {
		level++;
		// Wraps around, for example 3 becomes 4 and then 0, so the levels cycle 0, 1, 2, 3.
		level %= 4;
		sendLevel(level);
		notifyStateChanged();
	}

	void sendLevel(int level) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", sequenceId++);
			json.put("method", "miIO.fan_level");
			JSONObject params = new JSONObject();
			params.put("level", level);
			json.put("params", params);
		} catch (JSONException ignored) {
		}

		// The level field keeps its new value even if the command fails; failure is only logged.
		sendCommand(json.toString(), new AsyncResponseHandler<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				onPowerOffSuccess(response);
			}

			void onPowerOffSuccess(JSONObject response) {
				notifyStateChanged();
				Log.e("FanDevice", "power off success");
			}

			@Override
			public void onFailure(RouterError error) {
				Log.e("FanDevice", "power off failed");
			}
		});
	}
}
