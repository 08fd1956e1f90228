/*
 * Keeps files in configured folders backed up per account. FileObserverGroup watchers and folder
 * scans turn file changes into FileBackupRecord rows under getBaseUri(), and doStartBackup turns
 * waiting rows into upload items in the transport provider. Public calls and listener callbacks
 * only queue messages, and BackupHandler runs the real work on one looper. onCreate must therefore
 * build the handler before onStart, and messages sent after onDestroy are dropped. Record edits
 * collect in mUpdatedRecords, keyed "account@name/abspath", until commitChanges writes them in one
 * batch. Transport events update per-account BackupRecord progress for manual and automatic runs,
 * and that progress is broadcast.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.FileBackupRecord;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.LooperManager;
import cn.sybedor.android.service.aidl.BackupState;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.backup.file.FileObserverGroup.OnEventListener;
import cn.sybedor.android.service.impl.transport.TransportParams;
import cn.sybedor.android.utils.CRC16;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SystemProperties;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses supply the backup root, file filter, preference file, broadcast actions, record Uri,
 * tag and per-account config file; everything else here is shared by them.
 */
public abstract class AbsKscFileBackupService implements IKscService,
		BackupSetting$OnChangeListener, OnEventListener{

	/**
	 * The events that mean a file was written, moved or deleted; onEvent masks incoming events
	 * with the same value before routing them.
	 */
	private static final int OBSERVER_MASK =
			FileObserver.CLOSE_WRITE
			| FileObserver.MOVED_FROM
			| FileObserver.MOVED_TO
			| FileObserver.DELETE
			| FileObserver.DELETE_SELF
			| FileObserver.MOVE_SELF;

	private static final String LOG_TAG = "AbsKscFileBackupService";
	private static final String LOOPER_TYPE = "FileBackup";
	static final boolean LOGV =
			SystemProperties.getBoolean(
					"ksc.mid.log.backup", false);

	/**
	 * Preference keys are these prefixes with the account name appended, so each account has its
	 * own auto flag, network type and last start time; MSG_CLEAR_DATA removes all three.
	 */
	private static final String PREF_KEY_AUTO = "backup_auto.";
	private static final String PREF_KEY_NETTYPE = "backup_nettype.";
	private static final String PREF_KEY_LATEST_WORKING =
			"backup_latest_working.";

	/**
	 * Message codes run without gaps from 1 to 21; BackupHandler.hasPendingMessages loops over
	 * exactly this range, so a new code must stay inside it or the loop must widen.
	 */
	private static final int MSG_ACCOUNT_LOGINED = 1;
	private static final int MSG_ACCOUNT_LOGOUT = 2;
	private static final int MSG_CLEAR_DATA = 3;
	private static final int MSG_UPDATE_SETTINGS = 4;
	private static final int MSG_RELOAD_SETTING = 5;
	private static final int MSG_UPDATE_OBSERVERS = 6;
	private static final int MSG_SCAN_CHANGES = 7;
	private static final int MSG_FILE_CHANGED = 8;
	private static final int MSG_FILE_DELETED = 9;
	private static final int MSG_COMMIT_CHANGES = 10;
	private static final int MSG_BACKUP_START = 11;
	private static final int MSG_BACKUP_PAUSE = 12;
	private static final int MSG_BACKUP_STOP = 13;
	private static final int MSG_MANUAL_BACKUP_START = 14;
	private static final int MSG_MANUAL_BACKUP_PAUSE = 15;
	private static final int MSG_MANUAL_BACKUP_STOP = 16;
	private static final int MSG_NETTYPE_CHANGED = 17;
	private static final int MSG_TRANSPORT_STATE_CHANAGE = 18;
	private static final int MSG_INIT_STATES = 19;
	private static final int MSG_MEDIA_MOUNTED = 20;
	private static final int MSG_MEDIA_UNMOUNTED = 21;

	private static final int STATE_IDEL = 0;

	/**
	 * Depth used when a whole folder arrives through a file event, such as a folder moved in.
	 */
	private static final int MAX_DEPTH = 10;
	/**
	 * Builds the timestamp part of backup names for name types 1, 5 and 6 in getBackupPath; one
	 * instance is shared by all calls.
	 */
	private static final SimpleDateFormat FORMATTER =
			new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	/**
	 * Passes only directories; used to find subfolders when a scan recurses.
	 */
	private static final FileFilter sDirFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};

	/**
	 * TAG_AUTO is TAG_MANUAL plus ".auto"; the tag is stored as the "backup" extra of each
	 * transport item, which is how transport events and queries are tied to this service and to
	 * the manual or automatic run.
	 */
	private final String TAG_MANUAL;
	private final String TAG_AUTO;

	/**
	 * Count of queued handler messages, raised in BackupHandler.sendMessageAtTime and lowered
	 * after each message is handled; needKeepService asks for 10 * 1000 while it is above zero.
	 */
	final AtomicInteger mWaittingMsg = new AtomicInteger(0);

	protected final KscService mService;
	protected final Config mAppConfig;

	private final SharedPreferences mPreferences;
	private final ContentResolver mResolver;
	private final HashMap<String, BackupSetting> mSettings;
	private final HashMap<String, FileObserverGroup> mObservers;
	/**
	 * Record edits not yet written to the provider, keyed "account@name/abspath"; scans lay these
	 * over the rows they read, so the newest in-memory state wins.
	 */
	final HashMap<String, FileBackupRecord> mUpdatedRecords;
	/**
	 * Per-account progress of manual runs; every access in this class takes this object's lock.
	 */
	private final HashMap<String, BackupRecord> mMaunalStates;
	/**
	 * Per-account progress of automatic runs, created on demand by getAutoState.
	 */
	private final HashMap<String, BackupRecord> mAutoStates;

	private final String ACTION_SETTING_CHANGED;
	private final String ACTION_DATABASE_SYNC_RESET;

	private BackupHandler mHandler;
	private boolean mRunning = false;
	int mState = STATE_IDEL;
	/**
	 * True while storage is mounted and observers should run; addObserver starts a new observer
	 * only when it is set.
	 */
	private boolean mObserverWatching = false;

	private FileFilterWapper mFilter;

	/**
	 * Only gathers fixed values; the handler and filter are built in onCreate, so messages sent
	 * before then are logged and dropped.
	 */
	public AbsKscFileBackupService(KscService service) {
		super();
		mService = service;
		mAppConfig = ConfigFactory.getConfig(mService);

		mPreferences = service.getSharedPreferences(
				getPreferenceName(),
				Context.MODE_PRIVATE);

		mResolver = service.getContentResolver();

		mSettings = new HashMap<String, BackupSetting>();
		mObservers = new HashMap<String, FileObserverGroup>();
		mUpdatedRecords = new HashMap<String, FileBackupRecord>();

		mMaunalStates = new HashMap<String, BackupRecord>();
		mAutoStates = new HashMap<String, BackupRecord>();

		// These subclass getters run inside the superclass constructor, before any subclass field
		// initializers, so they must not depend on subclass fields.
		TAG_MANUAL = getBackupTag();
		TAG_AUTO = TAG_MANUAL + ".auto";

		ACTION_SETTING_CHANGED = getSettingChangedAction();
		ACTION_DATABASE_SYNC_RESET = getDatabaseSyncResetAction();
	}

	public static String[] getDepends() {
		return new String[] { "account", "transport" };
	}

	protected abstract String getBackupRoot();

	@Override
	public void onCreate() {
		// The subclass filter is wrapped so that listFiles returns only regular files it accepts.
		mFilter = new FileFilterWapper(getFileFilter());
		// The looper is shared by type and is released in onDestroy with the same owner and type.
		Looper looper = LooperManager.getInstance().acquireLooper(
				this, LOOPER_TYPE);
		mHandler = new BackupHandler(this, looper);

		mService.registerEventListener(
				"IAccountService.LOGINED", this);
		mService.registerEventListener(
				"IAccountService.LOGOUT", this);
		mService.registerEventListener(
				"IAccountService.EXPIRED", this);
		mService.registerEventListener(
				"IAccountService.DELETE", this);
		mService.registerEventListener(
				"ITransportService.UPDATE_STATE", this);
		mService.registerEventListener(
				"KscService.MOUNT_STATE", this);
		mService.registerActionListener(ACTION_SETTING_CHANGED, this);
		mService.registerActionListener(ACTION_DATABASE_SYNC_RESET, this);
	}

	@Override
	public void onStart() {
		mRunning = true;
		String state = Environment.getExternalStorageState();
		changeObserverState(Environment.MEDIA_MOUNTED.equals(state));
		// INIT_STATES is queued before UPDATE_SETTINGS, so manual progress is rebuilt from the
		// transport table before settings and observers load. Only MEDIA_MOUNTED starts observers
		// here, while later mount events also count read-only media as mounted.
		sendMessage(Message.obtain(null, MSG_INIT_STATES));
		sendMessage(Message.obtain(null, MSG_UPDATE_SETTINGS));
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		mService.unregisterEventListener(
				"IAccountService.LOGINED", this);
		mService.unregisterEventListener(
				"IAccountService.LOGOUT", this);
		mService.unregisterEventListener(
				"IAccountService.EXPIRED", this);
		mService.unregisterEventListener(
				"IAccountService.DELETE", this);
		mService.unregisterEventListener(
				"ITransportService.UPDATE_STATE", this);
		mService.unregisterEventListener(
				"KscService.MOUNT_STATE", this);
		mService.unregisterActionListener(ACTION_SETTING_CHANGED);
		mService.unregisterActionListener(ACTION_DATABASE_SYNC_RESET);
		// The handler is cleared before the looper is released, so later sendMessage calls log and
		// drop their message instead of posting to a released looper.
		mHandler = null;
		LooperManager.getInstance().releaseLooper(this, LOOPER_TYPE);

		// Stops every observer but leaves them in mObservers, so a later changeObserverState(true)
		// restarts and rescans the same set.
		changeObserverState(false);
		mSettings.clear();
	}

	protected abstract FileFilter getFileFilter();

	protected abstract String getPreferenceName();

	protected abstract String getSettingChangedAction();

	protected abstract String getDatabaseSyncResetAction();

	protected abstract Uri getBaseUri();

	protected abstract String getBackupTag();

	protected abstract File getConfigFile(String account);

	/**
	 * Acts only when the wanted state differs. On start, each observer also queues
	 * MSG_SCAN_CHANGES with its own depth and path, so changes made while nothing was watching are
	 * picked up; stopping queues nothing.
	 */
	final void changeObserverState(boolean watching) {
		if (watching != mObserverWatching) {
			mObserverWatching = watching;
			for (FileObserverGroup observer: mObservers.values()) {
				if (mObserverWatching) {
					observer.startWatching();
					sendMessage(Message.obtain(null, MSG_SCAN_CHANGES,
							observer.getDepth(), 0, observer.getDirPath()));
				} else {
					observer.stopWatching();
				}
			}
		}
	}

	@Override
	public void onReceiveEvent(IKscService service, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, "KscService.MOUNT_STATE")) {
			String state = Environment.getExternalStorageState();
			boolean mount = TextUtils.equals(state, Environment.MEDIA_MOUNTED)
					|| TextUtils.equals(state, Environment.MEDIA_MOUNTED_READ_ONLY);
			sendMessage(Message.obtain(mHandler,
					mount ? MSG_MEDIA_MOUNTED : MSG_MEDIA_UNMOUNTED));
		} else if (TextUtils.equals(action, "IAccountService.LOGINED")) {
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			sendMessage(Message.obtain(null, MSG_ACCOUNT_LOGINED, account));
		} else if (TextUtils.equals(action, "IAccountService.LOGOUT")) {
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			sendMessage(Message.obtain(null, MSG_ACCOUNT_LOGOUT, account));
		} else if (TextUtils.equals(action, "IAccountService.EXPIRED")) {
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			sendMessage(Message.obtain(null, MSG_ACCOUNT_LOGOUT, account));
		} else if (TextUtils.equals(action, "IAccountService.DELETE")) {
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			sendMessage(Message.obtain(null, MSG_ACCOUNT_LOGOUT, account));
			sendMessage(Message.obtain(null, MSG_CLEAR_DATA, account));
		} else if (TextUtils.equals(action, "ITransportService.UPDATE_STATE")) {
			onTransportEvent(intent);
		}
	}

	/**
	 * Returns -1 when any logged-in account has automatic backup on, 10 * 1000 when none does but
	 * messages are still queued, and 0 otherwise, including when the account service is missing or
	 * nobody is logged in.
	 */
	@Override
	public long needKeepService() {
		KscAccountService accountSevcie = (KscAccountService) mService
				.getSubService("account");
		String[] accounts = accountSevcie == null ? null
				: accountSevcie.getLoginedAccounts(true);
		if (accounts != null && accounts.length > 0) {
			for (String account: accounts) {
				if (isBackupAuto(account)) {
					return -1L;
				}
			}
			return mWaittingMsg.get() > 0 ? 10 * 1000 : 0;
		}
		return 0;
	}

	@Override
	public void onEventSent(Intent intent) {
	}

	@Override
	public void onReceiveAction(Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, ACTION_SETTING_CHANGED)) {
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			reloadSetting(account);
		} else if (TextUtils.equals(action, ACTION_DATABASE_SYNC_RESET)) {
			sendMessage(Message.obtain(null, MSG_BACKUP_START));
		}
	}

	/**
	 * 生成备份之后的路径
	 */
	protected String getBackupPath(String account, String absolutePath,
			int nameType, long modtime, long size, String sha1) {
		// Builds root/account/parent/name, where parent is the folder part of absolutePath; a
		// parent that is null or "/" is left out. The file name is split at its last dot, so
		// "a.tar.gz" gives name "a.tar" and extension ".gz", and ".x" gives an empty name and
		// extension ".x".
		String root = getBackupRoot();
		File file = new File(absolutePath);
		String name = file.getName();
		String parent = file.getParent();
		String extension = "";
		int dot = name.lastIndexOf(".");
		if (dot >= 0) {
			extension = name.substring(dot);
			name = name.substring(0, dot);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(root);
		sb.append(File.separator);

		sb.append(account);
		sb.append(File.separator);

		if (!TextUtils.isEmpty(parent)
				&& !TextUtils.equals(parent, File.separator)) {
			sb.append(parent);
			sb.append(File.separator);
		}

		// Worked for root R, account u, absolutePath "sub/a.jpg" and sha1 S: type 2 gives
		// R/u/sub/a.S.jpg, type 4 gives R/u/sub/S.jpg, type 1 gives R/u/sub/a_ then the formatted
		// modtime then .jpg, and type 6 with size 255 gives the formatted modtime, "_ff" and .jpg.
		// Any unlisted type keeps a.jpg.
		switch (nameType) {
		default:
			sb.append(file.getName());
			break;
		// No break: type 1 adds "name_" and then falls into type 5, which writes the timestamp and
		// the extension.
		case 1:
			if (!TextUtils.isEmpty(name)) {
				sb.append(name).append('_');
			}
		case 5:
			sb.append(FORMATTER.format(new Date(modtime)));
			sb.append(extension);
			break;
		case 2:
			if (!TextUtils.isEmpty(name)) {
				sb.append(name).append('.');
			}
			sb.append(sha1);
			sb.append(extension);
			break;
		case 3:
			if (!TextUtils.isEmpty(name)) {
				sb.append(name).append('.');
			}
			// Type 3 puts the CRC16 result of the sha1 text's bytes where type 2 puts the sha1
			// itself.
			CRC16 md5 = new CRC16();
			sb.append(md5.calculate(sha1.getBytes()));
			sb.append(extension);
			break;
		case 4:
			sb.append(sha1);
			sb.append(extension);
			break;
		case 6:
			sb.append(FORMATTER.format(new Date(modtime)));
			sb.append('_');
			sb.append(Long.toHexString(size));
			sb.append(extension);
		}
		return sb.toString();
	}

	/**
	 * Only transport items tagged with either backup tag are passed on. The state and error travel
	 * in arg1 and arg2, the id array in obj and the account in the data bundle, where
	 * MSG_TRANSPORT_STATE_CHANAGE reads them back.
	 */
	private void onTransportEvent(Intent intent) {
		String extra = intent
				.getStringExtra("extra_extras");
		if (TransItem.isContainExtra(extra, "backup", TAG_AUTO)
				|| TransItem.isContainExtra(extra, "backup", TAG_MANUAL)) {
			int state = intent.getIntExtra("extra_state", -1);
			int[] tids = intent.getIntArrayExtra(
					"extra_id");
			String account = intent.getStringExtra("IKscService.ACCOUNT");
			Message msg = Message.obtain(null, MSG_TRANSPORT_STATE_CHANAGE,
					state, intent.getIntExtra("IKscService.ERROR", -1), tids);
			msg.getData().putString("IKscService.ACCOUNT", account);
			sendMessage(msg);
		}
	}

	/**
	 * The flag is stored first. A start or stop is queued only when this account's settings are
	 * loaded and have an enabled item; otherwise only the stored flag changes.
	 */
	public void setBackupAuto(String account, boolean auto) {
		if (mPreferences != null) {
			mPreferences.edit()
					.putBoolean(PREF_KEY_AUTO + account, auto)
					.commit();

			BackupSetting setting = mSettings.get(account);
			if (setting != null && setting.hasEnabledItem()) {
				if (auto) {
					sendMessage(Message.obtain(
							null, MSG_BACKUP_START, account));
				} else {
					sendMessage(Message.obtain(
							null, MSG_BACKUP_STOP, account));
				}
			}
		}
	}

	/**
	 * The default network type is 10, matching getNetType. An unchanged value writes nothing; a
	 * new one queues an update of net_type on the account's transport items of both tags.
	 */
	public void setNetType(String account, int nettype) {
		if (mPreferences != null) {
			String key = PREF_KEY_NETTYPE + account;
			int old = mPreferences.getInt(key, 10);
			if (nettype != old) {
				mPreferences.edit().putInt(key, nettype).commit();
				sendMessage(Message.obtain(null, MSG_NETTYPE_CHANGED, account));
			}
		}
	}

	public boolean isBackupAuto(String account) {
		return mPreferences.getBoolean(PREF_KEY_AUTO + account, false);
	}

	public int getNetType(String account) {
		return mPreferences.getInt(
				PREF_KEY_NETTYPE + account,
				10);
	}

	public long getLatestWorkingTime(String account) {
		return mPreferences.getLong(PREF_KEY_LATEST_WORKING + account, 0);
	}

	private void reloadSetting(String account) {
		sendMessage(Message.obtain(null, MSG_RELOAD_SETTING, account));
	}

	/**
	 * A new run starts when the account has no record or an uninitialized one: the manual start is
	 * queued, and any queued automatic start is removed and a running one interrupted. A finished
	 * run (remaining count at or below zero) is forgotten, but its final state is still returned;
	 * a run in progress just returns its state.
	 */
	public synchronized BackupState startManualBackup(String account) {
		BackupRecord record = mMaunalStates.get(account);
		if (record == null || !record.isInitialized()) {
			record = new BackupRecord(account, false);
			mMaunalStates.put(account, record);
			sendMessage(Message.obtain(null, MSG_MANUAL_BACKUP_START, account));

			removeMessage(MSG_BACKUP_START);
			interruptMessage(MSG_BACKUP_START);
		} else if (record.getRemainingCount() <= 0) {
			mMaunalStates.remove(account);
		}
		return record.getState();
	}

	/**
	 * The pause is queued first. Then queued or running starts of both kinds are cancelled, and
	 * one automatic start is queued behind the pause, so automatic backup resumes for accounts
	 * that have it on.
	 */
	public synchronized void pauseManualBackup(String account) {
		sendMessage(Message.obtain(null, MSG_MANUAL_BACKUP_PAUSE, account));

		removeMessage(MSG_BACKUP_START);
		removeMessage(MSG_MANUAL_BACKUP_START);
		interruptMessage(MSG_BACKUP_START);
		interruptMessage(MSG_MANUAL_BACKUP_START);
		sendMessage(Message.obtain(null, MSG_BACKUP_START));
	}

	/**
	 * Same order as pauseManualBackup, with the stop in place of the pause.
	 */
	public synchronized void stopManualBackup(String account) {
		sendMessage(Message.obtain(null, MSG_MANUAL_BACKUP_STOP, account));

		removeMessage(MSG_BACKUP_START);
		removeMessage(MSG_MANUAL_BACKUP_START);
		interruptMessage(MSG_BACKUP_START);
		interruptMessage(MSG_MANUAL_BACKUP_START);
		sendMessage(Message.obtain(null, MSG_BACKUP_START));
	}

	public synchronized BackupState getManualBackupState(String account) {
		BackupRecord record = mMaunalStates.get(account);
		return record == null ? null : record.getState();
	}

	/**
	 * Once onDestroy has cleared mHandler, messages are recycled and dropped instead of sent.
	 */
	private void sendMessage(Message msg) {
		if (mHandler == null) {
			Log.d(LOG_TAG,
					"Service is stoped. Ignore msg:" + msg);
			msg.recycle();
		} else {
			mHandler.sendMessage(msg);
		}
	}

	private void sendMessageDelay(Message msg, int delay) {
		if (mHandler == null) {
			Log.d(LOG_TAG,
					"Service is stoped. Ignore msg:" + msg);
			msg.recycle();
		} else {
			mHandler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * Removed messages were already counted in mWaittingMsg; BackupHandler resets the count when
	 * its queue runs empty.
	 */
	private void removeMessage(int what) {
		Handler handler = mHandler;
		if (handler != null) {
			handler.removeMessages(what);
		}
	}

	/**
	 * Interrupts only if the handler is in the middle of a message with this code; doStartBackup
	 * polls Thread.interrupted() between files and stops early.
	 */
	private void interruptMessage(int what) {
		BackupHandler handler = mHandler;
		if (handler != null) {
			handler.interrupt(what);
		}
	}

	/**
	 * Rebuilds manual-run progress after a restart from transport items tagged TAG_MANUAL whose
	 * state is not 4, storing each item's tid with its state mapped by transBackupState. Query
	 * errors are logged, and whatever progress was found is still broadcast.
	 */
	final synchronized void initService() {
		Uri uri = TransProvider.getContentUri();
		String selection = "%s<>?";
		selection = SQLUtility.formatSelection(selection, "state");
		String extSelection = TransItem.buildExtraSelection(
				true, "backup", TAG_MANUAL);
		selection = SQLUtility.and(selection, extSelection);
		String[] selectionArgs = new String[] {
				String.valueOf(4)
		};
		Cursor c = null;
		try {
			c = mResolver.query(uri,
					new String[] { "_id",
							"account", "state" },
					selection, selectionArgs, null);
			int id_pos = c.getColumnIndex("_id");
			int account_pos = c.getColumnIndex("account");
			int state_pos = c.getColumnIndex("state");
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				int tid = c.getInt(id_pos);
				String account = c.getString(account_pos);
				int state = c.getInt(state_pos);
				BackupRecord record = mMaunalStates.get(account);
				if (record == null) {
					record = new BackupRecord(account, false);
					mMaunalStates.put(account, record);
				}
				record.setState(tid, transBackupState(state));
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "Failed query trans db in backup service.", e);
		} finally {
			MoreCloseables.closeQuietly(LOG_TAG, c);
		}
		// Iterates over a copy because onStateChanged may remove a finished record from
		// mMaunalStates.
		for (BackupRecord record:
				new HashSet<BackupRecord>(mMaunalStates.values())) {
			onStateChanged(false, record);
		}
	}

	/**
	 * Syncs mSettings with the logged-in accounts: new accounts get a BackupSetting from
	 * getConfigFile, gone ones are removed, and observers are rebuilt only if something changed.
	 * With no account service or no logged-in account nothing is touched, so settings of
	 * logged-out accounts stay until someone logs in.
	 */
	final void doUpdateSettings() {
		// Drops queued duplicates, since this run covers them.
		removeMessage(MSG_UPDATE_SETTINGS);
		KscAccountService accountSevcie = (KscAccountService) mService
				.getSubService("account");
		String[] accounts = accountSevcie == null ? null
				: accountSevcie.getLoginedAccounts(true);
		if (accounts != null && accounts.length > 0) {
			HashSet<String> oldAccounts =
					new HashSet<String>(mSettings.keySet());
			boolean dirty = false;
			for (String account: accounts) {
				boolean hasold = oldAccounts.remove(account);
				if (!hasold) {
					BackupSetting setting = new BackupSetting(
							account, getConfigFile(account));
					setting.setOnChangeListener(this);
					mSettings.put(account, setting);
					dirty = true;
				}
			}
			if (!oldAccounts.isEmpty()) {
				for (String account: oldAccounts) {
					mSettings.remove(account);
					dirty = true;
				}
			}
			if (dirty) {
				doUpdateObservers();
			}
		}
	}

	/**
	 * For an account seen for the first time, the setting is loaded, observers are updated if
	 * anything is enabled, and each enabled item's folder is scanned to its maxDepth for this
	 * account alone. A known account reloads its config and rebuilds observers only when reload
	 * reports a change.
	 */
	final void doReloadSetting(String account) {
		BackupSetting setting = mSettings.get(account);
		if (setting == null) {
			setting = new BackupSetting(account, getConfigFile(account));
			setting.setOnChangeListener(this);
			mSettings.put(account, setting);
			if (setting.hasEnabledItem()) {
				doUpdateObservers();
			}

			Set<String> keys = setting.getKeys();
			HashMap<String, BackupSetting> settings = 
					new HashMap<String, BackupSetting>();
			for (String key: keys) {
				BackupSetting$SettingItem item = setting.getItem(key);
				if (item == null || !item.enabled) {
					continue;
				}
				// The one-entry map is reused for each item, so only this account's records are
				// matched.
				settings.clear();
				settings.put(account, setting);
				doScanDirChanges(new File(item.absolutePath),
						item.maxDepth, settings);
			}
			mSettings.put(account, setting);
		} else if (setting.reload()) {
			doUpdateObservers();
		}
	}

	/**
	 * Merges enabled items from every account by folder and keeps the deepest maxDepth; for
	 * example, u1 watching /x at depth 2 and u2 at depth 5 give one observer on /x at depth 5.
	 * Observers whose folder is no longer wanted are stopped and removed, ones whose depth changed
	 * are replaced, and each folder left in tmp gets a new observer.
	 */
	final void doUpdateObservers() {
		removeMessage(MSG_UPDATE_OBSERVERS);

		//利用HashMap的特点，来去重
		HashMap<String, Integer> tmp = new HashMap<String, Integer>();
		for (BackupSetting setting: mSettings.values()) {
			for (String key: setting.getKeys()) {
				BackupSetting$SettingItem item = setting.getItem(key);
				if (item == null || !item.enabled) {
					continue;
				}
				String path = item.absolutePath;
				Integer depth = tmp.get(path);
				depth = depth == null ? item.maxDepth :
						Math.max(depth, item.maxDepth);
				tmp.put(path, depth);
			}
		}

		for (Iterator<Entry<String, FileObserverGroup>> iter =
				mObservers.entrySet().iterator(); iter.hasNext(); ) {
			Entry<String, FileObserverGroup> entry = iter.next();
			FileObserverGroup observer = entry.getValue();
			String path = observer.getDirPath();
			int depth = observer.getDepth();
			Integer newDepth = tmp.remove(path);
			if (newDepth == null || newDepth != depth) {
				if (newDepth != null) {
					// A put on a key already in mObservers does not change the map's structure, so
					// the iteration continues.
					addObserver(path, newDepth);
				} else {
					observer.stopWatching();
					iter.remove();
				}
			}
		}

		for (Entry<String, Integer> entry: tmp.entrySet()) {
			addObserver(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Copies the account's stored network type onto its transport items of both tags, so queued
	 * uploads follow the new setting.
	 */
	final void nettypeChanged(String account) {
		Uri uri = TransProvider.getContentUri();
		String selection = SQLUtility.equalSelection("account");
		selection = SQLUtility.and(selection,
				SQLUtility.or(TransItem.buildExtraSelection(true, "backup", TAG_AUTO),
			TransItem.buildExtraSelection(true, "backup", TAG_MANUAL)));
		String[] selectionArgs = new String[] { account };

		ContentValues values = new ContentValues(1);
		values.put("net_type", getNetType(account));
		mResolver.update(uri, values, selection, selectionArgs);
	}

	/**
	 * Keys each record as "account@name/abspath", the same key mUpdatedRecords uses; a later
	 * record with the same key replaces an earlier one.
	 */
	private static void fillToMap(Set<FileBackupRecord> set,
			Map<String, FileBackupRecord> result) {
		if (set == null || result == null) {
			return;
		}

		for (FileBackupRecord record: set) {
			result.put(String.format("%s@%s/%s",
					record.getString("account"),
					record.getString("name"),
					record.getString("abspath")), record);
		}
	}

	/**
	 * Broadcasts only when pollState returns a state. The boolean picks the tag as doStartBackup
	 * does, with true giving TAG_AUTO. For a manual-run record (false), a remaining count of zero
	 * ends the run by removing it from mMaunalStates.
	 */
	private synchronized void onStateChanged(boolean manual, BackupRecord record) {
		if (record != null) {
			BackupState state = record.pollState();
			if (state != null) {
				String action = mAppConfig
						.getAction("BACKUP_STATE_CHANGED");
				String tag = manual ? TAG_AUTO : TAG_MANUAL;
				String account = state.getAccount();

				Intent intent = new Intent(action);
				intent.putExtra("IKscService.ACCOUNT", account);
				intent.putExtra("IFileBackupService.TAG", tag);
				intent.putExtra("IFileBackupService.STATE", state);
				mService.sendBroadcast(intent);

				if (!manual) {
					long lastJobRemaining = record.getRemainingCount();
					if (lastJobRemaining == 0) {
						mMaunalStates.remove(account);
					}
				}
			}
		}
	}

	/**
	 * The boolean is true on the automatic path (MSG_BACKUP_START, login) and false for a manual
	 * run (MSG_MANUAL_BACKUP_START). A manual run needs an account. An automatic run with no
	 * account covers every logged-in account with automatic backup on; with an account, it covers
	 * that account only if it is logged in. Nothing happens without a logged-in target.
	 */
	final void doStartBackup(String account, boolean manual) {
		BackupRecord manualRecord = null;
		if (!manual) {
			if (TextUtils.isEmpty(account)) {
				return;
			}
			synchronized (this) {
				manualRecord = mMaunalStates.get(account);
			}
		}

		KscAccountService accountSevcie = (KscAccountService) mService
				.getSubService("account");
		if (accountSevcie == null) {
			return;
		}
		Set<String> accountSet = new HashSet<String>();
		if (!TextUtils.isEmpty(account)) {
			if (accountSevcie.isLogined(account, false)) {
				accountSet.add(account);
			}
		} else if (manual) {
			String[] accounts = accountSevcie.getLoginedAccounts(true);
			if (accounts != null) {
				for (String auto_account: accounts) {
					if (isBackupAuto(auto_account)) {
						accountSet.add(auto_account);
					}
				}
			}
		}
		if (accountSet.isEmpty()) {
			return;
		}
		// Records the start time per account; getLatestWorkingTime reads it back.
		for (String auto_account: accountSet) {
			mPreferences
					.edit()
					.putLong(PREF_KEY_LATEST_WORKING + auto_account,
							System.currentTimeMillis())
					.commit();
		}
		String[] accounts = accountSet.toArray(new String[accountSet.size()]);

		//将待提交的记录提交
		commitChanges(false);
		//重设所有上传中的transport的状态为等待
		String tag = manual ? TAG_AUTO : TAG_MANUAL;
		// Pending edits were written with needStart false above, so they cannot queue another
		// MSG_BACKUP_START while this start runs. This tag's transport items for these accounts in
		// state 2 then get dest_state 0.
		String selection = SQLUtility.equalSelection("state");

		String[] selectionArgs = new String[] {
				String.valueOf(2)
		};

		if (accounts != null && accounts.length > 0) {
			String per_selection = "%s IN ( %s )";
			String app_per_selection = SQLUtility.formatSelection(per_selection,
					"account", SQLUtility.joinArgs((Object[]) accounts));
			selection = SQLUtility.and(selection, app_per_selection);
		}

		String ext_selection = TransItem.buildExtraSelection(true, "backup", tag);
		selection = SQLUtility.and(selection, ext_selection);

		ContentValues values = new ContentValues(1);
		values.put("dest_state", 0);
		mResolver.update(TransProvider.getContentUri(), values, selection,
				selectionArgs);

		// Rows in state 3 are read only for a manual run and have their info reset; rows in state
		// 0 are read for both. State 0 rows are filled last, so they win when both share a key.
		HashMap<String, FileBackupRecord> fileSet =
				new HashMap<String, FileBackupRecord>();
		//添加等待的记录以及重置所有等待重试或者上传中的任务
		if (!manual) {
			Set<FileBackupRecord> sources = FileBackupRecord.queryByState(
					mResolver, getBaseUri(),
					3, accounts);
			for (FileBackupRecord record: sources) {
				record.resetInfo();
			}
			fillToMap(sources, fileSet);
		}

		Set<FileBackupRecord> sources = FileBackupRecord.queryByState(
				mResolver, getBaseUri(),
				0, accounts);
		fillToMap(sources, fileSet);

		// With nothing to send, a manual run is reset and broadcast, so listeners get its reset
		// state.
		if (fileSet.isEmpty()) {
			if (manualRecord != null) {
				manualRecord.reset();
				onStateChanged(manual, manualRecord);
			}
			return;
		}

		if (manualRecord != null) {
			manualRecord.reset();
		}
		HashSet<BackupRecord> updatedRecords = new HashSet<BackupRecord>();
		if (manualRecord != null) {
			updatedRecords.add(manualRecord);
		}

		Uri uri = TransProvider.getContentUri();
		// Per record: a file the filter rejects, including one that is no longer a regular file,
		// is reset, and so is one whose modtime and size match the last sync. A missing file (null
		// sha1), or one with the same size and sha1, is marked synced at the new modtime without
		// uploading. Anything else gets a transport item.
		for (Entry<String, FileBackupRecord> entry: fileSet.entrySet()) {
			FileBackupRecord record = entry.getValue();
			String path = record.getString("local_path");
			File file = new File(path);
			if (!mFilter.accept(file)) {
				record.reset();
				continue;
			}

			// Set by interruptMessage from a pause, a stop or a new manual start; the records not
			// yet reached are left as they are.
			if (Thread.interrupted()) {
				break;
			}
			long modtime = file.lastModified();
			long size = file.length();
			if (record.getLong("sync_modtime") == modtime &&
					record.getLong("sync_size") == size) {
				record.reset();
				continue;
			}
			// The sha1 is computed only after the modtime and size test has failed.
			String sha1 = Encode.getFileSha1(file, true);

			if (sha1 == null || (// 文件不存在
					record.getLong("sync_size") == size &&
					TextUtils.equals(sha1, record.getString(
							"sync_sha1")))) {
				// 上传的时候是相同的文件，跳过该文件
				record.synced(modtime);
				continue;
			}

			// 上传
			String name = record.getString("name");
			String path_name = record.getString(
					"abspath");
			int nameType = record.getInt("name_type");
			String app_account = record.getString(
					"account");
			// The record's name goes in as the first argument, so it becomes the folder under the
			// backup root, and abspath supplies the subfolder and file name.
			String remotePath = getBackupPath(name, path_name, nameType,
					modtime, size, sha1);
			// Uploads go out at priority 30 on the owning account's network type, tagged so that
			// onTransportEvent and later queries find them.
			TransportParams params = new TransportParams(
					app_account, true, path);
			params.setNetType(getNetType(app_account));
			params.setPriority(30);
			params.addExtra("backup", tag);
			Uri item = mResolver.insert(uri, params.build(remotePath));
			// When insert returns no Uri, the record gets no tid and no progress entry.
			if (item != null) {
				int tid = (int) ContentUris.parseId(item);
				record.syncing(tid, modtime, size, sha1);
				if (manualRecord != null) {
					manualRecord.setState(
							tid, 0);
				} else {
					BackupRecord autoRecord = getAutoState(app_account);
					autoRecord.setState(
							tid, 0);
					updatedRecords.add(autoRecord);
				}
			}
		}
		// Every record touched above is committed at once; commitChanges skips those with nothing
		// to write and may queue another start if an automatic account still has rows in state 0.
		addUpdatedRecords(fileSet, true);
		for (BackupRecord record: updatedRecords) {
			onStateChanged(manual, record);
		}
	}

	/**
	 * Creates the automatic-run record on first use.
	 */
	private BackupRecord getAutoState(String account) {
		BackupRecord autoRecord = mAutoStates.get(account);
		if (autoRecord == null) {
			autoRecord = new BackupRecord(account, true);
			mAutoStates.put(account, autoRecord);
		}
		return autoRecord;
	}

	/**
	 * Sets dest_state 2 on every transport item of the account that carries this path's tag; the
	 * boolean picks the tag as in doStartBackup.
	 */
	final void doPauseBackup(String account, boolean manual) {
		String selection = SQLUtility.equalSelection("account");
		String[] selectionArgs = new String[] { account };
		selection = SQLUtility.and(
				selection, TransItem.buildExtraSelection(
						true, "backup", manual ? TAG_AUTO : TAG_MANUAL));
		ContentValues values = new ContentValues(1);
		values.put("dest_state", 2);
		mResolver.update(TransProvider.getContentUri(), values,
				selection, selectionArgs);
	}

	/**
	 * Flushes pending edits, then cancels this tag's transport items for the account that are not
	 * in state 4 and belong to state 1 records, resetting those records' info and committing them.
	 * The finally block also runs on the early return: the run's record marks what remains as
	 * pending and broadcasts, and a manual record is then dropped.
	 */
	final void doStopBackup(String account, boolean manual) {
		try {
			commitChanges(true);

			Set<FileBackupRecord> upldingSet = FileBackupRecord.queryByState(
					mResolver, getBaseUri(),
					1, account);

			if (upldingSet == null || upldingSet.isEmpty()) {
				return;
			}

			// Indexes the records by tid so each transport row found below maps back to its file.
			SparseArray<FileBackupRecord> tid_records =
					new SparseArray<FileBackupRecord>();
			for (FileBackupRecord record: upldingSet) {
				tid_records.put(
						record.getInt("tid"), record);
			}

			Uri uri = TransProvider.getContentUri();
			String selection = "%s<>?";
			selection = SQLUtility.formatSelection(selection, "state");
			selection = SQLUtility.and(selection, SQLUtility
					.equalSelection("account"));
			String extSelection = TransItem.buildExtraSelection(
					true, "backup", manual ? TAG_AUTO : TAG_MANUAL);
			selection = SQLUtility.and(selection, extSelection);
			String[] selectionArgs = new String[] {
					String.valueOf(4), account,
			};
			Cursor c = null;
			HashSet<Integer> cancelTids = new HashSet<Integer>();
			HashSet<FileBackupRecord> fileSet =
					new HashSet<FileBackupRecord>();
			try {
				c = mResolver.query(uri,
						new String[] { "_id" },
						selection, selectionArgs, null);
				int id_pos = c.getColumnIndex("_id");
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					int tid = c.getInt(id_pos);
					FileBackupRecord record = tid_records.get(tid);
					if (record != null) {
						record.resetInfo();
						cancelTids.add(tid);
						fileSet.add(record);
					}
				}
			} catch (Exception e) {
				Log.d(LOG_TAG, "Failed query trans db in backup service.", e);
			} finally {
				MoreCloseables.closeQuietly(LOG_TAG, c);
			}

			// All matched ids are cancelled in one call; the set may be empty.
			TransItem.cancel(mResolver, cancelTids.toArray());
			HashMap<String, FileBackupRecord> maps =
					new HashMap<String, FileBackupRecord>();
			fillToMap(fileSet, maps);
			addUpdatedRecords(maps, true);
		} finally {
			BackupRecord record;
			if (manual) {
				record = getAutoState(account);
			} else {
				synchronized (this) {
					record = mMaunalStates.get(account);
				}
			}
			if (record != null) {
				record.markRemainingPending();
				onStateChanged(manual, record);
				if (!manual) {
					synchronized (this) {
						mMaunalStates.remove(account);
					}
				}
			}
		}
	}

	/**
	 * A file change is matched against every account's items that cover it; the existing rows for
	 * that file are read and overlaid with mUpdatedRecords before comparing. A folder is rescanned
	 * to MAX_DEPTH instead.
	 */
	final void doScanChanges(File changedFile) {
		if (!changedFile.isDirectory()) {
			HashSet<TargetItem> targetItems = new HashSet<TargetItem>();
			HashSet<String> accountSet = new HashSet<String>();
			for (BackupSetting setting : mSettings.values()) {
				Set<BackupSetting$SettingItem> items = setting.findItemsUnder(
						changedFile.getAbsolutePath(), 1);
				if (items != null && !items.isEmpty()) {
					accountSet.add(setting.settingName);
					for (BackupSetting$SettingItem item : items) {
						targetItems.add(new TargetItem(setting.settingName,
								item.key, item.absolutePath, item.flags));
					}
				}
			}
			if (!targetItems.isEmpty()) {
				String[] accounts = accountSet.toArray(
						new String[accountSet.size()]);
				HashSet<FileBackupRecord> fileSet = FileBackupRecord
						.querySelf(mResolver, getBaseUri(), changedFile,
								accounts);
				HashMap<String, FileBackupRecord> oldFileSet =
						new HashMap<String, FileBackupRecord>();
				for (FileBackupRecord record : fileSet) {
					oldFileSet.put(String.format("%s@%s/%s", record
							.getString("account"), record
							.getString("name"), record
							.getString("abspath")), record);
				}
				oldFileSet.putAll(mUpdatedRecords);
				doScanFileChanges(changedFile, targetItems, oldFileSet);
			}
		} else {
			doScanDirChanges(changedFile.getAbsolutePath(), MAX_DEPTH);
		}
	}

	/**
	 * For each target item, the file path is cut relative to the item's folder: folder /s/DCIM and
	 * file /s/DCIM/a/b.jpg give a/b.jpg, and key "u@photo/a/b.jpg" for account u and item key
	 * photo. The file must lie below the folder, or substring fails.
	 */
	private void doScanFileChanges(File scanCoord,
			HashSet<TargetItem> targetItems,
			HashMap<String, FileBackupRecord> oldFileSet) {
		// 扫描数据
		String coordPath = scanCoord.getAbsolutePath();
		for (TargetItem targetItem : targetItems) {
			String account = targetItem.account;
			String name = targetItem.key;
			int flag = targetItem.flags;
			String fullPath = targetItem.absolutePath;

			String relativePath = coordPath.substring(fullPath.length() + 1);
			String key = String.format("%s@%s/%s", account, name,
					relativePath);
			FileBackupRecord record = oldFileSet.get(key);

			long modtime = scanCoord.lastModified();
			long size = scanCoord.length();
			if (record != null) {
				int state = record.getInt("state");
				long modfiy_modtime = record.getLong("modtime");
				long modfiy_size = record.getLong("size");
				long backup_modtime = record.getLong("sync_modtime");
				long backup_size = record.getLong("sync_size");
				// Skips files already waiting (state 0), and files whose modtime is within 1000 ms
				// of, with the same size as, either the last recorded change or the last sync; a
				// modtime 800 ms off with an equal size counts as unchanged.
				if (state == 0
						|| (1000 >= Math.abs(modfiy_modtime - modtime) && modfiy_size == size)
						|| (1000 >= Math.abs(backup_modtime - modtime) && backup_size == size)) {
					continue;
				}
			}

			if (record == null) {
				record = new FileBackupRecord(getBaseUri(), coordPath,
						account, name, relativePath, flag);
			} else {
				// A record in state 1 has a transport item. If its size and sha1 still match, only
				// its modtime moves on and the upload stays; otherwise the item is cancelled and
				// the record marked modified.
				if (record.getInt("state") == 1) {
					if (record.getLong("size") == size 
							&& TextUtils.equals(
									Encode.getSha1(scanCoord), 
									record.getString("sha1"))) {
						record.syncing(modtime);
					} else {
						int tid = record.getInt("tid");
						cancelTranTask(tid);
						record.modified();
					}
				} else {
					record.modified();
				}
			}
			// Not immediate, so a burst of events is batched by the delayed commit.
			addUpdatedRecord(key, record, false);
		}
	}

	/**
	 * Only accounts whose settings cover dirPath take part.
	 */
	final void doScanDirChanges(String dirPath,
			int maxDepth) {
		HashMap<String, BackupSetting> affectSettings = 
				new HashMap<String, BackupSetting>();
		for (BackupSetting setting : mSettings.values()) {
			if (setting.isPathCovered(dirPath, true)) {
				affectSettings.put(setting.settingName, setting);
			}
		}
		doScanDirChanges(new File(dirPath), maxDepth, affectSettings);
	}

	// 扫描目录下满足条件的文件并更新其状态，再按剩余深度递归扫描子目录
	private void doScanDirChanges(File currentDir,
			int maxDepth, HashMap<String, BackupSetting> affectSettings) {
		// Stops on no settings, a negative depth, or a path that is not an existing folder; a
		// folder no item covers also ends the recursion below it.
		if (affectSettings == null || affectSettings.isEmpty()
				|| currentDir == null || maxDepth < 0
				|| !currentDir.exists() || !currentDir.isDirectory()) {
			return;
		}

		HashSet<TargetItem> targetItems = new HashSet<TargetItem>();
		for (String account: affectSettings.keySet()) {
			BackupSetting setting = affectSettings.get(account);
			Set<BackupSetting$SettingItem> items = setting.findItemsUnder(
					currentDir.getAbsolutePath(), 0);
			for (BackupSetting$SettingItem item : items) {
				targetItems.add(new TargetItem(setting.settingName,
						item.key, item.absolutePath, item.flags));
			}
		}
		if (targetItems.isEmpty()) {
			return;
		}

		// 扫描数据
		File[] files = currentDir.listFiles(mFilter);
		if (files != null && files.length > 0) {
			String[] accounts = affectSettings.keySet().toArray(
					new String[affectSettings.size()]);
			HashSet<FileBackupRecord> fileSet = FileBackupRecord
					.queryChildren(mResolver, getBaseUri(), currentDir,
							accounts);
			HashMap<String, FileBackupRecord> oldFileSet =
					new HashMap<String, FileBackupRecord>();
			for (FileBackupRecord record : fileSet) {
				oldFileSet.put(String.format("%s@%s/%s", record
						.getString("account"), record
						.getString("name"), record
						.getString("abspath")), record);
			}
			// Pending edits replace the rows read from the provider, so a file changed twice
			// before a commit is compared with its newest state.
			oldFileSet.putAll(mUpdatedRecords);

			for (File file : files) {
				doScanFileChanges(file, targetItems, oldFileSet);
			}
		}

		// 遍历子目录
		if (maxDepth <= 0) {
			return;
		}

		files = currentDir.listFiles(sDirFilter);
		if (files == null) {
			return;
		}
		for (File file : files) {
			doScanDirChanges(file, maxDepth - 1, affectSettings);
		}
	}

	/**
	 * Handles a deleted or moved-away path and everything under it. Pending edits for it are
	 * dropped first so a later commit does not write them back; then transport items of stored
	 * rows with a tid are cancelled and the rows deleted.
	 */
	final void removeBackup(File path) {
		String changedDir = path.getAbsolutePath();
		for (Iterator<FileBackupRecord> iter = mUpdatedRecords.values()
				.iterator(); iter.hasNext();) {
			FileBackupRecord record = iter.next();
			if (FileUtils.isSelfOrChild(changedDir, record.getString(
					"local_path"))) {
				iter.remove();
			}
		}
		Set<FileBackupRecord> records = FileBackupRecord
				.querySelfAndChildrenWithTid(mResolver, getBaseUri(), path);
		for (FileBackupRecord record : records) {
			int tid = record.getInt("tid");
			cancelTranTask(tid);
		}
		FileBackupRecord.deleteSelfAndChildren(mResolver, getBaseUri(), path);
	}

	/**
	 * A record with nothing to write also clears any older pending edit under its key. Otherwise
	 * the write happens now if asked or once 100 edits are pending, and else one second later
	 * through MSG_COMMIT_CHANGES; surplus delayed commits find the buffer empty and return.
	 */
	private void addUpdatedRecord(String key, FileBackupRecord record,
			boolean imediatly) {
		if (!record.needCommitChange()) {
			mUpdatedRecords.remove(key);
		} else {
			mUpdatedRecords.put(key, record);
			if (imediatly || mUpdatedRecords.size() >= 100) {
				commitChanges(true);
			} else {
				sendMessageDelay(Message.obtain(null, MSG_COMMIT_CHANGES), 1000);
			}
		}
	}

	/**
	 * Like addUpdatedRecord, but takes the whole map unfiltered; commitChanges drops entries with
	 * nothing to write.
	 */
	private void addUpdatedRecords(Map<String, FileBackupRecord> 
	records, boolean imediatly) {
		if (records == null || records.isEmpty()) {
			return;
		}
		mUpdatedRecords.putAll(records);

		if (imediatly || mUpdatedRecords.size() >= 100) {
			commitChanges(true);
		} else {
			sendMessageDelay(Message.obtain(null, MSG_COMMIT_CHANGES), 1000);
		}
	}

	/**
	 * Drains mUpdatedRecords into one batch: rows with an id above 0 are updated at their own Uri,
	 * and others are inserted under getBaseUri. Entries leave the buffer before the batch is
	 * applied, and a failure is logged. When needStart is true and some record of an automatic
	 * account is in state 0, one MSG_BACKUP_START is queued.
	 */
	final void commitChanges(boolean needStart) {
		if (mUpdatedRecords.isEmpty()) {
			return;
		}
		HashMap<String, FileBackupRecord> committed =
				new HashMap<String, FileBackupRecord>();
		try {
			ArrayList<ContentProviderOperation> ops =
					new ArrayList<ContentProviderOperation>();
			boolean needStartBackup = false;
			for (Iterator<Entry<String, FileBackupRecord>> iter =
					mUpdatedRecords.entrySet().iterator();iter.hasNext();) {
				Entry<String, FileBackupRecord> entry = iter.next();
				FileBackupRecord record = entry.getValue();
				if (!record.needCommitChange()) {
					iter.remove();
					continue;
				}

				committed.put(entry.getKey(), record);
				iter.remove();

				needStartBackup |= isBackupAuto(record.getString(
						"account")) &&
						record.getInt("state") == 0;

				if (record.getId() > 0) {
					ContentValues values = record.getUncommitedValues(true);
					ops.add(ContentProviderOperation
							.newUpdate(record.getUri())
							.withValues(values).build());
				} else {
					ContentValues values = record.getUncommitedValues(true);
					ops.add(ContentProviderOperation.newInsert(getBaseUri())
							.withValues(values).build());
				}
			}
			mResolver.applyBatch(KssProvider.getAuthority(), ops);
			if (needStart && needStartBackup) {
				sendMessage(Message.obtain(null, MSG_BACKUP_START));
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "Unknow error when commit changes.", e);
		}
	}

	/**
	 * A null depth means 0. The new observer replaces any old one on the path, and the old one is
	 * stopped. A scan is queued only for a new path or a deeper one: depth 2 raised to 5 rescans
	 * to 5, while 5 lowered to 2 does not.
	 */
	private void addObserver(String path, Integer depth) {
		int d = depth == null ? 0 : depth;
		FileObserverGroup observer =
				new FileObserverGroup(path, d, OBSERVER_MASK);
		observer.setOnEventListener(this);
		if (mObserverWatching) {
			observer.startWatching();
		}
		observer = mObservers.put(path, observer);
		if (observer != null) {
			observer.stopWatching();
		}
		if (observer == null || observer.getDepth() < d) {
			sendMessage(Message.obtain(null, MSG_SCAN_CHANGES, d, 0, path));
		}
	}

	/**
	 * Turns one item change into flags. An added or re-enabled item rebuilds observers and scans
	 * its folder, and a removed item has its uploads cancelled and its rows deleted. A disabled
	 * item, or a moved folder, cancels uploads and resets the old rows at depth 0, and a moved
	 * folder also scans the new one. A depth change rescans when deeper and resets when shallower.
	 * A flag or key change rewrites rows in place.
	 */
	@Override
	public void onSettingChanged(String settingName,
			BackupSetting$SettingItem oldItem, BackupSetting$SettingItem newItem) {

		boolean updateObservers = false;
		boolean scanMinimalCoord = false;
		int dbSettingMaxDepth = -1;
		boolean forceResetState = false;
		boolean removeRecords = false;
		boolean updateItems = false;
		if (oldItem == null && newItem != null) {
			if (newItem.enabled) {
				updateObservers = true;
				scanMinimalCoord = true;
			}
		} else if (newItem == null && oldItem != null) {
			// 移除监听
			if (oldItem.enabled) {
				updateObservers = true;
			}
			forceResetState = oldItem.enabled;
			removeRecords = true;
			dbSettingMaxDepth = 0;
		} else if (oldItem != null && newItem != null) {
			if (oldItem.enabled != newItem.enabled) {
				if (newItem.enabled) {
					// 开启监听
					updateObservers = true;
					scanMinimalCoord = true;
				}
				if (oldItem.enabled) {
					// 取消监听
					updateObservers = true;
					forceResetState = true;
					removeRecords = false;
					dbSettingMaxDepth = 0;
				}
			} else if (oldItem.enabled) {
				if (!TextUtils.equals(oldItem.absolutePath, newItem.absolutePath)) {
					// 监听的文件夹变化，新的扫描，更新所有文件的状态
					forceResetState = true;
					updateObservers = true;
					scanMinimalCoord = true;
					removeRecords = false;
					dbSettingMaxDepth = 0;
				} else if (oldItem.maxDepth != newItem.maxDepth) {
					// 评估变化枚举情况，只考虑深度小于目前设定值的结果
					updateObservers = true;
					scanMinimalCoord = oldItem.maxDepth < newItem.maxDepth;
					forceResetState = oldItem.maxDepth > newItem.maxDepth;
					removeRecords = false;
					// The query depth is one past the new depth, for example 3 when maxDepth falls
					// from 5 to 2.
					dbSettingMaxDepth = newItem.maxDepth + 1;
				} else if (oldItem.flags != newItem.flags
						|| !TextUtils.equals(oldItem.key, newItem.key)) {
					updateItems = true;
				}
			}
		}

		// Pending edits are written first so the queries below see them.
		commitChanges(true);
		Set<FileBackupRecord> fileSet = null;
		// Both flags are set only on paths where oldItem is non-null, and fileSet is read only
		// under them.
		if (forceResetState || removeRecords) {
			fileSet = FileBackupRecord.queryWithDepth(mResolver,
					getBaseUri(), oldItem.key,
					oldItem.absolutePath, dbSettingMaxDepth, settingName);
		}
		if (forceResetState) {
			for (FileBackupRecord record : fileSet) {
				int tid = record.getInt("tid");
				cancelTranTask(tid);
				// A removed item's rows are deleted below, so here they only have their uploads
				// cancelled.
				if (!removeRecords) {
					record.reset();
					if (record.needCommitChange()) {
						String key = String.format("%s@%s/%s", settingName,
								oldItem.key, record.get("abspath"));
						addUpdatedRecord(key, record, false);
					}
				}
			}
		}
		if (removeRecords) {
			deleteRecords(fileSet);
		}

		String scanDir = newItem == null ? null : newItem.absolutePath;
		// 扫描变更数据
		if (scanMinimalCoord) {
			// Scans only this account, down to the new maxDepth.
			BackupSetting setting = mSettings.get(settingName);
			HashMap<String, BackupSetting> settings =
					new HashMap<String, BackupSetting>();
			settings.put(settingName, setting);
			doScanDirChanges(new File(scanDir), newItem.maxDepth, settings);
		}

		// Each row under the folder has its upload cancelled and its key and flags replaced, and
		// is buffered under a key built from the new item key.
		if (updateItems) {
			Set<FileBackupRecord> sets = FileBackupRecord.queryChildren(mResolver,
					getBaseUri(), new File(scanDir), settingName);
			for (FileBackupRecord record : sets) {
				int tid = record.getInt("tid");
				cancelTranTask(tid);
				record.resetInfo(newItem.key, newItem.flags);
				if (record.needCommitChange()) {
					String key = String.format("%s@%s/%s", settingName,
							newItem.key, record.get("abspath"));
					addUpdatedRecord(key, record, false);
				}
			}
		}

		// Queued rather than run now, so observers are rebuilt after this callback returns.
		if (updateObservers) {
			// 更新监听目录
			sendMessage(Message.obtain(null, MSG_UPDATE_OBSERVERS));
		}
	}

	/**
	 * Deletes rows by their own ids, skipping unsaved records (id 0 or less), in groups of 100:
	 * 250 ids give deletes of 100, 100 and 50. The fill clears ids left in keys by the previous
	 * group.
	 */
	private void deleteRecords(Set<FileBackupRecord> fileSets) {
		if (fileSets == null || fileSets.isEmpty()) {
			return;
		}
		HashSet<Integer> tids = new HashSet<Integer>();
		for (FileBackupRecord record : fileSets) {
			int id = record.getId();
			if (id > 0) {
				tids.add(id);
			}
		}
		// 1次更新100个
		int maxNum = 100;
		Integer[] sTids = tids.toArray(new Integer[tids.size()]);
		Object[] keys = new Object[maxNum];
		for (int i = 0; i < sTids.length; i += maxNum) {
			Arrays.fill(keys, 0, keys.length, null);
			System.arraycopy(sTids, i, keys, 0,
					Math.min(keys.length, sTids.length - i));
			String selection = SQLUtility
					.formatSelection("%s IN ( %s )", "_id",
							SQLUtility.joinArgs(keys));
			mResolver.delete(getBaseUri(), selection, null);
		}
	}

	/**
	 * An id of 0 or less means there is no transport item; otherwise the item's dest_state becomes
	 * 5.
	 */
	private void cancelTranTask(int tranId) {
		if (tranId > 0) {
			Uri uri = ContentUris.withAppendedId(
					TransProvider.getContentUri(), tranId);
			ContentValues values = new ContentValues(1);
			values.put("dest_state", 5);
			mResolver.update(uri, values, null, null);
		}
	}

	/**
	 * With changeRecord true, state 4 marks the matching records synced, and states 3 and 5 mark
	 * them failed with errorCode, where state 3 also cancels the item. Progress is then updated:
	 * with no account, the call repeats without record changes for every account that has
	 * automatic or manual progress; with an account, the mapped state goes to both of its records.
	 */
	final void onTransStateChanged(boolean changeRecord, String account,
			int transStat, int errorCode, int... tids) {
		if (tids == null || tids.length <= 0) {
			return;
		}
		if (changeRecord) {
			if (transStat == 4) {
				HashMap<String, FileBackupRecord> records = getRecordsByTid(tids);
				if (records != null) {
					for (Entry<String, FileBackupRecord> entry : records
							.entrySet()) {
						String key = entry.getKey();
						FileBackupRecord record = entry.getValue();
						record.synced();
						addUpdatedRecord(key, record, false);
					}
				}
			} else if (transStat == 3
					|| transStat == 5) {
				HashMap<String, FileBackupRecord> records = getRecordsByTid(tids);
				if (records != null) {
					for (Entry<String, FileBackupRecord> entry : records
							.entrySet()) {
						String key = entry.getKey();
						FileBackupRecord record = entry.getValue();
						if (transStat == 3) {
							int tid = record.getInt("tid");
							cancelTranTask(tid);
						}
						record.syncFailed(errorCode);
						addUpdatedRecord(key, record, false);
					}
				}
			}
		}

		if (TextUtils.isEmpty(account)) {
			HashSet<String> accounts = new HashSet<String>(mAutoStates.keySet());
			synchronized (this) {
				accounts.addAll(mMaunalStates.keySet());
			}
			for (String acc : accounts) {
				onTransStateChanged(false, acc, transStat, errorCode, tids);
			}
		} else {
			int state = transBackupState(transStat);
			onStateChanged(false, account, state, tids);
			onStateChanged(true, account, state, tids);
		}
	}

	/**
	 * Reads records by tid and lays pending edits over them. A key whose pending edit no longer
	 * has a tid is dropped, so this transport event leaves that record alone.
	 */
	private HashMap<String, FileBackupRecord> getRecordsByTid(int... tids) {
		if (tids == null || tids.length <= 0) {
			return null;
		}
		Set<FileBackupRecord> sources = FileBackupRecord.queryByTid(
				mResolver, getBaseUri(), tids);
		if (sources != null && !sources.isEmpty()) {
			HashMap<String, FileBackupRecord> records = new HashMap<String, FileBackupRecord>();
			fillToMap(sources, records);
			for (String key : new HashSet<String>(records.keySet())) {
				FileBackupRecord old = mUpdatedRecords.get(key);
				if (old != null) {
					if (old.getInt("tid") <= 0) {
						records.remove(key);
					} else {
						records.put(key, old);
					}
				}
			}
			return records;
		}
		return null;
	}

	/**
	 * Maps transport states to backup states: 4 to 1, 3 to 2, 5 to 4, 2 to 3, and anything else to
	 * 0.
	 */
	private static int transBackupState(int state) {
		switch (state) {
		case 4:
			return 1;
		case 3:
			return 2;
		case 5:
			return 4;
		case 2:
			return 3;
		}
		return 0;
	}

	/**
	 * True reads mAutoStates and false reads mMaunalStates, the same split as above. Each tid gets
	 * the state, then one broadcast follows if the record reports a change; accounts without a
	 * record are ignored.
	 */
	private synchronized void onStateChanged(boolean manual, String accout,
			int state, int... tids) {
		BackupRecord record;
		if (manual) {
			record = mAutoStates.get(accout);
		} else {
			record = mMaunalStates.get(accout);
		}
		if (record != null) {
			for (int tid : tids) {
				record.updateState(tid, state);
			}
			onStateChanged(manual, record);
		}
	}

	/**
	 * Builds the affected File, which is the watched folder itself when path is empty. An existing
	 * regular file the filter does not track is ignored; a deleted file cannot be tested this way
	 * and always passes. Writes and moves in queue a scan; moves out and deletions queue removal.
	 */
	@Override
	public void onEvent(FileObserverGroup coord, int event, String path) {
		File file;
		if (TextUtils.isEmpty(path)) {
			file = coord.getDir();
		} else {
			file = new File(coord.getDir(), path);
		}
		int obEvent = event & OBSERVER_MASK;
		if (file.exists() && !file.isDirectory() &&
				!mFilter.isTracked(file)) {
			return;
		}
		switch (obEvent) {
		case FileObserver.CLOSE_WRITE:
		case FileObserver.MOVED_TO:
			sendMessage(Message.obtain(null, MSG_FILE_CHANGED, obEvent, 0,
					file));
			break;
		case FileObserver.MOVED_FROM:
		case FileObserver.DELETE:
		case FileObserver.DELETE_SELF:
		case FileObserver.MOVE_SELF:
			sendMessage(Message.obtain(null, MSG_FILE_DELETED, obEvent, 0,
					file));
			break;
		}
	}

	/**
	 * Formats a message for the log, leaving out zero args and a null obj.
	 */
	static String dumpMsg(Message msg) {
		StringBuilder sb = new StringBuilder();
		sb.append("{ what=");
		sb.append(msgToString(msg.what));

		if (msg.arg1 != 0) {
			sb.append(" arg1=");
			sb.append(msg.arg1);
		}

		if (msg.arg2 != 0) {
			sb.append(" arg2=");
			sb.append(msg.arg2);
		}

		if (msg.obj != null) {
			sb.append(" obj=");
			if (msg.obj instanceof Object[]) {
				sb.append(Arrays.toString((Object[]) msg.obj));
			}
			if (msg.obj instanceof int[]) {
				sb.append(Arrays.toString((int[]) msg.obj));
			} else {
				sb.append(msg.obj);
			}
		}
		sb.append(" }");
		return sb.toString();
	}

	/**
	 * Names used in log output; codes outside the list print as "unknow(n)".
	 */
	private static String msgToString(int msg) {
		String what = "unknow(" + msg + ")";
		switch (msg) {
		case MSG_ACCOUNT_LOGINED:
			what = "ACCOUNT_LOGINED";
			break;
		case MSG_ACCOUNT_LOGOUT:
			what = "ACCOUNT_LOGOUT";
			break;
		case MSG_CLEAR_DATA:
			what = "CLEAR_DATA";
			break;
		case MSG_UPDATE_SETTINGS:
			what = "UPDATE_SETTINGS";
			break;
		case MSG_RELOAD_SETTING:
			what = "RELOAD_SETTING";
			break;
		case MSG_UPDATE_OBSERVERS:
			what = "UPDATE_OBSERVERS";
			break;
		case MSG_SCAN_CHANGES:
			what = "SCAN_CHANGES";
			break;
		case MSG_FILE_CHANGED:
			what = "FILE_CHANGED";
			break;
		case MSG_FILE_DELETED:
			what = "FILE_DELETED";
			break;
		case MSG_COMMIT_CHANGES:
			what = "COMMIT_CHANGES";
			break;
		case MSG_BACKUP_START:
			what = "BACKUP_START";
			break;
		case MSG_BACKUP_PAUSE:
			what = "BACKUP_PAUSE";
			break;
		case MSG_BACKUP_STOP:
			what = "BACKUP_STOP";
			break;
		case MSG_MANUAL_BACKUP_STOP:
			what = "MANUAL_BACKUP_STOP";
			break;
		case MSG_MANUAL_BACKUP_PAUSE:
			what = "MANUAL_BACKUP_PAUSE";
			break;
		case MSG_MANUAL_BACKUP_START:
			what = "MANUAL_BACKUP_START";
			break;
		case MSG_NETTYPE_CHANGED:
			what = "NETTYPE_CHANGED";
			break;
		case MSG_TRANSPORT_STATE_CHANAGE:
			what = "TRANSPORT_STATE_CHANAGE";
			break;

		case MSG_INIT_STATES:
			what = "INIT_STATES";
			break;
		case MSG_MEDIA_MOUNTED:
			what = "MSG_MEDIA_MOUNTED";
			break;
		case MSG_MEDIA_UNMOUNTED:
			what = "MSG_MEDIA_UNMOUNTED";
			break;
		}
		return what;
	}

	/**
	 * One watched item that an account applies to a path; equals and hashCode cover all four
	 * fields, so sets hold each combination once.
	 */
	static final class TargetItem {
		final String account;
		final String key;
		final String absolutePath;
		final int flags;

		TargetItem(String account, String key, String absolutePath, int flags) {
			this.account = account;
			this.key = key;
			this.absolutePath = absolutePath;
			this.flags = flags;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof TargetItem)) {
				return false;
			}
			TargetItem another = (TargetItem) o;
			return TextUtils.equals(account, another.account)
					&& TextUtils.equals(key, another.key)
					&& TextUtils.equals(absolutePath, another.absolutePath)
					&& flags == another.flags;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[] { account, key, absolutePath, flags });
		}
	}

	/**
	 * Lets only regular files that the service's own filter takes pass; isTracked asks the
	 * service's filter alone, so files that are gone can still be matched.
	 */
	static final class FileFilterWapper implements FileFilter {
		private final FileFilter mFilter;

		FileFilterWapper(FileFilter filter) {
			mFilter = filter;
		}

		@Override
		public boolean accept(File file) {
			return file.isFile() && isTracked(file);
		}

		boolean isTracked(File file) {
			return mFilter == null || mFilter.accept(file);
		}
	}

	/**
	 * Runs the service's messages on its looper, counts the pending ones in mWaittingMsg, and
	 * can interrupt the message being handled.
	 */
	static final class BackupHandler extends Handler {
		private final AbsKscFileBackupService mOwner;
		private volatile int mCurrentWhat = -1;
		private volatile Thread mThread;

		BackupHandler(AbsKscFileBackupService owner, Looper looper) {
			super(looper);
			mOwner = owner;
		}

		/**
		 * Handler sends sendMessage and sendMessageDelayed through sendMessageAtTime, so every
		 * queued message is counted here.
		 */
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
			if (sent) {
				mOwner.mWaittingMsg.incrementAndGet();
			}
			return sent;
		}

		/**
		 * Synchronized with handleMessage, so the thread is interrupted only while it runs a
		 * message with this code.
		 */
		synchronized void interrupt(int what) {
			if (mCurrentWhat == what && mThread != null) {
				mThread.interrupt();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Records which message runs on which thread, for interrupt.
			synchronized (this) {
				mCurrentWhat = msg.what;
				mThread = Thread.currentThread();
			}
			Log.d(LOG_TAG, "handle msg:" + dumpMsg(msg));
			try {
				dispatch(msg);
			} catch (Exception e) {
				Log.d(LOG_TAG, "Failed handle msg:" + dumpMsg(msg), e);
			} finally {
				synchronized (this) {
					mCurrentWhat = -1;
					mThread = null;
				}
				// Clears an interrupt that came after the work was done.
				Thread.interrupted();
				// Messages dropped with removeMessages were counted but never handled, so the
				// count is set right whenever the queue has run empty.
				if (hasPendingMessages()) {
					mOwner.mWaittingMsg.decrementAndGet();
				} else {
					mOwner.mWaittingMsg.set(0);
				}
			}
		}

		/**
		 * Covers codes 1 through 21; a message with any other code is not seen here.
		 */
		private boolean hasPendingMessages() {
			for (int what = MSG_ACCOUNT_LOGINED; what <= MSG_MEDIA_UNMOUNTED; what++) {
				if (hasMessages(what)) {
					return true;
				}
			}
			return false;
		}

		private void dispatch(Message msg) {
			AbsKscFileBackupService owner = mOwner;
			// Messages that carry an account hold it as a String obj; others get null.
			String account = msg.obj instanceof String ? (String) msg.obj : null;
			switch (msg.what) {
			case MSG_ACCOUNT_LOGINED:
				owner.doUpdateSettings();
				owner.doStartBackup(account, true);
				break;
			// Both the automatic (true) and manual (false) paths are stopped before settings are
			// resynced.
			case MSG_ACCOUNT_LOGOUT:
				owner.doStopBackup(account, true);
				owner.doStopBackup(account, false);
				owner.doUpdateSettings();
				break;
			case MSG_CLEAR_DATA:
				// A deleted account leaves no settings, records or preferences behind.
				owner.mSettings.remove(account);
				owner.doUpdateObservers();
				owner.mResolver.delete(owner.getBaseUri(), "account=?",
						new String[] { account });
				owner.mPreferences.edit()
						.remove(PREF_KEY_AUTO + account)
						.remove(PREF_KEY_NETTYPE + account)
						.remove(PREF_KEY_LATEST_WORKING + account)
						.commit();
				break;
			case MSG_UPDATE_SETTINGS:
				owner.doUpdateSettings();
				break;
			case MSG_RELOAD_SETTING:
				owner.doReloadSetting(account);
				break;
			case MSG_UPDATE_OBSERVERS:
				owner.doUpdateObservers();
				break;
			case MSG_SCAN_CHANGES:
				// obj is the folder path and arg1 the depth, as queued by changeObserverState and
				// addObserver.
				owner.doScanDirChanges((String) msg.obj, msg.arg1);
				break;
			case MSG_FILE_CHANGED:
				owner.doScanChanges((File) msg.obj);
				break;
			case MSG_FILE_DELETED:
				owner.removeBackup((File) msg.obj);
				break;
			case MSG_COMMIT_CHANGES:
				owner.commitChanges(true);
				break;
			case MSG_BACKUP_START:
				owner.doStartBackup(account, true);
				break;
			case MSG_BACKUP_PAUSE:
				owner.doPauseBackup(account, true);
				break;
			case MSG_BACKUP_STOP:
				owner.doStopBackup(account, true);
				break;
			case MSG_MANUAL_BACKUP_START:
				owner.doStartBackup(account, false);
				break;
			case MSG_MANUAL_BACKUP_PAUSE:
				owner.doPauseBackup(account, false);
				break;
			case MSG_MANUAL_BACKUP_STOP:
				owner.doStopBackup(account, false);
				break;
			case MSG_NETTYPE_CHANGED:
				owner.nettypeChanged(account);
				break;
			// arg1 is the transport state, arg2 the error and obj the tid array, as packed by
			// onTransportEvent.
			case MSG_TRANSPORT_STATE_CHANAGE:
				owner.onTransStateChanged(true,
						msg.getData().getString("IKscService.ACCOUNT"),
						msg.arg1, msg.arg2, (int[]) msg.obj);
				break;
			case MSG_INIT_STATES:
				owner.initService();
				break;
			case MSG_MEDIA_MOUNTED:
				owner.changeObserverState(true);
				break;
			case MSG_MEDIA_UNMOUNTED:
				owner.changeObserverState(false);
				break;
			}
		}
	}
}
