/*
 * Drives an on/off switch through the router. lutuoControl sends the MAC with 1 or 0. Like the
 * sensor, a private Handler polls the router's device-state list every 3000 ms and sets powerOn
 * from the matching MAC's value. The requesting flag ties the two paths together: while a control
 * call is in flight, new sends are refused and poll results are dropped. The switch supports the
 * shortcut toggle and reports its result through mOpShortCutSuccess and notifyStateChanged.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

public class LutuoSwitchDevice extends DeviceBase {
	/**
	 * Set by polling (value 1 means on) or after a successful control call.
	 */
	public boolean powerOn;
	
	public interface UIListener {
		void onStateChanged();
		void onRenameSuccess();
		void onRenameFailed();
	}
	UIListener listener;
	/**
	 * True from sendPower until its reply arrives. It also stops polls from writing back state
	 * that may predate the command.
	 */
	boolean requesting;

	public LutuoSwitchDevice(RouterApi.ClientDevice d) {
		super(d);
	}
	
	public void setUIListener(UIListener uis) {
		listener = uis;
	}

	public void startRefresh() {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void stopRefresh() {
		handler.removeMessages(1);
	}
	
	public void turnOn() {
		// Compares against local state only, so nothing is sent if the switch is already believed
		// to be on.
		if(!powerOn) {
			sendPower(1);
		}
	}
	
	public void turnOff() {
		if(powerOn) {
			sendPower(0);
		}
	}

	public void sendPower(final int power) {
		if(requesting) return;

		// Starts polling so the real state is read back after the command.
		startRefresh();
		requesting = true;
		XMRouterApplication.routerApi.lutuoControl(mac, power, new AsyncResponseHandler<Void>() {
			@Override
			public void onSuccess(Void response) {
				onPowerSet(response);
			}

			void onPowerSet(Void response) {
				// Power 1 maps to on; any other value maps to off.
				powerOn = (power == 1);
				requesting = false;
				if(listener != null) {
					listener.onStateChanged();
				}
				
				mOpShortCutSuccess = true;
				notifyStateChanged();
			}

			@Override
			public void onFailure(RouterError error) {
				// On failure powerOn is unchanged and mOpShortCutSuccess stays false, but
				// listeners are still notified so the UI can update.
				requesting = false;
				notifyStateChanged();
			}
		});
	}

	public void fetchDeviceStates() {
		XMRouterApplication.routerManager.getLutuoDeviceStates(new AsyncResponseHandler<RouterApi.LutuoDeviceStateList>() {
			@Override
			public void onSuccess(RouterApi.LutuoDeviceStateList response) {
				onDeviceStateList(response);
			}

			void onDeviceStateList(RouterApi.LutuoDeviceStateList response) {
				// Polls that arrive during a control call are dropped so they cannot override the
				// pending change.
				if(requesting) return;

				for(RouterApi.LutuoDeviceStateList.LutuoDeviceState state : response.devices) {
					if(state.mac.equalsIgnoreCase(mac)) {
						powerOn = (state.value == 1);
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
	public void opShortCut() {
		// Toggles based on local state. If a request is already in flight, sendPower returns early
		// and the shortcut flag that excuteShortCut cleared stays false.
		if(powerOn) {
			turnOff();
		}
		else {
			turnOn();
		}
	}
	
	@Override
	public boolean isSupportShortCut() {
		return true;
	}
	
	@Override
	public boolean isOpen() {
		return powerOn;
	}
	
	@Override
	public CharSequence getStatusDescription(Context context) {
		if(powerOn) {
			return context.getString(R.string.router_on);
		}
		else {
			return context.getString(R.string.router_off);
		}
	}

	/**
	 * Same self-rescheduling 3000 ms poll loop as the sensor; message code 1 means fetch.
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
