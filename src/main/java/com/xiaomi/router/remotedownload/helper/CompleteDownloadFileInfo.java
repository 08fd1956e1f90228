/*
 * A finished download entry: its status is always set to STATUS_COMPLETE, it adds a finish time,
 * and it is built from one JSON object of the download list.
 */
package com.xiaomi.router.remotedownload.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteDownloadFileInfo extends DownloadFileInfo {
	private long finishedTime;

	public CompleteDownloadFileInfo(String id, String address, String localFileName, int type, long fileTotalSize, long finishedTime) {
		super(id, address, localFileName, type, STATUS_COMPLETE, fileTotalSize);
		this.finishedTime = finishedTime;
	}

	public long getFinishedTime() {
		return finishedTime;
	}

	public static CompleteDownloadFileInfo fromJson(JSONObject json) throws JSONException {
		String id = json.getString("id");
		String downloadAddress = json.getString("address");
		String storagePath = json.getString("localFileName");
		int type = json.getInt("type");
		long fileTotalSize = json.getLong("fileTotalSize");
		// The JSON value is multiplied by 1000 before it is stored, so 1500 becomes 1500000;
		// completeComparator in the manager orders entries by this value.
		long finishedTime = (long) json.getLong("finishedTime") * 1000; // milliseconds.

		return new CompleteDownloadFileInfo(id, downloadAddress, storagePath, type, fileTotalSize, finishedTime);
	}
}
