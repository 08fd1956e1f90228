/*
 * Carries backup feed counts and the backup location, and serializes them into the JSON body of a
 * device log entry.
 */
package com.xiaomi.router.module.backuppic.feed;

import com.xiaomi.router.backup.helpers.L;

import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingBackupFeedPayload {
	public boolean isFirstBackup;
	public int     photoNum;
	public int     videoNum;
	public String  path;
	public String  routerId;

	public void setFirstBackup(boolean firstBackup) {
		isFirstBackup = firstBackup;
	}

	/**
	 * Writes a fixed id of 6 together with the counts, path and first-backup flag; routerId is not
	 * included. A JSONException is logged, and whatever was put before it is returned.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", 6);
			json.put("photoNum", photoNum);
			json.put("videoNum", videoNum);
			json.put("path", path);
			json.put("isFirstBackup", isFirstBackup);
		} catch (JSONException e) {
			L.info("failed to encode backup device log {}", e);
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return toJson();
	}
}
