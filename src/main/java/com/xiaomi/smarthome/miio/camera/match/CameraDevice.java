/*
 * Models one camera device kind whose display name, product id and model string are fixed by the
 * constructor on top of the shared MiioDevice fields.
 */
package com.xiaomi.smarthome.miio.camera.match;

import com.xiaomi.smarthome.miio.device.MiioDevice;

import org.json.JSONObject;

public class CameraDevice extends MiioDevice {

	public CameraDevice() {
		name = "小蚁智能摄像机";
		pid = 1;
		model = "yunyi.camera.v1";
	}
	
	@Override
	protected void onReceiveStatus(JSONObject newStatus) {
		
	}

	@Override
	protected JSONObject getUpdatePayload() {
		return null;
	}
	
	@Override
	public void openDevice() {
		
	}

	@Override
	public void closeDevice() {
		
	}

}
