/*
 * Gives one thread a simple API over the backup database. It remembers each file's hash by path,
 * size and modified time, records upload status per hash, and answers which paths are already
 * uploaded. openDb must run before any query; it takes one reference on the shared helper, which
 * closeDb releases. All queries reuse two mutable records, so one manager must not be used from
 * several threads at once, and checkSingleThread logs when it is. Database errors are logged and
 * turned into null, false or not-uploaded results rather than thrown.
 */
package com.xiaomi.router.module.backuppic.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackupDbManager {
    /**
     * Upload status values stored in UploadState.status; a missing row also reads as not uploaded.
     */
    public static final int STATUS_NOT_UPLOADED = 0;
    public static final int STATUS_UPLOADED = 1;

    private final String dbName;
    private BackupDbHelper dbHelper;
    private Dao<BackupDbHelper.HashCacheEntry, String> hashCacheDao;
    private Dao<BackupDbHelper.UploadState, String> uploadStateDao;

    // Reused records so that no new objects are allocated per query
    private BackupDbHelper.HashCacheEntry hashCacheRecord = new BackupDbHelper.HashCacheEntry();
    private BackupDbHelper.UploadState uploadStateRecord = new BackupDbHelper.UploadState();

    /**
     * Id and name of the first thread that touched this manager; -1 means none yet.
     */
    private volatile long threadId = -1;
    private volatile String threadName;

    public BackupDbManager(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    public void openDb(Context context) {
        BackupLogger.logInfo("Create and open");
        checkSingleThread();

        // Only the first openDb takes a helper reference, so repeated calls still pair with a
        // single closeDb.
        if (dbHelper == null) {
            dbHelper = BackupDbHelper.getInstance(context, dbName);
            BackupLogger.logInfo("DB Helper created");
        }

        try {
            uploadStateDao = dbHelper.getUploadStateDao();
            hashCacheDao = dbHelper.getHashCacheDao();
        } catch (SQLException e) {
            // On failure the DAOs keep their earlier values, possibly null, and checkReady below
            // logs that the database is not ready.
            BackupLogger.logException("BackupDbManager.createAndOpen", e);
        }

        BackupLogger.logInfo("Dao created");
        checkReady();
    }

    public boolean isOpen() {
        checkSingleThread();
        return dbHelper != null && dbHelper.isOpen();
    }

    public void closeDb() {
        checkSingleThread();
        BackupLogger.logInfo("CloseDb entry");
        if (dbHelper != null) {
            BackupLogger.logInfo("Close Db helper");
            // The DAO fields are left set; dbHelper being null is what later makes checkReady
            // warn.
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Writes the upload row keyed by hash, then the hash cache row keyed by path; size and
     * modifiedTime go only to the cache. A failed first write is logged, and the cache write still
     * happens.
     */
    public void upsertUploadState(String path, String hash, int status, long size, long uploadedAt, long modifiedTime) {
        checkReady();

        BackupDbHelper.UploadState state = uploadStateRecord;
        clearUploadRecord(state);

        state.path = path;
        state.hash = hash;
        state.status = status;
        state.uploadedTimeMillis = uploadedAt;

        try {
            uploadStateDao.createOrUpdate(state);
        } catch (SQLException e) {
            BackupLogger.logException("insertOrUpdate" + path + " " + hash, e);
        }

        putHashCache(path, hash, modifiedTime, size);
    }

    public void putHashCache(String path, String hash, long modifiedTime, long size) {
        checkReady();

        BackupDbHelper.HashCacheEntry entry = hashCacheRecord;
        clearHashRecord(entry);

        entry.path = path;
        entry.hash = hash;
        entry.fileSize = size;
        entry.modifiedTimeMillis = modifiedTime;

        try {
            hashCacheDao.createOrUpdate(entry);
        } catch (SQLException e) {
            BackupLogger.logError("putToHashCacheTable path {} hash {} {}", path, hash, e);
        }
    }

    private void clearHashRecord(BackupDbHelper.HashCacheEntry entry) {
        entry.path = null;
        entry.hash = null;
        entry.modifiedTimeMillis = 0;
        entry.fileSize = 0;
    }

    private void clearUploadRecord(BackupDbHelper.UploadState state) {
        state.hash = null;
        state.path = null;
        state.status = 0;
        state.uploadedTimeMillis = 0;
    }

    public String getCachedHash(String path, long modifiedTime, long size) {
        checkReady();

        // ORMLite's queryForMatching uses only fields with non-default values. Clearing first
        // leaves hash null and out of the criteria, so a row matches when its path, modified time
        // and size are all equal.
        clearHashRecord(hashCacheRecord);
        BackupDbHelper.HashCacheEntry entry = hashCacheRecord;
        entry.path = path;
        entry.modifiedTimeMillis = modifiedTime;
        entry.fileSize = size;

        try {
            List<BackupDbHelper.HashCacheEntry> list = hashCacheDao.queryForMatching(entry);
            if (CollectionUtils.isNotEmpty(list)) {
                return list.get(0).hash;
            }
        } catch (SQLException e) {
            BackupLogger.logException("getCachedHash", e);
        }

        return null;
    }

    public int getUploadStatus(String hash) {
        checkReady();
        try {
            BackupDbHelper.UploadState state = uploadStateDao.queryForId(hash);
            // Returns the stored status as it is, and STATUS_NOT_UPLOADED when no row exists or
            // the query fails.
            return state != null ? (state.status != STATUS_NOT_UPLOADED ? state.status : STATUS_NOT_UPLOADED) : STATUS_NOT_UPLOADED;
        } catch (SQLException e) {
            BackupLogger.logException("getDescription", e);
            return STATUS_NOT_UPLOADED;
        }
    }

    /**
     * A path counts as uploaded only if its current size and modified time still match the cache
     * and the hash's status is STATUS_UPLOADED. Example: a photo edited after upload gets a new
     * modified time, the cache lookup misses, and the path is left out.
     */
    public List<String> getUploadedPaths(List<String> paths) {
        checkReady();

        List<String> uploaded = new ArrayList<String>();
        for (String p : paths) {
            File f = new File(p);
            // File.lastModified and length return 0 for a missing file, and the matching query
            // ignores zero fields, so such a path is matched by path alone.
            String hash = getCachedHash(p, f.lastModified(), f.length());
            if (hash != null && getUploadStatus(hash) == STATUS_UPLOADED) {
                uploaded.add(p);
            }
        }

        return uploaded;
    }

    private void checkReady() {
        checkSingleThread();
        warnIfNotOpen();
    }

    private void warnIfNotOpen() {
        // Only logs; the calling method carries on regardless.
        if (dbHelper == null || uploadStateDao == null || hashCacheDao == null) {
            BackupLogger.logError("Db not open or Dao not open!");
        }
    }

    // Remembers the first calling thread and warns when another thread uses this manager
    private void checkSingleThread() {
        // Warns but never blocks the second thread.
        if (threadId == -1) {
            threadId = Thread.currentThread().getId();
            threadName = Thread.currentThread().getName();
        } else {
            if (threadId != Thread.currentThread().getId()) {
                BackupLogger.logError("Called by multiple thread, old {}, new {}", threadName, Thread.currentThread().getName());
            }
        }
    }

    public Boolean clearUploadStates() {
        checkReady();
        try {
            ConnectionSource ct = dbHelper.getConnectionSource();
            // Empties only the upload table; the hash cache stays, so files need not be rehashed.
            // Returns false on SQLException.
            TableUtils.clearTable(ct, BackupDbHelper.UploadState.class);
        } catch (SQLException e) {
            BackupLogger.logException("deleteAllUploadedRecords clearTable UploadStateDbData", e);
            return false;
        }

        return true;
    }
}
