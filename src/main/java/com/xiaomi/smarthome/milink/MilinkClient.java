/*
 * Keeps one shared client that links the app to the Milink client manager. getOrCreate builds and
 * opens the manager once and registers this class as its delegate and data source. Discovery
 * events fill a static list of TV devices and notify listener. Connection and playback events pass
 * through changeState before they reach the ICallback. play remembers the media and either
 * connects or reuses the current device, and onConnected then calls startPlay, so playback is
 * requested only once a connection is reported.
 */
package com.xiaomi.smarthome.milink;

import android.content.Context;
import android.util.Log;

import com.milink.api.v1.MilinkClientManager;
import com.milink.api.v1.MilinkClientManagerDataSource;
import com.milink.api.v1.MilinkClientManagerDelegate;
import com.milink.api.v1.type.DeviceType;
import com.milink.api.v1.type.ErrorCode;
import com.milink.api.v1.type.MediaType;
import com.milink.api.v1.type.ReturnCode;

import java.util.ArrayList;

public class MilinkClient implements MilinkClientManagerDataSource, MilinkClientManagerDelegate {
	/**
	 * instance, manager and devices are all assigned in the first getOrCreate; until then
	 * getInstance and getDevices return null.
	 */
	private static MilinkClient instance = null;
	private static MilinkClientManager manager = null;
	private static ArrayList<MilinkDevice> devices = null;
	/**
	 * The last media passed to play; startPlay sends these, including when a connection completes
	 * later.
	 */
	String mediaUrl;
	String mediaTitle;
	
    public interface IDeviceListChangedListener {
        void onDeviceListChanged();
    }
    
    /**
     * Called while the devices lock is held, after each addition or removal.
     */
    IDeviceListChangedListener listener;
	private final String tag = getClass().getSimpleName();
	

    /**
     * Private, so the only instance comes from getOrCreate.
     */
    private MilinkClient() {
    }

	/**
	 * get or create an MilinkClient instance, this method will create MilinkClientManager
	 * instance the first time to call.
	 * @param context Android context instance
	 * @return the MilinkClient instance
	 */
    public static MilinkClient getOrCreate(Context context) {
		// Only the first call builds anything; later calls ignore context and return the existing
		// instance.
		if (instance == null) {

			instance = new MilinkClient();
			manager = new MilinkClientManager(context);
			// Delegate and data source are registered before open(), so the manager has both when
			// it starts.
			manager.setDelegate(instance);
			manager.setDataSource(instance);
			manager.setDeviceName(context.getString(R.string.app_name));
			manager.open();
			devices = new ArrayList<MilinkDevice>();
		}
		return instance;
	}

    /**
     * get current instance of MilinkClient
     * @return MilinkClient instance
     */
    public static MilinkClient getInstance() {
    	return instance;
    }
    
    /**
     * get current found TV devices
     * @return ArrayList of MilinkDevice
     */
    public static ArrayList<MilinkDevice> getDevices() {
    	// Returns the live shared list, not a copy; code that iterates it should lock on it, as
    	// onDeviceFound and onDeviceLost do.
    	return devices;
    }

    @Override
	public String getPrevPhoto(String photo, boolean showloop) {
		Log.d(tag, "getPrevPhoto");
		return null;
	}

    @Override
	public String getNextPhoto(String photo, boolean showloop) {
		Log.d(tag, "getNextPhoto");
		return null;
	}

    @Override
	public void onOpen() {
        Log.d(tag, "MilinkClientManager onOpen");
	}

	@Override
	public void onClose() {
		Log.d(tag, "MilinkClientManager onClose");
	}

	@Override 
	public void onDeviceFound(String dId, String dName, DeviceType dType) {
		Log.d(tag, String.format("onDeviceFound: %s -> %s -> %s", dId, dName, dType));
		synchronized (devices) {
			MilinkDevice deviceTmp = new MilinkDevice(dId, dName, dType);
			// equals compares only ids, so a device announced again under a new name is not added
			// twice; non-TV types are dropped.
			if (!devices.contains(deviceTmp) && deviceTmp.type == DeviceType.TV) {				/// we only care about TV
				devices.add(deviceTmp);
                if (listener != null) {
                    listener.onDeviceListChanged();
                }
			}
		}
	}

