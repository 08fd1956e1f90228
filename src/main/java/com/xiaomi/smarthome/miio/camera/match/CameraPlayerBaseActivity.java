/*
 * Base for camera player screens. It finds the camera an intent refers to among the router's
 * client devices, fills the shared fields and the static camera info from it, and can cast the
 * stream to TV devices found through Milink. A client-device listener is registered for the
 * activity's lifetime. When a device refresh finishes with result code 8, the subclass's
 * retryPlayCamera runs, so a camera that was not found can be retried after initialDevice or
 * handleCameraError asks for a refresh. Subclasses supply menu handling, the retry and UI refresh.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.utils.TitleMoreMenuHelper;
import com.xiaomi.smarthome.miio.camera.CameraInfo;
import com.xiaomi.smarthome.milink.MilinkClient;
import com.xiaomi.smarthome.milink.MilinkDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraPlayerBaseActivity extends BaseActivity {

	/**
	 * These keys match the extras that the alarm push listener puts on its intents.
	 */
	public static final String UID = "UID";
	public static final String ROUTER_ID = "router_id";
	public static final String TIME = "TIME";
	public static final String NAME = "NAME";

	protected boolean mShowMenu = true;

	protected String mIP;
	protected String mUid;
	protected String mPwd;
	protected String mVersion;
	protected String mName;
	protected String mOriginalName;
	protected long mTime;
	protected String mPlayingUrl;
	protected TextView mTitleView;

	/**
	 * The NEW arrays differ from the others only in their second id. The NOVIDEO arrays lack the
	 * final id.
	 */
	public static final int[] OPTION_MENU_ITEMS_NOVIDEAO = {2131231752,
			2131230907, 2131231082 };

	public static final int[] OPTION_MENU_ITEMS_NEW_NOVIDEO = {2131231752,
			2131230908, 2131231082 };

	public static final int[] OPTION_MENU_ITEMS = {2131231752,
			2131230907, 2131231082,
		2131230977 };
	
	public static final int[] OPTION_MENU_ITEMS_NEW = {2131231752,
			2131230908, 2131231082,
		2131230977 };
	
	/**
	 * Both fields are static, so every instance shares them, and each call to initialDevice
	 * overwrites them for all screens.
	 */
	public static RouterApi.ClientDevice mCD;
	public static CameraInfo mCameraInfo;

	/**
	 * The menu helper reads the current mCD and title view when asked and forwards clicks to the
	 * subclass's menuItemClick.
	 */
	public TitleMoreMenuHelper mTitleMoreMenuHelper = new TitleMoreMenuHelper() {
		
		@Override
		public ClientDevice getClientDevice() {
			return mCD;
		}

		@Override
		public TextView getTitleTextView() {
			return mTitleView;
		}

		@Override
		public Context getContext() {
			return CameraPlayerBaseActivity.this;
		}

		@Override
		public boolean onMenuItemClick(int resId) {	
			return menuItemClick(resId);
		}
	};
	
	protected abstract boolean menuItemClick(int resId);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the removal in onDestroy, so a finished activity stops getting refresh
		// callbacks.
		ClientDeviceManager.getInstance().addClientDeviceListener(mIClientDeviceListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ClientDeviceManager.getInstance().removeClientDeviceListener(mIClientDeviceListener);
	}

	DeviceManager.IClientDeviceListener mIClientDeviceListener = new DeviceManager.IClientDeviceListener() {

		@Override
		public void onRefreshClientDeviceSuccess(int resultCode) {
			// Only result code 8 triggers a retry. Other codes and failed refreshes are ignored.
			if (resultCode != 8) {
				return;
			}
			retryPlayCamera();
		}

		@Override
		public void onRefreshClientDeviceFailed(int resultCode) {
		}
	};
	
	public abstract void retryPlayCamera();

	/**
	 * With a non-empty MAC, the device is matched by case-insensitive MAC. Otherwise the UID extra
	 * is matched against the DIDs of camera clients. Returns false only when there is neither a
	 * MAC nor a UID, and returns true even when no device matched.
	 */
	protected boolean initialDevice(String mac) {
		
		// Cleared first so that a device from an earlier call is never reused when nothing matches
		// now.
		mCD = null;
		List<ClientDevice> clientDevices = ClientDeviceManager.getInstance().getClientDevices();
		if (mac != null && mac.length() != 0) {
			if (clientDevices != null) {
				for (ClientDevice client : clientDevices) {
					if (mac.equalsIgnoreCase(client.mac)) {
						mCD = client;
						break;
					}
				}
			}
		} else {
			mUid = getIntent().getStringExtra(UID);
			if (mUid == null || mUid.length() == 0)
				return false;
			
			// Strips the six-character prefix, so "yunyi.123" becomes "123" before comparing with
			// the DIDs.
			if (mUid.startsWith("yunyi.")) {
				mUid = mUid.substring(6);
			}
			if (clientDevices != null) {
				for (ClientDevice client : clientDevices) {
					if (DeviceUtils.isCamera(client)) {
						String uid = DeviceUtils.getDid(client);
						if (mUid.equals(uid)) {
							mCD = client;
							break;
						}
					}
				}
			}
		}
		mTime = getIntent().getLongExtra(TIME, 0);
		// With no match, it requests a device refresh, which may lead to retryPlayCamera through
		// the listener. Meanwhile it fills placeholders and takes the name from the intent.
		if (mCD == null) {
			ClientDeviceManager.getInstance().refreshClientDevices();
			mVersion = "0000";
			mOriginalName = "";
			mName = getIntent().getStringExtra(NAME);
			mIP = "";
			mPlayingUrl = "";
			mCameraInfo = CameraInfoManager.instance().getCameraInfo(mUid);
		} else {
			mUid = DeviceUtils.getDid(mCD);
			mPwd = DeviceUtils.getModelSuffix(mCD);
			mVersion = DeviceUtils.getModel(mCD);
			mOriginalName = mCD.origin_name;
			mName = mCD.name;
			mIP = mCD.ip;
			// The stream password is the model suffix, appended as the pwd query parameter of an
			// RTSP URL on the camera's IP.
			mPlayingUrl = "rtsp://" + mIP + "/ch0_0.h264?pwd=" + mPwd;
			mCameraInfo = CameraInfoManager.instance().getCameraInfo(mUid);
			// On success the UI is refreshed and the status becomes 1. On failure the status
			// becomes -1.
			CameraInfoManager.instance().updateBackupConfig(mOriginalName, mUid, new AsyncResponseHandler<CameraInfo>() {
				
				@Override
				public void onSuccess(CameraInfo msg) {
					refreshUI();
					mCameraInfo.mReceiveBackupConfigStatus = 1;
				}
				
				@Override
				public void onFailure(RouterError error) {
					mCameraInfo.mReceiveBackupConfigStatus = -1;
				}
			});
		}
		return true;
	}

	protected void handleCameraError(int errorCode) {
		// Only this code starts a device refresh, which can then lead to a retry through the
		// listener.
		if (errorCode == -20009) {
			ClientDeviceManager.getInstance().refreshClientDevices();
		}
	}

	protected abstract void refreshUI();
	
	/**
	 * Keeps the Milink devices whose id equals some client's IP. A device is added once per
	 * matching client, so two clients sharing one IP add it twice.
	 */
	public ArrayList<MilinkDevice> getMitvDevice() {
		ArrayList<MilinkDevice> senddevices = MilinkClient.getDevices();
		ArrayList<RouterApi.ClientDevice> clientdevices = new ArrayList<RouterApi.ClientDevice>(ClientDeviceManager.getInstance().getAllDevices());
		ArrayList<MilinkDevice> send = new ArrayList<MilinkDevice>();
		for (MilinkDevice device : senddevices) {
			for (RouterApi.ClientDevice clientdevice : clientdevices) {
				if (device.id.equals(clientdevice.ip)) {
					send.add(device);
				}
			}
		}
		return send;
	}

	public void playOnMitv() {
		final ArrayList<MilinkDevice> mitvDevices = getMitvDevice();
		// No match shows a toast, exactly one match asks for confirmation, and more than one match
		// shows a pick list.
		if (mitvDevices.size() == 0) {
			Toast.makeText(getApplicationContext(), 2131230983, Toast.LENGTH_SHORT).show();
			return;
		} else if (mitvDevices.size() == 1){
			String msg = getString(2131230952, mitvDevices.get(0).name);
			new MLAlertDialog.Builder(this)
					.setTitle(2131232226)
					.setMessage(msg)
					.setPositiveButton(
							2131232217,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MilinkClient.getInstance().play(
											mitvDevices.get(0), mPlayingUrl,
											mName);
								}
							})
					.setNegativeButton(2131232220, null).create().show();
		} else {
			// Names are kept in list order, so the clicked index "which" selects the same device
			// from mitvDevices.
			String[] names = new String[mitvDevices.size()];
			for (int i = 0; i < mitvDevices.size(); i++) {
				names[i] = mitvDevices.get(i).name;
			}
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MilinkClient.getInstance().play(
							mitvDevices.get(which), mPlayingUrl,
							mName);
				}
			};
			new MLAlertDialog.Builder(this)
			.setTitle(2131230855).setItems(names, listener)
			.setCancelable(true).show()
			.findViewById(R.id.mlAlertDialog).setBackgroundColor(0xfffbfbfb);
			
		}
	}
}
