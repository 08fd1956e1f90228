/*
 * Controls a smart plug with two switchable outputs, mains power and USB, by building small JSON
 * commands of the form {id, method, params} and handing them to the inherited sendCommand. Each
 * output has its own busy flag, so only one command per output is in flight and any further open
 * or close call is dropped until a callback clears it. A success callback updates the local on/off
 * flag, calls notifyStateChanged and then clears busy; a failure only clears busy. Periodic status
 * polling sends the get_prop payload, and onReceiveStatus copies the reply back into the same two
 * flags.
 */
package com.xiaomi.smarthome.miio.plug;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlugDevice extends MiioDevice {
	/**
	 * Shared by all PlugDevice instances: every command post-increments it, so ids run 1, 2, 3
	 * across all plugs, not per device.
	 */
	public static int requestId = 1;

	public PlugDevice(int type, String name, ClientDevice clientDevice) {
		super(type, name, clientDevice);
		// The device id comes from the client device through getMiioDid and is later used as the
		// cache key and scene identity by the page.
		this.did = MiioDevice.getMiioDid(clientDevice);
	}

	public PlugDevice() {
	}

	@Override
	protected JSONObject getUpdatePayload() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", requestId++);
			obj.put("method", "get_prop");
			obj.put("params", new JSONObject());
			JSONArray ja = new JSONArray();
			ja.put("on");
			ja.put("usb_on");
			// This put replaces the empty object stored under "params" just above, so the payload
			// sent is, for example, {"id":1,"method":"get_prop","params":["on","usb_on"]}. The
			// order of the two names must match onReceiveStatus, which reads index 0 as power and
			// index 1 as USB.
			obj.put("params", ja);
		} catch (JSONException e) {
		}
		return obj;
	}

	protected boolean usbOpen;

	public boolean isUsbOpen() {
		return usbOpen;
	}

	/**
	 * True from just before a power command is sent until either callback runs; while it is set,
	 * openDevice and closeDevice return without sending anything.
	 */
	boolean powerBusy;

	@Override
	public void openDevice() {
		if (!powerBusy) {
			powerBusy = true;
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", requestId++);
				obj.put("method", "set_on");
				obj.put("params", new JSONArray());
			} catch (JSONException e) {
			}
			sendCommand(obj.toString(), new AsyncResponseHandler() {
				@Override
				public void onSuccess(Object t) {
					onPowerOnSuccess((JSONObject) t);
				}

				public void onPowerOnSuccess(JSONObject t) {
					// Local state changes only on success; after a failure mIsOpen keeps its old
					// value until the next status reply.
					mIsOpen = true;
					notifyStateChanged();
					powerBusy = false;
					Log.e("plug", "power on success");
				}

				@Override
				public void onFailure(RouterError error) {
					powerBusy = false;
					Log.e("plug", "power on failed");
				}
			});
		}
	}

	@Override
	public void closeDevice() {
		if (!powerBusy) {
			powerBusy = true;
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", requestId++);
				obj.put("method", "set_off");
				obj.put("params", new JSONArray());
			} catch (JSONException e) {
			}
			sendCommand(obj.toString(), new AsyncResponseHandler() {
				@Override
				public void onSuccess(Object t) {
					onPowerOffSuccess((JSONObject) t);
				}

				public void onPowerOffSuccess(JSONObject t) {
					mIsOpen = false;
					notifyStateChanged();
					powerBusy = false;
					Log.e("plug", "power off success");
				}

				@Override
				public void onFailure(RouterError error) {
					powerBusy = false;
					Log.e("plug", "power off failed");
				}
			});
		}
	}

	/**
	 * Same rule as powerBusy but for the USB output, so a power command and a USB command may be
	 * in flight together.
	 */
	boolean usbBusy;

	public void openUsb() {
		if (!usbBusy) {
			usbBusy = true;
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", requestId++);
				obj.put("method", "set_usb_on");
				obj.put("params", new JSONArray());
			} catch (JSONException e) {
			}
			sendCommand(obj.toString(), new AsyncResponseHandler() {
				@Override
				public void onSuccess(Object t) {
					onUsbOnSuccess((JSONObject) t);
				}

				public void onUsbOnSuccess(JSONObject t) {
					usbOpen = true;
					notifyStateChanged();
					usbBusy = false;
					Log.e("plug", "usb on success");
				}

				@Override
				public void onFailure(RouterError error) {
					usbBusy = false;
					Log.e("plug", "usb on failed");
				}
			});
		}
	}

	public void closeUsb() {
		if (!usbBusy) {
			usbBusy = true;
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", requestId++);
				obj.put("method", "set_usb_off");
				obj.put("params", new JSONArray());
			} catch (JSONException e) {
			}
			sendCommand(obj.toString(), new AsyncResponseHandler() {
				@Override
				public void onSuccess(Object t) {
					onUsbOffSuccess((JSONObject) t);
				}

				public void onUsbOffSuccess(JSONObject t) {
					usbOpen = false;
					notifyStateChanged();
					usbBusy = false;
					Log.e("plug", "usb off success");
				}

				@Override
				public void onFailure(RouterError error) {
					usbBusy = false;
					Log.e("plug", "usb off failed");
				}
			});
		}
	}

	public boolean isPowerBusy() {
		return powerBusy;
	}

	public boolean isUsbBusy() {
		return usbBusy;
	}

	@Override
	protected void onReceiveStatus(JSONObject res) {
		if (res != null) {
			try {
				JSONArray ja = res.optJSONArray("result");
				// A missing result, or one with fewer than two entries, leaves both flags
				// unchanged. If the second entry is not a boolean, getBoolean throws after mIsOpen
				// has already been written, so only the power flag is updated.
				if (ja != null && ja.length() >= 2) {
					mIsOpen = ja.getBoolean(0);
					usbOpen = ja.getBoolean(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
