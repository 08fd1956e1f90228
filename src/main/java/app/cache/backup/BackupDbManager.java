/*
 * Gives one caller access to the shared backup database so it can record which files were hashed
 * and which hashes were uploaded. createAndOpen must run first: it takes a counted helper
 * reference and fetches both DAOs, and close() hands that reference back. Lookups run from path,
 * modification time and size to a cached hash, then from the hash to an upload status, so a file
 * whose time or size changed misses the cache. Two mutable row objects are reused by every query
 * and write, so the class expects one thread; checkThread records the first caller.
 */
package app.cache.backup;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackupDbManager {
  /**
   * Id of the first calling thread, -1 until one has called; volatile so a later thread reads the
   * recorded value.
   */
  private volatile long threadId = -1;
  private volatile String threadName;

  private final String dbName;
  private Dao<BackupDbHelper.UploadStateDbData, String> uploadStateDao;
  private Dao<BackupDbHelper.HashCacheDbData, String> hashCacheDao;
  private BackupDbHelper dbHelper;

  /**
   * Scratch rows reused by every query and write; each method resets one before filling it, so
   * fields left from an earlier call never reach a match or an insert.
   */
  private BackupDbHelper.HashCacheDbData hashCacheData = new BackupDbHelper.HashCacheDbData();
  private BackupDbHelper.UploadStateDbData uploadStateData = new BackupDbHelper.UploadStateDbData();

  public BackupDbManager(String dbName) {
    this.dbName = dbName;
  }

  // Remembers the first calling thread and logs when another thread calls in.
  private void checkThread() {
    if (threadId == -1) {
      threadId = Thread.currentThread().getId();
      threadName = Thread.currentThread().getName();
      return;
    }

    if (threadId != Thread.currentThread().getId()) {
      MyLog.error("Called by multiple thread, old {}, new {}", threadName, Thread.currentThread().getName());
    }
  }

  /**
   * Only logs when the helper or either DAO is missing; the caller carries on regardless.
   */
  private void checkOpen() {
    if (dbHelper == null || uploadStateDao == null || hashCacheDao == null) {
      MyLog.error("Db not open or Dao not open!");
    }

  }

  private void checkAccess() {
    checkThread();
    checkOpen();
  }

  public String getDbName() {
    return dbName;
  }

  private void resetHashCacheData(BackupDbHelper.HashCacheDbData data) {
    data.path = null;
    data.hash = null;
    data.modifiedTimeMillis = 0;
    data.fileSize = 0;
  }

  private void resetUploadStateData(BackupDbHelper.UploadStateDbData data) {
    data.path = null;
    data.hash = null;
    data.status = 0;
    data.uploadedTimeMillis = 0;
  }


  /**
   * Values kept in the status column; filterUploaded compares against 1, the same as
   * STATUS_UPLOADED.
   */
  public static final int STATUS_PENDING = 0;
  public static final int STATUS_UPLOADED = 1;

  /**
   * Gives back this manager's counted reference; the database only closes once every holder has
   * released it, and a second call does nothing because dbHelper is then null.
   */
  public void close() {
    checkThread();

    MyLog.debug("CloseDb entry");
    if (this.dbHelper != null) {
      MyLog.debug("Close Db helper");
      dbHelper.close();
      this.dbHelper = null;
    }
  }


  /**
   * Takes a helper reference only when this manager holds none, so repeated calls do not raise the
   * count; the DAOs are fetched each time, and a failure is only logged, after which checkAccess
   * reports the missing DAO.
   */
  public void createAndOpen(Context context) {
    MyLog.debug("Create and open");
    checkThread();

    if (dbHelper == null) {
      dbHelper = BackupDbHelper.getInstance(context, dbName);
      MyLog.debug("DB Helper created");
    }

    try {
      this.uploadStateDao = dbHelper.getUploadStateDao();
      this.hashCacheDao = dbHelper.getHashCacheDao();
    } catch (SQLException e) {
      MyLog.error("BackupDbManager.createAndOpen", e);
    }
    MyLog.debug("Dao created");

    checkAccess();
  }

  public Boolean deleteAllUploadedRecords() {
    checkAccess();

    try {
      // Empties the whole upload-state table but not the hash cache, so later lookups still find
      // hashes and then read status 0 for them.
      TableUtils.clearTable(dbHelper.getConnectionSource(), BackupDbHelper.UploadStateDbData.class);
    } catch (SQLException e) {
      MyLog.error("deleteAllUploadedRecords clearTable UploadStateDbData", e);
      return false;
    }

    return true;
  }


  /**
   * Returns the hash stored for this exact path, time and size, or null when nothing matches or
   * the query fails.
   */
  public String getCachedHash(String path, long modified, long size) {
    checkAccess();
    List<BackupDbHelper.HashCacheDbData> results;
    resetHashCacheData(this.hashCacheData);
    this.hashCacheData.path = path;
    this.hashCacheData.modifiedTimeMillis = modified;
    this.hashCacheData.fileSize = size;

    try {
      // queryForMatching compares only fields that differ from their default, so resetting hash
      // keeps it out of the match, and a size or time of 0 is not compared: with size 0 only path
      // and time must agree.
      results = hashCacheDao.queryForMatching(this.hashCacheData);
      if (ContainerUtil.isNotEmpty(results)) {
        return results.get(0).hash;
      }
    } catch (SQLException e) {
      MyLog.error("getCachedHash", e);
    }

    return null;
  }

  /**
   * Returns the stored status, or 0 when no row exists or the query fails, so an unknown hash
   * reads the same as STATUS_PENDING.
   */
  public int getDescription(String hash) {
    checkAccess();

    try {
      BackupDbHelper.UploadStateDbData uploadState = uploadStateDao.queryForId(hash);
      if (uploadState != null) {
        int r = 0;
        if (uploadState.status != 0) {
          r = uploadState.status;
        }
        return r;
      }
    } catch (SQLException e) {
      MyLog.error("getDescription", e);
    }

    return 0;
  }

  /**
   * Writes the upload row keyed by hash, then the cache row keyed by path; the second write runs
   * even if the first failed, and a new file with the same content replaces the earlier row's
   * path.
   */
  public void insertOrUpdate(String path, String hash, int status, long fileSize, long uploadedTimeInMillis, long modifiedTimeMillis) {
    checkAccess();
    BackupDbHelper.UploadStateDbData local = uploadStateData;

    resetUploadStateData(local);
    local.path = path;
    local.hash = hash;
    local.status = status;
    local.uploadedTimeMillis = uploadedTimeInMillis;
    try {
      this.uploadStateDao.createOrUpdate(local);
    } catch (SQLException e) {
      MyLog.error("insertOrUpdate" + path + " " + hash, e);
    }

    putToHashCacheTable(path, hash, modifiedTimeMillis, fileSize);
  }

  public boolean isOpen() {
    checkThread();
    return dbHelper != null && dbHelper.isOpen();
  }

  /**
   * Stores or replaces the cache row for path, so a later getCachedHash with the same time and
   * size returns this hash.
   */
  public void putToHashCacheTable(String path, String hash, long modified, long size) {
    checkAccess();
    BackupDbHelper.HashCacheDbData local = this.hashCacheData;
    resetHashCacheData(local);
    local.path = path;
    local.hash = hash;
    local.fileSize = size;
    local.modifiedTimeMillis = modified;
    try {
      this.hashCacheDao.createOrUpdate(local);
    } catch (SQLException e) {
      MyLog.error("putToHashCacheTable path {} hash {} {}", path, hash, e);
    }
  }

  /**
   * Keeps, in input order, the paths whose current time and size hit the cache and whose hash has
   * status 1; a file edited after upload gets a new lastModified, misses the cache and is left
   * out.
   */
  public List<String> filterUploaded(List<String> paths) {
    checkAccess();

    List<String> ret = new ArrayList<String>();
    for (String path : paths) {
      File f = new File(path);
      String hash = getCachedHash(path, f.lastModified(), f.length());
      if (hash != null) {
        int uploaded = getDescription(hash);
        if (uploaded == 1) {
          ret.add(path);
        }
      }
    }

    return ret;
  }
}
