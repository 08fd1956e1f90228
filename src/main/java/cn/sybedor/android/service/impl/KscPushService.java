/*
 * Manages push notifications for the current logged-in account as a sub-service that depends on
 * the account sub-service. It listens for account and connectivity events and keeps at most one
 * live push thread, stopping and restarting it when the account changes or the network policy
 * forbids pushing. It holds the push URL, device id and a private preferences store, which the
 * thread reads and writes. The stored push type decides whether pushing is off, Wi-Fi only or
 * allowed on all networks.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IPushService$Stub;
import cn.sybedor.android.utils.NetworkHelpers;

public class KscPushService extends IPushService$Stub implements IKscService {
	private static final String LOG_TAG = "PushService";
	private static final String FILE_CURSOR = "file_cursor";
	private static final String SHARE_CURSOR = "share_cursor";
	private static final String SERV_INFO = "serv_info";
	public static final String PUSH_TYPE = "push_type";
	public final static int PUSH_TYPE_OFF = 0;
	// 仅wifi
	public final static int PUSH_TYPE_WIFI = 1;
	// wifi和3G
	public final static int PUSH_TYPE_ALL = 2;

	private String mAccount;

	/**
	 * Package-visible so the push thread can fill them; set to null on each account change or
	 * logout to force a new lookup.
	 */
	String mUrl;
	String mDeviceId;
	SharedPreferences mPreferences;
	private KscPushService$PushThread mPushThread;
	final KscService mService;
	/**
	 * One of PUSH_TYPE_OFF, PUSH_TYPE_WIFI or PUSH_TYPE_ALL; loaded in onCreate with ALL as
	 * default and updated by setOnlyUseWifi.
	 */
	private int mPushType;
	
	private final static int MAX_VALID_DUR = 7 * 24 * 3600 * 1000;

	public static String[] getDepends() {
		return new String[] { "account" };
	}

	public KscPushService(KscService service) {
		super();
		mService = service;
		mPreferences = mService.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		mAccount = null;
		mDeviceId = null;
		mUrl = null;
		mPushType = mPreferences.getInt(PUSH_TYPE, PUSH_TYPE_ALL);
		mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.EXPIRED", this);
		mService.registerEventListener("IAccountService.CURRENT_CHANGED", this);
		mService.registerEventListener("IAccountService.DELETE", this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
		if (mPushThread != null && !mPushThread.isStopped()) {
			mPushThread.cancel();
			mPushThread = null;
		}
	}

	@Override
	public void onReceiveEvent(IKscService src, Intent event) {
		String action = event.getAction();
		if (TextUtils.equals(action, "IAccountService.CURRENT_CHANGED")
				|| TextUtils.equals(action, "IAccountService.LOGINED")
				|| TextUtils.equals(action, "IAccountService.EXPIRED")) {
			onCurrentAccountChanged();
		} else if (TextUtils.equals(action, "IAccountService.LOGOUT")
				|| TextUtils.equals(action, "IAccountService.DELETE")) {
			onLogout(event.getStringExtra("IKscService.ACCOUNT"));
		} else if (TextUtils.equals(action, "KscService.CONNECTIVITY_CHANGE")) {
			onNetChanged();
		}
	}

	@Override
	public void onReceiveAction(Intent intent) {
	}

	@Override
	public void onEventSent(Intent event) {
	}

	/**
	 * Stops any thread when the network policy forbids pushing. Otherwise it leaves a running
	 * thread alone and starts a new one only for a non-empty account whose auth has not expired.
	 */
	private void startPush() {
		if (!canStartPush(mService)) {
			stopPush();
			return;
		}

		String account = mAccount;
		if (mPushThread != null && mPushThread.isAlive() && !mPushThread.isStopped()) {
			return;
		}

		OAuthApi api = null;
		if (!TextUtils.isEmpty(account)) {
			KscAccountService aService = (KscAccountService) mService
				.getSubService("account");
			if (!aService.isAuthExpired(account)) {
				api = aService.getApi(account);
			}
		}
		if (api != null) {
			mPushThread = new KscPushService$PushThread(this, account, api);
			mPushThread.start();
		}
	}

	@Override
	public void setOnlyUseWifi(boolean onlyWifi) {
		int pushType = onlyWifi ? PUSH_TYPE_WIFI : PUSH_TYPE_ALL;
		mPreferences.edit().putInt(PUSH_TYPE, pushType).commit();
		mPushType = pushType;

		startPush();
	}

	public void stopPush() {
		if (mPushThread != null && mPushThread.isAlive() && !mPushThread.isStopped()) {
			mPushThread.cancel();
			mPushThread = null;
		}
	}

	/**
	 * The account counts as null when not logged in or expired, so an EXPIRED event stops pushing.
	 * Nothing restarts when the account is unchanged.
	 */
	private void onCurrentAccountChanged() {
		KscAccountService aService = (KscAccountService) mService
				.getSubService("account");
		String account = aService.getCurrentAccount();
		if (!aService.isLogined(account) || aService.isAuthExpired(account)) {
			account = null;
		}

		if (!TextUtils.equals(mAccount, account)) {
			mAccount = account;
			mDeviceId = null;
			mUrl = null;
			try {
				stopPush();
				startPush();
			} catch (Exception e) {
				Log.d(LOG_TAG, "onCurrentAccountChanged", e);
			}
		}
	}

	private void onLogout(String account) {
		// Logout or deletion of an account other than the pushing one is ignored.
		if (account == null || !account.equals(mAccount)) {
			return;
		}
		stopPush();
		mAccount = null;
		mDeviceId = null;
		mUrl = null;
	}

	/**
	 * Connectivity changes both restart a stopped thread and stop one when the new network is not
	 * allowed.
	 */
	private void onNetChanged() {
		startPush();
	}

	public synchronized boolean canStartPush(Context context) {
		if (mPushType != PUSH_TYPE_OFF) {
			boolean all = mPushType == PUSH_TYPE_ALL;
			// Passes true for the second argument only with PUSH_TYPE_ALL.
			return NetworkHelpers.isNetworkAvailable(context, all, true);
		}
		return false;
	}

	@Override
	public long needKeepService() {
		if (mPushThread != null) {
			// Returns -1 only while a thread object is still alive but already flagged as stopped;
			// otherwise 0.
			if (mPushThread.isAlive() && mPushThread.isStopped()) {
				return -1;
			}
		}
		return 0;
	}

	@Override
	public boolean isOnlyUseWifi() {
		int val = mPreferences.getInt(PUSH_TYPE, PUSH_TYPE_ALL);
		// Reads the stored value rather than mPushType; the default PUSH_TYPE_ALL yields false.
		return val != PUSH_TYPE_ALL;
	}
}
