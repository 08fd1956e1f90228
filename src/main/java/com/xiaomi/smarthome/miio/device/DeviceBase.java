/*
 * Models a router client device as a smart-home device and lets the UI refresh its state and
 * listen for changes. The constructor copies the router's client fields, and one Handler runs both
 * the periodic state refresh and the change notices to weakly held listeners. Subclasses override
 * updateState, opShortCut, isOpen and getStatusDescription. startUpdateStateSchedule sets the
 * continue flag and queues the first refresh, and a subclass calls startUpdateStateInner after
 * each refresh to chain the next one. stopUpdateState clears the flag and drops the pending
 * refresh. The Handler binds to the Looper of the thread that builds the device, so updateState
 * and the listener callbacks run there.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.api.RouterApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeviceBase extends RouterApi.ClientDevice {
	final static int REFRESH_STATE = 1;
	final static int NOTIFY_STATE_CHANGED = 2;
	/**
	 * Delay in milliseconds between scheduled refreshes.
	 */
	final static int REFRESH_STATE_TIME = 4000;
	/**
	 * Starts true; excuteShortCut clears it, and it stays false until a subclass sets it again on
	 * success.
	 */
	boolean mOpShortCutSuccess = true;

	public interface StateChangedListener {
		void onStateChanged(DeviceBase device);
	}

	/**
	 * Listeners are held weakly, so registering does not keep them alive; cleared entries are
	 * skipped when notifying.
	 */
	ArrayList<WeakReference<StateChangedListener>> mStateChangedListeners = new ArrayList<>();

	boolean mIsContinueUpdateState = false;
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_STATE) {
				// Drops any other queued refresh so that stacked requests lead to a single
				// updateState call.
				mHandler.removeMessages(REFRESH_STATE);
				updateState();
			}
			else if(msg.what == NOTIFY_STATE_CHANGED) {
				// Collapses several notifyStateChanged calls made before the handler runs into a
				// single pass over the listeners.
				mHandler.removeMessages(NOTIFY_STATE_CHANGED);
				doNotifyStateChanged();
			}
		}
	};

	public DeviceBase() {
	}

	public DeviceBase(RouterApi.ClientDevice d) {
		name = d.name;
		origin_name = d.origin_name;
		mac = d.mac;
		ip = d.ip;
		signal = d.signal;
		type = d.type;
		port = d.port;
		online = d.online;
		ctype = d.ctype;
		ptype = d.ptype;
		statistics = d.statistics;
		authority = d.authority;
		company = d.company;
		extrainfo = d.extrainfo;
	}
	
	public void excuteShortCut() { 
		mOpShortCutSuccess = false;
		opShortCut(); 
	}
	public void opShortCut() { }

	public void updateState() {
	}

	/**
	 * Posts only when no refresh is queued, so repeated calls do not stack.
	 */
	public void startUpdateStateImmediately() {
		if (!mHandler.hasMessages(REFRESH_STATE)) {
			mHandler.sendEmptyMessage(REFRESH_STATE);
		}
	}

	public void startUpdateStateSchedule() {
		mIsContinueUpdateState = true;
		if (!mHandler.hasMessages(REFRESH_STATE)) {
			// A refresh that is already queued, even an immediate one, is kept rather than
			// delayed.
			mHandler.sendEmptyMessageDelayed(REFRESH_STATE, REFRESH_STATE_TIME);
		}
	}

	public void stopUpdateState() {
		mIsContinueUpdateState = false;
		mHandler.removeMessages(REFRESH_STATE);
	}

	protected void startUpdateStateInner() {
		if (mIsContinueUpdateState) {
			// Replaces any pending refresh, so exactly one next refresh sits 4000 ms ahead.
			mHandler.removeMessages(REFRESH_STATE);
			mHandler.sendEmptyMessageDelayed(REFRESH_STATE, REFRESH_STATE_TIME);
		}
	}

	public boolean isSupportShortCut() {
		return false;
	}
	
	public boolean isOpen() {
		return false;
	}
	
	public CharSequence getStatusDescription(Context context) {
		return "";
	}

	protected void setShortCutSuccess(boolean success) {
		mOpShortCutSuccess = success;
	}
	
	public boolean isShortCutSuccess() {
		return mOpShortCutSuccess;
	}
	
	public void addStateChangedListener(StateChangedListener listener) {
		if (listener != null) {

			for(WeakReference<StateChangedListener> li : mStateChangedListeners) {
				// Duplicates are detected by identity, so the same listener is added at most once.
				if(li.get() == listener) {
					return;
				}
			}

			mStateChangedListeners.add(new WeakReference<StateChangedListener>(listener));
		}
	}

	public void removeStateChangedListener(StateChangedListener listener) {
		if (listener != null) {
			for (int i = 0; i < mStateChangedListeners.size(); i++) {
				if(mStateChangedListeners.get(i).get() == listener) {
					mStateChangedListeners.remove(i);
				}
			}
		}
	}

	public void notifyStateChanged() {
		// Notification is deferred to the handler rather than made inline, so listeners are called
		// on the handler's thread.
		mHandler.sendEmptyMessage(NOTIFY_STATE_CHANGED);
	}

	void doNotifyStateChanged() {
		for (int i = 0; i < mStateChangedListeners.size(); i++) {
			StateChangedListener listener = mStateChangedListeners.get(i).get();
			if(listener != null) {
				listener.onStateChanged(this);
			}
		}
	}
}