	@Override
	public void onDeviceLost(String dId) {
		Log.d(tag, String.format("onDeviceLost: %s", dId));
		synchronized (devices) {
			for (MilinkDevice el : devices) {
				if (!el.id.equals(dId))
					continue;
				// Removing inside the for-each is followed at once by break, so the iterator is
				// never advanced after the list changes.
				devices.remove(el);
                if (listener != null) {
                    listener.onDeviceListChanged();
                }
				break;
			}
		}
	}

	@Override 
	public void onConnected() {
		Log.d(tag, "onConnected");
		// DEVICE_READY is accepted only from CONNECTING or STOPPED; startPlay then moves it to
		// PLAYING and sends the stored media.
		changeState(Automata.DEVICE_READY);
		Log.d(tag, "new state: " + state);

		// Runs before the callback, so the callback already sees the playback request state.
		startPlay();
		if (callback != null) {
			callback.onConnected();
		}
	}

	@Override
	public void onConnectedFailed(ErrorCode error) {
		Log.d(tag, "onConnectedFailed");
		// CONNECT_FAILED is stored as START, so a later play with the same device connects again.
		changeState(Automata.CONNECT_FAILED);
		Log.d(tag, "new state: " + state);
		
		if (callback != null) {
			callback.onConnectedFailed(error);
		}
	}

	@Override 
	public void onDisconnected() {
		Log.d(tag, "onDisconnected");
		// Keeps CONNECTING: when play switches devices, disconnect() and connect() run first, and
		// a late disconnect event resetting to START would make onConnected's DEVICE_READY request
		// fail.
		if (state != Automata.CONNECTING)
			changeState(Automata.START);
		Log.d(tag, "new state: " + state);
		if (callback != null) {
			callback.onDisconnected();
		}
	}

	@Override public void onLoading() { //Loading
		Log.d(tag, "onLoading");
		// Accepted only from DEVICE_READY or PLAYING; as in every event handler, the callback
		// fires whether or not the state changed.
		changeState(Automata.LOADING);
		if (callback != null) {
            callback.onLoading();
        }
	}
	@Override public void onPlaying() {
		Log.d(tag, "onPlaying");
		changeState(Automata.PLAYING);
		Log.d(tag, "new state: " + state);
		if (callback != null) {
            callback.onPlaying();
        }
	}

	@Override 
	public void onStopped() {
		Log.d(tag, "onStopped");
		changeState(Automata.STOPPED);
		Log.d(tag, "new state: " + state);
		if (callback != null) {		
            callback.onStopped();	
		}
	}

	@Override
	public void onPaused() {
		// The state is left as it was, so a later startPlay is checked against PLAYING or LOADING
		// rather than PAUSED.
		Log.d(tag, "onPaused");
		if (callback != null) {
            callback.onPaused();
        }
	}

	@Override
	public void onVolume(int volume) {
		Log.d(tag, "onVolume");
		if (callback != null) {
            callback.onVolumeChanged(volume);
		}
	}

	@Override
	public void onNextAudio(boolean mIsloop) {
		Log.d(tag, "onNextAudio");

	}

	@Override
	public void onPrevAudio(boolean mIsloop) {
		Log.d(tag, "onPrevAudio");

	}

	/*******************operation to server side: milink platform********************/
	/**
	 * this enum keep the sync with the real runtime state in milink platform to avoid illegal state transform
	 */
	private Automata state = Automata.START;
	
	/**
	 * Returns true and updates state when the move is allowed from the current state, otherwise
	 * leaves it and returns false; e.g. from START a PLAYING request is rejected, so startPlay
	 * sends nothing before a connection.
	 */
	private boolean changeState(Automata newState) {
		Log.d(tag, "current state: " + state);
		switch (newState) {
		// Accepted from any state; both store START.
		case START:
		case CONNECT_FAILED: {
			state = Automata.START;	
			return true;
		}
		case CONNECTING: {
			if (state == Automata.START) {
				state = newState;	
				return true;
			} else {
				return false;
			}			
		}
		case DEVICE_READY: {
			// Accepting STOPPED lets play resume on the same connection without reconnecting.
			if (state == Automata.CONNECTING || state == Automata.STOPPED) {
				state = newState;	
				return true;
			} else {
				return false;
			}
		}
		case LOADING: {
			if (state == Automata.DEVICE_READY || state == Automata.PLAYING) {
				state = newState;	
				return true;
			} else {
				return false;
			}		
		}
		case PAUSED: {
			if (state == Automata.PLAYING || state == Automata.LOADING) {
				state = newState;	
				return true;
			} else {
				return false;
			}
		}
		case PLAYING: {
			// PLAYING to PLAYING is allowed so a new media request can be sent while playing.
			if (state == Automata.DEVICE_READY || state == Automata.PAUSED || state == Automata.PLAYING || state == Automata.LOADING) {
				state = newState;	
				return true;
			} else {
				return false;
			}
		}
		case STOPPED: {
			if (state == Automata.PLAYING || state == Automata.PAUSED || state == Automata.LOADING) {
				state = newState;	
				return true;
			} else {
				return false;
			}
		}
		}
		// Every constant has a case, so this line only satisfies the compiler.
		return false;
	}

