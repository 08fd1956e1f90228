/*
 * A part of a host ContentProvider: registerMatch and registerSQLiteOpenHelper add its URIs and
 * helpers to the host's tables, and the host then routes requests to it by match code. The
 * helper-taking query, insert, update, delete and bulk insert methods open a readable or writable
 * database through getDatabase and pass it to the database-level methods a subclass writes. Bulk
 * inserts and batches each run inside one transaction. The defaults answer no call methods, no
 * batches, no bulk inserts and no files.
 */
package cn.sybedor.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * One part of a host provider: it registers its URIs and databases with the host, and serves the
 * calls the host routes to it by match code.
 */
public abstract class AbsSubProvider<T extends ContentProvider> {

    /** The MIME type prefixes of the sub-providers' tables and rows. */
    protected static final String DIR_BASE_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.sybedor";
    protected static final String ITEM_BASE_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.sybedor";

    protected final T mParent;
    protected final String mAuthority;
    protected final Context mContext;
    protected final ContentResolver mResolver;

    protected AbsSubProvider(T parent, String authority) {
        mParent = parent;
        mAuthority = authority;
        // The parent must already have its context when a part is made; before that getContext
        // returns null and the next line throws.
        mContext = parent.getContext();
        mResolver = mContext.getContentResolver();
    }

    public Context getContext() {
        return mContext;
    }

    protected void onCreate() {
    }

    protected void shutdown() {
    }

    /** Adds this part's URIs to matcher with codes from code on; returns how many it took. */
    protected abstract int registerMatch(UriMatcher matcher, int code);

    /** Puts the helper of each of this part's match codes into helpers. */
    protected abstract void registerSQLiteOpenHelper(SparseArray<SQLiteOpenHelper> helpers);

    /** Names of the call methods this part answers. */
    protected String[] getCallMathed() {
        // Null means this part answers no call methods; the defaults below likewise opt out of
        // batches and bulk inserts.
        return null;
    }

    /** Match codes whose batches this part applies. */
    protected int[] getMatchForApplyBatch() {
        return null;
    }

    protected boolean isSupportBulkInsert(int match) {
        return false;
    }

    /** The helper that serves uri; by default the registered one. */
    protected SQLiteOpenHelper getRealHelper(SQLiteOpenHelper source, int id, Uri uri) {
        return source;
    }

    protected SQLiteDatabase getDatabase(SQLiteOpenHelper helper, boolean forWrite) {
        // Queries open a readable database and every write opens a writable one, so subclasses
        // receive a database already suited to the operation.
        return forWrite ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public abstract String getType(Uri uri, int match);

    public abstract Cursor query(SQLiteDatabase db, int match, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder);

    public abstract Uri insert(SQLiteDatabase db, int match, Uri uri, ContentValues values);

    public abstract int update(SQLiteDatabase db, int match, Uri uri, ContentValues values,
            String selection, String[] selectionArgs);

    public abstract int delete(SQLiteDatabase db, int match, Uri uri, String selection,
            String[] selectionArgs);

    public Cursor query(SQLiteOpenHelper helper, int match, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return query(getDatabase(helper, false), match, uri, projection, selection,
                selectionArgs, sortOrder);
    }

    public Uri insert(SQLiteOpenHelper helper, int match, Uri uri, ContentValues values) {
        return insert(getDatabase(helper, true), match, uri, values);
    }

    public int update(SQLiteOpenHelper helper, int match, Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        return update(getDatabase(helper, true), match, uri, values, selection, selectionArgs);
    }

    public int delete(SQLiteOpenHelper helper, int match, Uri uri, String selection,
            String[] selectionArgs) {
        return delete(getDatabase(helper, true), match, uri, selection, selectionArgs);
    }

    public int bulkInsert(SQLiteOpenHelper helper, int match, Uri uri, ContentValues[] values) {
        return bulkInsert(getDatabase(helper, true), match, uri, values);
    }

    /** Inserts every row in one transaction; returns how many went in. */
    protected int bulkInsert(SQLiteDatabase db, int match, Uri uri, ContentValues[] values) {
        int count = 0;
        // All rows share one transaction: a row whose insert returns null is not counted but the
        // others stay, so three values with one null result give 2; an exception skips
        // setTransactionSuccessful and undoes every row.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (insert(db, match, uri, v) != null) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Applies operations in one transaction, writing results from offset on. */
    public void applyBatch(SQLiteOpenHelper helper, ArrayList<ContentProviderOperation> operations,
            ContentProviderResult[] results, int offset) throws OperationApplicationException {
        SQLiteDatabase db = getDatabase(helper, true);
        // The whole batch runs in this transaction, so an OperationApplicationException from any
        // operation rolls back all its operations.
        db.beginTransaction();
        try {
            applyBatch(db, operations, results, offset);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ContentProviderResult[] applyBatch(SQLiteDatabase db,
            ArrayList<ContentProviderOperation> operations, ContentProviderResult[] results,
            int offset) throws OperationApplicationException {
        for (int i = 0; i < operations.size(); i++) {
            // Each result lands at offset + i of the shared array, which must hold offset +
            // operations.size() slots, and that index tells the operation how many earlier results
            // it may refer back to; with offset 2 and three operations, slots 2 to 4 are filled.
            // Operations apply through mParent, so they pass through the host's routing.
            results[offset + i] = operations.get(i).apply(mParent, results, offset + i);
        }
        return results;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        return null;
    }

    public AssetFileDescriptor openAssetFile(int match, Uri uri, String mode)
            throws FileNotFoundException {
        // By default a part serves no files, so every open fails with FileNotFoundException.
        throw new FileNotFoundException("No files at " + uri);
    }
}
