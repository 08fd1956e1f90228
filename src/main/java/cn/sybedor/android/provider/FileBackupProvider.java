/*
 * Serves a file-backup table as a sub-provider and wraps the superclass insert, update, delete and
 * query to add change notifications and a NEW_STAFF broadcast. Bulk inserts and batches run in one
 * transaction when they hold more than two entries. On registration it first backs up or restores
 * the database file under a .ksc folder in the local file root, then registers the helper, then
 * starts a Handler loop. That loop resets rows in state 3 about once a day, keeping the last reset
 * time in SharedPreferences.
 */
package cn.sybedor.android.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.util.SparseArray;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileBackupProvider extends
		SimpleSubProvider<KssProvider> {

	private static final String LOG_TAG = "FileBackupProvider";

	/** 保存到本地文件的文件夹名称 */
	public static final String DIR_DATABASE_SAVE = ".ksc";

	/**
	 * Filled by registerMatch and handed out by getMatchForApplyBatch; it holds zeros until
	 * registerMatch has run.
	 */
	private final int[] BATCH_ARRAY = new int[2];

	private final Handler mHandler;

	private final String ACTION_DATABASE_SYNC_RESET;

	// 重置数据库状态
	private static final int MSG_RESET_DATABASE_SYNC_STATE = 0;

	/**
	 * One day in milliseconds, 86,400,000, which still fits in an int.
	 */
	private static final int DURATION_RESET_DATABASE_ONE_DAY = 1000 * 60 * 60 * 24;

	/** 上一次同步时间 */
	public static final String KEY_SAVE_TIME = "save_time";

	/** 保存同步时间的共享数据文件 */
	public static final String PREFS_SAVE_AND_RESTORE_NAME = "save_and_restore_"; // DATABASE

	public FileBackupProvider(KssProvider root, String authority,
			String scheme, String tableName, String actionDatabaseSyncReset) {

		super(root, authority, scheme, tableName,
				1 /* dbVersion */, "file_backup",
				FileBackupRecord.getDBBuilder("file_backup"), BaseColumns._ID, true);

		// The Handler binds to the Looper of the thread running this constructor, so the reset
		// loop runs on that thread.
		mHandler = new SyncResetHandler(FileBackupProvider.this);

		ACTION_DATABASE_SYNC_RESET = actionDatabaseSyncReset;
	}

	@Override
	protected int registerMatch(UriMatcher uriMatcher, int start) {
		// The match codes are copied only after the superclass has registered its matches.
		int lastCode = super.registerMatch(uriMatcher, start);

		BATCH_ARRAY[0] = MATCH_DIR;
		BATCH_ARRAY[1] = MATCH_ITEM;

		return lastCode;
	}

	@Override
	protected boolean isSupportBulkInsert(int matchCode) {
		return matchCode == MATCH_DIR;
	}

	@Override
	protected int[] getMatchForApplyBatch() {
		return BATCH_ARRAY;
	}

	@Override
	public Cursor query(SQLiteDatabase database, int matchCode, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		Cursor result = super.query(database, matchCode, uri, projection,
				selection, selectionArgs, sortOrder);
		// The notification URI is set only for outside callers, so they see later changes.
		if (!isCallingFromSelf() && result != null) {
			result.setNotificationUri(this.mResolver, uri);
		}

		return result;
	}

	@Override
	// 新增文件备份数据库
	public Uri insert(SQLiteDatabase database, int matchCode, Uri uri,
			ContentValues values) {

		Uri result = super.insert(database, matchCode, uri, values);

		if (result != null) {
			mResolver.notifyChange(result, null);
		}

		// 通知同步有新文件
		Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
		intent.setFlags(2002);
		mParent.getContext().sendBroadcast(intent);

		return result;
	}

	@Override
	public int update(SQLiteDatabase database, int matchCode, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int result = super.update(database, matchCode, uri, values, selection,
				selectionArgs);
		if (result > 0) {
			mResolver.notifyChange(uri, null);
		}

		// 通知同步状态重置
		Integer state = values.getAsInteger("state");
		if (state != null && state.intValue() == 0) {
			Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
			intent.setFlags(2002);
			mParent.getContext().sendBroadcast(intent);
		}

		return result;
	}

	@Override
	public int delete(SQLiteDatabase database, int matchCode, Uri uri,
			String selection, String[] selectionArgs) {

		int result = super.delete(database, matchCode, uri, selection,
				selectionArgs);

		if (result > 0) {
			mResolver.notifyChange(uri, null);
		}

		// 删除文件也算一次新的信息
		Intent intent = new Intent("cn.sybedor.android.action.NEW_STAFF");
		intent.setFlags(2002);
		mParent.getContext().sendBroadcast(intent);

		return result;
	}

	@Override
	public int bulkInsert(SQLiteDatabase database, int matchCode, Uri uri,
			ContentValues[] values) {

		if (matchCode == MATCH_ITEM) {
			throw new IllegalArgumentException("Not support insert for URI: "
					+ uri);
		}
		if (values == null || values.length <= 0) {
			return 0;
		}

		int count = 0;
		// With one or two rows, each insert stands on its own without a transaction.
		boolean useTransaction = values.length > 2;
		if (useTransaction) {
			database.beginTransaction();
		}
		try {
			int size = values.length;
			Uri result;
			for (int i = 0; i < size; i++) {
				// Calling super.insert directly means rows added here send no NEW_STAFF broadcast,
				// only a change notification per row.
				result = super.insert(database, matchCode, uri, values[i]);
				if (result != null) {
					count++;
					mResolver.notifyChange(result, null);
				}
			}
			if (useTransaction) {
				database.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			Log.d(LOG_TAG, "Insert DB failed.", e);
			if (useTransaction) {
				// The transaction rolls back because setTransactionSuccessful was never reached,
				// so no row survives and the count drops to 0. Without a transaction, earlier rows
				// stay and are still counted.
				count = 0;
			}
		} finally {
			if (useTransaction) {
				database.endTransaction();
			}
		}

		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(SQLiteDatabase database,
			ArrayList<ContentProviderOperation> operations,
			ContentProviderResult[] result, int offset)
			throws OperationApplicationException {

		if (operations == null || operations.isEmpty()) {
			return new ContentProviderResult[0];
		}

		int size = operations.size();
		boolean useTransaction = size > 2;
		ContentProviderResult[] points;
		// With no caller array, results start at index 0 of a new array. Otherwise they are
		// written into the caller's array from offset on.
		if (result == null) {
			points = new ContentProviderResult[size];
			offset = 0;
		} else {
			points = result;
		}

		if (useTransaction) {
			database.beginTransaction();
		}
		try {
			// 逐条操作
			for (int idx = 0; idx < size; idx++) {
				// Passing points lets each operation read back-references to results already
				// stored.
				points[idx + offset] = operations.get(idx).apply(mParent,
						points, idx + offset);
			}
			if (useTransaction) {
				database.setTransactionSuccessful();
			}
		} catch (SQLException e) {
			Log.d(LOG_TAG, "ApplyBatch DB failed.", e);
			// Without a transaction the exception is only logged, and points is returned with
			// unfilled slots left null.
			if (useTransaction) {
				throw new OperationApplicationException("ApplyBatch DB failed.", e);
			}
		} finally {
			if (useTransaction) {
				database.endTransaction();
			}
		}
		return points;
	}

	/** 获取同步时间 */
	final long getLastSyncTime() {
		// Returns 0 when no time was ever stored.
		return mContext.getSharedPreferences(
				PREFS_SAVE_AND_RESTORE_NAME + DATABASE, Context.MODE_PRIVATE)
				.getLong(KEY_SAVE_TIME, 0);
	}

	/** 保存同步时间 */
	final void storeLastSyncTime(long time) {
		SharedPreferences.Editor spe = mContext.getSharedPreferences(
				PREFS_SAVE_AND_RESTORE_NAME + DATABASE, Context.MODE_PRIVATE)
				.edit();
		spe.putLong(KEY_SAVE_TIME, time);
		// commit writes synchronously before returning.
		spe.commit();
	}

	private void clearLastSyncTimeKeys() {
		SharedPreferences.Editor spe = mContext.getSharedPreferences(
				PREFS_SAVE_AND_RESTORE_NAME + DATABASE, Context.MODE_PRIVATE)
				.edit();
		spe.clear();
		spe.commit();
	}

	/**
	 * 重置数据库同步状态
	 */
	final void resetSyncState() {
		if (mOpenHelper == null) {
			Log.e(LOG_TAG, "Database has not been initialized!");
			return;
		}

		// 设置同步状态
		ContentValues values = new ContentValues();
		values.put("tid", 0);
		values.put("errCode", 0); // 未发生错误
		values.put("modtime", 0);
		values.put("size", 0);
		values.put("sha1", "");
		values.put("state", 0);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Only rows in state 3 are reset: they return to state 0 with tid, errCode, modtime and
		// size zeroed and sha1 emptied.
		int count = db.update("file_backup", values,
				"state=3", null);
		// The service is started only when at least one row changed.
		if (count > 0) {
			Intent intent = new Intent(mContext, KscService.class);
			intent.setAction(ConfigFactory.getConfig(mContext).getAction(
					ACTION_DATABASE_SYNC_RESET));
			mContext.startService(intent);
		}
	}

	private void saveAndRestoreDB() {
		File dataBase = mContext.getDatabasePath(DATABASE);
		if (dataBase == null)
			return;
		String root = ConfigFactory.getConfig(mContext).getLocalFileRoot();
		File kscDir = new File(root, DIR_DATABASE_SAVE);
		File target = new File(kscDir, DATABASE);
		File temp = new File(kscDir, DATABASE + ".tmp");

		if (dataBase.exists()) { // 数据库存在
			// The old backup is deleted only after the copy to the temp file succeeds, so a failed
			// copy keeps it.
			if (FileUtils.copyFile(dataBase, temp) && FileUtils.deleteFile(target))
				FileUtils.moveFile(temp, target);
		} else if (target.exists() && target.isFile()) {
			// When the database file is missing but a backup exists, the backup is copied into the
			// database path.
			FileUtils.copyFile(target, dataBase);
		}
	}

	@Override
	protected void registerSQLiteOpenHelper(
			SparseArray<SQLiteOpenHelper> helpers) {
		// The file copy finishes before the helper is registered.
		saveAndRestoreDB();

		super.registerSQLiteOpenHelper(helpers);

		// 启动重置数据库同步状态
		if (mHandler != null) {
			// The first check runs at once; later checks reschedule themselves.
			mHandler.sendEmptyMessage(MSG_RESET_DATABASE_SYNC_STATE);
		}

	}

	private class SyncResetHandler extends Handler {
		final FileBackupProvider provider;

		SyncResetHandler(FileBackupProvider p) {
			provider = p;
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_RESET_DATABASE_SYNC_STATE:
				// Pending duplicates are dropped so only one delayed check stays queued.
				removeMessages(MSG_RESET_DATABASE_SYNC_STATE);
				long saveTime = provider.getLastSyncTime();
				long curTime = System.currentTimeMillis();
				// abs counts a saved time in the future as well. With 0 stored, delay is the whole
				// current time, so the reset branch runs on first start.
				long delay = Math.abs(curTime - saveTime);
				long delayTime;

				// 距离上次重置大于24小时
				if (delay > DURATION_RESET_DATABASE_ONE_DAY) {
					provider.resetSyncState();
					provider.storeLastSyncTime(System.currentTimeMillis());
					delayTime = DURATION_RESET_DATABASE_ONE_DAY;
				} else {
					if (saveTime == 0) {
						provider.storeLastSyncTime(curTime);
					}
					// Example: a last reset 20 hours ago gives a delay of 20 hours, so the next
					// check comes in 4 hours.
					delayTime = DURATION_RESET_DATABASE_ONE_DAY - delay;
				}
				sendEmptyMessageDelayed(MSG_RESET_DATABASE_SYNC_STATE,
						delayTime);

				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

}
