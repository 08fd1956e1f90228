/*
 * Stores sub-device rows in a local ORMLite table, one row per sub-device per user, and wraps each
 * database action in a static helper. Each helper gets the shared MiioDBHelper through SHManager's
 * app context, takes the sub-device DAO, builds a where clause from the column-name constants and
 * runs it. Lookups and deletes by id take the user id from SHManager's current account. insert,
 * insertIfNotExist and update use the record's own userId, and queryByFDIds filters by pdId alone.
 * Each helper catches SQLException and turns it into false, null or an empty list instead of
 * throwing.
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

public class MiioSubDeviceRecord extends BaseDBRecord {
	/**
	 * Generated key. insert and update delete the old row and create a new one, so a record's id
	 * changes on each save and does not stay tied to the sub-device.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String userId;
	/**
	 * Sent as "did" by getSyncDownJson; deleteAll, querySome and queryByFDIds select rows by this
	 * value.
	 */
	@DatabaseField
	public long pdId;
	@DatabaseField
	public String pdModel;
	/**
	 * Together with userId this identifies a row: insert, update and the single-row lookups all
	 * match on the pair, and getSyncDownJson sends it as "sdid".
	 */
	@DatabaseField
	public long sdId;
	@DatabaseField
	public String sdModel;
	@DatabaseField
	public String sdName;
	@DatabaseField
	public String sdCodes;
	/**
	 * The querySync helpers return only rows whose value is 1; no other value is treated specially
	 * here.
	 */
	@DatabaseField
	public int syncFlag;
	/**
	 * Sent as "lmod" by getSyncDownJson.
	 */
	@DatabaseField
	public long lastModified;
	@DatabaseField
	public int delFlag;

	/**
	 * These strings name the columns in every where clause, and ORMLite takes column names from
	 * the field names by default. Renaming a field therefore needs the matching constant changed
	 * too, or the queries will name a missing column.
	 */
	public static final String FIELD_USER_ID = "userId";
	public static final String FIELD_PD_ID = "pdId";
	public static final String FIELD_PD_MODEL = "pdModel";
	public static final String FIELD_SD_ID = "sdId";
	public static final String FIELD_SD_NAME = "sdName";
	public static final String FIELD_SD_MODEL = "sdModel";
	public static final String FIELD_SD_CODES = "sdCodes";
	public static final String FIELD_SYNC_FLAG = "syncFlag";
	public static final String FIELD_LAST_MODIFIED = "lastModified";
	public static final String FIELD_DEL_FLAG = "delFlag";

	/**
	 * Replaces rather than adds: any row with the same userId and sdId is deleted first, then the
	 * record is created, so the pair stays unique. Returns false if either step throws.
	 */
	public static boolean insert(MiioSubDeviceRecord cookieRecord) {
		try {
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			DeleteBuilder<MiioSubDeviceRecord, Integer> delBuilder = dao.deleteBuilder();
			Where<MiioSubDeviceRecord, Integer> where = delBuilder.where();
			where.eq(FIELD_USER_ID, cookieRecord.userId);
			where.and();
			where.eq(FIELD_SD_ID, cookieRecord.sdId);
			dao.delete(delBuilder.prepare());
			dao.create(cookieRecord);
		} catch (SQLException e) {
			return false;
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return true;
	}

	/**
	 * Creates the record only when no row with its userId and sdId exists. The result is true only
	 * when the row was created; an existing match or an SQLException both give false.
	 */
	public static boolean insertIfNotExist(MiioSubDeviceRecord cookieRecord) {
		boolean isFound = false;
		try {
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> queryWhere = queryBuilder.where();
			queryWhere.eq(FIELD_USER_ID, cookieRecord.userId);
			queryWhere.and();
			queryWhere.eq(FIELD_SD_ID, cookieRecord.sdId);

			MiioSubDeviceRecord result = queryBuilder.queryForFirst();
			if (result == null) {
				dao.create(cookieRecord);
				isFound = true;
			}
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return isFound;
	}

	/**
	 * Saves this record by the same delete-then-create as insert. The row is therefore matched by
	 * userId and sdId, not by id, and receives a new generated id.
	 */
	public boolean update() {
		try {
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			DeleteBuilder<MiioSubDeviceRecord, Integer> delBuilder = dao.deleteBuilder();
			Where<MiioSubDeviceRecord, Integer> where = delBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			where.and();
			where.eq(FIELD_SD_ID, sdId);
			dao.delete(delBuilder.prepare());
			dao.create(this);
			return true;
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return false;
	}

	/**
	 * ORMLite's delete of an object matches on its generated id, so the record must carry the id
	 * it was read with; userId and sdId are not consulted.
	 */
	public static boolean deleteOne(MiioSubDeviceRecord cookieRecord) {
		try {
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			dao.delete(cookieRecord);
			return true;
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return false;
	}

	/**
	 * Deletes the current account's row for this sdId. Returns true even when no row matched,
	 * since the delete count is not checked.
	 */
	public static boolean deleteOne(long sdId) {
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			DeleteBuilder<MiioSubDeviceRecord, Integer> delBuilder = dao
				.deleteBuilder();
			Where<MiioSubDeviceRecord, Integer> where = delBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			where.and();
			where.eq(FIELD_SD_ID, sdId);
			dao.delete(delBuilder.prepare());
			return true;
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return false;
	}

	/**
	 * Removes every sub-device row under the given pdId for the current account, with the same
	 * true-on-no-match result as deleteOne.
	 */
	public static boolean deleteAll(long pdId) {
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			DeleteBuilder<MiioSubDeviceRecord, Integer> delBuilder = dao
				.deleteBuilder();
			Where<MiioSubDeviceRecord, Integer> where = delBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			where.and();
			where.eq(FIELD_PD_ID, pdId);
			dao.delete(delBuilder.prepare());
			return true;
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return false;
	}

	/**
	 * Returns all rows of the current account, an empty list when there are none, or null if the
	 * query throws.
	 */
	public static List<MiioSubDeviceRecord> queryAll() {
		List<MiioSubDeviceRecord> cookieRecords = null;
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			cookieRecords = queryBuilder.query();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecords;
	}

	/**
	 * Same as queryAll but narrowed to one pdId.
	 */
	public static List<MiioSubDeviceRecord> querySome(long pdId) {
		List<MiioSubDeviceRecord> cookieRecords = null;
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId).and().eq(FIELD_PD_ID, pdId);
			cookieRecords = queryBuilder.query();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecords;
	}

	/**
	 * Returns the first row matching the current account and sdId, or null when none matches or
	 * the query throws.
	 */
	public static MiioSubDeviceRecord queryOne(long sdId) {
		MiioSubDeviceRecord cookieRecord = null;
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId).and().eq(FIELD_SD_ID, sdId);
			cookieRecord = queryBuilder.queryForFirst();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecord;
	}

	/**
	 * Matches rows whose pdId is any of the given ids, for every user since no userId clause is
	 * added. Returns null if the query throws.
	 */
	public static List<MiioSubDeviceRecord> queryByFDIds(List<Long> fdIds) {
		List<MiioSubDeviceRecord> cookieRecords = null;
		try {
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			int allAction = fdIds.size();
			// Joins the clauses with or between neighbours only: for [5, 7, 9] the loop builds
			// pdId = 5 OR pdId = 7 OR pdId = 9, with no trailing or after the last.
			for (int i = 0; i < allAction; i++) {
				where.eq(FIELD_PD_ID, fdIds.get(i));
				if (i != (allAction - 1)) {
					where.or();
				}
			}
			// With no ids the where has no clauses, so the query is skipped and an empty list is
			// returned.
			if (allAction == 0) {
				cookieRecords = new ArrayList<MiioSubDeviceRecord>();
			} else {
				cookieRecords = queryBuilder.query();
			}
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecords;
	}

	/**
	 * Like queryOne with the added condition syncFlag = 1; a matching row with another flag value
	 * gives null.
	 */
	public static MiioSubDeviceRecord querySyncOne(long sdId) {
		MiioSubDeviceRecord cookieRecord = null;
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			where.and();
			where.eq(FIELD_SD_ID, sdId);
			where.and();
			where.eq(FIELD_SYNC_FLAG, 1);
			cookieRecord = queryBuilder.queryForFirst();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecord;
	}

	public static List<MiioSubDeviceRecord> querySyncSome(List<Long> sdIds) {
		// Starts as an empty list, so a thrown query returns an empty list rather than null,
		// unlike queryAll.
		List<MiioSubDeviceRecord> cookieRecords = new ArrayList<MiioSubDeviceRecord>();
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId).and().in(FIELD_SD_ID, sdIds)
				.and().eq(FIELD_SYNC_FLAG, 1);
			cookieRecords = queryBuilder.query();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecords;
	}

	public static List<MiioSubDeviceRecord> querySyncAll() {
		// All of the current account's rows with syncFlag 1; empty on no match or on SQLException.
		List<MiioSubDeviceRecord> cookieRecords = new ArrayList<MiioSubDeviceRecord>();
		try {
			String userId = SHManager.getInstance().getAccount().getUserId();
			MiioDBHelper helper = MiioDBHelper.getInstance(SHManager
				.getInstance().getAppContext());
			Dao<MiioSubDeviceRecord, Integer> dao = helper
				.getMiioSubDeviceRecordDao();
			QueryBuilder<MiioSubDeviceRecord, Integer> queryBuilder = dao
				.queryBuilder();
			Where<MiioSubDeviceRecord, Integer> where = queryBuilder.where();
			where.eq(FIELD_USER_ID, userId);
			where.and();
			where.eq(FIELD_SYNC_FLAG, 1);
			cookieRecords = queryBuilder.query();
		} catch (SQLException e) {
		}
		MiioDBHelper.getInstance(SHManager.getInstance().getAppContext())
			.release();
		return cookieRecords;
	}

	/**
	 * Builds the identifying object for this row with the fixed type "subDevice". If a put throws,
	 * the keys added so far are kept and the partial object is returned.
	 */
	@Override
	public JSONObject getSyncDownJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "subDevice");
			jsonObject.put("did", pdId);
			jsonObject.put("sdid", sdId);
			jsonObject.put("lmod", lastModified);
		} catch (JSONException e) {
		}
		return jsonObject;
	}

}
