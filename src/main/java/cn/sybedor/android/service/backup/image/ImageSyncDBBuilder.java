/*
 * Defines the two SQLite tables of the image sync store. imagecache has one row per cached image
 * with its content code and account. imagesync holds sync times, account and folder lists as text.
 * An upgrade to any different version drops both tables, recreates them empty and returns true; a
 * downgrade does nothing here and returns false.
 */
package cn.sybedor.android.service.backup.image;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.SQLUtility;

public class ImageSyncDBBuilder implements DatabaseHelper.DBBuilder {
	public ImageSyncDBBuilder() {

	}

	@Override
	public void onCreate(Context context, SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		StringBuilder cacheFields = new StringBuilder();
		// These column names must match ImageSyncCacheProcessor.columns and its query strings.
		// LONG is not a SQLite type name; it gets NUMERIC affinity and still stores 64-bit
		// integers.
		cacheFields.append("_id").append(
				" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		cacheFields.append("_gid").append(" INT, ");
		cacheFields.append("_data").append(" TEXT, ");
		cacheFields.append("_size").append(" INT, ");
		cacheFields.append("date_added").append(" INT, ");
		cacheFields.append("date_modified").append(
				" INT, ");
		cacheFields.append("date_taken").append(" LONG, ");
		cacheFields.append("isprivate").append(" INT, ");
		cacheFields.append("code").append(" TEXT, ");
		cacheFields.append("account").append(" TEXT");
		SQLUtility.createTable(db,
				"imagecache", cacheFields.toString());

		StringBuilder syncFields = new StringBuilder();
		syncFields.append("sync_time").append(" INT, ");
		syncFields.append("sync_time_user").append(" LONG, ");
		syncFields.append("account").append(" TEXT, ");
		syncFields.append("folders").append(" TEXT, ");		
		syncFields.append("failed_files").append(" TEXT, ");
		syncFields.append("temp_folders").append(" TEXT ");
		SQLUtility.createTable(db,
				"imagesync", syncFields.toString());
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS imagecache");
		db.execSQL("DROP TABLE IF EXISTS imagesync");
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		boolean shouldRebuild = false;
		
		if(oldVersion != newVersion){
			// Every cached row and all sync state are discarded before the tables are recreated.
			db.execSQL("DROP TABLE IF EXISTS imagecache");
			db.execSQL("DROP TABLE IF EXISTS imagesync");
			createTables(db);
			shouldRebuild = true;
		}
		
		return shouldRebuild;
	}

	@Override
	public boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return false;
	}



}
