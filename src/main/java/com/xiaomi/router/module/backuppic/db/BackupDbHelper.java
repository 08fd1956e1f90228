/*
 * Opens one shared SQLite database through ORMLite and hands out cached DAOs for two tables:
 * upload state keyed by content hash, and a hash cache keyed by file path. getInstance keeps a
 * single process-wide helper with a reference count. Every getInstance call must be matched by one
 * close, and the database really closes only when the count returns to zero. Asking for a
 * different database name forces the current helper closed first. onCreate builds both tables, and
 * a version bump makes onUpgrade drop and rebuild them, losing the stored rows.
 */
package com.xiaomi.router.module.backuppic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class BackupDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade, which discards both tables.
     */
    private static final int DB_VERSION = 1;

    /**
     * Number of outstanding getInstance calls for the current instance; this is static state that
     * getInstance and close change only while holding the class lock.
     */
    private static final AtomicInteger refCount = new AtomicInteger(0);
    private static BackupDbHelper instance;
    private final String dbName;

    private Dao<UploadState, String> uploadStateDao = null;
    private RuntimeExceptionDao<UploadState, String> uploadStateRuntimeDao = null;
    private Dao<HashCacheEntry, String> hashCacheDao = null;
    private RuntimeExceptionDao<HashCacheEntry, String> hashCacheRuntimeDao = null;

    private BackupDbHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        this.dbName = dbName;

        // An empty name is only logged; the helper is still built with it.
        if (CollectionUtils.isEmpty(dbName)) {
            BackupLogger.logError("db name empty, illegal input.");
        }
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * A different database name closes the current instance and drops it. Every
     * call adds one reference, so each caller must call close exactly once.
     */
    public static synchronized BackupDbHelper getInstance(Context context, String dbName) {
        // Forcing the count to 1 makes the following close drop it to 0 and really close. Example:
        // a helper for a has three users; getInstance(b) sets the count to 1, close takes it to 0
        // and a closes, a new helper for b is made, and the increment below leaves 1. Later close
        // calls from a's old users return early because instance no longer points to them.
        if (instance != null && !instance.dbName.equals(dbName)) {
            refCount.set(1);
            instance.close();
            instance = null;
        }

        if (instance == null) {
            instance = new BackupDbHelper(context, dbName);
        }

        // Counted even when an existing helper is reused, so two callers on the same name give a
        // count of 2.
        refCount.incrementAndGet();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            BackupLogger.logDebug("Backup DB {} onCreate", dbName);
            // A failure is rethrown unchecked, so opening the database fails instead of running
            // without tables.
            TableUtils.createTable(connectionSource, UploadState.class);
            TableUtils.createTable(connectionSource, HashCacheEntry.class);
        } catch (SQLException e) {
            BackupLogger.logError("Can't create database {}, {}", dbName, e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            BackupLogger.logDebug("Backup DB {} onUpgrade", dbName);
            // The true flag tells ORMLite to ignore errors such as a missing table, so the rebuild
            // continues. An SQLException here is only logged, while a failure inside onCreate
            // still propagates as its RuntimeException.
            TableUtils.dropTable(connectionSource, UploadState.class, true);
            TableUtils.dropTable(connectionSource, HashCacheEntry.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            BackupLogger.logError("Can't drop DB ({}) tables {}", dbName, e);
        }
    }

    public Dao<UploadState, String> getUploadStateDao() throws SQLException {
        // Lazily cached. These getters are not synchronized, and the cache is cleared only by the
        // final close.
        if (uploadStateDao == null) {
            uploadStateDao = getDao(UploadState.class);
        }

        return uploadStateDao;
    }

    public Dao<HashCacheEntry, String> getHashCacheDao() throws SQLException {
        if (hashCacheDao == null) {
            hashCacheDao = getDao(HashCacheEntry.class);
        }

        return hashCacheDao;
    }

    public RuntimeExceptionDao<HashCacheEntry, String> getHashCacheRuntimeDao() {
        if (hashCacheRuntimeDao == null) {
            hashCacheRuntimeDao = getRuntimeExceptionDao(HashCacheEntry.class);
        }
        return hashCacheRuntimeDao;
    }

    public RuntimeExceptionDao<UploadState, String> getUploadStateRuntimeDao() {
        if (uploadStateRuntimeDao == null) {
            uploadStateRuntimeDao = getRuntimeExceptionDao(UploadState.class);
        }

        return uploadStateRuntimeDao;
    }

    // Only really closes once the last user has released the helper
    @Override
    public void close() {
        synchronized (BackupDbHelper.class) {
            if (instance != this) {
                return;
            }
            // Stale helpers returned above, so only the live instance's count is decremented.
            boolean isLastOne = refCount.decrementAndGet() == 0;

            if (isLastOne) {
                BackupLogger.logDebug("close db {}", dbName);
                // The cached DAOs are dropped with the connection, so nothing keeps using a closed
                // source. A later getInstance builds a fresh helper anyway, because instance is
                // cleared.
                super.close();

                uploadStateDao = null;
                uploadStateRuntimeDao = null;

                hashCacheDao = null;
                hashCacheRuntimeDao = null;

                instance = null;
            }
        }
    }

    @DatabaseTable(tableName = "UploadStateTable")
    public static class UploadState {
        /**
         * The primary key is the content hash, so createOrUpdate replaces the row for the same
         * content whatever its path.
         */
        @DatabaseField(id = true, columnName = "hash")
        public String hash;

        @DatabaseField(canBeNull = false, columnName = "path")
        public String path;

        @DatabaseField(columnName = "status")
        public int status;

        @DatabaseField(columnName = "uploadedTimeMillis")
        public long uploadedTimeMillis;
    }

    @DatabaseTable(tableName = "HashCacheTable")
    public static class HashCacheEntry {
        /**
         * Keyed by path. Modified time and size act as a fingerprint that queries check before the
         * stored hash is used.
         */
        @DatabaseField(id = true, columnName = "path")
        public String path;

        @DatabaseField(columnName = "modifiedTimeMillis")
        public long modifiedTimeMillis;

        @DatabaseField(columnName = "fileSize")
        public long fileSize;

        @DatabaseField(canBeNull = false, columnName = "hash")
        public String hash;
    }
}
