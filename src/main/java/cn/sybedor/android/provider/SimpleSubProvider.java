package cn.sybedor.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.provider.BaseColumns;
import android.util.SparseArray;

import cn.sybedor.android.utils.DatabaseHelper;
import cn.sybedor.android.utils.DatabaseHelper.DBBuilder;
import cn.sybedor.android.utils.SQLUtility;

import java.util.ArrayList;

/**
 * Serves one table under one content name through a directory URI and an item URI. When
 * WRITE_CHECKING is set, writes are refused unless the caller runs in this process.
 */
public class SimpleSubProvider<T extends ContentProvider> 
		extends AbsSubProvider<T> {

	protected final String DATABASE;
	protected final int DATABASE_VERSION;
	protected final String TABLE_NAME;
	protected final DBBuilder BUILDER;
	
	protected final String CONTENT_NAME;
	protected final String _ID;
	private final boolean WRITE_CHECKING;
	
	protected DatabaseHelper mOpenHelper;
	
	protected int MATCH_DIR;
	protected int MATCH_ITEM;
	
	private final int mPid;
	
	public SimpleSubProvider(T provider, String authority, String name, 
			String database, int version, String table, DBBuilder buider, 
			String id, boolean writeChecking){
		super(provider, authority);
		DATABASE = database;
		DATABASE_VERSION = version;
		TABLE_NAME = table;
		BUILDER = buider;
		
		CONTENT_NAME = name;
		_ID = id;
		WRITE_CHECKING = writeChecking;
		
		mPid = Process.myPid();
	}
	
	/**
	 * Reads the definition from public static fields of def. A missing field, a wrong type or a
	 * non-static field all end in the same IllegalArgumentException, and the original cause is
	 * dropped.
	 */
	public SimpleSubProvider(T provider, String authority, 
			Class<? extends BaseColumns> def, boolean writeChecking){
		super(provider, authority);
		try{
			DATABASE = (String) def.getField("DATABASE").get(null);
			DATABASE_VERSION = def.getField("DATABASE_VERSION").getInt(null);
			TABLE_NAME = (String) def.getField("TABLE_NAME").get(null);
			BUILDER = (DBBuilder) def.getField("BUILDER").get(null);
			CONTENT_NAME = (String) def.getField("CONTENT_NAME").get(null);
			_ID = (String) def.getField("_ID").get(null);
			
			WRITE_CHECKING = writeChecking;
			
			mPid = Process.myPid();
		}catch (Exception e) {
			throw new IllegalArgumentException("Target class should define " +
					"DATABASE, DATABASE_VERSION, TABLE_NAME, BUILDER, " +
					"CONTENT_NAME & _ID");
		}
	}
	
	@Override
	protected int registerMatch(UriMatcher um, int base) {
		int match = base;
		// Takes two consecutive codes starting at base and reports how many it used, so the next
		// sub-provider starts after them. For example, base 10 gives DIR 10, ITEM 11, and the
		// method returns 2.
		MATCH_DIR = match++;
		MATCH_ITEM = match++;
		
		um.addURI(mAuthority, CONTENT_NAME, MATCH_DIR);
		um.addURI(mAuthority, CONTENT_NAME + "/#", MATCH_ITEM);
		
		return match - base;
	}

	@Override
	protected void registerSQLiteOpenHelper(SparseArray<SQLiteOpenHelper> helpers) {
		// The helper is reused while it exists. shutdown() clears it, so the next registration
		// opens a fresh one.
		if(mOpenHelper == null){
			mOpenHelper = new DatabaseHelper(
					mContext, DATABASE, DATABASE_VERSION, BUILDER);
		}
		helpers.put(MATCH_DIR, mOpenHelper);
		helpers.put(MATCH_ITEM, mOpenHelper);
	}

	@Override
	protected void shutdown() {
		if(mOpenHelper != null){
            mOpenHelper.close();
            mOpenHelper = null;
        }
	}

	@Override
	public String getType(Uri uri, int match) {
		if(match == MATCH_DIR){
			return DIR_BASE_TYPE + "." + CONTENT_NAME;
		}
		return ITEM_BASE_TYPE + "." + CONTENT_NAME;
	}

	@Override
	protected SQLiteDatabase getDatabase(SQLiteOpenHelper helper, boolean forWrite) {
		if(!forWrite && WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support opration with write from other process.");
		}
		return super.getDatabase(helper, forWrite);
	}

	@Override
	public Cursor query(SQLiteDatabase helper, int match, Uri uri,
			String[] projection, String where, String[] whereArgs,
			String sortOrder){
		// The id comes from the last path segment, which the "#" pattern guarantees is numeric. It
		// is ANDed with any caller selection.
		if(match == MATCH_ITEM){
			long id = ContentUris.parseId(uri);
			where = SQLUtility.concatenateWhere(_ID + "=" + id, where);
		}
		
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        
        Cursor c = qb.query(helper, projection, where,
                            whereArgs, null, null, sortOrder);
        
        return c;
	}

	@Override
	public Uri insert(SQLiteDatabase helper, int match, Uri uri, 
			ContentValues values){
		// Rows are inserted only through the directory URI.
		if(match == MATCH_ITEM){
			throw new IllegalArgumentException("Not support insert for URI: "+ uri);
		}
		
		if(WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support insert from other process.");
		}
		
		// replace() overwrites a conflicting row instead of failing. A rowId of 42 yields uri/42,
		// and -1 on error yields null.
		long rowId = helper.replace(TABLE_NAME, null, values);
        if (rowId > 0) {
            return ContentUris.withAppendedId(uri, rowId);
        }
        
        return null;
	}

	@Override
	public int update(SQLiteDatabase helper, int match, Uri uri, 
			ContentValues values, String where, String[] whereArgs){
		if(WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support update from other process.");
		}
		
		if(match == MATCH_ITEM){
			long id = ContentUris.parseId(uri);
			where = SQLUtility.concatenateWhere(_ID + "=" + id, where);
		}
		return helper.update(TABLE_NAME, values, where, whereArgs);
	}

	@Override
	public int delete(SQLiteDatabase helper, int match, Uri uri, 
			String where, String[] whereArgs){
		if(WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support delete from other process.");
		}
		
		if(match == MATCH_ITEM){
			long id = ContentUris.parseId(uri);
			where = SQLUtility.concatenateWhere(_ID + "=" + id, where);
		}
		
		int count;
		count = helper.delete(TABLE_NAME, where, whereArgs);
		return count;
	}

	@Override
	public int bulkInsert(SQLiteOpenHelper helper, int match, Uri uri, 
			ContentValues[] values){
		if(WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support bulkInsert from other process.");
		}
		return super.bulkInsert(helper, match, uri, values);
	}

	@Override
	public void applyBatch(SQLiteOpenHelper helper,
			ArrayList<ContentProviderOperation> operations,
			ContentProviderResult[] results, int numOperations)
			throws OperationApplicationException {
		if(WRITE_CHECKING && !isCallingFromSelf()){
			throw new UnsupportedOperationException(
					"Not support applyBatch from other process.");
		}
		super.applyBatch(helper, operations, results, numOperations);
	}
	
	/**
	 * Accepts a calling pid of 0 as well as the pid captured at construction.
	 */
	protected boolean isCallingFromSelf(){
		int callingPid = Binder.getCallingPid();
		return callingPid == 0 || callingPid == mPid;
	}
}
