/*
 * Exposes contact sync as a binder service that runs as a sub-service of KscService. Most calls
 * are forwarded to a ContactSyncServiceImpl, and that impl reports its state back through the
 * StateChangedListener callbacks, which pass it on to remote monitors. onCreate starts the impl
 * and subscribes to account, start and connectivity events; onStart requests a scan and registers
 * a schedule by event; onDestroy undoes both and kills the monitor lists. Account events arriving
 * in onReceiveEvent become sync, cancel, release or clear requests on the impl. Monitors are kept
 * per account in two maps, one for sync state and one for refresh state, and each map is locked on
 * itself.
 */
package cn.sybedor.android.service.impl.telephony;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.contact.ContactSyncProvider;
import cn.sybedor.android.sdk.internal.KCloudApi;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IContactsSyncService;
import cn.sybedor.android.service.aidl.IContactsSyncService$Stub;
import cn.sybedor.android.service.aidl.IStateMonitor;
import cn.sybedor.android.service.backup.common.SyncOAuthApi;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.SyncContactScheduleTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ContactSyncService
	extends IContactsSyncService$Stub
	implements ContactSyncServiceImpl.StateChangedListener, IKscService 
{
	private static final String LOG_TAG = "ContactSyncService";
	
	/**
	 * Names of the sub-services this one relies on; "account" is looked up by that name in
	 * clearRemote and moveData.
	 */
	public static String[] getDepends() {
		return new String[]{
			"account",
			"system_account_manager",
			"schedule",
		};
	}
	
	private final KscService mService;
	private final ContactSyncServiceImpl mImpl;
	
	/**
	 * The content providers this service contributes: a single ContactSyncProvider bound to the
	 * given parent and tag.
	 */
	public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
			KssProvider parent, String tag) {
		ArrayList<AbsSubProvider<KssProvider>> result = 
			new ArrayList<AbsSubProvider<KssProvider>>(1);
		
		result.add(new ContactSyncProvider(parent, tag));
		return result;
	}

	public ContactSyncService(KscService service){
		mService = service;
		// The impl receives this object as its listener, so its state changes arrive in
		// onSyncStateChanged and onRefreshStateChanged below.
		mImpl = new ContactSyncServiceImpl(service, this);
	}

	@Override
	public void onCreate() {
		mImpl.start();
		// The same six actions are unregistered in onDestroy, so an action added here must also be
		// removed there.
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.EXPIRED", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mService.registerEventListener("START_EVENT", this);
		mService.registerEventListener(
				"KscService.CONNECTIVITY_CHANGE", this);
	}

	@Override
	public void onStart() {
		mImpl.requestScan();
		// Registers the SyncContactScheduleTask schedule by sending an event; onDestroy sends the
		// matching unregister event.
		doRegisterAutoQuerryEvent();
	}

	@Override
	public void onDestroy() {
		mService.unregisterEventListener("IAccountService.LOGINED", this);
		mService.unregisterEventListener("IAccountService.LOGOUT", this);
		mService.unregisterEventListener("IAccountService.EXPIRED", this);
		mService.unregisterEventListener("IAccountService.DELETE", this);
		mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
		mService.unregisterEventListener("START_EVENT", this);
		// RemoteCallbackList.kill drops every monitor in each list and makes later register calls
		// on it fail; the map entries themselves stay.
		closeRemoteCallbackList(mSyncStateMonitors);
		closeRemoteCallbackList(mRefreshStateMonitors);
		mImpl.stop();
		doUnRegisterAutoQuerryEvent();
	}

	@Override
	public void onEventSent(Intent event) {}

	@Override
	public void onReceiveEvent(IKscService service, Intent event) {
		String action = event.getAction();
		if (TextUtils.equals(action, "KscService.CONNECTIVITY_CHANGE")) {
			mImpl.onNetworkConnected();
		} else if (TextUtils.equals(action, "IAccountService.LOGINED")) {
			String account = event.getStringExtra("IKscService.ACCOUNT");
			mImpl.refreshAccountState(account);
			// A login first refreshes the account state and then requests a sync whose first flag
			// is false, while startManualSync passes true.
			mImpl.requestSync(account, false, false);
		} else if (TextUtils.equals(action, "IAccountService.LOGOUT")
				|| TextUtils.equals(action, "IAccountService.EXPIRED")) {
			String account = event.getStringExtra("IKscService.ACCOUNT");
			// Logout and expiry cancel both kinds of sync (flag true, as used by stopManualSync,
			// and flag false) before the account is released.
			mImpl.cancelSync(account, true);
			mImpl.cancelSync(account, false);
			mImpl.releaseAccount(account);
		} else if (TextUtils.equals(action, "IAccountService.DELETE")) {
			String account = event.getStringExtra("IKscService.ACCOUNT");
			// Deleting the account clears its local data but does not cancel any sync.
			mImpl.requestClearData(account);
		} else if (TextUtils.equals(action, "START_EVENT")) {
			// START_EVENT triggers an automatic refresh for all accounts rather than for a single
			// one.
			mImpl.requestAutoRefreshAll();
		}
	}

	@Override
	public void onReceiveAction(Intent event) {}	

	@Override
	public void setAutoSync(String account, boolean enabled) {
		mImpl.setAutoSyncEnabled(account, enabled);
	}

	@Override
	public boolean isAutoSync(String account) {
		return mImpl.isAutoSyncEnabled(account);
	}

	@Override
	public void setNetType(String account, int autoFlag, int netType) {
		mImpl.setNetType(account, autoFlag, netType);
	}
	
	@Override
	public int getNetType(String account, int autoFlag) {
		return mImpl.getNetType(account, autoFlag);
	}

	@Override
	public void startManualSync(String account) {
		mImpl.requestSync(account, true, false);
	}

	@Override
	public void stopManualSync(String account) {
		mImpl.cancelSync(account, true);
	}

	@Override
	public long getLatestSyncTime(String account) {
		return mImpl.getSyncedTime(account);
	}

	@Override
	public int getLocalChangeCount(String account) {
		return mImpl.countLocalPending(account);
	}

	@Override
	public int getRemoteChangeCount(String account) {
		return mImpl.countRemotePending(account);
	}

	@Override
	public long getRemoteLatestRefreshTime(String account) {
		return mImpl.getDownloadedTime(account);
	}

	@Override
	public boolean refreshRemoteData(String account, IStateMonitor monitor) {
		// The monitor is registered before the request, so it is already in the list if
		// requestRefresh reports state at once; when the request returns false the monitor is
		// removed again.
		registerMonitor(account, monitor, mRefreshStateMonitors);
		boolean result = mImpl.requestRefresh(account);
		if (!result) {
			unregisterRefreshRemoteDataMonitor(account, monitor);
		}
		return result;
	}

	@Override
	public void unregisterRefreshRemoteDataMonitor(String account,
			IStateMonitor monitor) {
		unregisterMonitor(account, monitor, mRefreshStateMonitors);
	}

	@Override
	public void restoreSyncAccount(String source, String account,
			String type, String extra) {
		mImpl.requestRestore(source, account, type, extra);
	}

	@Override
	public long needKeepService() {
		// While any sync runs, asks to keep the service for 30 000 ms; otherwise 0.
		return mImpl.isAnySyncing() ? 30L * 1000 : 0;
	}
	
	/*
	 * ----------------------------------------------------------
	 *  Handle State Monitor
	 * ----------------------------------------------------------
	 */
	private final HashMap<String, RemoteCallbackList<IStateMonitor>> 
			mSyncStateMonitors = new HashMap<String, RemoteCallbackList<IStateMonitor>>();
	/**
	 * Both maps go from an account name to that account's RemoteCallbackList. A list is created on
	 * the first register for the account, and no entry is ever removed from the map.
	 */
	private final HashMap<String, RemoteCallbackList<IStateMonitor>> 
			mRefreshStateMonitors = new HashMap<String, RemoteCallbackList<IStateMonitor>>();
	
	/**
	 * Each list is killed in its own try block, so an exception on one list is logged and the
	 * remaining lists are still killed.
	 */
	private static void closeRemoteCallbackList(
			HashMap<String, RemoteCallbackList<IStateMonitor>> map) {
		if (map == null) {
			return;
		}
		synchronized (map) {
			Collection<RemoteCallbackList<IStateMonitor>> values = map.values();
			for (RemoteCallbackList<IStateMonitor> cb: values) {
				try {
					cb.kill();
				} catch (Throwable tr) {
					Log.w(LOG_TAG, "Mett Exception when close CallbackList", tr);
				}
			}
		}
	}
	
	/**
	 * A null map, account or monitor is ignored without notice. Otherwise the account's list is
	 * created on demand and the monitor is added, all under the map lock.
	 */
	private static void registerMonitor(String account, IStateMonitor monitor,
			HashMap<String, RemoteCallbackList<IStateMonitor>> map) {
		if (map == null || account == null
				|| monitor == null) {
			return;
		}
		synchronized (map) {
			RemoteCallbackList<IStateMonitor> list = map.get(account);
			if (list == null) {
				list = new RemoteCallbackList<IStateMonitor>();
				map.put(account, list);
			}
			list.register(monitor);
		}
	}
	
	/**
	 * When the account has no list there is nothing to remove, and the call does nothing.
	 */
	private static void unregisterMonitor(String account,
			IStateMonitor monitor, HashMap<String, RemoteCallbackList<IStateMonitor>> map) {
		if (map == null || account == null
				|| monitor == null) {
			return;
		}
		
		synchronized (map) {
			RemoteCallbackList<IStateMonitor> list = map.get(account);
			if (list != null) {
				list.unregister(monitor);
			}
		}
	}

	@Override
	public void registerSyncStateMonitor(String account, IStateMonitor monitor) {
		// The current state, if there is one, is sent to the new monitor straight away, so it need
		// not wait for the next change. A RemoteException is only logged, and the monitor is still
		// registered.
		SyncState state = mImpl.getSyncState(account);
		if (state != null) {
			try {
				monitor.onStateChanged(state.step,
						state.saveTo(new Bundle()));
			} catch (RemoteException e) {
				Log.w(LOG_TAG, "Failed on callback onStateChanged()", e);
			}
		}
		registerMonitor(account, monitor, mSyncStateMonitors);
	}

	@Override
	public void unregisterSyncStateMonitor(String account, IStateMonitor monitor) {
		unregisterMonitor(account, monitor, mSyncStateMonitors);
	}

	@Override
	public synchronized void onSyncStateChanged(String account, SyncState state) {
		RemoteCallbackList<IStateMonitor> list;
		synchronized (mSyncStateMonitors) {
			list = mSyncStateMonitors.get(account);
		}
		if (list == null) {
			return;
		}
		
		String step = state.step;
		// beginBroadcast returns the item count; the loop calls items from the last index down to
		// 0, and each item gets its own Bundle built from the state. A RemoteException, as from a
		// dead client, is ignored silently; any other throwable is logged and the loop goes on.
		int count = list.beginBroadcast();
		while (count > 0) {
			--count;
			try {
				Bundle state_bundle = state.saveTo(new Bundle());
				list.getBroadcastItem(count).onStateChanged(step, state_bundle);
			} catch (Throwable tr) {
				if (!(tr instanceof RemoteException)) {
					Log.w(LOG_TAG, "Meet exception in onStateChanged() callback.", tr);
				}
			}
		}
		// Every beginBroadcast has to be paired with finishBroadcast, and this happens even when
		// every callback throws.
		list.finishBroadcast();
	}

	@Override
	public synchronized void onRefreshStateChanged(String account,
			RefreshState state) {
		RemoteCallbackList<IStateMonitor> list;
		synchronized (mRefreshStateMonitors) {
			list = mRefreshStateMonitors.get(account);
		}
		if (list == null) {
			return;
		}
		
		int count = list.beginBroadcast();
		while (count > 0) {
			--count;
			try {
				Bundle state_bundle = state.saveTo(new Bundle());
				// Refresh callbacks pass null as the step, unlike sync callbacks, which pass
				// state.step.
				list.getBroadcastItem(count).onStateChanged(null, state_bundle);
			} catch (Throwable tr) {
				if (!(tr instanceof RemoteException)) {
					Log.w(LOG_TAG, "Meet exception in onRefreshStateChanged() callback.", tr);
				}
			}
		}
		list.finishBroadcast();
	}

	@Override
	public void clearRemote(String account) {
		// Gets the account's OAuthApi from the "account" sub-service and clears the user's server
		// data on the calling thread. A failure is only logged at debug level, and the caller is
		// not told.
		KscAccountService accService = 
			((KscAccountService) mService.getSubService("account"));
		OAuthApi api = accService.getApi(account);
		try {
			KCloudApi.clearDataByUserId(api);
			Log.i(LOG_TAG, "Data cleared.");
		} catch (Exception e) {
			Log.d(LOG_TAG, "Failed clear user data", e);
		}
	}
	
	@Override
	public void moveData(String account) {
		KscAccountService accService = 
			((KscAccountService) mService.getSubService("account"));
		OAuthApi api = accService.getApi(account);
		try {
			// Same pattern as clearRemote: the account's API is wrapped in SyncOAuthApi, and a
			// failure is only logged.
			SyncOAuthApi syncApi = new SyncOAuthApi(api);
			syncApi.moveData();
			Log.i(LOG_TAG, "Data moved.");
		} catch (Exception e) {
			Log.d(LOG_TAG, "Failed move user data", e);
		}
	}
	/**
	 * The schedule is identified by the task class name; the unregister event below sends the same
	 * name so it matches this registration.
	 */
	private void doRegisterAutoQuerryEvent(){
		 Intent intent = new Intent("IScheduleService.REGISTER");
		 intent.putExtra("SCHEDULE_NAME", SyncContactScheduleTask.class.getName());
		 mService.sendEvent(this, intent);
		 Log.i(LOG_TAG,"register auto querry schedule.");
	}
	
	private void doUnRegisterAutoQuerryEvent(){
		Intent intent = new Intent("IScheduleService.UNREGISTER");
		 intent.putExtra("SCHEDULE_NAME", SyncContactScheduleTask.class.getName());
		 mService.sendEvent(this, intent);
	}
}
