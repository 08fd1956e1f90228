/*
 * A sync row queued for photo removal: its sync_id and the ServerContact parsed from its json
 * column.
 */
package cn.sybedor.android.service.impl.telephony;

import android.database.Cursor;

import cn.sybedor.android.sdk.model.kcloud.ServerContact;

class RemoteInfo {
		int syncId;
		ServerContact serverContact;
		public RemoteInfo(Cursor c, SyncDataIndexer sci){
			syncId = c.getInt(sci.syncId);
			serverContact = ServerContact.createFromJson(
					c.getString(sci.json));
		}
	}
