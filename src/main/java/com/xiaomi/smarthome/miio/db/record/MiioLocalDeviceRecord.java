/*
 * Stores cached device JSON keyed by model and did through ORMLite, using the same MiioDBHelper
 * singleton from the SHManager app context. Rows are not tied to a user account: lookups match on
 * model and did, or on nothing for queryAll. insert and update replace the first row with the same
 * model and did by deleting it and creating the given record. SQLException is swallowed, so reads
 * yield null or an empty list and writes return false.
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

public class MiioLocalDeviceRecord extends BaseDBRecord {
    public static final String FIELD_DID = "did";
    public static final String FIELD_JSON = "json";
    public static final String FIELD_MODEL = "model";
    @DatabaseField
    public String did;
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String json;
    @DatabaseField
    public String model;

    /**
     * Leaves one row per model and did: a matching row is deleted first, then the record is
     * created with a new generated id. If create throws after the delete, false is returned and
     * the old row is already gone.
     */
    public static boolean insert(MiioLocalDeviceRecord miioLocalDeviceRecord) {
        boolean success = false;
        try {
            Dao<MiioLocalDeviceRecord, Integer> miioLocalDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao();
            QueryBuilder<MiioLocalDeviceRecord, Integer> queryBuilder = miioLocalDeviceRecordDao.queryBuilder();
            Where<MiioLocalDeviceRecord, Integer> where = queryBuilder.where();
            where.eq("model", miioLocalDeviceRecord.model);
            where.and();
            where.eq("did", miioLocalDeviceRecord.did);
            // Only the first match is deleted; further rows with the same model and did remain.
            MiioLocalDeviceRecord firstRecord = queryBuilder.queryForFirst();
            if (firstRecord != null) {
                miioLocalDeviceRecordDao.delete(firstRecord);
            }
            miioLocalDeviceRecordDao.create(miioLocalDeviceRecord);
            success = true;
            // release() is reached only when create succeeds.
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return true;
        } catch (SQLException e) {
            return success;
        }
    }

    /**
     * Returns the first row for this model and did, or null when none exists or a SQLException
     * occurs.
     */
    public static MiioLocalDeviceRecord queryOne(String model, String did) {
        MiioLocalDeviceRecord miioLocalDeviceRecord = null;
        try {
            QueryBuilder<MiioLocalDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao().queryBuilder();
            queryBuilder.where().eq("model", model).and().eq("did", did);
            miioLocalDeviceRecord = queryBuilder.queryForFirst();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return miioLocalDeviceRecord;
    }

    /**
     * For each did the builder appends did = value AND model = model, with or between entries; for
     * ["a", "b"] the clauses go in the order did a, and, model, or, did b, and, model. An empty
     * list skips the query and returns an empty list, and a SQLException returns null.
     */
    public static List<MiioLocalDeviceRecord> queryByDid(String model, List<String> list) {
        List<MiioLocalDeviceRecord> records = null;
        try {
            QueryBuilder<MiioLocalDeviceRecord, Integer> queryBuilder = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao().queryBuilder();
            Where<MiioLocalDeviceRecord, Integer> where = queryBuilder.where();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                where.eq("did", list.get(i)).and().eq("model", model);
                if (i != size - 1) {
                    where.or();
                }
            }
            records = size == 0 ? new ArrayList<MiioLocalDeviceRecord>() : queryBuilder.query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    /**
     * Every row regardless of model, or an empty list on SQLException.
     */
    public static List<MiioLocalDeviceRecord> queryAll() {
        List<MiioLocalDeviceRecord> records = new ArrayList<>();
        try {
            records = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao().queryBuilder().query();
        } catch (SQLException e) {
        }
        MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
        return records;
    }

    /**
     * Removes the row whose generated id matches the record's id; release() runs only when this
     * fails.
     */
    public static boolean deleteOne(MiioLocalDeviceRecord miioLocalDeviceRecord) {
        try {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao().delete(miioLocalDeviceRecord);
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * Deletes all rows with this model and did and returns true even if none matched.
     */
    public static boolean deleteOne(String model, String did) {
        try {
            Dao<MiioLocalDeviceRecord, Integer> miioLocalDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao();
            DeleteBuilder<MiioLocalDeviceRecord, Integer> deleteBuilder = miioLocalDeviceRecordDao.deleteBuilder();
            Where<MiioLocalDeviceRecord, Integer> where = deleteBuilder.where();
            where.eq("model", model);
            where.and();
            where.eq("did", did);
            miioLocalDeviceRecordDao.delete(deleteBuilder.prepare());
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * Same replace-by-model-and-did steps as insert, applied to this record; the helper is
     * released only in the catch branch.
     */
    public boolean update() {
        try {
            Dao<MiioLocalDeviceRecord, Integer> miioLocalDeviceRecordDao = MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).getMiioLocalDeviceRecordDao();
            QueryBuilder<MiioLocalDeviceRecord, Integer> queryBuilder = miioLocalDeviceRecordDao.queryBuilder();
            Where<MiioLocalDeviceRecord, Integer> where = queryBuilder.where();
            where.eq("model", this.model);
            where.and();
            where.eq("did", this.did);
            MiioLocalDeviceRecord firstRecord = queryBuilder.queryForFirst();
            if (firstRecord != null) {
                miioLocalDeviceRecordDao.delete(firstRecord);
            }
            miioLocalDeviceRecordDao.create(this);
            return true;
        } catch (SQLException e) {
            MiioDBHelper.getInstance(SHManager.getInstance().getAppContext()).release();
            return false;
        }
    }

    /**
     * This payload carries no lmod, only type and did; with did "abc" the object is
     * {"type":"device","did":"abc"}.
     */
    @Override // com.xiaomi.smarthome.miio.db.BaseDBRecord
    public JSONObject getSyncDownJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "device");
            object.put("did", this.did);
            return object;
        } catch (JSONException e) {
            return object;
        }
    }
}
