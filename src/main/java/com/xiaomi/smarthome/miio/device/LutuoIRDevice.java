/*
 * Tracks a presence sensor seen through the router. Once started, a private Handler fetches the
 * router's device-state list every 3000 ms. The entry whose MAC matches this device supplies
 * lastSeenTime, and the UIListener is told. The status text treats the sensor as occupied if it
 * was seen within five minutes. Renaming goes through the router and changes the local name only
 * on success.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

public class LutuoIRDevice extends DeviceBase {	
	public long lastSeenTime;
	
	public interface UIListener {
		void onStateChanged();
		void onRenameSuccess();
		void onRenameFailed();
	}
	/**
	 * Optional; every callback checks for null, so the device works without a UI attached.
	 */
	UIListener listener;

	public LutuoIRDevice(RouterApi.ClientDevice d) {
		super(d);
	}
	
	public void setUIListener(UIListener uis) {
		listener = uis;
	}

	public void startRefresh() {
		// Restarts the loop with the first fetch 3000 ms out; the handler then reschedules itself
		// until stopRefresh is called.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void stopRefresh() {
		handler.removeMessages(1);
	}

	public void fetchDeviceStates() {
		XMRouterApplication.routerManager.getLutuoDeviceStates(new AsyncResponseHandler<RouterApi.LutuoDeviceStateList>() {
			@Override
			public void onSuccess(RouterApi.LutuoDeviceStateList response) {
				onDeviceStateList(response);
			}

			void onDeviceStateList(RouterApi.LutuoDeviceStateList response) {
				for(RouterApi.LutuoDeviceStateList.LutuoDeviceState state : response.devices) {
					// The MAC match ignores case, and every matching entry is applied, so with
					// duplicates the last one wins.
					if(state.mac.equalsIgnoreCase(mac)) {
						lastSeenTime = state.lastUpdate;
						if(listener != null) {
							listener.onStateChanged();
						}
					}
				}		
			}

			@Override
			public void onFailure(RouterError error) {
			}
		});
	}

	public void renameDevice(final String newName) {
		XMRouterApplication.routerApi.setClientName(mac, newName, new AsyncResponseHandler<Void>() {
			@Override
			public void onSuccess(Void result) {
				onRenamed(result);
			}

			void onRenamed(Void result) {
				name = newName;
				if(listener != null) {
					listener.onRenameSuccess();
				}
			}

			@Override
			public void onFailure(RouterError error) {
				if(listener != null) {
					listener.onRenameFailed();
				}
			}
		});
	}
	
	@Override
	public CharSequence getStatusDescription(Context context) {
		// lastSeenTime is in seconds; someone is present if seen within the last five minutes
		long t = lastSeenTime * 1000L;
		// For example, lastSeenTime 1000 s gives t = 1,000,000 ms, so the sensor counts as present
		// until the clock passes 1,300,000 ms. At its initial 0 it reads as absent.
		if(System.currentTimeMillis() - t < 5 * 60 * 1000) {
			return "(有人)";
		}
		return "(没人)";
	}

	/**
	 * Separate from DeviceBase's mHandler. Message code 1 means fetch and reschedule.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				fetchDeviceStates();
				handler.sendEmptyMessageDelayed(1, 3000);
				break;
			}
		}
	};
}
