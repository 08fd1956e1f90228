/*
 * SQLite helper for the database "bpc_cache.db" at schema version 1, with one table, entry, keyed
 * by tag. insert writes an entry's tag, ext and data together with the current time in
 * milliseconds.
 */
package com.baidu.bair.impl.svc.cachechannel.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.bair.impl.svc.bpc.cache.CacheEntry;

/**
 * The requests that waited too long to be sent, kept in the "bpc_cache.db" database.
 */
public class CacheStore extends SQLiteOpenHelper {

    public CacheStore(Context context) {
        super(context, "bpc_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tag is the primary key, so there is at most one row per request id.
        db.execSQL("create table entry (tag text primary key, ext text, data blob, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean insert(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put("tag", entry.tag);
        values.put("ext", entry.ext);
        values.put("data", entry.data);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE makes a second insert with the same tag replace the row and its time;
        // the method returns false only when insertWithOnConflict reports -1.
        return getWritableDatabase().insertWithOnConflict("entry", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
