/*
 * Models one row of a file-backup table that tracks, per local path and account, a file's pending
 * upload details and its last synced modtime, size and SHA-1. Records are built either fresh from
 * a path or from the current cursor row. The state methods move a record between modified,
 * syncing, synced and failed by changing only in-memory columns through AbsData setters. Static
 * helpers query or delete rows through a ContentResolver by path subtree, depth, transfer id or
 * state, optionally narrowed to a list of accounts, and getDBBuilder creates the matching table.
 */
package cn.sybedor.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SQLUtility;
import cn.sybedor.android.utils.SystemProperties;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileBackupRecord extends AbsData {
	
	private static final String LOG_TAG = "FileBackupRecord";
	/**
	 * Off unless the system property is set to true; it only guards the change log in modified().
	 */
	private static final boolean LOGV = SystemProperties.getBoolean("ksc.mid.log.backup", false);

	public static final String TABLE_NAME = "file_backup";

	public static final String PATH = "local_path";
	public static final String DEPTH = "depth";
	public static final String ACCOUNT = "account";
	public static final String NAME = "name";
	public static final String NAME_TYPE = "name_type";
	public static final String ABSPATH = "abspath";
	public static final String MODTIME = "modtime";
	public static final String SIZE = "size";
	public static final String SHA1 = "sha1";
	public static final String SYNCED_MODTIME = "sync_modtime";
	public static final String SYNCED_SIZE = "sync_size";
	public static final String SYNCED_SHA1 = "sync_sha1";
	public static final String TID = "tid";
	public static final String STATE = "state";
	public static final String ERROR = "errCode";

	//如果修改了数据库结构，一定要修改这个
	public static final int DATABASE_VERSION = 1;

	/**
	 * Passed to AbsData's constructors, these sets group all sixteen schema columns by the Java
	 * type the setters and getters here use for them.
	 */
	private static final Set<String> COLUMN_INT = new HashSet<String>();
	private static final Set<String> COLUMN_STR = new HashSet<String>();
	private static final Set<String> COLUMN_LONG = new HashSet<String>();
	static {
		COLUMN_INT.add(BaseColumns._ID);
		COLUMN_INT.add(TID);
		COLUMN_INT.add(STATE);
		COLUMN_INT.add(DEPTH);
		COLUMN_INT.add(ERROR);
		COLUMN_INT.add(NAME_TYPE);
		
		COLUMN_STR.add(PATH);
		COLUMN_STR.add(ACCOUNT);
		COLUMN_STR.add(NAME);
		COLUMN_STR.add(ABSPATH);
		COLUMN_STR.add(SHA1);
		COLUMN_STR.add(SYNCED_SHA1);
		
		COLUMN_LONG.add(MODTIME);
		COLUMN_LONG.add(SIZE);
		COLUMN_LONG.add(SYNCED_MODTIME);
		COLUMN_LONG.add(SYNCED_SIZE);
	}

	/**
	 * Values stored in STATE: modified() and resetInfo() set 0, syncing(int, ...) sets 1, synced()
	 * and reset() set 2, and syncFailed sets 3.
	 */
	public static final int STATE_MODIFIED = 0;
	public static final int STATE_SYNCING = 1;
	public static final int STATE_SYNCED = 2;
	public static final int STATE_FAILED = 3;

	private static final String SELECTION_SELF = SQLUtility.columnEquals(PATH);
	// Children lie between "path/" and "path0" since '0' directly follows '/'
	private static final String SELECTION_CHILDREN = SQLUtility.joinClauses(
			SQLUtility.columnEquals(DEPTH), 
			SQLUtility.format("%s>?", new String[]{PATH}),
			SQLUtility.format("%s<?", new String[]{PATH}));
	/**
	 * Matches the path itself or a descendant at or above a minimum depth; its four placeholders
	 * bind in order: path, minimum depth, path + "/", path + "0".
	 */
	private static final String SELECTION_SELF_CHILDREN = SQLUtility.joinClausesOr(
			SELECTION_SELF, 
			SQLUtility.joinClauses(
					SQLUtility.format("%s>=?", new String[]{DEPTH}),
					SQLUtility.format("%s>?", new String[]{PATH}),
					SQLUtility.format("%s<?", new String[]{PATH})));
	/**
	 * The leading tid inequality means querySelfAndChildrenWithTid binds "0" first, keeping only
	 * rows whose tid was set by syncing and not yet cleared, followed by the four arguments of
	 * SELECTION_SELF_CHILDREN.
	 */
	private static final String SELECTION_WITH_TID  = SQLUtility.joinClauses(
			SQLUtility.format("%s<>?", new String[]{TID}),
			SELECTION_SELF_CHILDREN);

	/**
	 * Placeholders bind in order: name, minimum depth, prefix + "/", prefix + "0".
	 */
	private static final String SELECTION_WITH_DEPTH 
			= SQLUtility.joinClauses(
					SQLUtility.columnEquals(NAME),
					SQLUtility.joinClauses(
							SQLUtility.format("%s>=?", new String[]{DEPTH}),
							SQLUtility.format("%s>?", new String[]{PATH}),
							SQLUtility.format("%s<?", new String[]{PATH})));

	private static final String SELECTION_BY_STATE = SQLUtility.columnEquals(STATE);

	/**
	 * Returned by getBaseUri; each query passes the uri it used, so loaded records point back at
	 * it.
	 */
	private final Uri mBaseUri;
	
	/**
	 * Depth is derived from the path, so it cannot disagree with it. The closing modified() call
	 * leaves a new record in STATE_MODIFIED with tid, error, modtime, size and SHA-1 cleared and
	 * no synced values set.
	 */
	public FileBackupRecord(Uri baseUri, String path, String account, 
			String name, String abspath, int nameType) {
		super(true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
		mBaseUri = baseUri;
		
		setString(PATH, path);
		setInt(DEPTH, KssFile.getDepth(path));
		setString(ACCOUNT, account);
		
		setString(NAME, name);
		setString(ABSPATH, abspath);
		setInt(NAME_TYPE, nameType);
		
		modified();
	}
	/**
	 * Loads the cursor's current row; positioning and closing the cursor stay with the caller, as
	 * in query.
	 */
	public FileBackupRecord(Uri baseUri, Cursor c) {
		super(c, true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
		mBaseUri = baseUri;
	}
	
	/**
	 * Clears pending tid, error and file info, so a later syncing call must supply fresh values;
	 * the synced_* columns keep the last uploaded version.
	 */
	public void modified() {
		setInt(TID, 0);
		setInt(ERROR, 0);
		
		setLong(MODTIME, 0);
		setLong(SIZE, 0);
		setString(SHA1, "");
		
		setInt(STATE, STATE_MODIFIED);
		
		if (LOGV)
			Log.v(LOG_TAG, "Found changes: " + getString(PATH));
	}
	
	/**
	 * The modtime, size and SHA-1 recorded here become the synced values only when synced() is
	 * called.
	 */
	public void syncing(int tid, long modtime, long size, String sha1) {
		setInt(TID, tid);
		setInt(ERROR, 0);
		
		setLong(MODTIME, modtime);
		setLong(SIZE, size);
		setString(SHA1, sha1);
		
		setInt(STATE, STATE_SYNCING);
	}
	
	/**
	 * Refreshes MODTIME only; state, tid, size and SHA-1 stay as they were.
	 */
	public void syncing(long modtime) {
		setLong(MODTIME, modtime);
	}
	
	/**
	 * Copies the pending info into the synced_* columns, so it must follow syncing(int, long,
	 * long, String); after modified() it would copy zeros and an empty SHA-1.
	 */
	public void synced() {
		setInt(TID, 0);
		setInt(ERROR, 0);
		
		setLong(SYNCED_MODTIME, getLong(MODTIME));
		setLong(SYNCED_SIZE, getLong(SIZE));
		setString(SYNCED_SHA1, getString(SHA1));
		
		setInt(STATE, STATE_SYNCED);
	}
	
	/**
	 * For a modtime-only change: MODTIME and SYNCED_MODTIME both take the new value, SIZE is
	 * restored from SYNCED_SIZE, and both SHA-1 columns are left untouched.
	 */
	public void synced(long modtime) {
		setInt(TID, 0);
		setInt(ERROR, 0);
		
		setLong(MODTIME, modtime);
		setLong(SIZE, getLong(SYNCED_SIZE));
		setLong(SYNCED_MODTIME, modtime);
		
		setInt(STATE, STATE_SYNCED);
	}
	
	/**
	 * Pending modtime, size and SHA-1 are kept, so the failed attempt's file info stays readable
	 * next to ERROR.
	 */
	public void syncFailed(int errCode) {
		setInt(TID, 0);
		setInt(ERROR, errCode);
		
		setInt(STATE, STATE_FAILED);
	}
	
	/**
	 * Returns to STATE_SYNCED without touching the synced_* columns. For example, a FAILED record
	 * with error 5 ends SYNCED with error 0 and its old synced values, while an already synced
	 * record is left as is.
	 */
	public void reset() {
		if (getInt(STATE) == STATE_SYNCED)
			return;
		
		setInt(TID, 0);
		setInt(ERROR, 0);
		
		setLong(MODTIME, 0);
		setLong(SIZE, 0);
		setString(SHA1, "");
		
		setInt(STATE, STATE_SYNCED);
	}
	
	/**
	 * Clears the same fields as modified() but without the verbose log, and forces STATE_MODIFIED
	 * whatever the current state.
	 */
	public void resetInfo() {
		setInt(TID, 0);
		setInt(ERROR, 0);
		
		setLong(MODTIME, 0);
		setLong(SIZE, 0);
		setString(SHA1, "");
		
		setInt(STATE, STATE_MODIFIED);
	}
	
	/**
	 * The name changes in every state, but only a SYNCING record drops back to MODIFIED with its
	 * pending info cleared; MODIFIED, SYNCED and FAILED keep their state.
	 */
	public void resetInfo(String name, int nameType) {
		setString(NAME, name);
		setInt(NAME_TYPE, nameType);
		int state = getInt(STATE);
		if (state == STATE_SYNCING) {
			setInt(TID, 0);
			setInt(ERROR, 0);
			
			setLong(MODTIME, 0);
			setLong(SIZE, 0);
			setString(SHA1, "");
			
			setInt(STATE, STATE_MODIFIED);
		}
	}

	public static DBBuilder getDBBuilder(final String db){
		return new AbsDBBuilder(db) {

			@Override
			public void onCreate(Context context, SQLiteDatabase db) {
				StringBuilder tableString = new StringBuilder();
				// Path, depth, account, name and abspath are NOT NULL, and the path constructor
				// sets them all; the synced_* columns stay null until synced() writes them.
				tableString.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
				tableString.append(PATH).append(" TEXT NOT NULL, ");
				tableString.append(DEPTH).append(" INTEGER NOT NULL, ");
				tableString.append(ACCOUNT).append(" TEXT NOT NULL, ");
				
				tableString.append(NAME).append(" TEXT NOT NULL, ");
				tableString.append(ABSPATH).append(" TEXT NOT NULL, ");
				tableString.append(NAME_TYPE).append(" INTEGER NOT NULL DEFAULT 0, ");
				
				tableString.append(MODTIME).append(" LONG, ");
				tableString.append(SIZE).append(" LONG, ");
				
				tableString.append(SYNCED_MODTIME).append(" LONG, ");
				tableString.append(SYNCED_SIZE).append(" LONG, ");
				
				tableString.append(SHA1).append(" TEXT, ");
				tableString.append(SYNCED_SHA1).append(" TEXT, ");
				
				tableString.append(TID).append(" INTEGER DEFAULT 0, ");
				tableString.append(STATE).append(" INTEGER NOT NULL DEFAULT 0, ");
				tableString.append(ERROR).append(" INTEGER DEFAULT 0");
				
				SQLUtility.createTable(db, getTableName(), tableString.toString());
			}
		};
	}

	public static HashSet<FileBackupRecord> queryChildren(ContentResolver resolver, 
			Uri baseUri, File path, String...accounts) {
		// Direct children only. For /sdcard/DCIM at depth d the arguments are d + 1,
		// "/sdcard/DCIM/" and "/sdcard/DCIM0", so /sdcard/DCIM/a.jpg can match while /sdcard/DCIM2
		// sorts past the upper bound.
		String rootPath = path.getAbsolutePath();
		int childDep = KssFile.getDepth(rootPath) + 1;
		String[] selectionArgs = new String[] {
			String.valueOf(childDep),
			rootPath + "/",
			rootPath + "0",
		};
		return query(resolver, baseUri, SELECTION_CHILDREN, selectionArgs, accounts);
	}
	
	/**
	 * Exact match on the absolute path, so a relative File is first resolved against the working
	 * directory.
	 */
	public static HashSet<FileBackupRecord> querySelf(ContentResolver resolver, 
			Uri baseUri, File path, String...accounts) {
		String[] selectionArgs = new String[] {
			path.getAbsolutePath(),
		};
		return query(resolver, baseUri, SELECTION_SELF, selectionArgs, accounts);
	}
	
	public static HashSet<FileBackupRecord> querySelfAndChildrenWithTid(ContentResolver resolver, 
			Uri baseUri, File path, String...accounts) {
		String rootPath = path.getAbsolutePath();
		int childDep = KssFile.getDepth(rootPath) + 1;
		String[] selectionArgs = new String[] {
			"0",
			rootPath,
			String.valueOf(childDep),
			rootPath + "/",
			rootPath + "0",
		};
		return query(resolver, baseUri, SELECTION_WITH_TID, selectionArgs, accounts);
	}
	
	public static Set<FileBackupRecord> queryByTid(ContentResolver resolver,
			Uri baseUri, int...tids) {
		// Returns null rather than an empty set when no ids are given, and results are not
		// narrowed by account.
		if (tids == null || tids.length <= 0)
			return null;
		
		// Boxed because sqlValues takes an Object array; the ids are written into the IN list
		// rather than bound.
		Integer[] params = new Integer[tids.length];
		for (int i = 0; i < tids.length; i++)
			params[i] = tids[i];
		
		String selection = SQLUtility.format("%s IN ( %s )", 
				new String[] {TID, SQLUtility.sqlValues(params)});
		// The null fills selectionArgs and leaves accounts empty, so no account filter is added.
		return query(resolver, baseUri, selection, null);
	}
	
	/**
	 * The path string is used as given, without resolving it. The minimum depth is getDepth(path)
	 * + 1 + childLevel, for example 4 for a path of depth 3 with childLevel 0, or 6 with
	 * childLevel 2.
	 */
	public static Set<FileBackupRecord> queryWithDepth(ContentResolver resolver, 
			Uri baseUri, String name, String path, int childLevel, String...accounts) {
		String rootPath = path;
		int childDep = KssFile.getDepth(rootPath) + 1 + childLevel;
		String[] selectionArgs = new String[] {
			name,
			String.valueOf(childDep),
			rootPath + "/",
			rootPath + "0",
		};
		return query(resolver, baseUri, SELECTION_WITH_DEPTH, selectionArgs, accounts);
	}
	
	public static HashSet<FileBackupRecord> queryByState(ContentResolver resolver, 
			Uri baseUri, int state, String...accounts) {
		// The state is bound as text, which SQLite converts when comparing it with the INTEGER
		// column.
		String[] selectionArgs = new String[] {
			String.valueOf(state),
		};
		return query(resolver, baseUri, SELECTION_BY_STATE, selectionArgs, accounts);
	}
	
	public static void deleteSelfAndChildren(ContentResolver resolver, 
			Uri baseUri, File path, String...accounts) {
		String rootPath = path.getAbsolutePath();
		int childDep = KssFile.getDepth(rootPath) + 1;
		String[] selectionArgs = new String[] {
			rootPath,
			String.valueOf(childDep),
			rootPath + "/",
			rootPath + "0",
		};
		delete(resolver, baseUri, SELECTION_SELF_CHILDREN, selectionArgs, accounts);
	}
	
	/**
	 * Any exception, including the one from a null cursor, is logged at debug level and swallowed,
	 * so callers get an empty or partly filled set instead of an error. The finally block passes
	 * the cursor, possibly null, to closeQuietly.
	 */
	private static HashSet<FileBackupRecord> query(ContentResolver resolver,
			Uri baseUri, String where, String[] selectionArgs, String...accounts) {
		HashSet<FileBackupRecord> res = new HashSet<FileBackupRecord>();
		Cursor cur = null;
		try {
			// Accounts are written into the SQL through sqlValues, so selectionArgs still matches
			// only the base clause's placeholders.
			if (accounts != null && accounts.length > 0) {
				String selection = SQLUtility.format("%s IN ( %s )", 
						new String[] {ACCOUNT, SQLUtility.sqlValues((Object[])accounts)});
				where = SQLUtility.joinClauses(where, selection);
			}
			// The null projection returns every column, so each record is filled from the whole
			// row.
			cur = resolver.query(baseUri, null, where, selectionArgs, null);
			cur.moveToFirst();
			while(!cur.isAfterLast()) {
				res.add(new FileBackupRecord(baseUri, cur));
				cur.moveToNext();
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "Failed query in backup database", e);
		} finally{
			MoreCloseables.closeQuietly(LOG_TAG, cur);
		}
		return res;
	}

	/**
	 * appendEscapedSQLString wraps each account in single quotes and doubles any quotes inside it,
	 * so a'b becomes 'a''b'. Failures are only logged, and callers get neither a count nor an
	 * error.
	 */
	private static void delete(ContentResolver resolver, Uri baseUri, String where,
			String[] selectionArgs, String...accounts) {
		try {
			if (accounts != null && accounts.length > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < accounts.length; i++) {
					if (i > 0)
						sb.append(',');
					DatabaseUtils.appendEscapedSQLString(sb, accounts[i]);
				}
				String selection = SQLUtility.format("%s IN ( %s )", 
						new String[] {ACCOUNT, sb.toString()});
				where = SQLUtility.joinClauses(where, selection);
			}
			resolver.delete(baseUri, where, selectionArgs);
		} catch (Exception e) {
			Log.d(LOG_TAG, "Failed delete in backup database", e);
		}
	}

	@Override
	protected Uri getBaseUri() {
		return mBaseUri;
	}
}
