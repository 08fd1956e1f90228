/*
 * Caches scan results in an SQLite database through one shared helper that opens the writable
 * database once. saveAppInfo writes an app row keyed by md5, then saves each of its threat
 * descriptions. queryAppInfo reads an app row back and fills its threat list by looking up each
 * stored name in threatinfo. List fields go through join and split. The query and save methods are
 * synchronized on the one instance, so their reads and writes do not interleave.
 */
package com.baidu.security.scansdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.model.AppInfo;
import com.baidu.security.scansdk.model.ThreatDes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local cache of the cloud's answers: one row per APK (by md5) in "appinfo" and one per malware
 * name in "threatinfo". Lists are stored joined with '|'.
 */
public class AppInfoCache extends SQLiteOpenHelper {
    private static final String DB_NAME = "avcloudscan_cache.db";
    /**
     * Raising this makes onUpgrade drop both tables and recreate them, which loses every cached
     * row.
     */
    private static final int DB_VERSION = 1;
    private static final String SEP = "|";
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AppInfoCache instance;

    public final SQLiteDatabase database;

    private AppInfoCache(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        // Opened in the constructor, so the first getInstance call does the disk work, including
        // onCreate on a fresh install.
        database = getWritableDatabase();
    }

    public static AppInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoCache.class) {
                if (instance == null) {
                    instance = new AppInfoCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // md5 and name are primary keys, so the CONFLICT_REPLACE inserts overwrite an earlier row
        // for the same APK or malware name.
        db.execSQL("create table appinfo (md5 text primary key, pkg text, version integer, version_name text,"
                + " path text, label text, level integer, sig_sha1 text, malware_names text, time integer)");
        db.execSQL("create table threatinfo (name text primary key, rating text, description text,"
                + " risk text, privacy text, time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists appinfo");
        db.execSQL("drop table if exists threatinfo");
        onCreate(db);
    }

    /**
     * The first cached app matching the selection, with its threats; null where none matches.
     */
    public synchronized AppInfo queryAppInfo(String selection, String[] args) {
        // The limit "1" returns at most one row, and null is returned when nothing matches.
        try (Cursor c = database.query("appinfo", null, selection, args, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            AppInfo app = new AppInfo();
            app.md5 = c.getString(c.getColumnIndexOrThrow("md5"));
            app.appPackName = c.getString(c.getColumnIndexOrThrow("pkg"));
            app.apkVersion = c.getInt(c.getColumnIndexOrThrow("version"));
            app.apkVersionName = c.getString(c.getColumnIndexOrThrow("version_name"));
            app.apkPath = c.getString(c.getColumnIndexOrThrow("path"));
            app.appLabel = c.getString(c.getColumnIndexOrThrow("label"));
            app.appLevel = c.getInt(c.getColumnIndexOrThrow("level"));
            app.sigSHA1 = c.getString(c.getColumnIndexOrThrow("sig_sha1"));
            // Names are looked up without the age check, so old threat rows still fill the list; a
            // name with no threat row stays in malwareNames but is left out of malwareList.
            app.malwareNames = split(c.getString(c.getColumnIndexOrThrow("malware_names")));
            app.malwareList = new ArrayList<ThreatDes>();
            for (String name : app.malwareNames) {
                ThreatDes des = queryThreatinfoByName(name, false);
                if (des != null) {
                    app.malwareList.add(des);
                }
            }
            return app;
        }
    }

    public synchronized void saveAppInfo(AppInfo app) {
        // Without an md5 there is no key, so nothing is written.
        if (app == null || TextUtils.isEmpty(app.md5)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("md5", app.md5);
        values.put("pkg", app.appPackName);
        values.put("version", app.apkVersion);
        values.put("version_name", app.apkVersionName);
        values.put("path", app.apkPath);
        values.put("label", app.appLabel);
        values.put("level", app.appLevel);
        values.put("sig_sha1", app.sigSHA1);
        values.put("malware_names", join(app.malwareNames));
        // Records when the row was written; for threat rows this time is what
        // queryThreatinfoByName compares with CACHE_TIMEOUT.
        values.put("time", System.currentTimeMillis());
        database.insertWithOnConflict("appinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Threats are saved after the app row, each replacing any earlier row of the same name and
        // taking a new time.
        if (app.malwareList != null) {
            for (ThreatDes des : app.malwareList) {
                saveThreatInfo(des);
            }
        }
    }

    /**
     * The cached description of that malware; with checkTimeout, one older than
     * CommonConst.CACHE_TIMEOUT counts as missing.
     */
    public synchronized ThreatDes queryThreatinfoByName(String name, boolean checkTimeout) {
        try (Cursor c = database.query("threatinfo", null, "name=?", new String[]{name}, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            long time = c.getLong(c.getColumnIndexOrThrow("time"));
            // The age is in milliseconds. A stale row is reported as missing but stays in the
            // table until it is saved again.
            if (checkTimeout && System.currentTimeMillis() - time > CommonConst.CACHE_TIMEOUT) {
                return null;
            }
            ThreatDes des = new ThreatDes();
            des.name = name;
            des.rating = c.getString(c.getColumnIndexOrThrow("rating"));
            des.description = c.getString(c.getColumnIndexOrThrow("description"));
            des.risk = split(c.getString(c.getColumnIndexOrThrow("risk")));
            des.privacy = split(c.getString(c.getColumnIndexOrThrow("privacy")));
            return des;
        }
    }

    public synchronized void saveThreatInfo(ThreatDes des) {
        // A threat without a name has no key and is skipped.
        if (des == null || des.name == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", des.name);
        values.put("rating", des.rating);
        values.put("description", des.description);
        values.put("risk", join(des.risk));
        values.put("privacy", join(des.privacy));
        values.put("time", System.currentTimeMillis());
        database.insertWithOnConflict("threatinfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String join(List<String> list) {
        // Null and empty lists both store an empty string, which split reads back as an empty
        // list; the list [a, b] is stored as a|b.
        return list == null || list.isEmpty() ? "" : TextUtils.join(SEP, list);
    }

    private static List<String> split(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<String>();
        }
        // The bar is escaped because split takes a regex, and the result is copied into an
        // ArrayList so callers can add to it.
        return new ArrayList<String>(Arrays.asList(text.split("\\|")));
    }
}
