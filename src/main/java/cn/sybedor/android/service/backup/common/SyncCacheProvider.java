/*
 * Exposes the contact_cache table of ksc_sync_cache.db, version 2, whose schema comes from
 * SyncCacheBuilder, as a ContentProvider. Each operation matches the URI, narrows the selection by
 * contact_id for a row URI, and runs against the table. Observers of the URI are notified when
 * rows are inserted, updated or deleted. bulkInsert writes its rows in transactions and sends no
 * notifications.
 */
package cn.sybedor.android.service.backup.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.utils.DatabaseHelper;

import java.util.ArrayList;

/**
 * Serves contact_cache under the cn.sybedor.android.synccache authority. "contact" addresses the
 * whole table. In "contact/#" the number is matched against contact_id, not the row's _id.
 */
public class SyncCacheProvider extends ContentProvider {
	/**
	 * These are the match codes. The matcher is built with -1 as its no-match code, so an unknown
	 * URI reaches the default branch and throws.
	 */
	private static final int TABLE_CONTACT = 0;
	
    private static final int ROW_CONTACT = 1;

    static final UriMatcher uriMatcher;
    
    /**
     * Base URI string for callers to build row URIs on; it matches the TABLE_CONTACT pattern.
     */
    public static String contentUriBase;
    
    static {
    	uriMatcher = new UriMatcher(-1);
    	uriMatcher.addURI("cn.sybedor.android.synccache", "contact", TABLE_CONTACT);
    	uriMatcher.addURI("cn.sybedor.android.synccache", "contact/#", ROW_CONTACT);
    	contentUriBase = "content://cn.sybedor.android.synccache/contact";
    }
    
	DatabaseHelper dbHelper;
	
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        String columeName = null;
        String columeValue = null;
        switch (uriType) {
        case TABLE_CONTACT:
            break;
        case ROW_CONTACT:
        	columeName = "contact_id";
            // For "contact/42" the segments are ["contact", "42"], so this is "42"; the # pattern
            // only matches digits. With selection "state=1" the result is "state=1 and
            // contact_id=42".
            columeValue = uri.getPathSegments().get(1);
        	if(!TextUtils.isEmpty(columeValue)) {
        		if (TextUtils.isEmpty(selection)) {
                    selection = columeName + "=" + columeValue;
                } else {
                    selection = selection + " and " + columeName + "=" + columeValue;
                }
        	}
            break;
        default:
            throw new UnsupportedOperationException();
        }
        // For the table URI with an empty selection, SQLite deletes every row in contact_cache.
        rowsDeleted = db.delete("contact_cache", selection, selectionArgs);
        if (rowsDeleted > 0) {
            // Observers are notified only when at least one row was removed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        String ret = null;
        switch (uriMatcher.match(uri)) {
            case TABLE_CONTACT:
                // Both URI kinds report the same directory MIME type; an unmatched URI gets null.
                ret = "vnd.android.cursor.dir/ksc.cache.contact";
                break;
            case ROW_CONTACT:
                ret = "vnd.android.cursor.dir/ksc.cache.contact";
                break;
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;
        switch (uriType) {
        case TABLE_CONTACT:
            rowId = db.insert("contact_cache", null, values);
            // db.insert returns -1 on failure, which skips the notification and leads to the null
            // return below.
            if (rowId > 0) {
                // The appended number is the new row's _id.
                Uri result = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(result, null);
                return result;
            }
            break;
        case ROW_CONTACT:
            throw new UnsupportedOperationException();
        default:
            throw new UnsupportedOperationException();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext(), "ksc_sync_cache.db", 2, new SyncCacheBuilder());
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        int uriType = uriMatcher.match(uri);
        // Queries run on the writable handle, the same one the other operations use.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriType) {
        case TABLE_CONTACT:
            break;
        case ROW_CONTACT:
        	String col = "contact_id";
            String columeValue = uri.getPathSegments().get(1);
            if(!TextUtils.isEmpty(columeValue)) {
                if (TextUtils.isEmpty(selection)) {
                	selection = col + "=" + columeValue;
                } else {
                	selection = selection + " and " + col + "=" + columeValue;
                }
            }
            break;
        default:
            throw new UnsupportedOperationException();
        }
        Cursor cursor = db.query("contact_cache", projection, selection, selectionArgs, null, null, sort);
        // Registers the cursor for this URI, so notifyChange calls from insert, update and delete
        // can tell its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        String columeName = null;
        String columeValue = null;
        switch (uriType) {
        case TABLE_CONTACT:
            break;
        case ROW_CONTACT:
        	columeName = "contact_id";
            columeValue = uri.getPathSegments().get(1);
            // The same contact_id narrowing as in delete; for the table URI the caller's selection
            // is used unchanged, and an empty one updates every row.
            if(!TextUtils.isEmpty(columeValue)) {
            	if (TextUtils.isEmpty(selection)) {
	                selection = columeName + "=" + columeValue;
	            } else {
	                selection = selection + " and " + columeName + "=" + columeValue;
	            }
            }
            break;
        default:
            throw new UnsupportedOperationException();
        }
        rowsUpdated = db.update("contact_cache", values, selection, selectionArgs);
        if (rowsUpdated > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        
        // Ignores the uri and always inserts into contact_cache, without sending change
        // notifications. It returns the number of rows in committed batches, even when some of
        // those rows failed. An empty array runs no batch and returns 0.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // rows are inserted in batches of up to 300, one transaction per batch
        ArrayList<ContentValues> buffer = new ArrayList<ContentValues>();
        // i counts rows in the current batch and j counts all rows seen, so j == values.length
        // flushes the last partial batch. With 650 values, batches of 300, 300 and 50 are
        // committed at j = 300, 600 and 650.
        int i = 0;
        int j = 0;
        int committed = 0;
        for(ContentValues value : values) {
        	buffer.add(value);
        	i++;j++;
        	if(i == 300 || j == values.length) {
	        	try {
		            db.beginTransaction();
		            for (int k = 0;k < i; k++) {
		                db.insert("contact_cache", null, buffer.get(k));
		            }
		            db.setTransactionSuccessful();
		            committed += i;
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	} finally {
					db.endTransaction();
				}
	        	// The buffer is emptied after every batch, committed or not, so failed rows are
	        	// not retried.
	        	buffer.clear();
	        	i = 0;
        	}
        }
        return committed;
    }
}
