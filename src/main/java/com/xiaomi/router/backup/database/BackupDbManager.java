/*
 * Keeps per-file upload state and a file hash cache in a local database opened through the shared
 * DatabaseHelper. openDb must run before the save and query methods, which only log a warning if
 * the DAOs are missing. The hash cache maps a file to a hash by path, modified time and size. That
 * hash then keys the upload state, and getUploadedPaths chains the two lookups. The first calling
 * thread is recorded as owner, and calls from any other thread are logged.
 */
package com.xiaomi.router.backup.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackupDbManager {

    private final String dbName;

    private DatabaseHelper dbHelper;
    private Dao<UploadStateDbData, String> uploadStateDao;
    private Dao<HashCacheDbData, String> hashCacheDao;

    /**
     * One row object is reused for every hash-cache write and as the query template in
     * getCachedHash. It is reset before each use so no field from an earlier call carries into the
     * next.
     */
    private HashCacheDbData hashCacheData = new HashCacheDbData();
    private UploadStateDbData uploadStateData = new UploadStateDbData();

    /**
     * -1 until the first checked call claims ownership; volatile so that later threads see the
     * claimed ID.
     */
    private volatile long ownerThreadId = -1;
    private volatile String threadName;

    public BackupDbManager(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    public void openDb(Context activity) {
        L.log("Create and open");

        checkThread();
        // A repeated openDb without closeDb keeps the existing helper, so the helper's reference
        // count rises only once.
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(activity,dbName);
            L.log("DB Helper created");
        }

        // On SQLException the DAOs keep their previous values, possibly null, and later calls only
        // log warnings through checkDbOpen.
        try {
            uploadStateDao = dbHelper.getUploadStateDao();
            hashCacheDao = dbHelper.getHashCacheDao();
        } catch (SQLException e) {
            L.log("BackupDbManager.createAndOpen", e);
        }

        L.log("Dao created");

        ensureOpen();
    }

    public boolean isOpen () {
        checkThread();
        return dbHelper != null && dbHelper.isOpen();
    }

    public void closeDb() {
        checkThread();

        L.log("CloseDb entry");

        // Releases one reference on the shared helper; the database itself closes only when that
        // count reaches zero. The DAO fields are left set.
        if (dbHelper != null) {
            L.log("Close Db helper");
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Writes the upload record keyed by hash, then the hash-cache record keyed by path. size and
     * fileModifiedTime go only to the hash cache, and createOrUpdate replaces an existing row with
     * the same key.
     */
    public void saveUploadState(String path, String hash, int status, long size, long uploadTime, long fileModifiedTime) {
        ensureOpen();

        UploadStateDbData data = uploadStateData;
        resetUploadStateData(data);

        data.path = path;
        data.hash = hash;
        data.status = status;
        data.uploadedTimeMillis = uploadTime;

        try {
            uploadStateDao.createOrUpdate(data);
        } catch (SQLException e) {
            L.log("insertOrUpdate" + path + " " + hash, e);
        }

        // can also put a hash cache value
        putHashCache(path, hash, fileModifiedTime, size);
    }

    public void putHashCache(String path, String hash, long modifiedTime, long size) {
        ensureOpen();

        HashCacheDbData data = hashCacheData;
        resetHashCacheData(data);

        data.path = path;
        data.hash = hash;
        data.fileSize = size;
        data.modifiedTimeMillis = modifiedTime;

        try {
            hashCacheDao.createOrUpdate(data);
        } catch (SQLException e) {
            L.log("putToHashCacheTable path " + path + " hash " + hash, e);
        }
    }

    private void resetHashCacheData(HashCacheDbData data) {
        data.path = null;
        data.hash = null;
        data.modifiedTimeMillis = 0;
        data.fileSize = 0;
    }

    private void resetUploadStateData(UploadStateDbData data) {
        data.path = null;
        data.hash = null;
        data.status = 0;
        data.uploadedTimeMillis = 0;
    }

    /**
     * Returns a hash only when the stored row matches path, modified time and size, so a file
     * changed after hashing gets null. queryForMatching ignores template fields left at their
     * default, so a missing file (lastModified and length both 0) matches on path alone.
     */
    public String getCachedHash(String path, long fileModified, long fileSize) {
        ensureOpen();

        String hash = null;
        resetHashCacheData(hashCacheData);

        hashCacheData.path = path;
        hashCacheData.modifiedTimeMillis = fileModified;
        hashCacheData.fileSize = fileSize;

        try {
            List<HashCacheDbData> list = hashCacheDao.queryForMatching(hashCacheData);
            if (ContainerUtil.hasElements(list)) {
                hash = list.get(0).hash;
            }
        } catch (SQLException e) {
            L.log("getCachedHash", e);
        }
        return hash;
    }

    public int getUploadStatus(String hash) {
        ensureOpen();

        // Stays 0 when no row exists for the hash or the lookup fails.
        int status = 0 /* not exists in db */;
        try {
            UploadStateDbData data = uploadStateDao.queryForId(hash);
            if (data != null) {
                status =  data.status == 0 ? 0 : data.status;
            }
        } catch (SQLException e) {
            L.log("getDescription", e);
        }
        return status;
    }

    /**
     * Example: a file whose cached hash has upload status 1 is returned; a file with no cached
     * hash counts as status 0 and is skipped.
     */
    public List<String> getUploadedPaths(List<String> filePaths) {
        ensureOpen();

        List<String> result = new ArrayList<String>();

        for (String path : filePaths) {
            File f = new File(path);
            String hash = getCachedHash(path, f.lastModified(), f.length());
            int status = 0;
            if (hash != null) {
                status = getUploadStatus(hash);
            }

            if (status == 1) {
                result.add(path);
            }
        }
        return result;
    }

    private void ensureOpen() {
        checkThread();
        checkDbOpen();
    }

    private void checkDbOpen() {
        if (dbHelper == null || uploadStateDao == null || hashCacheDao == null) {
            L.warn("Db not open or Dao not open!");
        }
    }

    private void checkThread() {
        if (ownerThreadId == -1) {
            ownerThreadId = Thread.currentThread().getId();
            threadName = Thread.currentThread().getName();
        } else if (ownerThreadId != Thread.currentThread().getId()) {
            L.warn("Called by multiple thread, old %s, new %s", threadName, Thread.currentThread().getName());
        }
    }

    /**
     * Clears only the upload-state table, leaving cached hashes, so getUploadedPaths then returns
     * an empty list; returns false if clearing fails.
     */
    public Boolean deleteAllUploadedRecords() {
        ensureOpen();

        try {
            TableUtils.clearTable(dbHelper.getConnectionSource(), UploadStateDbData.class);
        } catch (SQLException e) {
            L.log("deleteAllUploadedRecords clearTable UploadStateDbData", e);
            return false;
        }

        return true;
    }
}
