/*
 * Runs remote contact operations. Each method except fetchRecordDetails builds a fresh
 * SyncOAuthApi from the current account's OAuthApi, makes one call, and maps any exception to
 * null, false or -1. When the account has no API, createOAuthApi returns null, and the resulting
 * NullPointerException is caught like any other failure. fetchRecordDetails instead posts a
 * hand-built JSON body through HttpUtil.
 */
package cn.sybedor.android.service.backup.contact;

import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.backup.common.BaseBackupDataHandler;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncOAuthApi;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class ContactSyncHandler extends BaseBackupDataHandler {
	private KscService service;

	public ContactSyncHandler(KscService pService) {
		super();
		service = pService;
	}

	/**
	 * Looks up the current account through the "account" sub-service; a client is built on every
	 * call, never cached.
	 */
	SyncOAuthApi createOAuthApi() {
		KscAccountService accountService = (KscAccountService) service.getSubService("account");
		OAuthApi oa = accountService.getApi(accountService.getCurrentAccount());
		if (oa == null) {
			return null;
		} else {
			return new SyncOAuthApi( oa);
		}
	}

	public ContactList fetchPage(String rid, int pageCount) {
		try {
			return createOAuthApi().syncContacts(rid, pageCount);
		} catch (Exception ex) {
			return null;
		}
	}

	public ContactList fetchChanges(String rid, int prevCount) {
		try {
			return createOAuthApi().getDeletedContacts(rid, prevCount);
		} catch (Exception ex) {
			return null;
		}
	}

	public int queryVersion(String rid) {
		try {
			return createOAuthApi().getDeletedContactsCount(rid);
		} catch (Exception ex) {
			return -1;
		}
	}

	public ContactList fetchContacts(int pageCount) {
		try {
			// The cursor comes from StatusCache's last update value as a string, not from the
			// caller.
			return createOAuthApi().syncContacts(StatusCache.getLastUpdate().toString(), pageCount);
		} catch (Exception ex) {
			return null;
		}
	}

	public int queryStatus(String rid) {
		try {
			return createOAuthApi().syncContactsCount(rid);
		} catch (Exception ex) {
			return -1;
		}
	}

	public ContactData submitFile(String rid, File file) {
		try {
			return createOAuthApi().multiContactsOperation(rid, file);
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean deleteRecord(String cid) {
		try {
			return createOAuthApi().deleteAllContacts(cid);
		} catch (Exception ex) {
			return false;
		}
	}

	public String getToken(String cid) {
		try {
			return createOAuthApi().addRecord(cid);
		} catch (Exception ex) {
			return null;
		}
	}

	public ArrayList<Record> queryRecords(String token, String version) {
		try {
			return createOAuthApi().getRecords(token, version);
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean uploadFile(String token, File file) {
		try {
			return createOAuthApi().recoveryDeletedContacts(token, file);
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean updateRecord(String rid, String cid) {
		try {
			return createOAuthApi().recoveryToRecord(rid, cid);
		} catch (Exception ex) {
			return false;
		}
	}

	public HttpResponse fetchRecordDetails(String token, String rid) {
		// The token is quoted and rid is not, so token "abc" with rid 12 gives
		// {"access_token":"abc","target_rid":12}.
		String body = String.format("{\"access_token\":\"%s\",\"target_rid\":%s}", token, rid);
		String reqeustUrl = "https://contactapi.cloudstore.example/contactsvr/getRecordDetails";
		// getBytes() encodes the body with the platform default charset.
		return postRequest(reqeustUrl, body.getBytes());
	}

	@SuppressWarnings("deprecation")
	private HttpResponse postRequest(String requestUrl, byte[] body) {
		try {
			return HttpUtil.post(requestUrl, body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
