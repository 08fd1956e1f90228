/*
 * Defines the contact_cache table for the sync cache database and answers the DatabaseHelper
 * callbacks. On create it builds the table. On any version change it drops the table and rebuilds
 * it empty. It reports false for any downgrade. columnNames lists the created columns except _id.
 */
package cn.sybedor.android.service.backup.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

public class SyncCacheBuilder implements DBBuilder {
		/**
		 * This order differs from the CREATE statement, so positions in this array do not match
		 * the table's column order.
		 */
		public static final String[] columnNames = {
		"contact_id",
		"data1",
		"data2",
		"data3",
		"data4",
		"data5",
		"data6",
		"data7",
		"data8",
		"data9",
		"data10",
		"data11",
		"data12",
		"data13",
		"data14",
		"data15",
		"server_id",
		"mimetype",
		"state",
	};

    @Override
    public void onCreate(Context context, SQLiteDatabase database) {
        createTable(database);
    }

	private void createTable(SQLiteDatabase database) {
		StringBuilder sb = new StringBuilder();
		// AUTOINCREMENT gives each inserted row a positive _id; SyncCacheProvider.insert relies on
		// a value above 0 to detect success.
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("state").append(" INTEGER, ");
		sb.append("contact_id").append(" LONG, ");
		sb.append("server_id").append(" LONG, ");
		sb.append("data1").append(" TEXT, ");
        sb.append("data2").append(" TEXT, ");
        sb.append("data3").append(" TEXT, ");
        sb.append("data4").append(" TEXT, ");
        sb.append("data5").append(" TEXT, ");
        sb.append("data6").append(" TEXT, ");
        sb.append("data7").append(" TEXT, ");
        sb.append("data8").append(" TEXT, ");
        sb.append("data9").append(" TEXT, ");
        sb.append("data10").append(" TEXT, ");
        sb.append("data11").append(" TEXT, ");
        sb.append("data12").append(" TEXT, ");
        sb.append("data13").append(" TEXT, ");
        sb.append("data14").append(" TEXT, ");
        sb.append("data15").append(" TEXT, ");
		sb.append("mimetype").append(" TEXT");
		SQLUtility.createTable(database, "contact_cache", sb.toString());
	}

	@Override
	public void dropTables(SQLiteDatabase database) {
		database.execSQL("DROP TABLE IF EXISTS contact_cache");
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Dropping and rebuilding discards every cached row; the method returns true whether or
		// not the versions differ.
		if(oldVersion != newVersion) {
			database.execSQL("DROP TABLE IF EXISTS contact_cache");
	        createTable(database);
		}
		return true;
	}

	@Override
	public boolean onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		return false;
	}
}
