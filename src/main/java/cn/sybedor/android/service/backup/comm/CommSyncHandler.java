/*
 * Wraps the cloud sync calls of the current account for call log and SMS backup. Each public
 * method builds a SyncOAuthApi through getSyncApi, makes one call and turns any exception into a
 * failure value: null for objects, -1 for counts. The only state kept is the KscService, so every
 * call looks up the account again.
 */
package cn.sybedor.android.service.backup.comm;

import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.sync.DeviceData;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.common.BaseBackupDataHandler;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncOAuthApi;
import cn.sybedor.android.service.impl.KscAccountService;

import java.io.File;
import java.util.ArrayList;

public class CommSyncHandler extends BaseBackupDataHandler {
	
	KscService service;
	
	public CommSyncHandler(KscService service) {
		this.service = service;
	}
	
	/**
	 * Looks up the "account" sub-service, which must be a KscAccountService, and wraps the
	 * OAuthApi of its current account. With no api it returns null; the caller's next call then
	 * throws a NullPointerException, and that caller's catch turns it into its failure value.
	 */
	SyncOAuthApi getSyncApi() {
		KscAccountService mService = (KscAccountService) 
		service.getSubService("account");
		OAuthApi oapi = mService.getApi(mService.getCurrentAccount());
		return oapi == null ? null : new SyncOAuthApi(oapi);
	}
	
	public String getSyncUrl(String deviceId) {
		String result = null;
		try {
			result = getSyncApi().addSource(deviceId);
		} catch (Exception e) {
			// failures are reported as null
		}
		return result;
	}
	
	public ArrayList<DeviceData> getDevices() {
		ArrayList<DeviceData> result = null;
		try {
			result = getSyncApi().getDevices();
		} catch (Exception e) {
			// failures are reported as null
		}
		return result;
	}
	
	public int uploadFile(String desUrl, File file) {
		int result = -1;
		// An empty or null url, or a null file, returns -1 at once without touching the account.
		// The url is logged in either case.
		if (TextUtils.isEmpty(desUrl) || file == null) {
			Log.e("CommSyncHandler", "" + desUrl);
			return result;
		}
		try {
			result = getSyncApi().batchAddCallLogs(desUrl, file);
		} catch (Exception e) {
			// failures are reported as -1
		}
		return result;
	}
	
	public CalllogData getCalllogs(String index, int limit) {
		CalllogData result = null;
		long lastUpdateTime = StatusCache.getFullTime();
		// A stored time of zero is replaced by Long.MAX_VALUE, so the query gets the largest bound
		// instead of zero; getSmsThread does the same with its own time.
		if (lastUpdateTime == 0)
			lastUpdateTime = Long.MAX_VALUE;
		try {
			SyncOAuthApi api = getSyncApi();
			// limit picks the query: 1 incoming, 2 outgoing, 3 missed. Any other value leaves the
			// result null.
			switch (limit) {
            case 1:
                result = api.getIncomingCallLogs(index, lastUpdateTime);
                break;
            case 2:
                result = api.getOutgoingCallLogs(index, lastUpdateTime);
                break;
            case 3:
                result = api.getMissedCallLogs(index, lastUpdateTime);
                break;
			}
		} catch (Exception e) {
			// failures are reported as null
		}
		return result;
	}

	public int downloadFile(String desUrl, File file) {
		int result = -1;
		if (TextUtils.isEmpty(desUrl) || file == null) {
			Log.e("CommSyncHandler", "" + desUrl);
			return result;
		}
		try {
			result = getSyncApi().batchAddSms(desUrl, file);
		} catch (Exception e) {
			// failures are reported as -1
		}
		return result;
	}

	public SmsData getSmsData(String index) {
		SmsData smsData = null;
		try {
			// Unlike getCalllogs and getSmsThread, the last contact time is passed as stored, zero
			// included.
			smsData = getSyncApi().getThreads(index
					, StatusCache.getLastContactTime());
		} catch (Exception e) {
			// failures are reported as null
		}
		return smsData;
	}

	public SmsThread getSmsThread(String id, String index) {
		long lastUpdateTime = StatusCache.getIncrTime();
		if (lastUpdateTime == 0)
			lastUpdateTime = Long.MAX_VALUE;
		SmsThread smsthread = null;
		try {
			smsthread = getSyncApi().getSmses(index, id, lastUpdateTime);
		} catch (Exception e) {
			// failures are reported as null
		}
		return smsthread;
	}

	public int deleteRemoteFile(String string) {
		int smscount = -1;
		try {
			smscount = getSyncApi().getSmsTotalCount(string);
		} catch (Exception e1) {
			// failures are reported as -1
		}
		return smscount;
	}

	public int restoreRemoteFile(String string) {
		int count = -1;
		try {
			count = getSyncApi().getCallLogTotalCount(string);
		} catch (Exception e1) {
			// failures are reported as -1
		}
		return count;
	}
}
