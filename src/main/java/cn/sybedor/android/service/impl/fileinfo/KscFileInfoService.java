/*
 * Keeps a local database of an account's file and share metadata in step with the remote side,
 * driven by host events, actions and pushes. onReceiveEvent and onReceiveAction turn these into
 * sync tasks queued on a sync thread, or into content-provider calls run on a separate data
 * thread. One SharedPreferences file holds the shared state: the synced account, a sync state per
 * tree (files and shares), three cursors per tree and the network config. onCreate must run before
 * any event or task arrives, because it creates both handlers that nearly every path uses.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.FileProvider;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.FileReq.FileType;
import cn.sybedor.android.provider.KssFolder;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssShareFolderProvider;
import cn.sybedor.android.provider.KssShareUserProvider;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.IFileInfoService;
import cn.sybedor.android.service.aidl.IFileInfoService$Stub;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.SystemProperties;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.util.LangUtils;

/**
 * Serves remote callers through the AIDL stub (configNetwork, setPartSyncDepth), receives host
 * callbacks through IKscService, and learns of finished sync tasks through onComplete.
 */
public class KscFileInfoService extends IFileInfoService$Stub implements
		IKscService, OnTaskCompleteListener {

	private static final int EVENT_ID_NET_CHANGED = 0;
	private static final int EVENT_ID_ACCOUNT_CLEAN_DATA = 1;
	private static final int EVENT_ID_ACCOUNT_CURRENT_CHANGED = 2;
	private static final int EVENT_ID_ACCOUNT_LOGINED = 3;
	private static final int EVENT_ID_ACCOUNT_LOGOUT = 4;
	private static final int EVENT_ID_ACCOUNT_DELETE = 5;
	private static final int EVENT_ID_ACCOUNT_EXPIRED = 6;
	private static final int EVENT_ID_FILE_REFRESH = 7;
	private static final int EVENT_ID_FILE_COPY = 8;
	private static final int EVENT_ID_FILE_MOVE = 9;
	private static final int EVENT_ID_FILE_DELETE = 10;
	private static final int EVENT_ID_FILE_MKDIR = 11;
	private static final int EVENT_ID_PUSH = 12;
	
	/**
	 * Keys are the hash codes of the action strings, so onReceiveEvent can switch on an int. Every
	 * string here is also registered in onCreate.
	 */
	private static final SparseIntArray EVENT_MAP = new SparseIntArray();
	static {
		EVENT_MAP.put("KscService.CONNECTIVITY_CHANGE".hashCode(),
				EVENT_ID_NET_CHANGED);
		EVENT_MAP.put("IAccountService.CLEAN_DATA".hashCode(),
				EVENT_ID_ACCOUNT_CLEAN_DATA);
		EVENT_MAP.put("IAccountService.CURRENT_CHANGED".hashCode(),
				EVENT_ID_ACCOUNT_CURRENT_CHANGED);
		EVENT_MAP.put("IAccountService.LOGINED".hashCode(),
				EVENT_ID_ACCOUNT_LOGINED);
		EVENT_MAP.put("IAccountService.LOGOUT".hashCode(),
				EVENT_ID_ACCOUNT_LOGOUT);
		EVENT_MAP.put("IAccountService.DELETE".hashCode(),
				EVENT_ID_ACCOUNT_DELETE);
		EVENT_MAP.put("IAccountService.EXPIRED".hashCode(),
				EVENT_ID_ACCOUNT_EXPIRED);

		EVENT_MAP.put("IFileInfoService.REFRESH".hashCode(),
				EVENT_ID_FILE_REFRESH);
		EVENT_MAP.put("IFileInfoService.COPY".hashCode(),
				EVENT_ID_FILE_COPY);
		EVENT_MAP.put("IFileInfoService.MOVE".hashCode(),
				EVENT_ID_FILE_MOVE);
		EVENT_MAP.put("IFileInfoService.DELETE".hashCode(),
				EVENT_ID_FILE_DELETE);
		EVENT_MAP.put("IFileInfoService.MKDIR".hashCode(),
				EVENT_ID_FILE_MKDIR);
		EVENT_MAP.put("IPushService.PUSH".hashCode(),
				EVENT_ID_PUSH);
	}

	private static final String LOG_TAG = "KscFileInfoService";
	/**
	 * Read once, when the class loads. Gates only the verbose log in refreshData.
	 */
	private static final boolean LOGV = SystemProperties.getBoolean(
			"ksc.mid.debug.fileInfo", false);

	/**
	 * One preferences file stores the sync state, the cursors, the network bits and the part-sync
	 * depths. updateCursor reopens the same file by this name.
	 */
	private static final String PREF_NAME = "ksc_file_info_serv";
	private static final String PREF_KEY_NETWORK_CONFIG = "network_config";
	/**
	 * Per tree there are three cursors. "last" is the newest one pushed (onPushed), "curent" is
	 * the one sync has reached (updateCursor), and "old" is the previous "curent".
	 */
	private static final String PREF_KEY_LAST_SHARE_CURSOR = "cursor_last_share";
	private static final String PREF_KEY_CURENT_SHARE_CURSOR = "cursor_curent_share";
	private static final String PREF_KEY_OLD_SHARE_CURSOR = "cursor_old_share";
	/**
	 * Holds one of the STATE_* values. It only rises in onComplete and is reset in resetSyncState.
	 */
	private static final String PREF_KEY_SHARE_SYNCED = "share_synced";
	private static final String PREF_KEY_LAST_FILE_CURSOR = "cursor_last_file";
	private static final String PREF_KEY_CURENT_FILE_CURSOR = "cursor_curent_file";
	private static final String PREF_KEY_OLD_FILE_CURSOR = "cursor_old_file";
	private static final String PREF_KEY_FILE_SYNCED = "file_synced";
	private static final String PREF_KEY_SHARE_PART_SYNC_DEPTH = "share_part_depth";
	private static final String PREF_KEY_FILE_PART_SYNC_DEPTH = "file_part_depth";
	/**
	 * The account whose data is in the local database. Most handlers drop requests whose account
	 * differs from it.
	 */
	private static final String PREF_KEY_SYNCED_ACCOUNT = "synced_account";

	/**
	 * The "account" sub-service named here is the one getAccountService and markAuthExpired look
	 * up.
	 */
	public static String[] getDepends() {
		return new String[] { "account" };
	}

	/*
	 * Network config items, 3 bits for every config type {OTHER, ROAMING, MOBILE}.
	 */
	private static final int NET_MASK_MOBILE = 0x1;
	private static final int NET_MASK_ROAMING = 0x2;
	private static final int NET_MASK_OTHER = 0x4;
	/**
	 * NET_MASK_ALL is 0x7, so the default is 0x38 | 0x4 = 0x3C. isNetworkAllowed(true) reads
	 * offset 0 and isNetworkAllowed(false) reads offset 3. By default, full sync has only the
	 * OTHER bit set, while part sync has all three bits set.
	 */
	private static final int NET_MASK_ALL = NET_MASK_MOBILE | NET_MASK_ROAMING
			| NET_MASK_OTHER;
	// All networks at shift 3, other networks only at shift 0.
	private static final int NET_MASK_DEFAULT = NET_MASK_ALL << 3 
		| NET_MASK_OTHER;

	/**
	 * The numeric order matters: isSynced compares with >= and onComplete writes a state only when
	 * it is higher than the stored one.
	 */
	private static final int STATE_NOT_SYNCED = 0;
	private static final int STATE_PART_SYNCED = 1;
	private static final int STATE_SYNCED = 2;

	/**
	 * All three sub-providers share the same KssProvider and authority.
	 */
	public static ArrayList<AbsSubProvider<KssProvider>> createProvider(
			KssProvider kssProvider, String authority) {
		ArrayList<AbsSubProvider<KssProvider>> ret = new ArrayList<AbsSubProvider<KssProvider>>(
				3);
		ret.add(new FileProvider(kssProvider, authority));
		ret.add(new KssShareUserProvider(kssProvider, authority));
		ret.add(new KssShareFolderProvider(kssProvider, authority));
		return ret;
	}

	protected final KscService mService;
	final ContentResolver mResolver;
	final SharedPreferences mPreferences;

	/**
	 * The sync thread runs queued sync tasks. The data thread runs provider writes one at a time:
	 * file actions, rebuilds and task results.
	 */
	private HandlerThread mSyncThread;
	private HandlerThread mDataThread;
	private SyncTaskHandler mSyncHandler;
	private FileInfoModifyHandler mDataHandler;

	/**
	 * Looked up lazily by getAccountService and cached after that.
	 */
	private KscAccountService mAccountService;

	/**
	 * Starts no threads. Until onCreate runs, mSyncHandler and mDataHandler stay null.
	 */
	public KscFileInfoService(KscService service) {
		super();
		this.mService = service;
		mResolver = service.getContentResolver();
		mPreferences = mService.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		// A thread is recreated only when it is missing or dead, so calling onCreate again adds no
		// duplicate threads. getLooper waits until the started thread has its looper.
		if (mSyncThread == null || !mSyncThread.isAlive()) {
			mSyncThread = new HandlerThread("Service - FileInfo(SyncManager)");
			mSyncThread.start();
			mSyncHandler = new SyncTaskHandler(mSyncThread.getLooper(),
					mService);
		}

		if (mDataThread == null || !mDataThread.isAlive()) {
			mDataThread = new HandlerThread(
					"Service - FileInfo(DataModifier)");
			mDataThread.start();
			mDataHandler = new FileInfoModifyHandler(mDataThread.getLooper());
		}

		// Action listeners are called through onReceiveAction and event listeners through
		// onReceiveEvent. REFRESH is registered both ways.
		mService.registerActionListener("IFileInfoService.REFRESH", this);
		mService.registerActionListener("IFileInfoService.REBUILDED", this);

		mService.registerEventListener("KscService.CONNECTIVITY_CHANGE", this);
		mService.registerEventListener("IAccountService.CLEAN_DATA", this);
		mService.registerEventListener("IAccountService.CURRENT_CHANGED", this);
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mService.registerEventListener("IAccountService.EXPIRED", this);
		mService.registerEventListener("IFileInfoService.REFRESH", this);
		mService.registerEventListener("IFileInfoService.COPY", this);
		mService.registerEventListener("IFileInfoService.MOVE", this);
		mService.registerEventListener("IFileInfoService.DELETE", this);
		mService.registerEventListener("IFileInfoService.MKDIR", this);
		mService.registerEventListener("IPushService.PUSH", this);
	}

	@Override
	public void onStart() {
	}

	/**
	 * Quitting the loopers ends both threads and drops any messages still queued. The same names
	 * registered in onCreate are then unregistered.
	 */
	@Override
	public void onDestroy() {
		if (mSyncThread != null) {
			Looper looper = mSyncThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
			mSyncThread = null;
		}
		if (mDataThread != null) {
			Looper looper = mDataThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
			mDataThread = null;
		}
		mService.unregisterActionListener("IFileInfoService.REFRESH");
		mService.unregisterActionListener("IFileInfoService.REBUILDED");

		mService.unregisterEventListener("KscService.CONNECTIVITY_CHANGE", this);
		mService.unregisterEventListener("IAccountService.CLEAN_DATA", this);
		mService.unregisterEventListener("IAccountService.CURRENT_CHANGED", this);
		mService.unregisterEventListener("IAccountService.LOGINED", this);
		mService.unregisterEventListener("IAccountService.LOGOUT", this);
		mService.unregisterEventListener("IAccountService.DELETE", this);
		mService.unregisterEventListener("IAccountService.EXPIRED", this);
		mService.unregisterEventListener("IFileInfoService.REFRESH", this);
		mService.unregisterEventListener("IFileInfoService.COPY", this);
		mService.unregisterEventListener("IFileInfoService.MOVE", this);
		mService.unregisterEventListener("IFileInfoService.DELETE", this);
		mService.unregisterEventListener("IFileInfoService.MKDIR", this);
		mService.unregisterEventListener("IPushService.PUSH", this);
	}

	/**
	 * Returns 0 when neither handler has queued work, or the handler was never created, and -1
	 * otherwise.
	 */
	@Override
	public synchronized long needKeepService() {
		boolean okSyncHandler = (mSyncHandler == null || !mSyncHandler
				.hasPendingWork());
		boolean okDataHandler = (mDataHandler == null || !mDataHandler
				.hasPending());
		return okSyncHandler && okDataHandler ? 0 : -1;
	}

	KscAccountService getAccountService() {
		if (mAccountService == null) {
			mAccountService = (KscAccountService) mService
					.getSubService("account");
		}
		return mAccountService;

	}

	/**
	 * Does nothing when there is no source service or the action is empty. For most cases the
	 * account comes from the IKscService.ACCOUNT extra.
	 */
	@Override
	public void onReceiveEvent(IKscService service, Intent it) {
		final String action = it.getAction();
		if (service != null && !TextUtils.isEmpty(action)) {
			final String account = it.getStringExtra("IKscService.ACCOUNT");
			switch (EVENT_MAP.get(action.hashCode())) {
			case EVENT_ID_NET_CHANGED:
			case EVENT_ID_ACCOUNT_CURRENT_CHANGED:
			case EVENT_ID_ACCOUNT_LOGINED:
				startSync();
				break;
			case EVENT_ID_ACCOUNT_CLEAN_DATA:
				// Data is wiped only when CLEAR_DB is set. startSync then resyncs the current
				// account from an empty state.
				if (it.getBooleanExtra("IAccountService.CLEAR_DB", false)) {
					cleanData(account);
					startSync();
				}
				break;
			case EVENT_ID_ACCOUNT_LOGOUT:
			case EVENT_ID_ACCOUNT_EXPIRED:
				// stopSync and cleanData act only when this account is the synced one, so events
				// for other accounts do nothing here.
				stopSync(account);
				break;
			case EVENT_ID_ACCOUNT_DELETE:
				cleanData(account);
				break;
			case EVENT_ID_FILE_REFRESH: {
				Uri uri = it.getData();
				refreshData(account, uri);
				break;
			}
			case EVENT_ID_FILE_COPY: {
				String src = it.getStringExtra("IFileInfoService.PATH");
				String des = it.getStringExtra("IFileInfoService.NEW_PATH");
				onCopyed(account, src, des);
				break;
			}
			case EVENT_ID_FILE_MOVE: {
				String src = it.getStringExtra("IFileInfoService.PATH");
				String des = it.getStringExtra("IFileInfoService.NEW_PATH");
				onMoved(account, src, des);
				break;
			}
			case EVENT_ID_FILE_DELETE: {
				String src = it.getStringExtra("IFileInfoService.PATH");
				onDelete(account, src);
				break;
			}
			case EVENT_ID_FILE_MKDIR: {
				String des = it.getStringExtra("IFileInfoService.PATH");
				onMakeDir(account, des);
				break;
			}
			case EVENT_ID_PUSH: {
				onPushed(it);
				break;
			}
			}
		}
	}

	@Override
	public void onEventSent(Intent it) {
	}

	private void onCopyed(String account, String src, String des) {
		onFileAction(account, "copy", src, des, true);
	}

	private void onMoved(String account, final String src, final String des) {
		onFileAction(account, "move", src, des, true);
	}

	private void onDelete(String account, String file) {
		onFileAction(account, "delete", file, null, false);
	}

	private void onMakeDir(String account, String dir) {
		onFileAction(account, "mkdir", dir, null, false);
	}

	/**
	 * Copy and move need a non-empty newPath, and every action needs an account and a path. The
	 * account check runs again on the data thread, against the synced account, so the action is
	 * dropped if another account's data is loaded.
	 */
	private void onFileAction(final String account, final String action,
			final String path, final String newPath, final boolean hasNewPath) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(path)
				|| (hasNewPath && TextUtils.isEmpty(newPath))) {
			return;
		}

		try {
			mDataHandler.postAndWait(new Runnable() {

				@Override
				public void run() {
					String localAccount = mPreferences.getString(
							PREF_KEY_SYNCED_ACCOUNT, null);
					if (!TextUtils.equals(localAccount, account)) {
						return;
					}

					Bundle b = null;
					if (hasNewPath) {
						// The new path is split for the provider. For example, "/a/b/c.txt" gives
						// des_dir "/a/b" and des_name "c.txt".
						File fd = new File(newPath);
						b = new Bundle();
						b.putString("des_dir", fd.getParent());
						b.putString("des_name", fd.getName());
					}

					KssProvider.callProvider(mResolver,
							KssProvider.getCallUri(), action, path, b);
				}
			}, true);
		} catch (Exception e) {
			// Failures are logged at debug level and not rethrown, so the event dispatch goes on.
			Log.d(LOG_TAG, "Exception in onFileAction() - " + action, e);
		}
	}

	/**
	 * A push whose cursor type is 2 updates the share tree. Any other type updates the file tree.
	 * The push is ignored if the cursor is empty or its account is not the synced one.
	 */
	public void onPushed(Intent it) {
		if (it == null) {
			return;
		}

		String account = it.getStringExtra("IKscService.ACCOUNT");
		String cursor = it.getStringExtra("IPushService.CURSOR");
		int pushType = it.getIntExtra("IPushService.CURSOR_TYPE", 0);

		String mapAccount = mPreferences.getString(PREF_KEY_SYNCED_ACCOUNT,
				null);
		if (TextUtils.isEmpty(cursor) || !TextUtils.equals(account, mapAccount)) {
			return;
		}

		if (pushType == 2) {
			// The pushed cursor is always stored as "last", even when no sync follows.
			mPreferences.edit().putString(PREF_KEY_LAST_SHARE_CURSOR, cursor)
					.commit();

			String oldCursor = mPreferences.getString(
					PREF_KEY_CURENT_SHARE_CURSOR, null);
			boolean shareSynced = mPreferences.getInt(PREF_KEY_SHARE_SYNCED,
					STATE_NOT_SYNCED) == STATE_SYNCED;
			// A diff sync is queued only for a fully synced tree whose current cursor differs. A
			// tree that is not fully synced gets its diff when onComplete sees a full sync.
			if (shareSynced && !TextUtils.equals(cursor, oldCursor)) {
				syncDiff(true);
			}
		} else {
			mPreferences.edit().putString(PREF_KEY_LAST_FILE_CURSOR, cursor)
					.commit();

			String oldCursor = mPreferences.getString(
					PREF_KEY_CURENT_FILE_CURSOR, null);
			boolean fileSynced = mPreferences.getInt(PREF_KEY_FILE_SYNCED,
					STATE_NOT_SYNCED) == STATE_SYNCED;

			if (fileSynced && !TextUtils.equals(cursor, oldCursor)) {
				syncDiff(false);
			}
		}
	}

	@Override
	public void onReceiveAction(Intent it) {
		String action = it.getAction();
		// With no account extra, the refresh targets the synced account, which may itself be null.
		// refreshData then returns at once.
		if (TextUtils.equals(action, "IFileInfoService.REFRESH")) {
			String account = it.getStringExtra("IKscService.ACCOUNT");
			if (TextUtils.isEmpty(account)) {
				// No account given, use the synced account.
				account = mPreferences.getString(PREF_KEY_SYNCED_ACCOUNT, null);
			}
			refreshData(account, it.getData());
		} else if (TextUtils.equals(action, "IFileInfoService.REBUILDED")) {
			// The state is reset before startSync, so both trees count as not synced and are
			// synced again from the start.
			resetSyncState();
			startSync();
		}
	}

	/**
	 * Needs a current, logged-in, unexpired account and an available network. Any of these missing
	 * means nothing is queued.
	 */
	private void startSync() {
		KscAccountService ass = getAccountService();
		String account = ass.getCurrentAccount();
		if (TextUtils.isEmpty(account) || !ass.isLogined(account)
				|| ass.isAuthExpired(account)) {
			return;
		}

		if (!NetworkHelpers.isNetworkAvailable(mService)) {
			return;
		}

		String mapAccount = mPreferences
				.getString(PREF_KEY_SYNCED_ACCOUNT, null);
		int fileSynced = mPreferences.getInt(PREF_KEY_FILE_SYNCED,
				STATE_NOT_SYNCED);
		int shareSynced = mPreferences.getInt(PREF_KEY_SHARE_SYNCED,
				STATE_NOT_SYNCED);

		// A different account was synced before. Its data is wiped (cleanData also resets the
		// stored states), and the local copies are forced to NOT_SYNCED to match.
		if (!TextUtils.isEmpty(mapAccount)
				&& !TextUtils.equals(account, mapAccount)) {
			fileSynced = STATE_NOT_SYNCED;
			shareSynced = STATE_NOT_SYNCED;
			cleanData(mapAccount);
		}
		// The synced account is saved before the network-mode check, so it is recorded even if no
		// task is queued.
		mPreferences.edit().putString(PREF_KEY_SYNCED_ACCOUNT, account)
				.commit();
		mSyncHandler.setAccountName(account);

		int syncMode;
		if (isNetworkAllowed(true)) {
			// Mode 4 (full) is preferred over mode 2 (part). onComplete tests these same bits.
			syncMode = 4;
		} else if (isNetworkAllowed(false)) {
			syncMode = 2;
		} else {
			return;
		}

		// A tree is synced when it is not synced, or when it is part-synced and full mode is now
		// allowed.
		if (fileSynced == STATE_NOT_SYNCED
				|| (fileSynced == STATE_PART_SYNCED && syncMode == 4)) {
			String last = mPreferences.getString(PREF_KEY_CURENT_FILE_CURSOR,
					null);
			// With no current file cursor, a cursor task starts from a null cursor. Otherwise a
			// file-info sync of "/" runs.
			if (last == null) {
				AbsKscSyncTask task = new KscCursorSyncTask(this, account, null,
						false, null, this, syncMode);
				addTask(task);
			} else {
				Uri uri = FileReq.buildUriWithRule("/",
						0, 127,
						FileType.ALL, 1, null);
				addTask(new KscFileInfoSyncTask(this, account, uri, this,
						syncMode));
			}
		}
		if (shareSynced == STATE_NOT_SYNCED
				|| (shareSynced == STATE_PART_SYNCED && syncMode == 4)) {
			Uri uri = FileReq.buildUriWithRule(KssFolder.getShareRoot(),
					0, 127,
					FileType.ALL, 2, null);
			addTask(new KscFileInfoSyncTask(this, account, uri, this, syncMode));
		}
	}

	/**
	 * Only path Uris are refreshed. The task runs in mode 1 and gets null where startSync passes
	 * this.
	 */
	private void refreshData(String accountName, Uri file) {
		if (TextUtils.isEmpty(accountName) || file == null
				|| !FileReq.isPathUri(file)) {
			return;
		}

		if (LOGV) {
			Log.v(LOG_TAG, "Try start task for " + accountName + " with Uri:"
					+ file);
		}

		KscFileInfoSyncTask fileTask = new KscFileInfoSyncTask(this, accountName, file,
				null, 1);
		AbsKscSyncTask task = fileTask;
		KscAccountService ass = getAccountService();
		String mapAccount = mPreferences
				.getString(PREF_KEY_SYNCED_ACCOUNT, null);
		// If the account is not the synced one, or is logged out or expired, the task gets an
		// error but is never queued. KscService.TRY_STOP is sent instead.
		if (!TextUtils.equals(accountName, mapAccount) || !ass.isLogined(accountName)
				|| ass.isAuthExpired(accountName)) {
			fileTask.setError(new KscException(500001,
					"SyncInfo can't work for account " + accountName));
			Log.d(LOG_TAG,
					"The request target account isn't logined or current. Stop sync task.");
			mService.sendEmptyEvent(this, "KscService.TRY_STOP");
			return;
		}

		int type = fileTask.dbTask.getInt("type");
		switch (type) {
		case 0:
		case 1: {
			int fileSynced = mPreferences.getInt(PREF_KEY_FILE_SYNCED,
					STATE_NOT_SYNCED);
			// For the file types (0 and 1), a non-forced refresh of a fully synced tree becomes a
			// cursor task from the current file cursor, scoped to the Uri.
			if (fileTask.req.refreshRule != ActionRule.FORCE
					&& fileSynced == STATE_SYNCED) {
				String oldCursor = mPreferences.getString(
						PREF_KEY_CURENT_FILE_CURSOR, null);
				task = new KscCursorSyncTask(this, accountName, oldCursor,
						false, file, null, 1);
			}
			break;
		}
		case 2: {
			String oldCursor = mPreferences.getString(
					PREF_KEY_CURENT_SHARE_CURSOR, null);
			int shareSynced = mPreferences.getInt(PREF_KEY_SHARE_SYNCED,
					STATE_NOT_SYNCED);
			// Shares also need a non-empty current cursor before the cursor task replaces the full
			// fetch. Types other than 0, 1 and 2 keep the file task.
			if (fileTask.req.refreshRule != ActionRule.FORCE
					&& shareSynced == STATE_SYNCED && !TextUtils.isEmpty(oldCursor)) {
				task = new KscCursorSyncTask(this, accountName, mPreferences
						.getString(PREF_KEY_CURENT_SHARE_CURSOR, null), true,
						file, null, 1);
			}
			break;
		}
		}
		addTask(task);
	}

	/**
	 * Acts only on the synced account. The order is: cancel queued sync, ask the provider to
	 * "rebuild" on the data thread, then clear the stored state.
	 */
	private void cleanData(final String account) {
		String localAccount = mPreferences.getString(PREF_KEY_SYNCED_ACCOUNT,
				null);
		if (!TextUtils.equals(account, localAccount)) {
			return;
		}
		stopSync(account);

		try {
			mDataHandler.postAndWait(new Runnable() {
				@Override
				public void run() {
					KssProvider.callProvider(mResolver,
							KssProvider.getCallUri(), "rebuild",
							null, null);
				}
			}, false);
		} catch (Exception e) {
			// Only the exception's cause is logged, and resetSyncState still runs afterwards.
			Log.d(LOG_TAG, "Unschedule exception in cleanData()", e.getCause());
		}
		resetSyncState();
	}

	/**
	 * Clears the sync states, the account and all six cursors, but keeps the network config and
	 * the part-sync depths. It also clears the account on the sync handler.
	 */
	private void resetSyncState() {
		mPreferences
				.edit()
				.putInt(PREF_KEY_FILE_SYNCED, STATE_NOT_SYNCED)
				.putInt(PREF_KEY_SHARE_SYNCED, STATE_NOT_SYNCED)
				.putString(PREF_KEY_SYNCED_ACCOUNT, null)

				.putString(PREF_KEY_OLD_SHARE_CURSOR, null)
				.putString(PREF_KEY_CURENT_SHARE_CURSOR, null)
				.putString(PREF_KEY_LAST_SHARE_CURSOR, null)

				.putString(PREF_KEY_OLD_FILE_CURSOR, null)
				.putString(PREF_KEY_CURENT_FILE_CURSOR, null)
				.putString(PREF_KEY_LAST_FILE_CURSOR, null)

				.commit();
		mSyncHandler.setAccountName((String) null);
	}

	private void stopSync(String account) {
		String localAccount = mPreferences.getString(PREF_KEY_SYNCED_ACCOUNT,
				null);
		// TextUtils.equals counts two nulls as equal, so a null account cancels when no account is
		// synced.
		if (TextUtils.equals(account, localAccount)) {
			mSyncHandler.cancelAll();
		}
	}

	/**
	 * A task added before onCreate, or while the handler is null, is dropped silently.
	 */
	private void addTask(AbsKscSyncTask task) {
		if (mSyncHandler != null) {
			mSyncHandler.enqueue(task);
		}
	}

	/**
	 * An empty value is ignored. For example, if the current cursor is "A" and the value is "B",
	 * the result is current "B" and old "A". Passing "A" again writes nothing.
	 */
	public void updateCursor(boolean share, final String value) {
		if (TextUtils.isEmpty(value)) {
			Log.d(LOG_TAG, "cursor is null.");
			return;
		}
		SharedPreferences pref = mService.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String curKey;
		String oldKey;
		if (share) {
			curKey = PREF_KEY_CURENT_SHARE_CURSOR;
			oldKey = PREF_KEY_OLD_SHARE_CURSOR;
		} else {
			curKey = PREF_KEY_CURENT_FILE_CURSOR;
			oldKey = PREF_KEY_OLD_FILE_CURSOR;
		}

		String oldCursor = pref.getString(curKey, null);
		// LangUtils.equals handles null, so the first cursor (with current still null) is written
		// and old becomes null.
		if (!LangUtils.equals(value, oldCursor)) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(curKey, value);
			editor.putString(oldKey, oldCursor);
			editor.commit();
		}
	}

	OAuthApi getOAuthApi(String account) {
		return getAccountService().getUnexpiredApi(account);
	}

	/**
	 * Forwards the result to the sync handler, which tracks its own queue.
	 */
	void postSyncTask(AbsKscSyncTask task, boolean success) {
		mSyncHandler.onTaskComplete(task, success);
	}

	String getCurrentCursor(boolean share) {
		String key = share ? PREF_KEY_CURENT_SHARE_CURSOR
				: PREF_KEY_CURENT_FILE_CURSOR;
		return mPreferences.getString(key, null);
	}

	/**
	 * A negative depth is clamped to 0, and the share depth is stored with 2 added. For example,
	 * (-1, 1) stores file 0 and share 3.
	 */
	@Override
	public void setPartSyncDepth(int fileDepth, int shareDepth) {
		int file = Math.max(0, fileDepth);
		// Share depth is stored with an offset of 2.
		int share = Math.max(0, shareDepth) + 2;

		mPreferences
				.edit()
				.putInt(PREF_KEY_FILE_PART_SYNC_DEPTH, file)
				.putInt(PREF_KEY_SHARE_PART_SYNC_DEPTH, share)
				.commit();
	}

	/**
	 * If setPartSyncDepth was never called, both trees default to 2.
	 */
	int getPartSyncDepth(boolean share) {
		if (share) {
			return mPreferences.getInt(PREF_KEY_SHARE_PART_SYNC_DEPTH,
					2);
		} else {
			return mPreferences.getInt(PREF_KEY_FILE_PART_SYNC_DEPTH,
					2);
		}
	}

	@Override
	public void configNetwork(int type, boolean auto, boolean mobile,
			boolean roaming) {
		// Mobile maps to bit 0, roaming to bit 1 and auto to OTHER (bit 2).
		int mask = 0;
		if (mobile) {
			mask |= NET_MASK_MOBILE;
		}
		if (roaming) {
			mask |= NET_MASK_ROAMING;
		}
		if (auto) {
			mask |= NET_MASK_OTHER;
		}

		int sysConfig = mPreferences.getInt(PREF_KEY_NETWORK_CONFIG,
				NET_MASK_DEFAULT);

		// type is the bit offset of the 3-bit config group
		int newConfig = (sysConfig & ~(NET_MASK_ALL << type)) | (mask << type);
		// For example, type 3 with only auto set, starting from 0x3C: clearing 0x38 leaves 0x04,
		// and adding 0x4 << 3 gives 0x24. Nothing is written when the value is unchanged.
		if (sysConfig == newConfig) {
			return;
		}

		SharedPreferences.Editor editor = mPreferences.edit();

		editor.putInt(PREF_KEY_NETWORK_CONFIG, newConfig);
		editor.commit();
	}

	/**
	 * The shift binds tighter than &, so this computes ((config >> type) & 0x7 & mask) != 0.
	 */
	private boolean getNetConfig(int type, int mask) {
		int sysConfig = mPreferences.getInt(PREF_KEY_NETWORK_CONFIG,
				NET_MASK_DEFAULT);
		return (sysConfig >> type & NET_MASK_ALL & mask) != 0;
	}

	/**
	 * Offset 0 holds the full-sync rules and offset 3 the part-sync rules. Without the OTHER bit,
	 * no network is allowed. The mobile and roaming bits are passed to NetworkHelpers to judge the
	 * active network.
	 */
	boolean isNetworkAllowed(boolean full) {
		if (!NetworkHelpers.isNetworkAvailable(mService)) {

			return false;
		}
		int typeIdx = full ? 0 : 3;
		return getNetConfig(typeIdx, NET_MASK_OTHER)
				&& NetworkHelpers.isActiveNetworkAllowed(mService, getNetConfig(typeIdx, NET_MASK_MOBILE),
						getNetConfig(typeIdx, NET_MASK_ROAMING));
	}

	/**
	 * Because STATE_SYNCED is above STATE_PART_SYNCED, a fully synced tree also passes a part
	 * check.
	 */
	boolean isSynced(boolean share, boolean full) {
		int needState = full ? STATE_SYNCED : STATE_PART_SYNCED;
		String key = share ? PREF_KEY_SHARE_SYNCED : PREF_KEY_FILE_SYNCED;
		int mapState = mPreferences.getInt(key, STATE_NOT_SYNCED);
		return mapState >= needState;
	}

	/**
	 * Failed tasks are ignored. A task that is not ready, or that carries the flag bit matching
	 * its mode, leaves the state unchanged.
	 */
	@Override
	public void onComplete(AbsKscSyncTask task, boolean success) {
		if (!success) {
			return;
		}

		int syncMode = task.getMergedSyncMode();
		boolean partMode = (syncMode & 2) != 0;
		boolean fullMode = (syncMode & 4) != 0;
		if (!task.isReady() || (fullMode && task.hasFlag(4))
				|| (partMode && task.hasFlag(2))) {
			return;
		}

		boolean share = task.isShare();
		boolean fileTask = !share;

		SharedPreferences.Editor ed = mPreferences.edit();
		// When both mode bits are set, full mode wins and the state becomes SYNCED.
		int newState = STATE_NOT_SYNCED;
		if (partMode)
			newState = STATE_PART_SYNCED;
		if (fullMode)
			newState = STATE_SYNCED;

		if (newState != STATE_NOT_SYNCED) {
			if (fileTask) {
				int oldState = mPreferences.getInt(PREF_KEY_FILE_SYNCED,
						STATE_NOT_SYNCED);
				if (newState > oldState) {
					ed.putInt(PREF_KEY_FILE_SYNCED, newState);
				}
				// After a full sync, a diff sync from the current cursor is queued. The new state
				// is committed after that task is queued.
				if (fullMode) {
					syncDiff(false);
				}
			}
			if (share) {
				int oldState = mPreferences.getInt(PREF_KEY_SHARE_SYNCED,
						STATE_NOT_SYNCED);
				if (newState > oldState) {
					ed.putInt(PREF_KEY_SHARE_SYNCED, newState);
				}
				if (fullMode) {
					syncDiff(true);
				}
			}
			ed.commit();
		}
	}

	/**
	 * Uses the current account, not the synced one. Queues a mode 4 cursor task with null Uri.
	 */
	private void syncDiff(boolean isShare) {
		String accountName = getAccountService().getCurrentAccount();
		if (!TextUtils.isEmpty(accountName)) {
			String cursor = isShare ? mPreferences.getString(
					PREF_KEY_CURENT_SHARE_CURSOR, null) : mPreferences
					.getString(PREF_KEY_CURENT_FILE_CURSOR, null);

			addTask(new KscCursorSyncTask(this, accountName, cursor, isShare,
					null, null, 4));
		}
	}

	/**
	 * Results go through the data thread, so their database writes run in order with file actions
	 * and rebuilds.
	 */
	public void syncTaskGotData(AbsKscSyncTask task, Object data) {
		mDataHandler.postTaskResult(task, data);
	}

	/**
	 * Looks up the account service each time instead of using the cached mAccountService.
	 */
	void markAuthExpired(String account) {
		KscAccountService ass = (KscAccountService) mService
				.getSubService("account");
		ass.authExpired(account);
	}
}
