/*
 * Serves file metadata from one SQLite database with folder, entry and task tables, plus a joined
 * file view and "path" URIs that FileReq parses into depth-limited queries. Matcher codes handed
 * out by the parent provider are turned into local type constants through mMatchMap, and then into
 * table names through mTableMap. query, insert, update, delete and bulkInsert each switch on that
 * local type. call() runs named operations (rebuild, copy, move, delete, mkdir, folder-info
 * rebuild) under one lock, and these reuse the same query, bulkInsert, delete and applyBatch
 * methods with the codes saved in registerMatch. Large writes commit every BULK_SIZE rows and, for
 * calls from this process, wait while a busy flag is set; a handler on DBThread clears that flag 5
 * seconds after the last busy call.
 */
package cn.sybedor.android.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.Config;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SortableMap;
import cn.sybedor.android.utils.SystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class FileProvider extends AbsSubProvider<KssProvider> {
	private static final String LOG_TAG = "FileProvider";

	/**
	 * Read once from a system property at class load; LOGV only mirrors it and guards the verbose
	 * and debug logging below.
	 */
	private static final boolean LOGD = SystemProperties.getBoolean("ksc.mid.debug.db.file", false);
	private static final boolean LOGV = LOGD;

	private static final String DATABASE = "kssfile.db";
	private static final int DB_VERSION = 3;

	/**
	 * Local type constants, separate from the matcher codes; registerMatch fills mMatchMap to
	 * translate a matcher code into one of these, and 0 (no mapping) reaches the "Unknown URI"
	 * branches.
	 */
	private static final int TASK = 1;
	private static final int TASK_ID = 2;
	private static final int FOLDER = 3;
	private static final int FOLDER_ID = 4;
	private static final int ENTITY = 5;
	private static final int ENTITY_ID = 6;
	private static final int FILE = 7;
	private static final int FILE_ID = 8;
	private static final int PATH = 9;

	/**
	 * Message sent to mHandler; when it fires, the provider is marked idle again.
	 */
	private static final int MSG_IDLE_TIMEOUT = 1;
	/**
	 * Delay in milliseconds before a busy state lapses; each new busy call restarts it.
	 */
	private static final long IDLE_TIMEOUT = 5000;

	/**
	 * Guards mInIdle, and serializes the remove-and-resend of the timeout message in stateIdle.
	 */
	private final Object mLocker = new Object();
	/**
	 * Starts idle, so waitForIdle lets writes through until a busy call arrives.
	 */
	private boolean mInIdle = true;
	private Handler mHandler;
	private DatabaseHelper mOpenHelper;

	public static final String CALL_REBUILD_DB = "rebuild";
	public static final String CALL_REFRESH_PATH = "refresh_path";
	public static final String CALL_STATUS_BUSY = "status_busy";
	public static final String CALL_STATUS_IDEL = "status_idle";
	public static final String CALL_COPY = "copy";
	public static final String CALL_MOVE = "move";
	public static final String CALL_DELETE = "delete";
	public static final String CALL_DELETES = "deletes";
	public static final String CALL_MKDIRS = "mkdir";
	public static final String CALL_BUILD_FOLDERINFO = "build_folder";
	public static final String EXTRA_CALL_FILES = "files";
	public static final String EXTRA_CALL_DES_DIR = "des_dir";
	public static final String EXTRA_CALL_DES_NAME = "des_name";

	/**
	 * Virtual URIs over the file table:<br/>
	 * v_file<br/>
	 * v_file/{folder_id}<br/>
	 * v_file/{folder_id}/{type}<br/>
	 * <b>Note:</b> these URIs can't be queried.
	 */
	private static final int V_FILE_ALL = 10;
	private static final int V_FOLDER = 11;
	private static final int V_FILE = 12;

	/**
	 * Maps each call() method name to an id; the ids put here must equal the CALL_ID_* constants
	 * below, because call() switches on those constants.
	 */
	private static final HashMap<String, Integer> CALL_MAP;
	static {
		CALL_MAP = new HashMap<String, Integer>();
		CALL_MAP.put(CALL_REBUILD_DB, 1);
		CALL_MAP.put(CALL_REFRESH_PATH, 2);
		CALL_MAP.put(CALL_STATUS_BUSY, 3);
		CALL_MAP.put(CALL_STATUS_IDEL, 4);
		CALL_MAP.put(CALL_COPY, 5);
		CALL_MAP.put(CALL_MOVE, 6);
		CALL_MAP.put(CALL_DELETE, 7);
		CALL_MAP.put(CALL_DELETES, 8);
		CALL_MAP.put(CALL_MKDIRS, 9);
		CALL_MAP.put(CALL_BUILD_FOLDERINFO, 10);
	}
	/**
	 * Each value must match the id stored for the same name in CALL_MAP.
	 */
	private static final int CALL_ID_REBUILD_DB = 1;
	private static final int CALL_ID_REFRESH_PATH = 2;
	private static final int CALL_ID_STATUS_BUSY = 3;
	private static final int CALL_ID_STATUS_IDEL = 4;
	private static final int CALL_ID_COPY = 5;
	private static final int CALL_ID_MOVE = 6;
	private static final int CALL_ID_DELETE = 7;
	private static final int CALL_ID_DELETES = 8;
	private static final int CALL_ID_MKDIRS = 9;
	private static final int CALL_ID_BUILD_FOLDERINFO = 10;

	/**
	 * Names returned by getCallMathed; their order follows HashMap iteration, not id order.
	 */
	private static final String[] CALL_ARRAY = new ArrayList<String>(
			CALL_MAP.keySet()).toArray(new String[CALL_MAP.size()]);

	/**
	 * Number of rows written per transaction; after each chunk the
	 * transaction is committed and {@link #waitForIdle()} is called.
	 */
	private static final int BULK_SIZE = 200;

	/**
	 * Taken by call() so that only one named operation (copy, move, rebuild and so on) runs at a
	 * time.
	 */
	private final ReentrantLock mCallLock = new ReentrantLock();

	/**
	 * Matcher codes saved by registerMatch so that internal operations can call query, delete and
	 * bulkInsert as if a URI had matched; they are zero until registerMatch has run.
	 */
	private int MATCH_ID_PATH;
	private int MATCH_ID_ENTITY;
	/**
	 * Codes for entry and folder URIs, returned by getMatchForApplyBatch.
	 */
	private int[] BATCH_ARRAY;

	private final String mBaseDirType;
	private final String mBaseItemType;

	/**
	 * Built lazily by getSyncBroadcastFilter and then shared by every caller in the process.
	 */
	private static IntentFilter FILE_CHNAGE_BROADCAST_FILTER;

	/**
	 * Matcher code to local type; SparseIntArray.get returns 0 for a code that is not registered.
	 */
	private final SparseIntArray mMatchMap = new SparseIntArray();
	/**
	 * Local type to table name; the FILE, FILE_ID and PATH types all query the same join from
	 * KssFile.
	 */
	private final SparseArray<String> mTableMap = new SparseArray<String>();

	/**
	 * Id of the last thread that wrote to the DB, used to report writer changes.
	 */
	private long mWriterTid = -1;
	/**
	 * Pid of this process, compared with the Binder caller pid to decide whether a call comes from
	 * this process.
	 */
	private final int mPid;

	/**
	 * The MIME prefixes end with a dot so getType can append a suffix, e.g. authority "x.y" gives
	 * "vnd.android.cursor.dir/x.y.file".
	 */
	public FileProvider(KssProvider parent, String authority) {
		super(parent, authority);

		mPid = android.os.Process.myPid();
		mBaseDirType = "vnd.android.cursor.dir/" + authority + ".";
		mBaseItemType = "vnd.android.cursor.item/" + authority + ".";

		mTableMap.put(TASK, "kss_file_task");
		mTableMap.put(TASK_ID, "kss_file_task");
		mTableMap.put(FOLDER, "folders");
		mTableMap.put(FOLDER_ID, "folders");
		mTableMap.put(ENTITY, "entities");
		mTableMap.put(ENTITY_ID, "entities");
		mTableMap.put(FILE, KssFile.JOIN_TABLES);
		mTableMap.put(FILE_ID, KssFile.JOIN_TABLES);
		mTableMap.put(PATH, KssFile.JOIN_TABLES);
	}

	@Override
	protected int registerMatch(UriMatcher matcher, int code) {
		// Gives out consecutive matcher codes from the base code in a fixed order; e.g. code 100
		// yields tasks=100, taskId=101 … entities=104 … path=108 … file=111, and 12 is returned so
		// the next sub-provider starts at 112.
		int index = 0;
		int tasks = code + index++;
		int taskId = code + index++;
		int folders = code + index++;
		int folderId = code + index++;
		int entities = code + index++;
		MATCH_ID_ENTITY = entities;
		int entityId = code + index++;
		int files = code + index++;
		int fileId = code + index++;
		int path = code + index++;
		MATCH_ID_PATH = path;
		int file_all = code + index++;
		int folder_f = code + index++;
		int file = code + index++;
		// Only entry and folder codes are listed, so getMatchForApplyBatch covers those four URIs.
		BATCH_ARRAY = new int[] { entities, entityId, folders, folderId };

		mMatchMap.put(tasks, TASK);
		mMatchMap.put(taskId, TASK_ID);
		mMatchMap.put(folders, FOLDER);
		mMatchMap.put(folderId, FOLDER_ID);
		mMatchMap.put(entities, ENTITY);
		mMatchMap.put(entityId, ENTITY_ID);
		mMatchMap.put(files, FILE);
		mMatchMap.put(fileId, FILE_ID);
		mMatchMap.put(path, PATH);
		mMatchMap.put(file_all, V_FILE_ALL);
		mMatchMap.put(folder_f, V_FOLDER);
		mMatchMap.put(file, V_FILE);

		String authority = this.mAuthority;
		matcher.addURI(authority, "file_task", tasks);
		matcher.addURI(authority, "file_task/#", taskId);
		matcher.addURI(authority, "folder", folders);
		matcher.addURI(authority, "folder/#", folderId);
		matcher.addURI(authority, "entry", entities);
		matcher.addURI(authority, "entry/#", entityId);
		matcher.addURI(authority, "file", files);
		matcher.addURI(authority, "file/#", fileId);

		matcher.addURI(authority, "path", path);
		// path/*, path/*/*, ... up to 128 segments
		StringBuilder builder = new StringBuilder("path");
		for (int i = 0; i <= 127; i++) {
			builder.append("/*");
			matcher.addURI(authority, builder.toString(), path);
		}
		// The v_file codes are registered only so getType can answer; query, insert and delete
		// reject them.
		matcher.addURI(authority, "v_file", file_all);
		matcher.addURI(authority, "v_file/#", folder_f);
		matcher.addURI(authority, "v_file/#/#", file);

		// index now equals the number of codes used, 12.
		return index;
	}

	@Override
	protected void registerSQLiteOpenHelper(SparseArray<SQLiteOpenHelper> maps) {
		// One helper is created lazily and shared, so every code this provider owns maps to the
		// same database.
		DatabaseHelper helper = mOpenHelper;
		if (helper == null) {
			helper = new DatabaseHelper(mContext, DATABASE, DB_VERSION,
					KssFolder.DB_BUILDER, KssEntity.DB_BUILDER,
					DBTask.taskBuilder);
			mOpenHelper = helper;
		}
		// Registers the shared helper under every matcher code in mMatchMap.
		for (int i = 0, count = mMatchMap.size(); i < count; i++) {
			maps.put(mMatchMap.keyAt(i), helper);
		}
	}

	@Override
	protected String[] getCallMathed() {
		return CALL_ARRAY;
	}

	@Override
	protected boolean isSupportBulkInsert(int code) {
		// Only entry and folder URIs take the bulk insert path; for any other code bulkInsert
		// writes nothing and returns 0.
		switch (mMatchMap.get(code)) {
		case ENTITY:
		case FOLDER:
			return true;
		default:
			return false;
		}
	}

	@Override
	protected int[] getMatchForApplyBatch() {
		return BATCH_ARRAY;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// The handler runs on DBThread's looper, so the idle timeout fires on that thread, not on
		// the caller's.
		DBThread thread = DBThread.getInstance();
		mHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_IDLE_TIMEOUT:
					stateIdle(true);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
	}

	@Override
	protected void shutdown() {
		super.shutdown();
		if (mOpenHelper != null) {
			mOpenHelper.close();
			mOpenHelper = null;
		}
	}

	@Override
	public String getType(Uri uri, int code) {
		String type;
		// Each local type maps to a fixed MIME type, except PATH, which depends on the depth range
		// in the URI.
		switch (mMatchMap.get(code)) {
		case TASK:
			type = mBaseDirType + "file_task";
			break;
		case TASK_ID:
			type = mBaseItemType + "file_task";
			break;
		case FOLDER:
			type = mBaseDirType + "folder";
			break;
		case FOLDER_ID:
			type = mBaseItemType + "folder";
			break;
		case ENTITY:
			type = mBaseDirType + "entry";
			break;
		case ENTITY_ID:
			type = mBaseItemType + "entry";
			break;
		case FILE:
			type = mBaseDirType + "file";
			break;
		case FILE_ID:
			type = mBaseItemType + "file";
			break;
		case PATH: {
			// PATH is an item type only when both depthFrom and depthTo are 0, i.e. the request
			// names a single node; e.g. depths 0..0 give ".../file" as item, while 1..1 gives the
			// dir type.
			FileReq desc = new FileReq(uri);
			type = (desc.depthFrom | desc.depthTo) == 0 ? mBaseItemType
					+ "file" : mBaseDirType
					+ "file";
			break;
		}
		case V_FILE_ALL:
		case V_FOLDER:
			type = mBaseDirType + "file";
			break;
		case V_FILE:
			type = mBaseItemType + "file";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri
					+ " from (" + mContext.getPackageName() + ":FileProvider)");
		}

		return type;
	}

	@Override
	public Cursor query(SQLiteDatabase db, int code, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Unknown codes come back as 0 and fall into the default branch.
		int stype = mMatchMap.get(code);

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String table = mTableMap.get(stype);
		// Types without a table (the v_file codes) leave the builder unset, but they throw below
		// before any query runs.
		if (table != null) {
			qb.setTables(table);
		}

		Cursor cur;
		// TASK, TASK_ID, ENTITY and ENTITY_ID break out of the switch and share the generic query
		// at the end; the other types return or throw inside it.
		switch (stype) {
		case TASK:
		case ENTITY:
			break;
		case TASK_ID:
		case ENTITY_ID:
			// The id is the last URI segment and is ANDed onto any caller selection, e.g.
			// ".../entry/42" with "name=?" becomes both clauses.
			selection = SQLUtility.joinClauses("_id="
					+ ContentUris.parseId(uri), selection);
			break;
		case FOLDER:
			return qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);
		case FOLDER_ID:
			// Folder rows are keyed by fid rather than _id.
			selection = SQLUtility.joinClauses("fid="
					+ ContentUris.parseId(uri), selection);
			return qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);
		case FILE:
			// File rows come from a join, so the projection is resolved through KssFile before
			// querying.
			return qb.query(db, KssFile.resolveColumns(projection),
					selection, selectionArgs, null, null, sortOrder);
		case FILE_ID:
			selection = SQLUtility.joinClauses("_id="
					+ ContentUris.parseId(uri), selection);
			return qb.query(db, KssFile.resolveColumns(projection),
					selection, selectionArgs, null, null, sortOrder);
		case PATH: {
			// FileReq parses the path, depth range and rules from the URI; prepareQuery then
			// builds projection, selection, arguments and limit (false here, true in delete).
			FileReq desc = new FileReq(uri);
			desc.prepareQuery(mResolver, projection, selection, selectionArgs,
					false);
			cur = qb.query(db, desc.getProjection(), desc.getSelection(),
					desc.getSelectionArgs(), null, null, sortOrder,
					desc.getLimit());
			// Because && binds before ||, a notification URI is set for other-process callers
			// unless the rule is NOT_DO, and always when the rule is FORCE, even for calls from
			// this process.
			if (!isCallingFromSelf() && desc.notifyRule != FileReq.ActionRule.NOT_DO
					|| (desc.notifyRule == FileReq.ActionRule.FORCE)) {
				Uri nuri = desc.resolveUri(mResolver, cur);
				if (LOGV)
					Log.d(LOG_TAG, "Set notify uri:" + nuri);
				cur.setNotificationUri(mResolver, nuri);
			}

			// Every path query may also start a refresh in KscService, unless the request's
			// refresh rule is NOT_DO.
			checkNeedRefresh(desc);
			return cur;
		}
		case V_FILE_ALL:
		case V_FOLDER:
		case V_FILE:
			// Don't support
			throw new IllegalArgumentException("URI not support insert: "
					+ uri);
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri
					+ " from (" + mContext.getPackageName() + ":FileProvider)");
		}
		// Shared tail for tasks and entries, with the _id clause already added for the id URIs.
		return qb.query(db, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(SQLiteDatabase db, int code, Uri uri, ContentValues values) {
		Uri newUri = null;
		int stype = mMatchMap.get(code);
		// Callers from other processes may insert only folders; for any other type they get null
		// and nothing is written.
		if ((!isCallingFromSelf()) && (stype != FOLDER)) {
			// Only folders may be inserted from other processes
			return null;
		}

		String table = mTableMap.get(stype);
		switch (stype) {
		case TASK:
		case FOLDER:
		case ENTITY:
			// With CONFLICT_IGNORE a row that collides is not written; the rowId > 0 test below
			// then leaves newUri null and skips the notification.
			long rowId = SQLUtility.insertWithConflict(db, table, null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			if (rowId > 0) {
				newUri = ContentUris.withAppendedId(uri, rowId);
			}

			// Entry inserts notify the file URI built from the row's folder_id and new row id
			// instead of the entry URI.
			if (stype == ENTITY) {
				checkWriter();
				uri = KssFile.buildFileUri(
						values.getAsLong("folder_id"), rowId);
			}

			// Folder inserts also record the new id under the row's "parent" value in the shared
			// KssFolder map, keeping the in-memory map in step with the table.
			if (stype == FOLDER) {
				checkWriter();
				KssFolder.FolderMap fm = KssFolder.getMap(mResolver);
				fm.put(values.getAsString("parent"), (int) rowId);
			}

			// Task inserts keep the original URI, so they notify on the URI that was passed in.
			if (rowId > 0 && uri != null) {
				mResolver.notifyChange(uri, null, false);
				if (LOGV)
					Log.d(LOG_TAG, "Insert notify Data Changed. uri:" + uri);
			}
			break;
		case TASK_ID:
		case FOLDER_ID:
		case ENTITY_ID:
		case FILE:
		case FILE_ID:
		case PATH:
		case V_FILE_ALL:
		case V_FOLDER:
		case V_FILE:
			// Don't support
			throw new IllegalArgumentException("URI not support insert: "
					+ uri);
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri
					+ " from (" + mContext.getPackageName() + ":FileProvider)");
		}

		return newUri;
	}

	@Override
	public int update(SQLiteDatabase db, int code, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		if (isCallingFromSelf()) { // Only support updating from self
			int stype = mMatchMap.get(code);
			String table = mTableMap.get(stype);
			switch (stype) {
			case TASK_ID:
			case ENTITY_ID:
				// Falls through into the TASK/ENTITY case with the _id clause added.
				selection = SQLUtility.joinClauses("_id="
						+ ContentUris.parseId(uri), selection);
			case TASK:
			case ENTITY:
				count = db.update(table, values, selection, selectionArgs);
				// Entry updates notify the file URI of the row's folder, not the entry URI.
				if (stype == ENTITY_ID || stype == ENTITY) {
					checkWriter();
					Long folderId = values.getAsLong("folder_id");
					// When the new values carry no folder_id, the folder of an ENTITY_ID row is
					// read back from the row; for a plain ENTITY update it stays null.
					if (folderId == null && stype == ENTITY_ID) {
						long fileId = ContentUris.parseId(uri);
						Cursor cursor = null;
						try {
							cursor = query(db, code, uri, null,
									"_id=" + fileId, null,
									null);
							if (cursor != null && cursor.moveToFirst()) {
								folderId = cursor.getLong(cursor
										.getColumnIndex("folder_id"));
							}
						} finally {
							MoreCloseables.closeQuietly(LOG_TAG, cursor);
						}
					}

					// A null folder id builds the same folder-less file URI used elsewhere for
					// changes that span several folders.
					uri = KssFile.buildFileUri(folderId, null);
				}
				break;
			case FOLDER:
			case FILE:
			case FILE_ID:
			case PATH:
			case V_FILE_ALL:
			case V_FOLDER:
			case V_FILE:
				// Don't support
				throw new IllegalArgumentException(
						"URI not support update: " + uri);
			case FOLDER_ID: {
				checkWriter();
				long folderId = ContentUris.parseId(uri);
				// Folder ids of 3 or less are never updated; count stays 0, so no notification is
				// sent.
				if (folderId <= 3) {
					break;
				}
				selection = SQLUtility.joinClauses("fid="
						+ folderId, selection);
				count = db.update(table, values, selection, selectionArgs);

				// When the parent column changed, the folder map's path for this id is rewritten
				// to match.
				String parent = values.getAsString("parent");
				if (count > 0 && parent != null) {
					KssFolder.getMap(mResolver).updatePath((int) folderId,
							parent);
				}
				break;
			}
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri
						+ " from (" + mContext.getPackageName()
						+ ":FileProvider)");
			}

			// One notification per update, on the URI possibly replaced in the switch above.
			if (count > 0 && uri != null) {
				mResolver.notifyChange(uri, null, false);
				if (LOGV)
					Log.d(LOG_TAG, "Update notify Data Changed. uri:" + uri);
			}
		}

		return count;
	}

	@Override
	public int delete(SQLiteDatabase db, int code, Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		// Other processes cannot delete anything; they get 0.
		if (!isCallingFromSelf()) { // Only support deleting from self
			return 0;
		}

		int stype = mMatchMap.get(code);
		String table = mTableMap.get(stype);
		switch (stype) {
		case TASK_ID:
			// Adds the _id clause and falls through to the shared task delete.
			selection = SQLUtility.joinClauses("_id="
					+ ContentUris.parseId(uri), selection);
		case TASK:
			count = db.delete(table, selection, selectionArgs);
			break;
		case FOLDER:
		case V_FILE_ALL:
		case V_FOLDER:
		case V_FILE:
			throw new IllegalArgumentException("URI not support insert: "
					+ uri);
		case FOLDER_ID: {
			checkWriter();
			long folderId = ContentUris.parseId(uri);
			// As in update, folder ids of 3 or less are kept, and the call returns 0.
			if (folderId <= 3) {
				break;
			}
			selection = SQLUtility.joinClauses("fid="
					+ folderId, selection);
			count = db.delete(table, selection, selectionArgs);

			if (count > 0) {
				// The id is dropped from the folder map only when a row was actually deleted.
				KssFolder.getMap(mResolver).removeById((int) folderId);
			}
			break;
		}
		case ENTITY_ID:
		case FILE_ID:
			// FILE_ID and ENTITY_ID both add the _id clause and fall through; both end up deleting
			// from the entities table.
			selection = SQLUtility.joinClauses("_id="
					+ ContentUris.parseId(uri), selection);
		case ENTITY:
		case FILE:
			checkWriter();
			// The folder ids of the rows to be deleted are collected before the delete so the
			// notification can name the right folder; with a null selection none are collected.
			HashSet<Long> folderIds = new HashSet<Long>();
			// query folder_id
			if (selection != null) {
				Cursor cur = null;
				try {
					cur = query(db, code, uri, null, selection, selectionArgs,
							null);
					if (cur != null) {
						cur.moveToFirst();
						while (!cur.isAfterLast()) {
							folderIds
									.add(cur.getLong(cur
											.getColumnIndex("folder_id")));
							cur.moveToNext();
						}
					}
				} finally {
					MoreCloseables.closeQuietly(LOG_TAG, cur);
				}
			}

			Uri nuri = null;
			// Exactly one affected folder notifies that folder's file URI; zero or several fall
			// back to the folder-less URI, e.g. rows in folders 5 and 9 give buildFileUri(null,
			// null).
			if (folderIds.size() != 1) {
				nuri = KssFile.buildFileUri(null, null);
			} else {
				nuri = KssFile.buildFileUri(folderIds.iterator().next(), null);
			}
			count = db.delete("entities", selection, selectionArgs);
			uri = nuri;
			break;
		case PATH: {
			checkWriter();
			FileReq desc = new FileReq(uri);
			// prepareQuery is asked for the delete form (true), and its selection is run against
			// the entities table only.
			desc.prepareQuery(mResolver, null, selection, selectionArgs, true);
			count = db
					.delete("entities", desc.getSelection(), desc.getSelectionArgs());
			// The notification URI is resolved without a cursor because nothing was queried.
			uri = desc.resolveUri(mResolver, null);
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri
					+ " from (" + mContext.getPackageName() + ":FileProvider)");
		}
		if (count > 0 && uri != null) {
			mResolver.notifyChange(uri, null, false);
			if (LOGV)
				Log.d(LOG_TAG, "Delete notify Data Changed. uri:" + uri);
		}

		return count;
	}

	@Override
	public int bulkInsert(SQLiteDatabase db, int code, Uri uri,
			ContentValues[] values) {
		// Unlike insert, this path does not check which process is calling.
		int stype = mMatchMap.get(code);
		Uri nuri = null;
		int num = 0;
		switch (stype) {
		case FOLDER: {
			checkWriter();

			// ids runs parallel to values; -1 marks a row that was not inserted or whose chunk was
			// rolled back.
			int len = values.length;
			int[] ids = new int[len];
			Arrays.fill(ids, -1);
			num = bulkInsertFolder(db, values, ids);
			if (num > 0) {
				// Parent paths are taken from the same positions; a value that throws leaves null
				// at that index.
				String[] paths = new String[len];
				for (int i = 0; i < len; i++) {
					try {
						paths[i] = values[i].getAsString("parent");
					} catch (Throwable e) {
					}
				}
				KssFolder.FolderMap fm = KssFolder.getMap(mResolver);
				// putAll pairs paths[i] with ids[i], so both arrays must stay index-aligned with
				// values.
				fm.putAll(paths, ids);
			}
			break;
		}
		case ENTITY:
			checkWriter();

			HashSet<Long> fids = new HashSet<Long>();
			long start = System.currentTimeMillis();
			num = bulkInsertEntity(db, values, fids);
			start = System.currentTimeMillis() - start;
			if (LOGV)
				Log.v(LOG_TAG, String.format(
						"bulkInsert durration=%d, count:%d, uri:%s", start,
						values.length, uri));
			if (num > 0) {
				// If all inserted entries share one folder, that folder's file URI is notified;
				// otherwise the folder-less URI is.
				if (fids.size() == 1) {
					nuri = KssFile.buildFileUri(fids.iterator().next(), null);
				} else {
					nuri = KssFile.buildFileUri(null, null);
				}
			}
			break;
		default:
			// Don't support
			break;
		}

		if (num > 0 && nuri != null) {
			mResolver.notifyChange(nuri, null);
			if (LOGV)
				Log.d(LOG_TAG, "BulkInsert notify Data Changed. uri:" + nuri);
		}

		return num;
	}

	// これはfolder タイプのbulkInsertのサイズ上限は[BULK_SIZE]より大きい場合、Transactionのボトルに変化する
	private int bulkInsertFolder(SQLiteDatabase db, ContentValues[] values,
			int[] ids) {
		// num counts inserted rows, committed holds num as of the last chunk commit, and done is
		// the index of the first row in the open chunk. With BULK_SIZE 200 the first commit
		// happens before row 199 (rows 0–198), then before every further 200 rows.
		int num = 0;
		int committed = 0;
		int done = 0;
		// Each chunk starts only when the provider is idle, so a busy caller in this process
		// delays writing between chunks.
		waitForIdle();
		db.beginTransaction();
		try {
			DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(
					db, "folders");
			long id;
			int flush = 0;
			for (int i = 0, count = values.length; i < count; i++) {
				flush++;
				if (flush % BULK_SIZE == 0) {
					db.setTransactionSuccessful();
					db.endTransaction();
					committed = num;
					done = i;

					waitForIdle();
					db.beginTransaction();
				}
				ContentValues val = values[i];
				try {
					id = helper.insert(val);
					// Only a positive id counts as inserted and is stored at the row's index.
					if (id > 0) {
						num++;
						ids[i] = (int) id;
					}
				} catch (Throwable e) {
					Log.w(LOG_TAG, "Meet exception when insert folder", e);
				}
			}
			helper.close();
			db.setTransactionSuccessful();
			return num;
		} catch (SQLException e) {
			Log.e(LOG_TAG, "Insert DB failed.", e);
			// The open chunk is rolled back, so ids from its first row onward are reset to -1 and
			// only the rows counted in committed are reported.
			Arrays.fill(ids, done, ids.length, -1);
		} finally {
			db.endTransaction();
		}
		return committed;
	}

	// これはentity タイプのbulkInsertのサイズ上限は[BULK_SIZE]より大きい場合、Transactionのボトルに変化する
	private int bulkInsertEntity(SQLiteDatabase db, ContentValues[] values,
			HashSet<Long> oldIds) {
		// Returns num when every chunk commits; after an SQLException it returns the count
		// committed before the failing chunk, which is rolled back.
		int num = 0;
		int committed = 0;
		waitForIdle();
		db.beginTransaction();
		try {
			DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(
					db, "entities");
			int flush = 0;
			for (int i = 0, count = values.length; i < count; i++) {
				flush++;
				if (flush % BULK_SIZE == 0) {
					db.setTransactionSuccessful();
					db.endTransaction();
					committed = num;

					waitForIdle();
					db.beginTransaction();
				}
				ContentValues val = values[i];
				// InsertHelper.replace runs INSERT OR REPLACE, so an entry that collides with an
				// existing row replaces it instead of being skipped.
				long rowid = helper.replace(val);
				if (rowid > 0) {
					// Each value must carry folder_id: getAsLong would return null and longValue()
					// throw, an exception that is not caught here and ends the call after the open
					// chunk is rolled back.
					oldIds.add(val.getAsLong("folder_id").longValue());
					num++;
				}
			}
			helper.close();

			db.setTransactionSuccessful();
			return num;
		} catch (SQLException e) {
			Log.e(LOG_TAG, "Insert DB failed.", e);
		} finally {
			db.endTransaction();
		}
		return committed;
	}

	@Override
	public ContentProviderResult[] applyBatch(SQLiteDatabase db,
			ArrayList<ContentProviderOperation> operations,
			ContentProviderResult[] results, int offset)
			throws OperationApplicationException {
		// Without a results array one is allocated and offset reset; otherwise results are written
		// from offset onward, e.g. offset 3 puts the first result at index 3.
		int num = operations.size();
		if (results == null) {
			results = new ContentProviderResult[num];
			offset = 0;
		}

		long start = System.currentTimeMillis();
		// A single operation runs without an explicit transaction, and the chunk check below can
		// only fire once 199 operations have been applied.
		if (num > 1) {
			db.beginTransaction();
		}
		int flush = 0;
		try {
			for (int i = 0; i < num; i++) {
				// Checked before applying: once 199 operations are done the chunk commits and,
				// after waiting for idle, a new transaction starts, so the first chunk holds 199
				// operations and later chunks 200.
				if ((flush + 1) % BULK_SIZE == 0) {
					db.setTransactionSuccessful();
					db.endTransaction();

					waitForIdle();
					db.beginTransaction();
				}
				ContentProviderOperation operation = operations.get(i);

				// Each operation is applied through the parent provider, so it is routed by its
				// own URI and can see earlier results for back-references.
				results[i + offset] = operation.apply(mParent, results, i
						+ offset);
				flush++;
			}
		} catch (SQLException e) {
			Log.e(LOG_TAG, "DB applyBatch failed.", e);
		} finally {
			// Whenever at least one operation was applied, the open chunk is committed, including
			// after an SQLException or an OperationApplicationException thrown from a later
			// operation.
			if (num > 1) {
				if (flush > 0)
					db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
		start = System.currentTimeMillis() - start;
		if (LOGV)
			Log.v(LOG_TAG, String.format(
					"applyBatch durration=%d, count:%d", start,
					operations.size()));
		return results;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// Method names reach here through the names returned by getCallMathed; the id picks the
		// operation.
		int cid = CALL_MAP.get(method);

		final ReentrantLock lock = mCallLock;
		// Held for the whole operation and released in finally, even on the cases that return
		// early.
		lock.lock();
		try {
			switch (cid) {
			case CALL_ID_REBUILD_DB:
				return rebuildDB();
			case CALL_ID_REFRESH_PATH: {
				if (!TextUtils.isEmpty(arg)) {
					return refreshPath(arg);
				}
				break;
			}
			// A busy call arms the 5-second timeout; repeated busy calls push it back, and an idle
			// call clears it at once.
			case CALL_ID_STATUS_BUSY:
				stateIdle(false);
				break;
			case CALL_ID_STATUS_IDEL:
				stateIdle(true);
				break;
			case CALL_ID_COPY: {
				// arg[0]: path
				// extras[0]: newDir
				// extras[1]: newName
				String newDir = extras == null ? null : extras
						.getString(EXTRA_CALL_DES_DIR);
				String newName = extras == null ? null : extras
						.getString(EXTRA_CALL_DES_NAME);
				// Copy needs a source path and at least one of a target dir or name; otherwise
				// nothing runs and null is returned.
				if (!TextUtils.isEmpty(arg)
						&& (!TextUtils.isEmpty(newDir) || !TextUtils.isEmpty(newName))) {
					return copy(arg, newDir, newName);
				}
				break;
			}
			case CALL_ID_MKDIRS: {
				// mkdir creates the arg path if given, then rebuilds folder info for any listed
				// paths; both steps can run in one call.
				Bundle bd = null;
				if (!TextUtils.isEmpty(arg)) {
					bd = mkdirs(arg);
				}
				// then rebuild folder info of the given paths, if any
				ArrayList<String> paths = extras == null ? null : extras
						.getStringArrayList(EXTRA_CALL_FILES);
				if (paths != null) {
					bd = rebuildFolderInfos(paths);
				}
				return bd;
			}
			case CALL_ID_MOVE: {
				// arg[0]: path
				// extras[0]: newDir
				// extras[1]: newName
				String newDir = extras == null ? null : extras
						.getString(EXTRA_CALL_DES_DIR);
				String newName = extras == null ? null : extras
						.getString(EXTRA_CALL_DES_NAME);
				if (!TextUtils.isEmpty(arg)
						&& (!TextUtils.isEmpty(newDir) || !TextUtils.isEmpty(newName))) {
					return move(arg, newDir, newName);
				}
				break;
			}
			case CALL_ID_DELETE:
				if (!TextUtils.isEmpty(arg)) {
					return delete(arg);
				}
				break;
			case CALL_ID_DELETES: {
				ArrayList<String> paths = extras == null ? null : extras
						.getStringArrayList(EXTRA_CALL_FILES);
				if (paths != null) {
					return deletes(paths);
				}
				break;
			}
			case CALL_ID_BUILD_FOLDERINFO: {
				// rebuild folder info only
				ArrayList<String> paths = extras == null ? null : extras
						.getStringArrayList(EXTRA_CALL_FILES);
				if (paths != null) {
					return rebuildFolderInfos(paths);
				}
				break;
			}
			default:
				return super.call(method, arg, extras);
			}
		} finally {
			lock.unlock();
		}
		// Cases that break, including missing arguments, end here with null.
		return null;
	}

	/**
	 * Binder.getCallingPid returns this process's own pid when no binder call is in progress, so
	 * direct in-process calls count as self; pid 0 is treated the same way.
	 */
	private boolean isCallingFromSelf() {
		boolean ret;
		int pid = Binder.getCallingPid();
		if (pid == 0 || pid == mPid) {
			ret = true;
		} else {
			ret = false;
		}

		return ret;
	}

	private void checkNeedRefresh(FileReq desc) {
		// A request without a refresh rule is treated as AUTO, so only an explicit NOT_DO
		// suppresses the service start.
		FileReq.ActionRule action = desc.refreshRule == null ? FileReq.ActionRule.AUTO
				: desc.refreshRule;
		if (!FileReq.ActionRule.NOT_DO.equals(action)) {
			Context c = mContext;
			Intent intent = new Intent(c, KscService.class);
			intent.setAction("IFileInfoService.REFRESH");
			intent.setData(desc.uri);
			c.startService(intent);
		}
	}

	/**
	 * Both branches drop any pending timeout; going busy posts a new one, so the provider turns
	 * idle again 5 seconds after the last busy call unless an idle call comes first.
	 */
	final void stateIdle(boolean idle) {
		synchronized (mLocker) {
			if (idle) {
				mHandler.removeMessages(MSG_IDLE_TIMEOUT);
			} else {
				mHandler.removeMessages(MSG_IDLE_TIMEOUT);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_IDLE_TIMEOUT), IDLE_TIMEOUT);
			}

			mInIdle = idle;
		}
	}

	/**
	 * When called from this process, blocks while the provider is marked
	 * busy, polling every 100 ms.
	 */
	private void waitForIdle() {
		// Callers from other processes skip the loop and never wait.
		boolean isBusy;
		boolean waitIdle = isCallingFromSelf();
		while (waitIdle) {
			synchronized (mLocker) {
				isBusy = !mInIdle;
			}

			if (!isBusy) {
				break;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				Log.w(LOG_TAG, "Sleep Thread failed.", e);
				// The interrupt flag is restored and waiting stops, so the write goes ahead while
				// still busy.
				Thread.currentThread().interrupt();
				break;
			}
		}
	}

	/**
	 * The arg must parse to a URI that the parent's matcher maps to PATH; anything else is only
	 * logged. The result is always null.
	 */
	private Bundle refreshPath(String path) {
		Uri desc = !TextUtils.isEmpty(path) ? Uri.parse(path) : null;
		if (desc == null
				|| mMatchMap.get(mParent.uriMatcher.match(desc)) != PATH) {
			Log.e(LOG_TAG, "Bad argument to call refreshPath(). arg=" + path);
		} else {
			checkNeedRefresh(new FileReq(desc));
		}
		return null;
	}

	private Bundle rebuildDB() {
		// Rebuilding writes through this thread, so the writer check runs first.
		checkWriter();

		final DatabaseHelper helper = mOpenHelper;
		SQLiteDatabase db = helper.getWritableDatabase();
		KssFolder.FolderMap fm = KssFolder.getMap(mResolver);

		// All three tables are dropped and recreated by the helper's onCreate in one transaction;
		// a failure rolls back and returns before the follow-up steps.
		db.beginTransaction();
		try {
			db.execSQL("DROP TABLE IF EXISTS entities");
			db.execSQL("DROP TABLE IF EXISTS folders");
			db.execSQL("DROP TABLE IF EXISTS kss_file_task");

			helper.onCreate(db);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(LOG_TAG, "Rebuild DB failed.", e);
			return null;
		} finally {
			db.endTransaction();
		}

		// Have the share user and share folder data rebuilt too
		KssProvider.callProvider(mResolver, KssProvider.getCallUri(), "share_user_rebuild", null, null);
		KssProvider.callProvider(mResolver, KssProvider.getCallUri(), "share_folder_rebuild", null, null);
		SQLiteDatabase.releaseMemory();
		fm.reload();

		mResolver.notifyChange(KssFile.buildFileUri(null, null), null, false);

		Context c = mContext;
		Intent intent = new Intent(c, KscService.class);
		intent.setAction("IFileInfoService.REBUILDED");
		c.startService(intent);

		return null;
	}

	/**
	 * Collects a path and all its ancestors, e.g. "/a/b/c" gives "/a/b/c", "/a/b", "/a" and "/".
	 */
	private static HashSet<String> getDirs(String path) {
		HashSet<String> list = new HashSet<String>();
		File f = new File(path);
		list.add(f.getPath());
		while (f.getParent() != null) {
			f = f.getParentFile();
			list.add(f.getPath());
		}
		return list;
	}

	private Bundle mkdirs(String dir) {
		if (TextUtils.isEmpty(dir)) {
			return null;
		}
		// Prefixing "/" and going through File normalizes the path, e.g. "a//b/" becomes "/a/b".
		String path = new File("/" + dir).getPath();
		HashSet<String> paths = getDirs(path);
		// All ancestor paths are handed to KssFolder before checking which of them already have
		// entries.
		KssFolder.insertMissingPaths(mResolver, paths);
		final DatabaseHelper helper = mOpenHelper;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Lists every folder entry from "/" down to depth 127 and strips those paths from the set;
		// what remains are the paths with no entry yet.
		Uri uri = FileReq.buildUriWithRule("/", 0, 127,
				FileReq.FileType.FOLDER, 3, FileReq.ActionRule.NOT_DO);
		Cursor cur = query(db, MATCH_ID_PATH, uri, null, null, null, null);
		try {
			int index = cur.getColumnIndexOrThrow("path");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				paths.remove(cur.getString(index));
				cur.moveToNext();
			}
		} finally {
			MoreCloseables.closeQuietly(LOG_TAG, cur);
		}

		// If every path already has an entry, nothing is written.
		if (paths.size() <= 0) {
			return null;
		}
		// Per-type stats start at 0 counts, null fields and -1 times, one slot per type TypeDefine
		// knows.
		int typenum = TypeDefine.getInstance().getTypeCount();

		long now = System.currentTimeMillis();
		int[] stats = new int[typenum];
		Arrays.fill(stats, 0);
		String[] feildNull = new String[typenum];
		long[] longNull = new long[typenum];
		Arrays.fill(longNull, -1);
		ArrayList<ContentValues> values = new ArrayList<ContentValues>(
				paths.size());
		for (String p : paths) {
			KssFile f = new KssFile(mResolver, p, 0, null, 0, now, now,
					"1");
			f.setTypeStats(stats, feildNull, feildNull, longNull, longNull);
			// The requested directory gets a count of 0 and each new ancestor a count of 1, its
			// only child at this point being the next level down.
			if (TextUtils.equals(path, p)) {
				f.setFolderStats(mContext, 0, "", 0, null, null, -1, -1);
			} else {
				f.setFolderStats(mContext, 1, "", 0, null, null, -1, -1);
			}
			values.add(f.getUncommitedValues(false));
		}
		// KssFolder is called again, now with only the paths still missing entries.
		KssFolder.insertMissingPaths(mResolver, paths);
		ContentValues[] array = values.toArray(new ContentValues[values.size()]);
		// Goes through bulkInsert with the entity code, so chunking, the idle wait, the writer
		// check and the notification all apply.
		bulkInsert(db, MATCH_ID_ENTITY, KssEntity.getContentUri(), array);

		return null;
	}

	private Bundle move(String path, String newDir, String newName) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		KssFolder.FolderMap fm = KssFolder.getMap(mResolver);

		// Paths are normalized; a missing dir defaults to the source's parent and a missing name
		// to its base name, e.g. move("docs/a", "x", "b") targets "/x/b".
		final String old = collatePath(path);
		String dir = TextUtils.isEmpty(newDir) ? new File(old).getParent()
				: collatePath(newDir);
		String name = TextUtils.isEmpty(newName) ? KssEntity.getBaseName(old)
				: newName;
		String nPath = new File(dir, name).getPath();
		File oldFile = new File(old);
		String oldDir = oldFile.getParent();
		// The source's parent must be in the folder map; otherwise the move throws before anything
		// changes.
		Integer olddirId = fm.getIdByPath(oldDir);
		if (olddirId == null) {
			throw new RuntimeException(
					"move target's folder_id was not found. path=" + path);
		}

		// Ids of the folders under the source are taken before their paths are rewritten.
		Integer[] oldIds = fm.queryIds(old, 0, 127, null,
				null);
		// Order matters: folder paths are rewritten first, the target dir is created, then the map
		// is reloaded so new paths resolve to ids.
		moveFolders(db, old, nPath);
		mkdirs(dir);
		// 経路の更新を行なったから、Mapのrefresh必要になる。
		fm.reload();

		ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();
		HashSet<String> paths = new HashSet<String>();
		if (oldIds != null) {
			StringBuilder sb = new StringBuilder(old.length() + 1).append(old)
					.append("/");
			String prefix = sb.toString();

			String old2, new2;
			ContentProviderOperation operation;
			for (Integer id : oldIds) {
				old2 = fm.getPathById(id.intValue());

				// Only folders strictly below the source match the "old/" prefix; the source
				// itself is handled by the entry update below.
				if (old2.startsWith(prefix)) {
					// Swaps the prefix, e.g. old "/docs/a" and folder "/docs/a/p" with target
					// "/x/b" give "/x/b/p".
					new2 = nPath + old2.substring(old.length());
					operation = updateFolderId(db, id, fm.getIdByPath(new2));

					if (operation != null) {
						paths.add(new2);
						op.add(operation);
					}
				}
			}
		}

		// folder_id is changed only when the target dir has a known id different from the old one;
		// the name is always written.
		Integer newdirId = fm.getIdByPath(dir);
		ContentValues parms = new ContentValues();
		if ((!olddirId.equals(newdirId)) && newdirId != null) {
			parms.put("folder_id", newdirId);
		}
		parms.put("name", name);

		String selection = SQLUtility.joinClauses(
				SQLUtility.placeholderEquals("folder_id"),
				SQLUtility.placeholderEquals("name"));
		// The entry is found by its old parent id and its old file name.
		String[] args = new String[] { String.valueOf(olddirId),
				oldFile.getName() };
		ContentProviderOperation operation = ContentProviderOperation
				.newUpdate(KssEntity.getContentUri())
				.withSelection(selection, args).withValues(parms).build();
		op.add(operation);

		try {
			// All entry updates run as one batch; a failure is only logged, and folder info is
			// still rebuilt below.
			applyBatch(db, op, null, 0);
			if (!olddirId.equals(newdirId)) {
				mResolver.notifyChange(
						KssFile.buildFileUri(Long.valueOf(olddirId.intValue()), null), null,
						false);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Meet exception.", e);
		}

		// Folder info is rebuilt for both parent dirs and for every folder whose entries were
		// moved.
		paths.add(oldDir);
		paths.add(dir);
		rebuildFolderInfos(paths);
		return null;
	}

	/**
	 * The raw source path is used for the lookups and the parent, while its normalized form gives
	 * the prefix length for rewriting descendant paths.
	 */
	private Bundle copy(String old, String newDir, String newName) {
		File oldFile = new File(old);
		String dir = TextUtils.isEmpty(newDir) ? oldFile.getParent()
				: collatePath(newDir);

		String name = TextUtils.isEmpty(newName) ? oldFile.getName() : newName;
		String oldPath = collatePath(old);
		String nPath = new File(dir, name).getPath();
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		ArrayList<String> dirs = new ArrayList<String>();

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor cur = null;
		try {
			// look up the source entry itself
			Uri uri = FileReq.buildUriWithRule(old, 0, 0, FileReq.FileType.ALL,
					3, FileReq.ActionRule.NOT_DO);
			// A depth range of 0..0 returns just the source row; type 0 marks a folder throughout
			// this class, so any other type counts as a file.
			cur = query(db, MATCH_ID_PATH, uri, null, null, null, null);

			KssFile oldInfo = null;
			boolean isFile = false;
			if (cur != null && cur.moveToFirst()) {
				oldInfo = new KssFile(cur);
				isFile = oldInfo.getInt("type") != 0;
			}

			if (oldInfo != null) {
				// The copied record is pointed at the new path before its values are taken.
				oldInfo.loadFromPath(mResolver, nPath);
				values.add(oldInfo.getAllValues(false, false));
			}

			// When no source row is found isFile stays false, so descendants are still copied.
			if (!isFile) {
				// copy all descendants as well
				uri = FileReq.buildUriWithRule(old, 1,
						127, FileReq.FileType.ALL,
						3, FileReq.ActionRule.NOT_DO);
				// Descendants at depths 1..127 are read after closing the first cursor.
				if (cur != null) {
					MoreCloseables.closeQuietly(LOG_TAG, cur);
				}
				cur = query(db, MATCH_ID_PATH, uri, null, null, null, null);

				KssFile temp;
				String path;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					temp = new KssFile(cur);
					// The source prefix is replaced, e.g. source "/a/b" copied to "/c/b" turns
					// child "/a/b/x" into "/c/b/x".
					path = nPath.concat(temp.getPath().substring(oldPath.length()));
					temp.loadFromPath(mResolver, path);
					values.add(temp.getAllValues(false, false));

					if (temp.getInt("type") == 0) {
						dirs.add(temp.getPath());
					}
				}
			}

			// The target dir is created first, then the copied folder paths are registered, then
			// all entries are written in one bulk insert, and finally the target dir's info is
			// rebuilt.
			mkdirs(dir);
			KssFolder.insertMissingPaths(mResolver, dirs);
			ContentValues[] valueArray = values.toArray(new ContentValues[values
					.size()]);
			bulkInsert(db, MATCH_ID_ENTITY, KssEntity.getContentUri(),
					valueArray);
			rebuildFolderInfo(dir);
		} finally {
			MoreCloseables.closeQuietly(LOG_TAG, cur);
		}
		return null;
	}

	private Bundle deletes(Collection<String> paths) {
		KssFolder.FolderMap fm = KssFolder.getMap(mResolver);

		HashSet<String> sub = new HashSet<String>();
		// Every folder path under each given path is collected from the map before anything is
		// deleted.
		for (String p : paths) {
			String[] temp = fm.queryPaths(p, 0, 127);
			sub.addAll(Arrays.asList(temp));
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;

		for (String old : paths) {
			int num = delete(db, MATCH_ID_PATH,
					FileReq.buildUriWithRule(old, 0,
							127, FileReq.FileType.ALL,
							3, FileReq.ActionRule.NOT_DO), null, null);
			count += num;

			if (num > 0) {
				String parent = new File(old).getParent();
				parent = KssFolder.normalizePath(parent, false);
				// A parent that is itself being deleted is not rebuilt.
				if (!sub.contains(parent)) {
					rebuildFolderInfo(parent);
				}
			}
		}

		// The collected folders are removed from KssFolder only when at least one entry was
		// deleted.
		if (count > 0) {
			KssFolder.deletePaths(mResolver, sub);
		}
		return null;
	}

	private Bundle delete(String path) {
		KssFolder.FolderMap fm = KssFolder.getMap(mResolver);
		// Folder paths under the target are read from the map before the delete removes their
		// entries.
		String[] sub = fm.queryPaths(path, 0, 127);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int num = delete(db, MATCH_ID_PATH,
				FileReq.buildUriWithRule(path, 0, 127,
						FileReq.FileType.ALL, 3, FileReq.ActionRule.NOT_DO),
				null, null);
		if (num > 0) {
			KssFolder.deletePaths(mResolver, Arrays.asList(sub));

			String parent = new File(path).getParent();
			// After a successful delete, the parent's folder info is rebuilt without normalizing
			// the parent path.
			rebuildFolderInfo(parent);
		}
		return null;
	}

	/**
	 * 経路の更新によって、ファイル保存場所を更新できる
	 */
	private static ContentProviderOperation updateFolderId(SQLiteDatabase db,
			Integer oldId, Integer newId) {
		// Returns null unless both ids are known, the new id is positive and the two differ;
		// otherwise the operation moves every entry with the old folder_id to the new one.
		ContentProviderOperation operation = null;
		if (oldId != null && newId != null && newId > 0 && (!oldId.equals(newId))) {
			ContentValues val = new ContentValues();
			val.put("folder_id", newId);
			String selection = SQLUtility
					.placeholderEquals("folder_id");
			String[] args = new String[] { String.valueOf(oldId) };

			operation = ContentProviderOperation
					.newUpdate(KssEntity.getContentUri())
					.withSelection(selection, args)
					.withValue("folder_id", newId).build();
		}

		return operation;
	}

	/**
	 * Replaces the oldName prefix of the parent column with newName for the
	 * folders below oldName:
	 * {@code UPDATE OR IGNORE folders SET parent='newName'||substr(parent,
	 * oldLen+1) WHERE ... }
	 */
	private static void moveFolders(SQLiteDatabase db, String oldName,
			String newName) {

		// quotes are doubled because the values are written into SQL literals
		String quotedOld = oldName.replace("'", "''");
		// '0' is the character right after '/', so the range from old+"/" up to old+"0" covers
		// every parent value starting with old+"/".
		String selection = SQLUtility.format(
				"( %s >= '%s' ) AND ( %s < '%s' )", new String[] { "parent",
						quotedOld + "/", "parent",
						quotedOld + '0' });
		// joinEquals adds an equality on parent whose placeholder is bound to oldName.
		selection = SQLUtility.joinEquals(selection,
				SQLUtility.placeholderEquals("parent"));
		String[] selectionArgs = new String[] { oldName };

		StringBuilder mSb = new StringBuilder(120);
		mSb.append("UPDATE OR IGNORE ");
		mSb.append("folders");
		mSb.append(" SET ");
		// SQLite substr is 1-based, so substr(parent, len+1) keeps everything after the old
		// prefix, e.g. old "/a" and parent "/a/b" give "/new" followed by "/b". OR IGNORE skips
		// rows whose new value would break a uniqueness constraint.
		mSb.append("parent").append("='").append(newName.replace("'", "''"))
				.append("'||substr(").append("parent")
				.append(",").append(oldName.length() + 1).append(")");
		mSb.append(" WHERE ").append(selection);
		String sql = mSb.toString();

		SQLiteStatement statement = db.compileStatement(sql);
		if (selectionArgs != null) {
			for (int i = 0, count = selectionArgs.length; i < count; i++) {
				statement.bindString(i + 1, selectionArgs[i]);
			}
		}
		try {
			statement.execute();
		} catch (SQLiteDatabaseCorruptException e) {
			throw e;
		} finally {
			// The statement is closed even when it fails.
			statement.close();
		}
	}

	private Bundle rebuildFolderInfos(Collection<String> paths) {
		for (String path : paths) {
			rebuildFolderInfo(path);
		}
		return null;
	}

	/**
	 * Looks up only the folder row for this path (depth 0..0, FOLDER type) and does nothing when
	 * no row is found.
	 */
	private void rebuildFolderInfo(String path) {
		Uri uri = FileReq.buildUriWithRule(path, 0, 0, FileReq.FileType.FOLDER,
				3, FileReq.ActionRule.NOT_DO);
		Cursor cur = null;
		try {
			cur = query(this.mOpenHelper.getReadableDatabase(), MATCH_ID_PATH,
					uri, null, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				rebuildFolderInfo(new KssFile(cur));
			}
		} finally {
			MoreCloseables.closeQuietly(LOG_TAG, cur);
		}
	}

	/**
	 * Files are skipped; only folder records (type 0) are recomputed.
	 */
	private void rebuildFolderInfo(KssFile kefile) {
		int type = kefile.getInt("type");

		if (type != 0) {
			return;
		}

		// Direct children only (depth 1..1), read newest-modified first.
		Uri uri = FileReq.buildUriWithRule(kefile.getPath(), 1, 1,
				FileReq.FileType.ALL, 3, FileReq.ActionRule.NOT_DO);
		Cursor cur = null;
		try {
			TypeDefine types = TypeDefine.getInstance();
			int tnum = types.getTypeCount();
			int[] limit = types.getSizeLimits();

			HashSet<String> exts = new HashSet<String>();
			int count = 0;
			int preview = 0;
			long cTime = -1;
			long mTimeFst = -1;
			int[] tcount = new int[tnum];
			SortableMap<String, Long> sums = new SortableMap<String, Long>();
			String[] tprev = new String[tnum];
			@SuppressWarnings("unchecked")
			SortableMap<String, Long>[] tsums = new SortableMap[tnum];
			long[] tlastTime = new long[tnum];
			long[] tfirstTime = new long[tnum];
			Arrays.fill(tlastTime, -1);
			Arrays.fill(tfirstTime, -1);
			for (int j = 0; j < tsums.length; j++) {
				tsums[j] = new SortableMap<String, Long>();
			}

			cur = query(this.mOpenHelper.getReadableDatabase(), MATCH_ID_PATH,
					uri, null, null, null, "modify_time DESC");

			// The stored count includes subfolders, while the loop below skips subfolders for
			// every other stat.
			count = cur.getCount();
			int maxSave = ConfigFactory.getConfig(mContext).getPreviewCount();
			String prev = null;
			int iType = cur.getColumnIndexOrThrow("type");
			int iPath = cur.getColumnIndexOrThrow("path");
			int iSha1 = cur.getColumnIndexOrThrow("sha1");
			int iSize = cur.getColumnIndexOrThrow("size");
			int iCtime = cur.getColumnIndexOrThrow("create_time");
			int iMtime = cur.getColumnIndexOrThrow("modify_time");
			String path, sha1, name, ext;
			long size;
			Long ctime, mtime;
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				if (cur.getInt(iType) == 0) {
					continue;
				}

				path = cur.getString(iPath);
				sha1 = cur.getString(iSha1);
				name = KssFile.getBaseName(path);
				ext = KssFile.getExt(path, false);
				size = cur.getLong(iSize);
				ctime = cur.isNull(iCtime) ? null : cur.getLong(iCtime);
				mtime = cur.isNull(iMtime) ? null : cur.getLong(iMtime);

				// entry key: "<name>=<sha1>"
				String dbName = name + "=" + sha1;

				// Files without an extension count toward the overall stats but toward no type.
				if (!TextUtils.isEmpty(ext)) {
					exts.add(ext);

					int[] typeIds = types.getTypesForExtension(ext);
					for (int j : typeIds) {
						// A file counts for a type only if its size reaches that type's size
						// limit.
						if (limit[j] <= size) {
							// Each type's preview holds at most maxSave keys joined by "/", while
							// the type count keeps growing past that.
							if (tcount[j] < maxSave) {
								if (tcount[j] == 0) {
									tprev[j] = "";
								} else {
									tprev[j] += "/";
								}
								tprev[j] += dbName;
							}
							tsums[j].add(dbName, ctime);

							if (ctime != null) {
								tlastTime[j] = Math.max(tlastTime[j], ctime);
							}
							// Rows are sorted by modify time descending, so the first modify time
							// kept is the newest.
							if (tfirstTime[j] == -1 && mtime != null) {
								tfirstTime[j] = mtime;
							}
							tcount[j]++;
						}
					}
				}

				// Same cap for the overall preview, e.g. maxSave 3 with files a, b, c, d gives
				// "a=…/b=…/c=…" and preview 4.
				if (preview < maxSave) {
					if (preview == 0) {
						prev = "";
					} else {
						prev += "/";
					}
					prev += dbName;
				}
				preview++;
				sums.add(dbName, ctime);

				// cTime ends as the largest create time among the files, -1 if none had one.
				if (ctime != null) {
					cTime = Math.max(cTime, ctime.longValue());
				}
				if (mTimeFst == -1 && mtime != null) {
					mTimeFst = mtime.longValue();
				}
			}

			// Each type's key map is reduced to its top maxSave keys before being stored.
			String[] jsums = new String[tnum];
			for (int j = 0; j < tnum; j++) {
				jsums[j] = KssEntity.joinTopKeys(tsums[j], maxSave);
			}

			kefile.setTypeStats(tcount, jsums, tprev, tlastTime, tfirstTime);
			kefile.setFolderStats(mContext, count,
					KssFile.joinExtensions(exts), preview,
					KssEntity.joinTopKeys(sums, maxSave), prev, cTime, mTimeFst);
			// The stats are written back through the resolver only after every child has been
			// read.
			kefile.commitChange(mResolver);
		} finally {
			MoreCloseables.closeQuietly(LOG_TAG, cur);
		}
	}

	/**
	 * Records the id of the thread that writes; when a different thread writes after the first, a
	 * warning with a stack trace is logged and the new id is kept.
	 */
	private void checkWriter() {
		Thread t = Thread.currentThread();
		long id = t.getId();
		if (mWriterTid != id) {
			if (mWriterTid != -1) {
				try {
					throw new Exception();
				} catch (Exception e) {
					Log.w(LOG_TAG, "DB Write thread is changed. " + t, e);
				}
			}
			mWriterTid = id;
		}
	}

	/**
	 * Built once per process; later calls return the same filter whatever context they pass. It
	 * matches the DB_SYNC action from config with the item and dir ".file" MIME types of the
	 * parent authority.
	 */
	public static IntentFilter getSyncBroadcastFilter(Context context) {
		if (FILE_CHNAGE_BROADCAST_FILTER == null) {
			Config config = ConfigFactory.getConfig(context);
			FILE_CHNAGE_BROADCAST_FILTER = new IntentFilter(
					config.getAction("DB_SYNC"));
			try {
				FILE_CHNAGE_BROADCAST_FILTER
						.addDataType(new StringBuilder("vnd.android.cursor.item/")
								.append(KssProvider.getAuthority()).append(".file")
								.toString());
				FILE_CHNAGE_BROADCAST_FILTER
						.addDataType(new StringBuilder("vnd.android.cursor.dir/")
								.append(KssProvider.getAuthority()).append(".file")
								.toString());
			} catch (IntentFilter.MalformedMimeTypeException e) {
				Log.e(LOG_TAG, "Unscheduled Exception", e);
			}
		}
		return FILE_CHNAGE_BROADCAST_FILTER;
	}

	/**
	 * Prefixes "/" and normalizes through File, e.g. "a/b/" gives "/a/b" and "/a" stays "/a"; null
	 * stays null.
	 */
	public static String collatePath(String path) {
		return path == null ? null : new File("/" + path).getPath();
	}
}
