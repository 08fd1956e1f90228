/*
 * Drives an RGB lamp over miIO. Polling sends miIO.rgb_read, and onReceiveStatus parses the reply
 * into red, green and blue and derives mIsOpen. Opening sends a random colour and closing sends
 * black. Both check mIsOpen first and ask for an immediate refresh when the reply arrives, so the
 * fields settle to what the lamp reports.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LampDevice extends MiioDevice {
	public int red;
	public int green;
	public int blue;
	private Random mR = new Random();
	@Override
	public void onReceiveStatus(JSONObject status) {
		// Accepts a reply shaped as {"result":{...}} or {"data":{"result":{...}}}; any other shape
		// returns early and keeps the previous colour.
		JSONObject data = status.optJSONObject("result");
		if(data == null) {
			data = status.optJSONObject("data");
			if(data == null) {
				return;
			} else {
				data = data.optJSONObject("result");
				if(data == null) {
					return;
				}
			}
		}
		// optInt yields 0 for a missing key, so absent channels read as off.
		red = data.optInt("r");
		green = data.optInt("g");
		blue = data.optInt("b");

		// The lamp counts as open for any non-black colour.
		if(red == 0 && green == 0 && blue == 0){
			mIsOpen = false;
		} else{
			mIsOpen = true;
		}
	}

	@Override
	public void openDevice() {
		if(!mIsOpen) {
			// nextInt(255) gives 0 to 254 per channel. The fields are set before the command, and
			// the follow-up refresh overwrites them with the lamp's values.
			red = mR.nextInt(255);
			green = mR.nextInt(255);
			blue = mR.nextInt(255);

			setRgb(red, green, blue, new AsyncResponseHandler<JSONObject>() {
				@Override
				public void onSuccess(JSONObject response) {
					onResult(response);
				}

				void onResult(JSONObject response) {
					startUpdateStateImmediately();
					// Only success marks the shortcut as done; on failure it stays false, as
					// excuteShortCut left it.
					mOpShortCutSuccess = true;
				}

				@Override
				public void onFailure(RouterError error) {
					startUpdateStateImmediately();
				}
			});
		}
	}

	@Override
	public void closeDevice() {
		if(mIsOpen) {
			setRgb(0, 0, 0, new AsyncResponseHandler<JSONObject>() {
				@Override
				public void onSuccess(JSONObject response) {
					onResult(response);
				}

				void onResult(JSONObject response) {
					startUpdateStateImmediately();
					mOpShortCutSuccess = true;
				}

				@Override
				public void onFailure(RouterError error) {
					startUpdateStateImmediately();
				}
			});
		}
	}

	public LampDevice(int type, String ip, RouterApi.ClientDevice d) {
		super(type, ip, d);
	}

	public void setRgb(int red, int green, int blue, AsyncResponseHandler<JSONObject> h) {
		JSONObject json = new JSONObject();
		try {
			// The id is always 1 here, unlike the fan's increasing counter.
			json.put("id", 1);
			json.put("method", "miIO.rgb");
			JSONObject params = new JSONObject();
			params.put("r", red);
			params.put("g", green);
			params.put("b", blue);
			json.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendCommand(json.toString(), h);
	}

	@Override
	protected JSONObject getUpdatePayload() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", 1);
			json.put("method", "miIO.rgb_read");
			json.put("params", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public boolean isSupportShortCut() {
		return true;
	}
}
