/*
 * Keeps scan risks and per-package trust choices in SQLite through a lazily made singleton helper.
 * Each risk is stored whole as its parcel bytes, keyed by APK path or else package name, and read
 * back through Risk.CREATOR. Writers are synchronized on the class and announce each change on
 * CACHE_URI unless told not to; readers are not synchronized.
 */
package com.baidu.mobileguardian.engine.antivirus.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;

import com.baidu.mobileguardian.Constants;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.ArrayList;
import java.util.List;

/**
 * The risks found by scans, and the apps the user chose to trust (the "ignore" list), kept in the
 * antivirus database so that every process sees them. Each change is announced on the cache URI
 * that the AntivirusClient of each process observes.
 */
public class RiskCache extends SQLiteOpenHelper {
    /** Must match AntivirusClient.cacheUri. */
    static final Uri CACHE_URI = Uri.parse("content://com.xiaomi.router.modules.antivirus.provider/cache");
    /**
     * volatile lets the double-checked creation in db hand other threads a fully built helper.
     */
    private static volatile RiskCache instance;

    private RiskCache(Context context) {
        super(context.getApplicationContext(), Constants.DB_FILE_ANTIVIRUS_WHITELIST, null, 1);
    }

    private static SQLiteDatabase db(Context context) {
        if (instance == null) {
            synchronized (RiskCache.class) {
                if (instance == null) {
                    instance = new RiskCache(context);
                }
            }
        }
        // SQLiteOpenHelper opens the database on the first call and returns the same open database
        // after that.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per path key; pkg is stored apart so removeRisksByPackage can match on it.
        db.execSQL("create table risk (path text primary key, pkg text, data blob)");
        // One trust row per package and risk type; saving the same pair again replaces it.
        db.execSQL("create table ignore (pkg text, type integer, trusted integer, primary key (pkg, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void changed(Context context) {
        context.getContentResolver().notifyChange(CACHE_URI, null);
    }

    private static ContentValues toValues(Risk risk) {
        // The risk is written into a pooled Parcel and its bytes copied out with marshall before
        // finally returns the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        try {
            risk.writeToParcel(parcel, 0);
            ContentValues values = new ContentValues();
            values.put("path", risk.apkPath != null ? risk.apkPath : risk.packageName);
            values.put("pkg", risk.packageName);
            values.put("data", parcel.marshall());
            return values;
        } finally {
            parcel.recycle();
        }
    }

    public static List<Risk> getRisks(Context context) {
        List<Risk> risks = new ArrayList<Risk>();
        try (Cursor c = db(context).query("risk", new String[]{"data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                byte[] data = c.getBlob(0);
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    // unmarshall leaves the position at the end, so it must go back to 0 before
                    // CREATOR can read the risk.
                    parcel.setDataPosition(0);
                    risks.add(Risk.CREATOR.createFromParcel(parcel));
                } finally {
                    parcel.recycle();
                }
            }
        }
        return risks;
    }

    public static synchronized void saveRisk(Context context, Risk risk) {
        db(context).insertWithOnConflict("risk", null, toValues(risk), SQLiteDatabase.CONFLICT_REPLACE);
        changed(context);
    }

    /**
     * Replaces the stored risks with these.
     */
    public static synchronized boolean saveRisks(Context context, List<Risk> risks) {
        SQLiteDatabase db = db(context);
        // If the delete or any insert throws, endTransaction rolls back without
        // setTransactionSuccessful, the old risks stay, false is returned and nothing is
        // announced.
        db.beginTransaction();
        try {
            db.delete("risk", null, null);
            for (Risk risk : risks) {
                db.insertWithOnConflict("risk", null, toValues(risk), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
        }
        changed(context);
        return true;
    }

    public static synchronized void removeRisksByPackage(Context context, String pkg, boolean notify) {
        // With notify false nothing is announced, so observers keep their old copy until a later
        // announced change.
        db(context).delete("risk", "pkg=?", new String[]{pkg});
        if (notify) {
            changed(context);
        }
    }

    public static synchronized void removeRisksByPath(Context context, String path, boolean notify) {
        db(context).delete("risk", "path=?", new String[]{path});
        if (notify) {
            changed(context);
        }
    }

    /**
     * Whether the user trusts the app for that kind of risk (type 1 for malware, 0 otherwise).
     */
    public static boolean isTrusted(Context context, String pkg, int type) {
        try (Cursor c = db(context).query("ignore", new String[]{"trusted"}, "pkg=? and type=?",
                new String[]{pkg, String.valueOf(type)}, null, null, null)) {
            // A package with no row for that type counts as not trusted.
            return c.moveToFirst() && c.getInt(0) != 0;
        }
    }

    public static synchronized void saveIgnoreEntry(Context context, String pkg, boolean trusted, int type) {
        // A null package writes and announces nothing.
        if (pkg == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("pkg", pkg);
        values.put("type", type);
        values.put("trusted", trusted ? 1 : 0);
        db(context).insertWithOnConflict("ignore", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        changed(context);
    }

    public static synchronized void removeIgnoreEntry(Context context, String pkg) {
        // Removes the package's rows for every risk type at once.
        db(context).delete("ignore", "pkg=?", new String[]{pkg});
        changed(context);
    }
}
