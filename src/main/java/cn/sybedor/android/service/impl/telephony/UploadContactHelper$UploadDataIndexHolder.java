/*
 * Caches the column positions of the upload cursor by name so each row can then be read by index.
 * A column missing from the cursor gets -1 from getColumnIndex, and a null cursor leaves every
 * index at its default of 0.
 */
package cn.sybedor.android.service.impl.telephony;

import android.database.Cursor;

class UploadContactHelper$UploadDataIndexHolder {
	int idIndex;
	int jsonIndex;
	int joinSourceIdIndex;
	int stateIndex;
	int serverIdIndex;
	int sourceIdIndex;
	int rawContactIdIndex;
	int accountTypeIndex;
	int dataSetIndex;
	int accountNameIndex;
	public void readIndexes(Cursor c) {
		if (c == null) return;
		this.idIndex = c.getColumnIndex("_id");
		this.jsonIndex = c.getColumnIndex("json");
		this.joinSourceIdIndex = c.getColumnIndex("join_source_id");
		this.rawContactIdIndex = c.getColumnIndex("raw_cid");
		this.stateIndex = c.getColumnIndex("state");
		this.serverIdIndex = c.getColumnIndex("sid");
		this.sourceIdIndex = c.getColumnIndex("source_id");
		this.accountTypeIndex = c.getColumnIndex("account_type");
		this.dataSetIndex = c.getColumnIndex("data_set");
		this.accountNameIndex = c.getColumnIndex("account_name");
	}
}
