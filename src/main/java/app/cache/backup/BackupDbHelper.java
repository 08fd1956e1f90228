/*
 * Keeps one process-wide ORMLite SQLite helper for a named backup database with two tables: upload
 * state keyed by content hash, and a hash cache keyed by file path. getInstance hands out the
 * shared helper and raises a reference count, and each close() lowers it. At zero the database is
 * closed, the cached DAOs are dropped and the singleton is cleared. Asking for a different
 * database name closes the current helper first and builds a new one. The DAO getters build their
 * DAOs on first use and keep them until that final close.
 */
package app.cache.backup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class BackupDbHelper extends OrmLiteSqliteOpenHelper {
  /**
   * The single live helper; replaced when another dbName is requested and cleared when the count
   * reaches zero.
   */
  private static BackupDbHelper instance = null;
  /**
   * Number of getInstance calls not yet matched by close(); changed only under the class lock,
   * which both getInstance and close hold.
   */
  private static final AtomicInteger openCount = new AtomicInteger(0);

  /**
   * DAOs built on first request and reused afterwards; nulled on the final close.
   */
  private Dao<UploadStateDbData, String> uploadStateDao = null;
  private RuntimeExceptionDao<UploadStateDbData, String> uploadStateRuntimeDao = null;
  private Dao<HashCacheDbData, String> hashCacheDao = null;
  private RuntimeExceptionDao<HashCacheDbData, String> hashCacheRuntimeDao = null;

  /**
   * Raising this sends existing databases through onUpgrade, which drops and recreates both tables
   * and so discards their rows.
   */
  private static final int DB_VERSION = 1;

  private final String dbName;

  private BackupDbHelper(Context context, String dbName) {
    super(context, dbName, null, DB_VERSION);
    this.dbName = dbName;

    // An empty name is only logged; construction still goes ahead.
    if (ContainerUtil.isEmpty(dbName)) {
      MyLog.error("db name empty, illegal input.");
    }

  }

  /**
   * Returns the shared helper for dbName and counts one more user; static synchronized takes the
   * same class lock as close(), so lookups and releases cannot interleave.
   */
  public synchronized static BackupDbHelper getInstance(Context context, String dbName) {
    if (instance != null && (!instance.dbName.equals(dbName))) {
      // Forcing the count to 1 lets the close() below reach zero, so the old database really
      // closes however many users held it. Example: two users of "a" give count 2; a request for
      // "b" sets 1, close drops it to 0, and the new "b" helper ends at count 1.
      openCount.set(1);
      instance.close();
      instance = null;
    }

    if (instance == null) {
      instance = new BackupDbHelper(context, dbName);
    }

    openCount.incrementAndGet();
    return instance;
  }

  public String getDbName() {
    return dbName;
  }

  /**
   * Runs when the database has no schema yet; a failure in either createTable is rethrown
   * unchecked, so opening the database fails.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      MyLog.info("Backup DB {} onCreate", dbName);
      TableUtils.createTable(connectionSource, UploadStateDbData.class);
      TableUtils.createTable(connectionSource, HashCacheDbData.class);
    } catch (SQLException e) {
      MyLog.error("Can't create database {}, {}", dbName, e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Drops both tables (the true flag ignores missing ones) and recreates them through onCreate, so
   * every stored row is lost; an SQLException here is logged and not rethrown.
   */
  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
    try {
      MyLog.info("Backup DB {} onUpgrade", dbName);
      TableUtils.dropTable(connectionSource, UploadStateDbData.class, true);
      TableUtils.dropTable(connectionSource, HashCacheDbData.class, true);
      onCreate(sqLiteDatabase, connectionSource);
    } catch (SQLException e) {
      MyLog.error("Can't drop DB ({}) tables {}", dbName, e);
    }
  }

  // Reference-counted: the database is only closed when the last user releases it.
  @Override
  public void close() {
    synchronized (BackupDbHelper.class) {
      // A helper that was replaced or already fully closed is no longer the singleton, so its
      // close() returns without touching the count.
      if (instance != this) {
        return;
      }
      int count = openCount.decrementAndGet();
      if (count == 0) {
        MyLog.info("close db {}", dbName);

        super.close();
        uploadStateDao = null;
        uploadStateRuntimeDao = null;
        hashCacheDao = null;
        hashCacheRuntimeDao = null;
        instance = null;

      }
    }
  }

  /**
   * Builds the DAO on first call and returns the cached one after that; an SQLException from
   * getDao is passed to the caller.
   */
  public Dao<UploadStateDbData, String> getUploadStateDao() throws SQLException {
    if (uploadStateDao == null) {
      uploadStateDao = getDao(UploadStateDbData.class);
    }
    return uploadStateDao;
  }

  /**
   * The RuntimeExceptionDao form wraps SQLExceptions in unchecked exceptions and is cached the
   * same way.
   */
  public RuntimeExceptionDao<UploadStateDbData, String> getUploadStateRuntimeDao() {
    if (uploadStateRuntimeDao == null) {
      uploadStateRuntimeDao = getRuntimeExceptionDao(UploadStateDbData.class);
    }
    return uploadStateRuntimeDao;
  }

  public Dao<HashCacheDbData, String> getHashCacheDao() throws SQLException {
    if (hashCacheDao == null) {
      hashCacheDao = getDao(HashCacheDbData.class);
    }
    return hashCacheDao;
  }

  public RuntimeExceptionDao<HashCacheDbData, String> getHashCacheRuntimeDao() {
    if (hashCacheRuntimeDao == null) {
      hashCacheRuntimeDao = getRuntimeExceptionDao(HashCacheDbData.class);
    }
    return hashCacheRuntimeDao;
  }

  /**
   * One row per content hash, which is the primary key, holding the source path, a status code and
   * an upload time.
   */
  @DatabaseTable(tableName = "UploadStateTable")
  public static class UploadStateDbData {
    @DatabaseField(columnName = "hash", id = true)
    public String hash;

    @DatabaseField(columnName = "path", canBeNull = false)
    public String path;

    @DatabaseField(columnName = "status")
    public int status;

    @DatabaseField(columnName = "uploadedTimeMillis")
    public long uploadedTimeMillis;

  }

  /**
   * One row per file path, which is the primary key, holding the hash computed for it with the
   * modification time and size the file had then.
   */
  @DatabaseTable(tableName = "HashCacheTable")
  public static class HashCacheDbData {
    @DatabaseField(columnName = "path", id = true)
    public String path;

    @DatabaseField(columnName = "modifiedTimeMillis")
    public long modifiedTimeMillis;

    @DatabaseField(columnName = "fileSize")
    public long fileSize;

    @DatabaseField(columnName = "hash", canBeNull = false)
    public String hash;
  }
}