	/*******************operation to client side********************/
	MilinkDevice currentDevice = null;
    public void play(MilinkDevice device, String url, String title) {
        // A null device or url is ignored; title may be null.
        if (device == null || url == null) {
            return;
        }
		
		// Computed before mediaUrl is overwritten; the same url on a device that is playing leads
		// to no request at all.
		boolean isSameMedia = url.equals(mediaUrl);
        mediaUrl = url;
        mediaTitle = title;

		if (currentDevice != null && device.id.equals(currentDevice.id)) {
			// START means no live connection, after a failure or a disconnect.
			if (state == Automata.START) {
				connect(currentDevice.id, connectTimeout);
			} else if (state == Automata.STOPPED) {
				changeState(Automata.DEVICE_READY);
				startPlay();
			} else if (!isSameMedia && state != Automata.CONNECTING) {
				/*
				 * 已经连接上当前设备，
				 * 切换了视频文件仍然可以接着状态机流程，不必重新连接设备
				 */

				changeState(Automata.DEVICE_READY);
				// DEVICE_READY is rejected from PLAYING, LOADING, PAUSED or DEVICE_READY, but
				// PLAYING accepts each of these, so startPlay still sends the new media.
				startPlay();
			}
		} else {	///connect to a new device
			if (currentDevice != null) {
				// stopPlay sends its request whatever the state; disconnect always succeeds
				// because START is always accepted.
				stopPlay();
				disconnect();
				changeState(Automata.START);
			}
			
			currentDevice = device;
			// Leaves state at CONNECTING; onConnected or onConnectedFailed moves it on.
			connect(currentDevice.id, connectTimeout);			
		}
    }

	/*
	 * connect timeout
	 */
	private int connectTimeout = 5000;
	

    /**
     * When null, events still update state but go no further.
     */
    private ICallback callback = null;

	/**
	 * maintain state machine, connect to the device identifed by id
	 */
	public void connect(String id, int timeout) {
		// Only from START; e.g. a second play during CONNECTING sends no new connect request.
		if (changeState(Automata.CONNECTING)) {
			Log.d(tag, "new state: " + state);
			ReturnCode ret = manager.connect(id, timeout);
			// The return code is only logged; failure is reported through onConnectedFailed.
			Log.d(tag, "connect ret code: " + ret);
		}
	}
	
	/**
	 * disconnect from the connected device
	 */
	public void disconnect() {
		// START is always accepted, so the manager's disconnect is always called.
		if (changeState(Automata.START)) {
			Log.d(tag, "new state: " + state);
			ReturnCode ret = manager.disconnect();
			Log.d(tag, "disconnect ret code: " + ret);
		}
	}
	
	/**
	 * play media identified by mediaUrl and mediaTitle
	 */
	public void startPlay() {
		if (changeState(Automata.PLAYING)) {
			Log.d(tag, "new state: " + state);
			// Always sent as video, using the last mediaUrl and mediaTitle.
			ReturnCode ret = manager.startPlay(mediaUrl, mediaTitle, 0, 0.0, MediaType.Video);
			Log.d(tag, "startPlay ret code: " + ret);
		}
	}
	
	/**
	 * stop playing media
	 */
	public void stopPlay() {
		// The result is ignored and the stop request is sent anyway; e.g. from START the state
		// stays START.
		changeState(Automata.STOPPED);
		Log.d(tag, "new state: " + state);
		ReturnCode ret = manager.stopPlay();
		Log.d(tag, "stop ret code: " + ret);
	}
}
