/*
 * Sub provider for KssShareFolder's table: SimpleSubProvider handles the regular requests, and
 * this class adds a counted bulk insert in one transaction plus the "share_folder_rebuild" call,
 * which drops and recreates the table and then reloads the shared ShareFolderMap.
 */
package cn.sybedor.android.provider;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import cn.sybedor.android.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class KssShareFolderProvider extends SimpleSubProvider<KssProvider> {
    private static final String LOG_TAG = "KssShareFolderProvider";
    
    public static final String CALL_REBUILD_DB = "share_folder_rebuild";
    
    private static final int CALL_ID_REBUILD_DB = 1;
    
    /**
     * Maps method names to local ids; its keys become CALL_ARRAY, which KssProvider uses to route
     * call() requests here.
     */
    private static final HashMap<String, Integer> CALL_MAP;
    static {
        CALL_MAP = new HashMap<String, Integer>();
        CALL_MAP.put(CALL_REBUILD_DB, CALL_ID_REBUILD_DB);
    }
    private static final String[] CALL_ARRAY = 
            new ArrayList<String>(CALL_MAP.keySet()).toArray(new String[CALL_MAP.size()]);
    
    public KssShareFolderProvider(KssProvider cp, String auth) {
        super(cp, auth, KssShareFolder.class, true);
    }

    @Override
    protected String[] getCallMathed() {
        return CALL_ARRAY;
    }
    
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // KssProvider sends only names from CALL_ARRAY here, so the lookup finds an id; ids
        // without a case fall through to the base class.
        int callId = CALL_MAP.get(method);
        switch (callId) {
        case CALL_ID_REBUILD_DB:
            return rebuildDB();
        }
        
        return super.call(method, arg, extras);
    }
    
    @Override
    protected boolean isSupportBulkInsert(int code) {
        // True for every code, so KssProvider never falls back to the base bulkInsert for this
        // table.
        return true;
    }
    
    @Override
    public int bulkInsert(SQLiteDatabase db, int code, Uri uri, ContentValues[] values) {
        int result = 0;
        db.beginTransaction();
        try {
            final DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, KssShareFolder.TABLE_NAME);
            // A failing row is logged and skipped, and only inserts that return a positive row id
            // are counted; for example, 5 rows with one failure return 4.
            for (ContentValues v : values) {
                try {
                    final long id = helper.insert(v);
                    if (id > 0) result++;
                } catch (Throwable th) { //Just ignore this one.
                    Log.w(LOG_TAG, "Meet exception when insert folder", th);
                }
            }
            helper.close();
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Insert DB failed.", e);
            result = 0; //Must set 0.
        } finally {
            db.endTransaction();
        }
        return result;
    }
    
    private Bundle rebuildDB() {
        SQLiteOpenHelper helper = mOpenHelper;
        SQLiteDatabase db = helper.getWritableDatabase();
        
        // Fetched before the drop, so if the map did not exist yet it is first loaded from the
        // current rows.
        KssShareFolder.ShareFolderMap map = KssShareFolder.getMap(mResolver);
        
        db.beginTransaction();
        try {
            // Drop and recreate share one transaction, so a failure rolls both back and the old
            // table remains.
            db.execSQL("DROP TABLE IF EXISTS " + KssShareFolder.TABLE_NAME);
            helper.onCreate(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Rebuild DB failed.", e);
        } finally {
            db.endTransaction();
        }
        
        // Reloaded even when the rebuild failed; null is returned in both cases.
        map.reload();
        
        return null;
    }
}
