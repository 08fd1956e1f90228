/*
 * Opens the backup database with its two tables, upload state and hash cache, and shares one
 * helper per database name among callers. Each getInstance call adds one count and each close
 * removes one; the last close shuts the database and drops the static instance. An upgrade drops
 * both tables and recreates them, discarding stored rows. DAOs are created on first request and
 * kept until that last close.
 */
package com.xiaomi.router.backup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared helper with a reference count kept per helper. Each getInstance adds one, each close
 * removes one, and the database is really closed only at zero.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Helper for the most recently requested name; replaced when another name is requested and
     * cleared by the final close.
     */
    private static DatabaseHelper instance = null;
    private final AtomicInteger refCount = new AtomicInteger(0);

    private final String dbName;
    private Dao<UploadStateDbData, String> uploadStateDao = null;
    private RuntimeExceptionDao<UploadStateDbData, String> uploadStateRuntimeDao = null;

    private Dao<HashCacheDbData, String> hashCacheDao = null;
    private RuntimeExceptionDao<HashCacheDbData, String> hashCacheRuntimeDao = null;

    private DatabaseHelper(Context activity, String dbName) {
        // Schema version 1 with a null cursor factory; raising the version makes onUpgrade wipe
        // both tables.
        super(activity, dbName, null, 1);

        this.dbName = dbName;

        if (ContainerUtil.isEmpty(dbName)) {
            L.warn("db name empty, illegal input.");
        }
    }

    public static synchronized DatabaseHelper getInstance(Context activity, String dbName) {
        // Asking for another name leaves the old helper to its holders, who close it through their
        // own references; the new helper starts its own count.
        if (instance != null && !instance.dbName.equals(dbName)) {
            instance = null;
        }
        if (instance == null) {
            instance = new DatabaseHelper(activity,dbName);
        }

        instance.refCount.incrementAndGet();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            L.info("Backup DB %s onCreate", dbName);
            TableUtils.createTable(connectionSource, UploadStateDbData.class);
            TableUtils.createTable(connectionSource, HashCacheDbData.class);
        } catch (SQLException e) {
            L.warn("Can't create database %s, %s", dbName, e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            L.info("Backup DB %s onUpgrade", dbName);
            // The true flag ignores errors, for example when a table does not exist.
            TableUtils.dropTable(connectionSource, UploadStateDbData.class, true);
            TableUtils.dropTable(connectionSource, HashCacheDbData.class, true);

            onCreate(database, connectionSource);
        } catch (SQLException e) {
            L.warn("Can't drop DB (%s) tables %s", dbName, e);
        }
    }


    public Dao<UploadStateDbData, String> getUploadStateDao() throws SQLException {
        if (uploadStateDao == null) {
            uploadStateDao = getDao(UploadStateDbData.class);
        }
        return uploadStateDao;
    }

    public Dao<HashCacheDbData, String> getHashCacheDao() throws SQLException {
        if (hashCacheDao == null) {
            hashCacheDao = getDao(HashCacheDbData.class);
        }
        return hashCacheDao;
    }

    @Override
    public void close() {
        // Example: two getInstance calls give a count of 2. The first close leaves 1 and does
        // nothing more; the second reaches 0 and really closes.
        if (refCount.decrementAndGet() == 0) {
            L.info("close db %s", this.dbName);
            super.close();
            uploadStateDao = null;
            uploadStateRuntimeDao = null;
            hashCacheDao = null;
            hashCacheRuntimeDao = null;
            // Locks on the class, as getInstance does, and clears the static field only if it
            // still points to this helper, so a newer helper for another name is kept.
            synchronized (DatabaseHelper.class) {
                if (instance == this) {
                    instance = null;
                }
            }
        }
    }
}
