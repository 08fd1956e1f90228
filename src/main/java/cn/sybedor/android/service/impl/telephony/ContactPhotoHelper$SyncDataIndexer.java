/*
 * Keeps where the sync table columns sit in a cursor. A column left out of the query's projection
 * gets -1 from getColumnIndex, so callers should read only the columns they projected. A null
 * cursor leaves every index at 0.
 */
package cn.sybedor.android.service.impl.telephony;

import android.database.Cursor;

class SyncDataIndexer {
		int syncId;
		int sid;
		int photoSha1;
		int rawCid;
		int photoVer;
		int json;
		int photoUrl;
		int displayName;
		public void bindColumns(Cursor cursor) {
			if (cursor != null) {
				syncId = cursor.getColumnIndex("sync_id");
				sid = cursor.getColumnIndex("sid");
				photoSha1 = cursor.getColumnIndex("photo_sha1");
				rawCid = cursor.getColumnIndex("raw_cid");
				photoVer = cursor.getColumnIndex("photo_ver");
				json = cursor.getColumnIndex("json");
				photoUrl = cursor.getColumnIndex("photo_url");
				displayName = cursor.getColumnIndex("display_name");
			}
		}
	}
