/*
 * An in-progress download entry parsed from router JSON. It adds current speeds, downloaded bytes
 * and an error code to the common fields, and turns them into a percentage and an error text for
 * display.
 */
package com.xiaomi.router.remotedownload.helper;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

public class OngoingDownloadFileInfo extends DownloadFileInfo{

	private long downloadSpeed;
	
	private long xunleiSpeed;
	
	private long downloadedSize;
	
	private int errorCode;
	
	public OngoingDownloadFileInfo(String id, String downloadAddress, String localFileName, int type, int status, long fileTotalSize,
				int errorCode, long downloadSpeed, long xunleiSpeed, long downloadedSize) {
		super(id, downloadAddress, localFileName, type, status, fileTotalSize);
		this.errorCode = errorCode;
		this.downloadSpeed = downloadSpeed;
		this.xunleiSpeed = xunleiSpeed;
		this.downloadedSize = downloadedSize;
	}

	public long getDownloadSpeed(){
		return downloadSpeed;
	}
	
	public long getXunleiSpeed() {
		return xunleiSpeed;
	}
	
	public int getProgress(){
		// Integer percentage, truncated: 250 of 1000 bytes gives 25, and a total of 0 gives 0
		// instead of dividing by zero.
		return (this.fileTotalSize == 0 ? 0 : (int)(this.downloadedSize * 100 / this.fileTotalSize));
	}
	
	public String getErrorMessage(){
		// Code 2008 selects the disk-full string, and every other code gets the generic
		// download-failed string.
		if (errorCode == 2008) {
			return GlobalData.getApp().getString(R.string.download_error_disk_full);
		} else {
			return GlobalData.getApp().getString(R.string.download_error_download_failed);
		}
	}
	
	public static OngoingDownloadFileInfo fromJson(JSONObject json) throws JSONException {
		// id, address, localFileName, type, downloadStatus and datacenterErrorCode are required
		// and throw JSONException when missing; the sizes and the download speed default to 0.
		String id = json.getString("id");
		String downloadAddress = json.getString("address");
		String storagePath = json.getString("localFileName");
		int type = json.getInt("type");
		int downloadStatus = json.getInt("downloadStatus");
		long totalSize = json.optLong("fileTotalSize", 0);
		int errorCode = json.getInt("datacenterErrorCode");
		long downloadSpeed = json.optLong("downloadSpeed", 0);
		long xunleiSpeed = 0;
		long downloadedSize = json.optLong("fileDownloadedSize", 0);

		// The extra speed is the sum of the "speed" fields of both optional objects; an object
		// that is present but has no "speed" throws.
		JSONObject xunleiVipInfo = json.optJSONObject("xunleiVipJosn");
		if (xunleiVipInfo != null) {
			xunleiSpeed += xunleiVipInfo.getLong("speed");
		}
		JSONObject xunleiLixianInfo = json.optJSONObject("xunleiLixianJosn");
		if (xunleiLixianInfo != null) {
			xunleiSpeed += xunleiLixianInfo.getLong("speed");;
		}
		
		// XXX. handle unreasonable json data.
		totalSize = (totalSize > 0) ? totalSize : 0;
		// Clamping happens after summing, so speeds of 300 and -500 give -200, which ends as 0.
		downloadSpeed = (downloadSpeed > 0) ? downloadSpeed : 0;
		xunleiSpeed = (xunleiSpeed > 0) ? xunleiSpeed : 0;
		downloadedSize = (downloadedSize > 0) ? downloadedSize : 0;
		
		return new OngoingDownloadFileInfo(id, downloadAddress, storagePath, type, downloadStatus, totalSize,
				errorCode, downloadSpeed, xunleiSpeed, downloadedSize);
	}
}
