/*
 * Keeps a local file store root and one FileStoreInfos index per logged-in account, and lets
 * callers resolve save paths, query or update file info, manage links and clean an account's data.
 * The constructor settles the root directory. onCreate loads indexes for the accounts the account
 * sub-service reports, then subscribes to mount, account and file events, which later load, drop,
 * clean or move entries. The account-to-index map is shared state guarded by the instance lock
 * through synchronized helpers. A clean requested through clean runs on a lazily started handler
 * thread and answers through an ICallback.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ILocalFileService$Stub;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class KscLocalFileService extends ILocalFileService$Stub
		implements IKscService {

	private static final String LOG_TAG = "KscLocalFileService";

	private static final int EVENT_ID_MOUNTED_STATE_CHANGED = 0;
	private static final int EVENT_ID_ACCOUNT_CLEAN_DATA = 2;
	private static final int EVENT_ID_ACCOUNT_LOGINED = 3;
	private static final int EVENT_ID_ACCOUNT_LOGOUT = 4;
	private static final int EVENT_ID_ACCOUNT_DELETE = 5;
	private static final int EVENT_ID_FILE_MOVE = 7;

	// Maps event action hash codes to event ids; unmapped actions yield 0.
	private static final SparseIntArray EVENT_MAP = new SparseIntArray();
	static {
		EVENT_MAP.put("KscService.MOUNT_STATE".hashCode(),
				EVENT_ID_MOUNTED_STATE_CHANGED);
		EVENT_MAP.put("IAccountService.CLEAN_DATA".hashCode(),
				EVENT_ID_ACCOUNT_CLEAN_DATA);
		EVENT_MAP.put("IAccountService.LOGINED".hashCode(),
				EVENT_ID_ACCOUNT_LOGINED);
		EVENT_MAP
				.put("IAccountService.LOGOUT".hashCode(), EVENT_ID_ACCOUNT_LOGOUT);
		EVENT_MAP.put("IAccountService.DELETE".hashCode(),
				EVENT_ID_ACCOUNT_DELETE);
		EVENT_MAP.put("IFileInfoService.MOVE".hashCode(), EVENT_ID_FILE_MOVE);
	}

	/**
	 * Names the sub-service this one relies on; initStoreInfo fetches it with
	 * getSubService("account").
	 */
	public static String[] getDepends() {
		return new String[] { "account" };
	}

	/**
	 * Root directory; each account's files live in a child directory named by the account string
	 * (see getStoreFile).
	 */
	private final File mStorePath;
	private final KscService mService;
	/**
	 * Account-to-index map; every access goes through synchronized methods, so the instance lock
	 * guards it.
	 */
	private final HashMap<String, FileStoreInfos> mStoreInfos;

	/**
	 * Worker for clean tasks, created on the first postRunnable; its looper is quit in onDestroy.
	 */
	private Handler mHandler;

	/**
	 * Settles the root in this order: the configured root, or the default store dir when that is
	 * empty. A configured root outside external storage is kept only if it exists as, or can be
	 * made into, a writable directory; otherwise the default is used. A root inside external
	 * storage is kept without a write check.
	 */
	public KscLocalFileService(KscService service) {
		mService = service;
		String mainStoreRoot = ConfigFactory.getConfig(service)
				.getLocalFileRoot();
		if (TextUtils.isEmpty(mainStoreRoot)) {
			Log.d(LOG_TAG, "Store path from Appliction is empty, reset to default.");
			mainStoreRoot = FileUtils.getStoreDir(mService, false).getAbsolutePath();
		}
		File systemStoreRoot = Environment.getExternalStorageDirectory();
		if (!FileUtils.isSubPath(systemStoreRoot.getAbsolutePath(), mainStoreRoot)) {
			Log.d(LOG_TAG, "Appliction defined store path is not in System External Storage.");
			Log.d(LOG_TAG, "Appliction defined store path: " + mainStoreRoot);
			if (!createRoot(new File(mainStoreRoot)) || !new File(mainStoreRoot).canWrite()) {
				Log.d(LOG_TAG, "Appliction defined store path can't be write, reset to default.");
				mainStoreRoot = FileUtils.getStoreDir(mService, false).getAbsolutePath();
			}
		}

		mStorePath = new File(mainStoreRoot);
		mStoreInfos = new HashMap<String, FileStoreInfos>();
	}

	/**
	 * An existing plain file returns false without trying mkdirs; a missing path is created with
	 * its parents.
	 */
	private boolean createRoot(File root) {
		return root.exists() ? root.isDirectory() : root.mkdirs();
	}

	@Override
	public void onCreate() {
		// Indexes load before the listeners are registered, so early events see a filled map.
		initStoreInfo();

		mService.registerEventListener("KscService.MOUNT_STATE", this);
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mService.registerEventListener("IAccountService.CLEAN_DATA", this);
		mService.registerEventListener("IFileInfoService.COPY", this);
		mService.registerEventListener("IFileInfoService.MOVE", this);
		mService.registerEventListener("IFileInfoService.DELETE", this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public synchronized void onDestroy() {
		// Looper.quit drops clean tasks still waiting in the queue, so a pending callback may
		// never be told.
		if (mHandler != null) {
			Looper looper = mHandler.getLooper();
			if (looper != null)
				looper.quit();
		}
		mService.unregisterEventListener("KscService.MOUNT_STATE", this);
		mService.unregisterEventListener("IAccountService.LOGINED", this);
		mService.unregisterEventListener("IAccountService.LOGOUT", this);
		mService.unregisterEventListener("IAccountService.DELETE", this);
		mService.unregisterEventListener("IAccountService.CLEAN_DATA", this);
		mService.unregisterEventListener("IFileInfoService.COPY", this);
		mService.unregisterEventListener("IFileInfoService.MOVE", this);
		mService.unregisterEventListener("IFileInfoService.DELETE", this);
	}

	@Override
	public long needKeepService() {
		return 0;
	}

	private void initStoreInfo() {
		// If the root is unusable, existing indexes are only reset and stay in the map; nothing is
		// loaded.
		if (!mStorePath.exists() || !mStorePath.isDirectory()
				|| !mStorePath.canWrite()) {
			resetStore();
			return;
		}

		String[] accounts = ((KscAccountService) mService
				.getSubService("account"))
				.getLoginedAccounts(false);
		// With at least one logged-in account, each one is loaded and indexes of other accounts
		// are left in place; with none, every index is reset and the map emptied.
		if (accounts != null && accounts.length > 0) {
			for (String account : accounts) {
				initInfo(account);
			}
		} else {
			cleanStore();
		}
	}

	/**
	 * An existing index for the account is reused and reloaded rather than replaced; an empty
	 * account is ignored.
	 */
	private synchronized void initInfo(String account) {
		if (TextUtils.isEmpty(account))
			return;

		FileStoreInfos info = mStoreInfos.get(account);
		if (info == null) {
			info = new FileStoreInfos(this, account);
			mStoreInfos.put(account, info);
		}
		info.loadLocalInfo();
	}

	/**
	 * Dropping an index resets it as well, so logout leaves no live index for that account.
	 */
	private synchronized void removeInfos(String account) {
		FileStoreInfos info = mStoreInfos.remove(account);
		if (info != null)
			info.reset();
	}

	private synchronized void resetStore() {
		Collection<FileStoreInfos> infos = mStoreInfos.values();
		for (FileStoreInfos info : infos) {
			if (info != null)
				info.reset();
		}
	}

	/**
	 * Reset must run before clear, since after clear the indexes are no longer reachable.
	 */
	private synchronized void cleanStore() {
		resetStore();
		mStoreInfos.clear();
	}

	private synchronized FileStoreInfos getStoreInfos(String account) {
		return mStoreInfos.get(account);
	}

	@Override
	public void onReceiveEvent(IKscService from, Intent event) {
		String action = event.getAction();
		if (from == null || TextUtils.isEmpty(action))
			return;
		String account = event.getStringExtra("IKscService.ACCOUNT");
		// Lookup defaults to -1, so actions absent from EVENT_MAP, such as the registered COPY and
		// file DELETE events, match no case and are ignored. Keys are String hash codes, so the
		// action text itself is never compared.
		switch (EVENT_MAP.get(action.hashCode(), -1)) {
		case EVENT_ID_MOUNTED_STATE_CHANGED:
			initStoreInfo();
			break;
		case EVENT_ID_ACCOUNT_CLEAN_DATA:
			// Store cleaning happens only when the event asks for it; the boolean outcome is
			// dropped, and a RuntimeException from cleanData propagates to the caller.
			if (event.getBooleanExtra("ILocalFileService.CLEAN_STORE", false)) {
				boolean onlyNotExist = event.getBooleanExtra(
						"ILocalFileService.ONLY_NOT_EXIST", false);
				cleanData(account, onlyNotExist);
			}
			break;
		case EVENT_ID_ACCOUNT_LOGINED:
			initInfo(account);
			break;
		case EVENT_ID_ACCOUNT_LOGOUT:
			removeInfos(account);
			break;
		case EVENT_ID_ACCOUNT_DELETE:
			// cleanData runs before removeInfos because it throws when the account directory
			// exists but no index is loaded.
			cleanData(account, false);
			removeInfos(account);
			break;
		case EVENT_ID_FILE_MOVE:
			String path = event.getStringExtra("IFileInfoService.PATH");
			String newPath = event.getStringExtra("IFileInfoService.NEW_PATH");
			onMoved(account, path, newPath);
			break;
		}
	}

	@Override
	public void onEventSent(Intent event) {
	}

	@Override
	public void onReceiveAction(Intent event) {
	}

	File getStoreFile(String account) {
		return new File(mStorePath, account);
	}

	@Override
	public String getSavePath(String account, String path) {
		if (TextUtils.isEmpty(account))
			return null;

		File accountPath = getStoreFile(account);
		String out = accountPath.getAbsolutePath();
		if (!TextUtils.isEmpty(path) && !path.equals("/")) {
			out = new File(accountPath, path).getAbsolutePath();
		}
		return out;
	}

	@Override
	public FileStoreInfo getInfo(String account, String fullPath) {
		// Builds a fresh record keyed by the remote path; it comes back with only that field set
		// when the account is empty or has no loaded index.
		FileStoreInfo out = new FileStoreInfo();
		out.setRemote(fullPath);
		updateInfoWithCallback(account, out, null);
		return out;
	}

	@Override
	public void updateInfo(String account, FileStoreInfo info) {
		updateInfoWithCallback(account, info, null);
	}

	@Override
	public void updateInfoWithCallback(String account, FileStoreInfo info,
			ICallback callback) {
		if (TextUtils.isEmpty(account))
			return;
		if (info == null) {
			return;
		}
		FileStoreInfos fsis = getStoreInfos(account);
		if (fsis == null)
			return;
		// callback may be null, as getInfo and updateInfo pass it.
		fsis.queryInfo(info, callback);
	}

	public void updateInfoBySha1(String account, FileStoreInfo info) {
		if (TextUtils.isEmpty(account))
			return;
		if (info == null) {
			return;
		}
		FileStoreInfos fsis = getStoreInfos(account);
		if (fsis == null)
			return;
		fsis.resolveInfo(info);
	}

	@Override
	public void clean(final String account, final boolean onlyNotExist,
			final ICallback callback) {
		// Returns at once; the outcome arrives only through callback, from the worker thread.
		postRunnable(new KscLocalFileService$1(this, callback, account,
				onlyNotExist));
	}

	/**
	 * Starts the worker thread once and reuses it. postAtFrontOfQueue puts each new task ahead of
	 * ones still waiting, so two queued cleans run newest first.
	 */
	synchronized void postRunnable(final Runnable r) {
		if (mHandler == null) {
			HandlerThread thread = new HandlerThread("Service - LocalFile");
			thread.start();
			mHandler = new Handler(thread.getLooper());
		}

		mHandler.postAtFrontOfQueue(r);
	}

	/**
	 * Returns true for an empty account or when its directory does not exist. A directory with no
	 * loaded index throws; otherwise the index's canClean decides.
	 */
	final boolean cleanData(String account, boolean onlyNotExist) {
		if (TextUtils.isEmpty(account))
			return true;
		File file = getStoreFile(account);
		if (file.exists()) {
			FileStoreInfos infos = getStoreInfos(account);
			if (infos == null) {
				throw new RuntimeException(new StringBuilder("Account:")
						.append(account).append(" is not login.").toString());
			}
			return infos.canClean(onlyNotExist);
		}
		return true;
	}

	private void onMoved(String account, String path, String newPath) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(path)
				|| TextUtils.isEmpty(newPath))
			return;
		File parent = getStoreFile(account);
		File from = new File(parent, path);
		// The disk move is tried only if the source exists, and a failed move is only logged; the
		// index is updated with the new path either way.
		if (from.exists()) {
			File to = new File(parent, newPath);
			try {
				FileUtils.moveFile(from, to);
			} catch (Exception e) {
				Log.w(LOG_TAG, "Meet exception in LocalFileService.onMoved()", e);
			}
		}

		FileStoreInfos infos = getStoreInfos(account);
		if (infos != null) {
			infos.move(path, newPath);
		}
	}

	/**
	 * Exposes the host service as a Context; it is package-private, for same-package code.
	 */
	Context getContext() {
		return mService;
	}

	/**
	 * Like addNode, removeLink and getLinks, this throws when no index is loaded for the account,
	 * for example before login or after logout.
	 */
	public void addLink(String account, String path, String info) {
		FileStoreInfos infos = getStoreInfos(account);
		if (infos == null) {
			throw new RuntimeException(new StringBuilder("Account:")
					.append(account).append(" is not login.").toString());
		}
		infos.addLink(path, info);
	}

	public void addNode(String account, String path, String info) {
		FileStoreInfos infos = getStoreInfos(account);
		if (infos == null) {
			throw new RuntimeException(new StringBuilder("Account:")
					.append(account).append(" is not login.").toString());
		}
		infos.addFileInfo(path, info);
		
	}

	public void removeLink(String account, String path) {
		FileStoreInfos infos = getStoreInfos(account);
		if (infos == null) {
			throw new RuntimeException(new StringBuilder("Account:")
					.append(account).append(" is not login.").toString());
		}
		infos.removeLink(path);
	}

	public Map<String, String> getLinks(String account) {
		FileStoreInfos infos = getStoreInfos(account);
		if (infos == null) {
			throw new RuntimeException(new StringBuilder("Account:")
					.append(account).append(" is not login.").toString());
		}
		return infos.getRemoteMap();
	}

}
