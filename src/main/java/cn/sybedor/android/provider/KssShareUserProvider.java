/*
 * Serves the share-user table through SimpleSubProvider and passes each successful insert, update
 * or delete on to the KssShareUser cache. Update and delete accept only single-row URIs, and
 * update refuses to change the user code, which the cache uses as a key. The "share_user_rebuild"
 * call drops and recreates the table, then reloads the cache.
 */
package cn.sybedor.android.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import cn.sybedor.android.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class KssShareUserProvider extends SimpleSubProvider<KssProvider>{
	public static final String CALL_REBUILD_DB = "share_user_rebuild";
	
	private static final int CALL_ID_REBUILD_DB = 1;
	
	private static final HashMap<String, Integer> CALL_MAP = new HashMap<String, Integer>();
	private static final String[] CALL_ARRAY; 
	
	private static final String LOG_TAG = "KssShareUserProvider";
	
	static{
		CALL_MAP.put(CALL_REBUILD_DB, CALL_ID_REBUILD_DB);
		
		// The names of the supported calls, returned by getCallMathed.
		CALL_ARRAY = new ArrayList<String>(CALL_MAP.keySet()).toArray(new String[CALL_MAP.size()]);
	}
	
	public KssShareUserProvider(KssProvider provider, String matchPath) {
		super(provider, matchPath, KssShareUser.class, true);
	}
	
	@Override
	protected String[] getCallMathed() {
		return CALL_ARRAY;
	}
	
	@Override
	public Uri insert(	SQLiteDatabase db, int matchType, 
			Uri uri, ContentValues cv) {
		Uri result = super.insert(db, matchType, uri, cv);
		if(result != null){
			// The id comes from the returned row URI, and cv still holds the inserted name and
			// code.
			int id = (int)ContentUris.parseId(result);
			KssShareUser user = new KssShareUser(id, cv);
			KssShareUser.getMap(mResolver).put(user);
		}
		return result;
	}

	@Override
	public int update(SQLiteDatabase db, int matchType, Uri uri,
			ContentValues cv, String selection, String[] selectionArgs) {
		if(matchType == MATCH_DIR){
			throw new IllegalArgumentException("Not support update for URI: " + uri);
		}
		// Codes index the cache, so changing one here would leave codeToId out of step with the
		// table.
		if(cv.containsKey(KssShareUser.CODE)){
			throw new IllegalArgumentException("Not support update userCode.");
		}
		
		int result = super.update(db, matchType, uri, cv, selection, selectionArgs);
		if(result > 0){
			// Directory URIs are rejected above, so the id is read from the URI's last segment.
			int id = (int)ContentUris.parseId(uri);
			// This is null when the update did not touch the name, and updateName then does
			// nothing.
			String name = cv.getAsString("s_user_name");
			
			KssShareUser.getMap(mResolver).updateName(id, name);
		}
		return result;
	}

	@Override
	public int delete(SQLiteDatabase db, int matchType, Uri uri,
			String selection, String[] selectionArgs) {
		if(matchType == MATCH_DIR){
			throw new IllegalArgumentException("Not support delete for URI: " + uri);
		}
		
		int result = super.delete(db, matchType, uri, selection, selectionArgs);
		if(result > 0){
			int id = (int)ContentUris.parseId(uri);
			KssShareUser.getMap(mResolver).remove(id);
		}
		return result;
	}
	
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result;
		switch(CALL_MAP.get(method).intValue()){
			case CALL_ID_REBUILD_DB:
				result = rebuildDB();
				break;
			default:
				result = super.call(method, arg, extras);
		}
		return result;
	}
	
	/**
	 * The drop and the create share one transaction. On SQLException the error is logged and the
	 * transaction ends without being marked successful. The map is reloaded in either case, so it
	 * reflects whatever table exists afterwards. The method always returns null.
	 */
	private Bundle rebuildDB() {
		SQLiteOpenHelper helper = mOpenHelper;
		SQLiteDatabase db = helper.getWritableDatabase();
		KssShareUser.UserMap map = KssShareUser.getMap(mResolver);
		db.beginTransaction();
		try{
			db.execSQL("DROP TABLE IF EXISTS " + KssShareUser.TABLE_NAME);
			helper.onCreate(db);
			db.setTransactionSuccessful();
		}catch(SQLException e){
			Log.d(LOG_TAG, "Rebuild DB failed.", e);
		}finally{
			db.endTransaction();
		}
		map.loadAll();
		return null;
	}
}
