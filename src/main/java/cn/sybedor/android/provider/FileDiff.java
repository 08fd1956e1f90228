/*
 * Represents one row of a file-diff table holding a path, its account, modification time, a
 * transfer id and a state code. A new instance reads the file's current modification time from
 * disk, while a cursor-built one loads a stored row. BUILDER creates the table and upgrades older
 * schemas, and getContentUri supplies the provider uri that AbsData uses for these records.
 */
package cn.sybedor.android.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.sybedor.android.utils.AbsData;
import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.DatabaseHelper.AbsDBBuilder;
import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileDiff extends AbsData {
	public static final String DATABASE = "kss_diff.db";
	public static final String TABLE_NAME = "t_filediff";
	public static final String CONTENT_NAME = "filediff";

	public static final String PATH = "path";
	public static final String MODTIME = "modtime";
	public static final String ACCOUNT = "account";
	public static final String TRANS_ID = "trans_id";
	public static final String STATE = "state";

	/**
	 * Version 3 is the schema with trans_id; onUpgrade adds that column to older tables.
	 */
	public static final int DATABASE_VERSION = 3;

	private static final Set<String> COLUMN_STR = new HashSet<String>();
	private static final Set<String> COLUMN_INT = new HashSet<String>();
	private static final Set<String> COLUMN_LONG = new HashSet<String>();
	static {
		COLUMN_INT.add(BaseColumns._ID);
		COLUMN_INT.add(STATE);
		COLUMN_INT.add(TRANS_ID);

		COLUMN_STR.add(PATH);
		COLUMN_STR.add(ACCOUNT);

		COLUMN_LONG.add(MODTIME);
	}

	/**
	 * Values for STATE; this file assigns none of them, so callers set the state themselves.
	 */
	public static final int STATE_WAITING = 2000;
	public static final int STATE_RUNNING = 2001;
	public static final int STATE_FAIL = 2002;
	public static final int STATE_SUCCESS = 2003;

	public static final DatabaseHelper.DBBuilder BUILDER = new AbsDBBuilder(TABLE_NAME) {

		@Override
		public void onCreate(Context context, SQLiteDatabase db) {
			StringBuilder tableString = new StringBuilder();
			tableString.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			tableString.append(PATH).append(" TEXT, ");
			tableString.append(ACCOUNT).append(" TEXT, ");
			tableString.append(MODTIME).append(" LONG, ");
			tableString.append(TRANS_ID).append(" INT, ");
			tableString.append(STATE).append(" INT");
			SQLUtility.createTable(db, TABLE_NAME, tableString.toString());
		}

		@Override
		public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// From version 1 it returns false without changing the table. From any other version
			// below 3 it adds the trans_id column, and every case except 1 returns true.
			if (oldVersion == 1) {
				return false;
			} else if (oldVersion < 3) {
				db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + TRANS_ID + " INT");
			}
			return true;
		}
	};

	private static Uri sContentUri = null;

	/**
	 * Built on first call from KssProvider's base uri plus "filediff", then cached in sContentUri
	 * for later calls.
	 */
	public static Uri getContentUri() {
		if (sContentUri == null)
			sContentUri = Uri.withAppendedPath(KssProvider.getBaseUri(), CONTENT_NAME);
		return sContentUri;
	}

	/**
	 * File.lastModified returns 0 for a missing file or on an I/O error, so such a row stores
	 * modtime 0. Account, trans id and state are left for callers to set.
	 */
	public FileDiff(String path) {
		super(true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
		setString(PATH, path);
		setLong(MODTIME, new File(path).lastModified());
	}

	public FileDiff(Cursor cursor) {
		super(cursor, true, COLUMN_STR, COLUMN_INT, COLUMN_LONG, null);
	}

	@Override
	protected Uri getBaseUri() {
		return getContentUri();
	}

	/**
	 * These setters are declared public and pass straight to AbsData, so code outside the class
	 * can fill account, state and trans id.
	 */
	@Override
	public void setString(String key, String value) {
		super.setString(key, value);
	}

	@Override
	public void setInt(String key, int value) {
		super.setInt(key, value);
	}

	@Override
	public void setLong(String key, long value) {
		super.setLong(key, value);
	}

	public String getPath() {
		return getString(PATH);
	}

	public String getAccount() {
		return getString(ACCOUNT);
	}

	public long getModtime() {
		return getLong(MODTIME);
	}

	public int getState() {
		return getInt(STATE);
	}

	public int getTransId() {
		return getInt(TRANS_ID);
	}

	/**
	 * A FileDiff prints as its path alone.
	 */
	@Override
	public String toString() {
		return getString(PATH);
	}
}
