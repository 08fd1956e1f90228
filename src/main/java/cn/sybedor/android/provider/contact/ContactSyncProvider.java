/*
 * Routes URIs under the parent provider's authority to contact sync tables and views, each with a
 * collection form and a single-row "/#" form. registerMatch gives each URI a matcher code starting
 * at the parent's offset, and records in mMatchMap the local code it stands for. That local code
 * then picks the table, MIME type, database helper and allowed operation. The dup_index URIs use
 * one shared database, while every other URI uses a per-account database chosen by the "account"
 * query parameter. Writes are honoured only for callers in this process, except inserts into the
 * remote_contact collection.
 */
package cn.sybedor.android.provider.contact;

import android.content.Context;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SQLiteOpenHelperGroup;
import cn.sybedor.android.utils.SQLiteOpenHelperGroup.HelperCreator;
import cn.sybedor.android.utils.SystemProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class ContactSyncProvider extends AbsSubProvider<KssProvider> {
	private static final String LOG_TAG = "ContactSyncProvider";
	/**
	 * Read once from a system property that defaults to false; LOGV copies it and controls only
	 * the timing log in applyBatch.
	 */
	private static final boolean LOGD = SystemProperties.getBoolean(
			"ksc.mid.debug.db.contact", false);
	private static final boolean LOGV = LOGD;

	/**
	 * 本地匹配代号；UriMatcher 中的代号为 registerMatch 传入的起始值加上偏移。
	 */
	private static final int SYNC = 0x1;
	/**
	 * Local codes come in pairs: the odd one addresses a whole table, and the even one after it
	 * addresses one row by the numeric id at the end of the path.
	 */
	private static final int SYNC_ID = 0x2;
	private static final int REMOTE = 0x3;
	private static final int REMOTE_ID = 0x4;
	private static final int INDEX = 0x5;
	private static final int INDEX_ID = 0x6;
	private static final int UPLOAD_VIEW = 0x7;
	private static final int UPLOAD_VIEW_ID = 0x8;
	private static final int WRITE_BACK_VIEW = 0x9;
	private static final int WRITE_BACK_VIEW_ID = 0xa;
	private static final int CONTACT_ACCOUNT = 0xb;
	private static final int CONTACT_ACCOUNT_ID = 0xc;
	private static final int CONTACT_PHOTO = 0xd;
	private static final int CONTACT_PHOTO_ID = 0xe;
	private static final int CONTACT_JOIN_VIEW = 0xf;
	private static final int CONTACT_JOIN_VIEW_ID = 0x10;

	/**
	 * Holds matcher codes, not local codes, for both forms of contact_sync, remote_contact and
	 * dup_index. It stays null until registerMatch fills it, and getMatchForApplyBatch hands it to
	 * the parent.
	 */
	private int[] BATCH_ARRAY;
	/**
	 * Maps a matcher code to a local code. SparseIntArray.get returns 0 for an unknown key, and 0
	 * matches no case, so unknown codes reach each switch's default branch.
	 */
	private final SparseIntArray mMatchMap = new SparseIntArray();
	/**
	 * Both forms of a pair share one name, so the row form differs only by the extra _id condition
	 * added in query, update and delete.
	 */
	private final SparseArray<String> mTableMap = new SparseArray<String>();
	/**
	 * Used by query only when the "view" parameter is non-empty. Only the contact_sync pair has an
	 * entry, so for other types the parameter changes nothing.
	 */
	private final SparseArray<String> mViewMap = new SparseArray<String>();

	/**
	 * Created lazily in registerSQLiteOpenHelper and closed and cleared in shutdown, as is
	 * mOpenHelperGroup.
	 */
	private DatabaseHelper mOpenHelper;
	private SQLiteOpenHelperGroup mOpenHelperGroup;

	private static final String DATABASE = "contact_sync.db";
	private final String mBaseDirType;
	private final String mBaseItemType;
	private static final int DB_VERSION = 2;

	/**
	 * Serialises call(), so two rebuilds cannot run on the same provider at once.
	 */
	private final ReentrantLock mCallLock = new ReentrantLock();
	private static final HashMap<String, Integer> CALL_MAP;
	private static final String[] CALL_ARRAY;
	private static final int CALL_ID_REBUILD_DB = 0x1;
	public static final String CALL_REBUILD_DB = "contact_sync_rebuild";

	/**
	 * isCallingFromSelf compares the Binder caller's pid with this value. Outside a Binder
	 * transaction getCallingPid returns the current process's pid, so local calls count as self.
	 */
	private final int mPid = Process.myPid();

	public static final String PARAM_ACCOUNT = "account";
	public static final String PARAM_RAW_LIMIT = "limit";
	public static final String PARAM_GROUP_BUY = "groupby";
	public static final String PARAM_VIEW = "view";

	static {
		// Maps call() method names to ids; CALL_ARRAY holds the same names for getCallMathed.
		CALL_MAP = new HashMap<String, Integer>();
		CALL_MAP.put(CALL_REBUILD_DB, CALL_ID_REBUILD_DB);

		CALL_ARRAY = new ArrayList<String>(CALL_MAP.keySet())
				.toArray(new String[CALL_MAP.size()]);
	}

	public ContactSyncProvider(KssProvider parent, String path) {
		super(parent, path);

		// With path "contact" the collection type of contact_sync becomes
		// "vnd.android.cursor.dir/contact.contact_sync".
		mBaseDirType = "vnd.android.cursor.dir/" + path + ".";
		mBaseItemType = "vnd.android.cursor.item/" + path + ".";

		mTableMap.put(SYNC, "contact_sync");
		mTableMap.put(SYNC_ID, "contact_sync");
		mTableMap.put(REMOTE, "remote_contact");
		mTableMap.put(REMOTE_ID, "remote_contact");
		mTableMap.put(INDEX, "dup_index");
		mTableMap.put(INDEX_ID, "dup_index");
		mTableMap.put(UPLOAD_VIEW, "view_contact_upload");
		mTableMap.put(UPLOAD_VIEW_ID, "view_contact_upload");
		mTableMap.put(WRITE_BACK_VIEW, "contact_write_back_data");
		mTableMap.put(WRITE_BACK_VIEW_ID, "contact_write_back_data");
		mTableMap.put(CONTACT_ACCOUNT,
				"contact_account");
		mTableMap.put(CONTACT_ACCOUNT_ID,
				"contact_account");
		mTableMap.put(CONTACT_PHOTO, "view_contact_photo");
		mTableMap.put(CONTACT_PHOTO_ID, "view_contact_photo");
		mTableMap.put(CONTACT_JOIN_VIEW, "contact_join_data");
		mTableMap.put(CONTACT_JOIN_VIEW_ID, "contact_join_data");

		mViewMap.put(SYNC, "contact_sync_view");
		mViewMap.put(SYNC_ID, "contact_sync_view");
	}

	@Override
	protected int registerMatch(UriMatcher matcher, int currentCount) {
		// Codes are handed out in order from currentCount. With currentCount 100, SYNC_1 is 100
		// and CONTACT_JOIN_VIEW_ID_1 is 115. The method returns 16, the number of codes it used.
		int num = 0;
		int SYNC_1 = currentCount + num++;
		int SYNC_ID_1 = currentCount + num++;
		int REMOTE_1 = currentCount + num++;
		int REMOTE_ID_1 = currentCount + num++;
		int INDEX_1 = currentCount + num++;
		int INDEX_ID_1 = currentCount + num++;
		int UPLOAD_VIEW_1 = currentCount + num++;
		int UPLOAD_VIEW_ID_1 = currentCount + num++;
		int WRITE_BACK_VIEW_1 = currentCount + num++;
		int WRITE_BACK_VIEW_ID_1 = currentCount + num++;
		int CONTACT_ACCOUNT_1 = currentCount + num++;
		int CONTACT_ACCOUNT_ID_1 = currentCount + num++;
		int CONTACT_PHOTO_1 = currentCount + num++;
		int CONTACT_PHOTO_ID_1 = currentCount + num++;
		int CONTACT_JOIN_VIEW_1 = currentCount + num++;
		int CONTACT_JOIN_VIEW_ID_1 = currentCount + num++;

		// The views and contact_account are left out of this list.
		BATCH_ARRAY = new int[] { SYNC_1, SYNC_ID_1, REMOTE_1, REMOTE_ID_1,
				INDEX_1, INDEX_ID_1 };

		mMatchMap.put(SYNC_1, SYNC);
		mMatchMap.put(SYNC_ID_1, SYNC_ID);
		mMatchMap.put(REMOTE_1, REMOTE);
		mMatchMap.put(REMOTE_ID_1, REMOTE_ID);
		mMatchMap.put(INDEX_1, INDEX);
		mMatchMap.put(INDEX_ID_1, INDEX_ID);
		mMatchMap.put(UPLOAD_VIEW_1, UPLOAD_VIEW);
		mMatchMap.put(UPLOAD_VIEW_ID_1, UPLOAD_VIEW_ID);
		mMatchMap.put(WRITE_BACK_VIEW_1, WRITE_BACK_VIEW);
		mMatchMap.put(WRITE_BACK_VIEW_ID_1, WRITE_BACK_VIEW_ID);
		mMatchMap.put(CONTACT_ACCOUNT_1, CONTACT_ACCOUNT);
		mMatchMap.put(CONTACT_ACCOUNT_ID_1, CONTACT_ACCOUNT_ID);
		mMatchMap.put(CONTACT_PHOTO_1, CONTACT_PHOTO);
		mMatchMap.put(CONTACT_PHOTO_ID_1, CONTACT_PHOTO_ID);
		mMatchMap.put(CONTACT_JOIN_VIEW_1, CONTACT_JOIN_VIEW);
		mMatchMap.put(CONTACT_JOIN_VIEW_ID_1, CONTACT_JOIN_VIEW_ID);

		// "#" matches only a numeric segment, so "contact_sync/42" gets SYNC_ID_1 and
		// "contact_sync/abc" matches nothing here.
		matcher.addURI(mAuthority, "contact_sync", SYNC_1);
		matcher.addURI(mAuthority, "contact_sync" + "/#",
				SYNC_ID_1);
		matcher.addURI(mAuthority, "remote_contact", REMOTE_1);
		matcher.addURI(mAuthority, "remote_contact" + "/#",
				REMOTE_ID_1);
		matcher.addURI(mAuthority, "dup_index", INDEX_1);
		matcher.addURI(mAuthority, "dup_index" + "/#",
				INDEX_ID_1);
		matcher.addURI(mAuthority, "view_contact_upload", UPLOAD_VIEW_1);
		matcher.addURI(mAuthority, "view_contact_upload" + "/#",
				UPLOAD_VIEW_ID_1);
		matcher.addURI(mAuthority, "contact_write_back_data",
				WRITE_BACK_VIEW_1);
		matcher.addURI(mAuthority, "contact_write_back_data" + "/#",
				WRITE_BACK_VIEW_ID_1);
		matcher.addURI(mAuthority,
				"contact_account",
				CONTACT_ACCOUNT_1);
		matcher.addURI(mAuthority,
				"contact_account" + "/#",
				CONTACT_ACCOUNT_ID_1);
		matcher.addURI(mAuthority, "view_contact_photo", CONTACT_PHOTO_1);
		matcher.addURI(mAuthority, "view_contact_photo" + "/#",
				CONTACT_PHOTO_ID_1);
		matcher.addURI(mAuthority, "contact_join_data",
				CONTACT_JOIN_VIEW_1);
		matcher.addURI(mAuthority, "contact_join_data" + "/#",
				CONTACT_JOIN_VIEW_ID_1);

		return num;
	}

	@Override
	protected void registerSQLiteOpenHelper(
			SparseArray<SQLiteOpenHelper> outMap) {
		// An existing helper is reused, so a repeat call opens no second database; this shared
		// database gets only the dup_index builder.
		DatabaseHelper dbHelper = mOpenHelper;
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(mContext, DATABASE, DB_VERSION,
					ContactIndexData.dbBuilder);
			mOpenHelper = dbHelper;
		}

		SQLiteOpenHelperGroup openHelperGroup = mOpenHelperGroup;
		if (openHelperGroup == null) {
			// Opens one database per account id, named "<accountId>_contact_sync.db" (for example
			// "a1_contact_sync.db"), with every builder except dup_index. It passes mContext
			// rather than the context argument.
			HelperCreator helperCreator = new HelperCreator() {

				@Override
				public SQLiteOpenHelper createHelper(Context context,
						String accontId) {
					return new DatabaseHelper(mContext, accontId + "_"
							+ DATABASE, DB_VERSION, ContactSyncData.DB_BUILDER,
							ContactRemoteData.dbBuilder,
							ContactUploadData.uploadViewBuilder,
							ContactWriteBackData.WRITE_BACK_DB_BUILDER,
							SyncContactAccountData.CONTACT_ACCOUNT_DB_BUILDER,
							ContactPhotoData.dbBuilder,
							ContactJoinData.dbBuilder);
				}
			};
			openHelperGroup = new SQLiteOpenHelperGroup(mContext, helperCreator);
			mOpenHelperGroup = openHelperGroup;
		}

		// Runs after registerMatch has filled mMatchMap. Each dup_index code gets the shared
		// helper, and every other code gets the group, which getRealHelper resolves per request.
		int sizeMap = mMatchMap.size();
		for (int i = 0; i < sizeMap; i++) {
			int key = mMatchMap.keyAt(i);
			int value = mMatchMap.valueAt(i);
			if (value == INDEX || value == INDEX_ID) {
				outMap.put(key, dbHelper);
			} else {
				outMap.put(key, openHelperGroup);
			}
		}
	}

	@Override
	protected SQLiteOpenHelper getRealHelper(SQLiteOpenHelper source, int id, Uri uri) {
		SQLiteOpenHelper helper;
		if (source instanceof SQLiteOpenHelperGroup) {
			String accountId = uri.getQueryParameter(PARAM_ACCOUNT);
			if (TextUtils.isEmpty(accountId)) {
				throw new IllegalArgumentException(
						"Miss account info in Uri query.");
			}
			SQLiteOpenHelperGroup helperGroup = (SQLiteOpenHelperGroup) source;
			helper = helperGroup.getHelper(accountId);
		} else {
			helper = super.getRealHelper(source, id, uri);
		}
		return helper;
	}

	/**
	 * Same check as above, for rebuildDB, where the account id comes from the call() argument
	 * instead of a URI.
	 */
	protected SQLiteOpenHelper getRealHelper(SQLiteOpenHelperGroup source,
			String accountId) {
		if (TextUtils.isEmpty(accountId)) {
			throw new IllegalArgumentException(
					"Miss account info in Uri query.");
		}
		return source.getHelper(accountId);
	}

	@Override
	protected String[] getCallMathed() {
		return CALL_ARRAY;
	}

	@Override
	protected boolean isSupportBulkInsert(int match) {
		// Only the collection forms of the four real tables accept bulk inserts; views and row
		// forms are refused.
		int nMatch = mMatchMap.get(match);
		return nMatch == SYNC || nMatch == REMOTE || nMatch == INDEX
				|| nMatch == CONTACT_ACCOUNT;
	}

	@Override
	protected int[] getMatchForApplyBatch() {
		return BATCH_ARRAY;
	}

	@Override
	protected void shutdown() {
		// The parent shuts down first, then both helpers are closed and cleared so a later
		// registerSQLiteOpenHelper creates new ones.
		super.shutdown();

		if (mOpenHelper != null) {
			mOpenHelper.close();
			mOpenHelper = null;
		}

		if (mOpenHelperGroup != null) {
			mOpenHelperGroup.close();
			mOpenHelperGroup = null;
		}
	}

	@Override
	public String getType(Uri uri, int match) {
		String ret;
		// An unmatched code maps to 0 and falls to the default branch, which throws.
		switch (mMatchMap.get(match)) {
		case SYNC:
			ret = mBaseDirType + "contact_sync";
			break;
		case SYNC_ID:
			ret = mBaseItemType + "contact_sync";
			break;
		case REMOTE:
			ret = mBaseDirType + "remote_contact";
			break;
		case REMOTE_ID:
			ret = mBaseItemType + "remote_contact";
			break;
		case INDEX:
			ret = mBaseDirType + "dup_index";
			break;
		case INDEX_ID:
			ret = mBaseItemType + "dup_index";
			break;
		case CONTACT_PHOTO:
			ret = mBaseDirType + "view_contact_photo";
			break;
		case CONTACT_PHOTO_ID:
			ret = mBaseItemType + "view_contact_photo";
			break;
		case CONTACT_ACCOUNT:
			ret = mBaseDirType
					+ "contact_account";
			break;
		case CONTACT_ACCOUNT_ID:
			ret = mBaseItemType
					+ "contact_account";
			break;
		case UPLOAD_VIEW:
			ret = mBaseDirType + "view_contact_upload";
			break;
		case UPLOAD_VIEW_ID:
			ret = mBaseItemType + "view_contact_upload";
			break;
		case WRITE_BACK_VIEW:
			ret = mBaseDirType + "contact_write_back_data";
			break;
		case WRITE_BACK_VIEW_ID:
			ret = mBaseItemType + "contact_write_back_data";
			break;
		case CONTACT_JOIN_VIEW:
			ret = mBaseDirType + "contact_join_data";
			break;
		case CONTACT_JOIN_VIEW_ID:
			ret = mBaseItemType + "contact_join_data";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri + " from ("
					+ mContext.getPackageName() + ":ContactSyncProvider)");
		}
		return ret;
	}

	@Override
	public Cursor query(SQLiteDatabase db, int match, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int type = mMatchMap.get(match);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String table = null, limit = null, groupBy = null;
		// Any non-empty "view" value is enough. If the type has no view, table stays null and is
		// filled from mTableMap below.
		if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_VIEW))) {
			table = mViewMap.get(type);
		}
		// Raw limit and group-by values are passed as given to the builder; for example
		// "?limit=20" caps the result at 20 rows.
		if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_RAW_LIMIT))) {
			limit = uri.getQueryParameter(PARAM_RAW_LIMIT);
		}
		if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_GROUP_BUY))) {
			groupBy = uri.getQueryParameter(PARAM_GROUP_BUY);
		}
		if (table == null) {
			table = mTableMap.get(type);
		}
		if (table != null) {
			qb.setTables(table);
		}

		Cursor c = null;
		switch (type) {
		case SYNC:
		case REMOTE:
		case INDEX:
		case UPLOAD_VIEW:
		case WRITE_BACK_VIEW:
		case CONTACT_ACCOUNT:
		case CONTACT_PHOTO:
		case CONTACT_JOIN_VIEW:
			c = qb.query(db, projection, selection, selectionArgs, groupBy,
					null, sortOrder, limit);
			break;
		// The row form combines "_id=<id>" with the caller's selection. For example,
		// "contact_sync/7" with selection "state=0" keeps only row 7 if its state is 0.
		case SYNC_ID:
		case REMOTE_ID:
		case INDEX_ID:
		case UPLOAD_VIEW_ID:
		case WRITE_BACK_VIEW_ID:
		case CONTACT_ACCOUNT_ID:
		case CONTACT_PHOTO_ID:
		case CONTACT_JOIN_VIEW_ID:
			long id = ContentUris.parseId(uri);
			c = qb.query(db, projection,
					SQLUtility.joinClauses("_id=" + id, selection),
					selectionArgs, groupBy, null, sortOrder, limit);
			break;
		}

		// Notification URIs are set only for cursors returned to other processes.
		if (!isCallingFromSelf()) {
			c.setNotificationUri(mResolver, uri);
		}
		return c;
	}

	@Override
	public Uri insert(SQLiteDatabase db, int match, Uri uri, ContentValues values) {
		Uri result = null;
		int type = mMatchMap.get(match);
		// remote_contact 允许其他进程插入
		boolean onlyControl = (type == REMOTE);
		// Callers outside this process get null for anything but remote_contact, with no
		// exception.
		if (isCallingFromSelf() || onlyControl) {
			String table = mTableMap.get(type);
			switch (type) {
			case SYNC:
			case REMOTE:
			case INDEX:
			case CONTACT_ACCOUNT:
				// A URI is built and a change is announced only when the returned id is positive.
				long newID = SQLUtility.insertWithConflict(db, table, null,
						values, SQLiteDatabase.CONFLICT_IGNORE);
				if (newID > 0) {
					result = ContentUris.withAppendedId(uri, newID);
					mResolver.notifyChange(result, null, false);
				}
				break;
			// Row forms reject inserts. View types land in default and are reported as unknown.
			case CONTACT_ACCOUNT_ID:
			case SYNC_ID:
			case REMOTE_ID:
			case INDEX_ID:
				throw new IllegalArgumentException("URI not support insert: "
						+ uri);
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri
						+ " from (" + mContext.getPackageName()
						+ ":ContactSyncProvider)");
			}
		}
		return result;
	}

	@Override
	public int update(SQLiteDatabase db, int match, Uri uri,
			ContentValues values, String where, String[] whereArgs) {
		int ret = 0;
		// Calls from other processes return 0 without touching the database. View types throw in
		// default.
		if (isCallingFromSelf()) {
			int type = mMatchMap.get(match);
			String table = mTableMap.get(type);
			switch (type) {
			case SYNC:
			case REMOTE:
			case INDEX:
			case CONTACT_ACCOUNT:
				break;
			case SYNC_ID:
			case REMOTE_ID:
			case INDEX_ID:
			case CONTACT_ACCOUNT_ID:
				// For a row form the id from the path limits the update to that row, on top of any
				// caller condition.
				long id = ContentUris.parseId(uri);
				where = SQLUtility.joinClauses("_id=" + id, where);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri
						+ " from (" + mContext.getPackageName()
						+ ":ContactSyncProvider)");
			}

			ret = db.update(table, values, where, whereArgs);
			// The change is announced on the URI as passed in, and only when at least one row
			// changed.
			if (ret > 0 && uri != null) {
				mResolver.notifyChange(uri, null, false);
			}
		}
		return ret;
	}

	@Override
	public int delete(SQLiteDatabase db, int match, Uri uri, String where,
			String[] whereArgs) {
		int ret = 0;
		// Follows the same rules as update: other processes get 0, row forms add an _id condition,
		// and view types throw.
		if (isCallingFromSelf()) {
			int type = mMatchMap.get(match);
			String table = mTableMap.get(type);
			switch (type) {
			case SYNC:
			case REMOTE:
			case INDEX:
			case CONTACT_ACCOUNT:
				break;
			case SYNC_ID:
			case REMOTE_ID:
			case INDEX_ID:
			case CONTACT_ACCOUNT_ID:
				long id = ContentUris.parseId(uri);
				where = SQLUtility.joinClauses("_id=" + id, where);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri
						+ " from (" + mContext.getPackageName()
						+ ":ContactSyncProvider)");
			}

			ret = db.delete(table, where, whereArgs);
			if (ret > 0 && uri != null) {
				mResolver.notifyChange(uri, null, false);
			}
		}
		return ret;
	}

	@Override
	protected int bulkInsert(SQLiteDatabase db, int match, Uri uri,
			ContentValues[] values) {
		int type = mMatchMap.get(match);
		// remote_contact 允许其他进程插入
		if (!isCallingFromSelf() && type != REMOTE) {
			return 0;
		}
		String tableName = mTableMap.get(type);

		int result = 0;
		DatabaseUtils.InsertHelper helper = null;
		db.beginTransaction();
		try {
			helper = new DatabaseUtils.InsertHelper(
					db, tableName);
			int len = values.length;
			for (int i = 0; i < len; i++) {
				// InsertHelper.replace writes each row as insert-or-replace and returns its row
				// id, or -1 on failure. Only positive results are counted.
				if (helper.replace(values[i]) > 0) {
					++result;
				}
			}

			// One change notice covers the whole batch and is sent before the commit.
			if (result > 0 && uri != null) {
				mResolver.notifyChange(uri, null, false);
			}
			db.setTransactionSuccessful();
		} catch (SQLException err) {
			Log.w(LOG_TAG, "Bulk insert DB failed.", err);
			result = 0;
		} finally {
			if (helper != null) {
				helper.close();
			}
			db.endTransaction();
		}
		return result;
	}

	@Override
	public ContentProviderResult[] applyBatch(SQLiteDatabase db,
			ArrayList<ContentProviderOperation> operations,
			ContentProviderResult[] result, int index)
			throws OperationApplicationException {
		final int numOperations = operations.size();
		final ContentProviderResult[] results;
		// A non-null array from the parent is filled starting at index. For example, index 3 with
		// 2 operations fills slots 3 and 4; otherwise a new array is filled from 0.
		if (result != null) {
			results = result;
		} else {
			results = new ContentProviderResult[numOperations];
			index = 0;
		}

		long startTime = System.currentTimeMillis();
		// An explicit transaction is opened only for more than one operation.
		if (numOperations > 1) {
			db.beginTransaction();
		}
		try {
			for (int i = 0; i < numOperations; i++) {
				// Each operation is applied through the parent provider, so it goes through the
				// parent's own URI dispatch. Back-references read earlier entries of the shared
				// results array.
				results[i + index] = operations.get(i).apply(mParent, results,
						i + index);
			}
			if (numOperations > 1) {
				db.setTransactionSuccessful();
			}
		} catch (SQLException err) {
			Log.e(LOG_TAG, "DB applyBatch failed.", err);
			throw new OperationApplicationException(err);
		} finally {
			if (numOperations > 1) {
				db.endTransaction();
			}
		}

		if (LOGV) {
			Log.v(LOG_TAG, String.format(
					"applyBatch durration=%d, count:%d",
					System.currentTimeMillis() - startTime, numOperations));
		}
		return results;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle bundle;
		mCallLock.lock();
		try {
			// A method listed in CALL_MAP is handled here; the default branch passes the call to
			// the parent while the lock is still held.
			int nCallID = CALL_MAP.get(method);
			switch (nCallID) {
			case CALL_ID_REBUILD_DB:
				// Only callers in this process can trigger a rebuild; others get null and nothing
				// changes.
				bundle = isCallingFromSelf() ? rebuildDB(arg) : null;
				break;
			default:
				bundle = super.call(method, arg, extras);
			}
		} finally {
			mCallLock.unlock();
		}
		return bundle;
	}

	/**
	 * The argument is the account id. Inside one transaction it drops contact_sync, remote_contact
	 * and contact_account, then runs the helper's onCreate to recreate them. On SQLException the
	 * drops are rolled back and the error is logged. Both paths return null.
	 */
	private Bundle rebuildDB(String accountId) {
		SQLiteOpenHelper openHelper = getRealHelper(mOpenHelperGroup, accountId);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("DROP TABLE IF EXISTS "
					+ "contact_sync");
			db.execSQL("DROP TABLE IF EXISTS "
					+ "remote_contact");
			db.execSQL("DROP TABLE IF EXISTS "
					+ "contact_account");
			openHelper.onCreate(db);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.w(LOG_TAG, "Rebuild DB failed.", e);

			return null;
		} finally {
			db.endTransaction();
		}
		return null;
	}

	/**
	 * Compares the Binder caller's pid with the pid captured at construction.
	 */
	private boolean isCallingFromSelf() {
		int pid = Binder.getCallingPid();
		return pid == mPid;
	}
}
