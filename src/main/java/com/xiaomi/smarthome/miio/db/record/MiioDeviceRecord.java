/*
 * Keeps per-account device rows through ORMLite, getting the DAO from the MiioDBHelper singleton
 * via the SHManager app context on every call. Most static helpers scope their where clause to the
 * current account's user id, while queryByDid and queryAllUser match on did alone across all
 * users. insert and update act as an upsert: they find the first row with the same user id and
 * did, delete it, then create the given record. SQLException is swallowed, so reads return null or
 * an empty list and writes return false, and each method calls release() at its own point.
 */
package com.xiaomi.smarthome.miio.db.record;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.db.BaseDBRecord;
import com.xiaomi.smarthome.miio.db.MiioDBHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiioDeviceRecord extends BaseDBRecord {
    /**
     * Column names passed to the where builders; each equals a persisted field name below, since a
     * DatabaseField without columnName maps to its field name.
     */
    public static final String FIELD_DEL_FLAG = "delFlag";
    public static final String FIELD_DID = "did";
    public static final String FIELD_LAST_MODIFIED = "lastModified";
    public static final String FIELD_SYNC_FLAG = "syncFlag";
    public static final String FIELD_TOKEN = "token";
    public static final String FIELD_USER_ID = "userId";
    @DatabaseField
    public int delFlag;
    @DatabaseField
    public long did;
    /**
     * Database-assigned key; because insert and update delete the matching row and create a new
     * one, a saved record gets a fresh id each time.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public long lastModified;
    /**
     * querySyncSome and querySyncAll return only rows where this equals 1.
     */
    @DatabaseField
    public int syncFlag;
    @DatabaseField
    public String token;
    @DatabaseField
    public String userId;

    /**
     * Replaces the stored row for the record's userId and did, so inserting the same pair twice
     * leaves one row. Returns false on SQLException, and if create throws after the delete, the
     * old row is already gone.
     */
    public static boolean insert(MiioDeviceRecord miioDeviceRecord) {
        boolean success = false;
        try {
            Dao<MiioDeviceRecord, Integer> miioDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = miioDeviceRecordDao.queryBuilder();
            Where<MiioDeviceRecord, Integer> where = queryBuilder.where();
            where.eq(FIELD_USER_ID, miioDeviceRecord.userId);
            where.and();
            where.eq(FIELD_DID, miioDeviceRecord.did);
            // Only the first match is removed; if several rows already share this user id and did,
            // the others stay beside the new one.
            MiioDeviceRecord firstRecord = queryBuilder.queryForFirst();
            if (firstRecord != null) {
                miioDeviceRecordDao.delete(firstRecord);
            }
            miioDeviceRecordDao.create(miioDeviceRecord);
            success = true;
            // The helper is released only on this success path; the catch branch returns without
            // calling release().
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return true;
        } catch (SQLException e) {
            return success;
        }
    }

    /**
     * Returns the current account's row for did, or null when none exists or a SQLException is
     * thrown; release() runs on both paths.
     */
    public static MiioDeviceRecord queryOne(long did) {
        MiioDeviceRecord miioDeviceRecord = null;
        try {
            String userId = SHManager.getInstance().getAccount().getUserId();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            queryBuilder.where().eq(FIELD_USER_ID, userId).and().eq(FIELD_DID, did);
            miioDeviceRecord = queryBuilder.queryForFirst();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return miioDeviceRecord;
    }

    /**
     * Matches did alone, across all users, by chaining one equality per id joined with or; for [5,
     * 7] the clause becomes did = 5 OR did = 7, and the last id gets no trailing or. Returns null
     * on SQLException.
     */
    public static List<MiioDeviceRecord> queryByDid(List<Long> list) {
        List<MiioDeviceRecord> records = null;
        try {
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            Where<MiioDeviceRecord, Integer> where = queryBuilder.where();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                where.eq(FIELD_DID, list.get(i));
                if (i != size - 1) {
                    where.or();
                }
            }
            // An empty list added no clause, so the query is skipped and an empty list is
            // returned.
            records = size == 0 ? new ArrayList<MiioDeviceRecord>() : queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    /**
     * Returns every user's rows for this did, or null on SQLException.
     */
    public static List<MiioDeviceRecord> queryAllUser(Long did) {
        List<MiioDeviceRecord> list = null;
        try {
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            queryBuilder.where().eq(FIELD_DID, did);
            list = queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return list;
    }

    /**
     * Narrows the current account's rows to the given dids with an IN clause and keeps those with
     * syncFlag 1; on SQLException the initial empty list is returned.
     */
    public static List<MiioDeviceRecord> querySyncSome(List<Long> list) {
        List<MiioDeviceRecord> records = new ArrayList<>();
        try {
            String userId = SHManager.getInstance().getAccount().getUserId();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            queryBuilder.where().eq(FIELD_USER_ID, userId).and().in(FIELD_DID, list).and().eq(FIELD_SYNC_FLAG, 1);
            records = queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    /**
     * Same as querySyncSome without the did filter.
     */
    public static List<MiioDeviceRecord> querySyncAll() {
        List<MiioDeviceRecord> records = new ArrayList<>();
        try {
            String userId = SHManager.getInstance().getAccount().getUserId();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            Where<MiioDeviceRecord, Integer> where = queryBuilder.where();
            where.eq(FIELD_USER_ID, userId);
            where.and();
            where.eq(FIELD_SYNC_FLAG, 1);
            records = queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    public static List<MiioDeviceRecord> queryAll() {
        List<MiioDeviceRecord> records = new ArrayList<>();
        try {
            String userId = SHManager.getInstance().getAccount().getUserId();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().queryBuilder();
            queryBuilder.where().eq(FIELD_USER_ID, userId);
            records = queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    /**
     * Dao.delete(T) finds the row by its id field, so the record must carry the id it was read
     * with; release() runs only when this fails.
     */
    public static boolean deleteOne(MiioDeviceRecord miioDeviceRecord) {
        try {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao().delete(miioDeviceRecord);
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * Deletes every row of the current account with this did and returns true even when none
     * matched; false only on SQLException.
     */
    public static boolean deleteOne(long did) {
        try {
            String userId = SHManager.getInstance().getAccount().getUserId();
            Dao<MiioDeviceRecord, Integer> miioDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao();
            DeleteBuilder<MiioDeviceRecord, Integer> deleteBuilder = miioDeviceRecordDao.deleteBuilder();
            Where<MiioDeviceRecord, Integer> where = deleteBuilder.where();
            where.eq(FIELD_USER_ID, userId);
            where.and();
            where.eq(FIELD_DID, did);
            miioDeviceRecordDao.delete(deleteBuilder.prepare());
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * Instance form of insert: removes the first row sharing this record's userId and did, then
     * creates this record under a new generated id. Here the helper is released only when a
     * SQLException is caught.
     */
    public boolean update() {
        try {
            Dao<MiioDeviceRecord, Integer> miioDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioDeviceRecordDao();
            QueryBuilder<MiioDeviceRecord, Integer> queryBuilder = miioDeviceRecordDao.queryBuilder();
            Where<MiioDeviceRecord, Integer> where = queryBuilder.where();
            where.eq(FIELD_USER_ID, this.userId);
            where.and();
            where.eq(FIELD_DID, this.did);
            MiioDeviceRecord firstRecord = queryBuilder.queryForFirst();
            if (firstRecord != null) {
                miioDeviceRecordDao.delete(firstRecord);
            }
            miioDeviceRecordDao.create(this);
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * For did 42 and lastModified 1000 the payload is {"type":"device","did":42,"lmod":1000}; on
     * JSONException the partly filled object is returned.
     */
    @Override // com.xiaomi.smarthome.miio.db.BaseDBRecord
    public JSONObject getSyncDownJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "device");
            object.put("did", this.did);
            object.put("lmod", this.lastModified);
            return object;
        } catch (JSONException e) {
            return object;
        }
    }
}
