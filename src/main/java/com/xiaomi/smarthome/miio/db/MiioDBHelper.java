/*
 * Opens the SQLite database that holds the three record tables listed in TABLES, builds those
 * tables on first open, and rebuilds them empty when the schema version rises. Shared use goes
 * through OpenHelperManager, which keeps one helper and counts its users. Each table's DAO is
 * created on first request and kept until close().
 */
package com.xiaomi.smarthome.miio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.xiaomi.smarthome.miio.db.record.MiioDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioLocalDeviceRecord;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;

import java.sql.SQLException;

/**
 * The smart-home database (ORMLite): the user's devices, the devices found on the local network
 * and the sub-devices of gateways. getInstance takes a reference, release gives it back; the
 * database closes when the last one is released.
 */
public class MiioDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "miio.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops every table in
     * TABLES and with it every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Both onCreate and onUpgrade loop over this array, so a new record class needs an entry here
     * before its table will exist.
     */
    private static final Class<?>[] TABLES = {
            MiioDeviceRecord.class, MiioLocalDeviceRecord.class, MiioSubDeviceRecord.class};

    /**
     * Cached DAO: it stays null until the first getter call and is set back to null by close().
     */
    private Dao<MiioDeviceRecord, Integer> miioDeviceRecordDao;
    private Dao<MiioLocalDeviceRecord, Integer> miioLocalDeviceRecordDao;
    private Dao<MiioSubDeviceRecord, Integer> miioSubDeviceRecordDao;

    public MiioDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** The helper, with one more reference taken; give it back with release(). */
    public static synchronized MiioDBHelper getInstance(Context context) {
        // OpenHelperManager builds the helper on the first call, raises its use count on each
        // call, and returns the same helper while the count is above zero.
        return OpenHelperManager.getHelper(context, MiioDBHelper.class);
    }

    /** Gives back a reference taken by getInstance. */
    public void release() {
        // Lowers the use count; when it reaches zero, OpenHelperManager closes the helper, which
        // runs close() below.
        OpenHelperManager.releaseHelper();
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // An existing table is left untouched, so running onCreate again does not fail.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the error is wrapped in an unchecked
            // exception, which aborts opening the database.
            throw new IllegalStateException("Cannot create the smart-home tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The last argument tells ORMLite to ignore errors, so a table that is already
                // missing does not stop the others from being dropped.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot drop the smart-home tables", e);
        }
        // Builds every table again, empty, for the new version.
        onCreate(db, connectionSource);
    }

    /**
     * Synchronized so that two threads asking at once share one DAO instead of each creating its
     * own.
     */
    public synchronized Dao<MiioDeviceRecord, Integer> getMiioDeviceRecordDao() throws SQLException {
        if (miioDeviceRecordDao == null) {
            miioDeviceRecordDao = getDao(MiioDeviceRecord.class);
        }
        return miioDeviceRecordDao;
    }

    public synchronized Dao<MiioLocalDeviceRecord, Integer> getMiioLocalDeviceRecordDao() throws SQLException {
        if (miioLocalDeviceRecordDao == null) {
            miioLocalDeviceRecordDao = getDao(MiioLocalDeviceRecord.class);
        }
        return miioLocalDeviceRecordDao;
    }

    public synchronized Dao<MiioSubDeviceRecord, Integer> getMiioSubDeviceRecordDao() throws SQLException {
        if (miioSubDeviceRecordDao == null) {
            miioSubDeviceRecordDao = getDao(MiioSubDeviceRecord.class);
        }
        return miioSubDeviceRecordDao;
    }

    @Override
    public void close() {
        // The cached DAOs are cleared after closing so that the next getter call builds a new DAO
        // on a fresh connection.
        super.close();
        miioDeviceRecordDao = null;
        miioLocalDeviceRecordDao = null;
        miioSubDeviceRecordDao = null;
    }
}
