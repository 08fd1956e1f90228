/*
 * Builds the client calls for a backup service. A static table maps integer keys to ApiConfig
 * entries, each holding a name, POST, a URL constant from the implemented SyncConstants, user
 * signing, parameter lists, result keys and a verifier. Each request method looks up its entry by
 * a fixed key, fills a parameter map and passes both to OAuthApi.request along with the class to
 * parse the reply into. The device methods gather the phone number, model, IMEI and IMSI through
 * ConstInfo, using the Context taken from the OAuthApi. Call-log and SMS queries page from a
 * timestamp in batches of 50, while contact and record queries take the timestamp and page size
 * from the caller.
 */
package cn.sybedor.android.service.backup.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.sdk.internal.ApiConfig;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.internal.OAuthMsgVerifier;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.sync.DeviceData;
import cn.sybedor.android.sdk.model.sync.DeviceList;
import cn.sybedor.android.sdk.oauth.OAuthSession.SignType;
import cn.sybedor.android.service.backup.comm.CalllogData;
import cn.sybedor.android.service.backup.comm.SmsData;
import cn.sybedor.android.service.backup.comm.SmsThread;
import cn.sybedor.android.service.backup.contact.ContactData;
import cn.sybedor.android.service.backup.contact.ContactList;
import cn.sybedor.android.service.backup.contact.Record;
import cn.sybedor.android.service.backup.contact.Records;
import cn.sybedor.android.utils.ConstInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SyncOAuthApi implements SyncConstants {
	/**
	 * The request table is keyed by small integers. The keys leave gaps and are not appended in
	 * order (44 comes before 43), which SparseArray.append handles by falling back to an ordered
	 * insert. A method is linked to its entry only by the literal key passed to API_CONFIGS.get,
	 * so renumbering an entry means changing that call too, or get returns null.
	 */
	private static final SparseArray<ApiConfig> API_CONFIGS = new SparseArray<ApiConfig>();

	static {
		// Three verifiers are shared. The default one serves most entries. The one built with
		// target_exist serves entries 0, 3, 11 and 21. The one built below with phone_num, imsi
		// and details serves entries 1 and 41.
		OAuthMsgVerifier verifier = new OAuthMsgVerifier();
		OAuthMsgVerifier err_verifier = new OAuthMsgVerifier("target_exist");
		// Entry 0 backs addSource. Its parameter list names the six device fields addSource may
		// put in the map, and its single result key sid is what addSource reads back.
		API_CONFIGS.append(0, new ApiConfig("addSource",
				HttpMethod.POST, URL_ADD_SOURCE, SignType.USER, 2).addParams(false,
				new String[] { "phone_num", "platform",
						"device", "details",
						"imei", "imsi"
						}).setResultKeys(
				new String[] { "sid" }).setVerifier(err_verifier));
		OAuthMsgVerifier get_verifier = new OAuthMsgVerifier(
				"phone_num", "imsi", "details");

		API_CONFIGS.append(1, new ApiConfig("getSource",
				HttpMethod.POST, URL_GET_SOURCE, SignType.USER, 3).addParams(true,
				new String[] { "begin_id", "limit" }).setVerifier(get_verifier));
		
		API_CONFIGS.append(3, new ApiConfig(
				"beginRequest", HttpMethod.POST, URL_ADD_SOURCE,
				SignType.USER, 2).addParams(false, new String[] {
				"phone_num", "platform",
				"device", "details",
				"imei", "imsi"
				}).setResultKeys(
				new String[] { "sid" }).setVerifier(
				err_verifier));

		// The upload entries 11 and 21 list sid through addUrlParams and the file through
		// addParams. The callers still put both into one map and leave the split to the config.
		API_CONFIGS.append(11, new ApiConfig(
				"batchAddCallLogs", HttpMethod.POST, URL_BATCH_ADD_CALL_LOGS,
				SignType.USER, 2).addUrlParams(true, new String[] { "sid" }).addParams(true,
				new String[] { "file" }).setResultKeys(new String[] { "maxId" })
				.setVerifier(err_verifier));
		
		API_CONFIGS.append(12, new ApiConfig(
				"getMissedCallLogs", HttpMethod.POST, URL_GET_MISSED_CALL_LOGS,
				SignType.USER, 3).addParams(true, new String[] { "sid",
				"limit", "timestamp" }).setVerifier(verifier));
		
		API_CONFIGS.append(13, new ApiConfig(
				"getIncomingCallLogs", HttpMethod.POST, URL_GET_INCOMING_CALL_LOGS,
				SignType.USER, 3).addParams(true, new String[] { "sid",
				"limit", "timestamp" }).setVerifier(verifier));
		
		API_CONFIGS.append(14, new ApiConfig(
				"getOutgoingCallLogs", HttpMethod.POST, URL_GET_OUTGOING_CALL_LOGS,
				SignType.USER, 3).addParams(true, new String[] { "sid",
				"limit", "timestamp" }).setVerifier(verifier));
		
		API_CONFIGS.append(15, new ApiConfig(
				"getCallLogTotalCount", HttpMethod.POST, URL_GET_CALL_LOG_TOTAL_COUNT,
				SignType.USER, 3).addParams(true, new String[] { "sid" })
				.setResultKeys(new String[] { "count" }).setVerifier(verifier));
		
		API_CONFIGS.append(21, new ApiConfig(
				"batchAddSms", HttpMethod.POST, URL_BATCH_ADD_SMS,
				SignType.USER, 2).addUrlParams(true, new String[] { "sid" }).addParams(true,
				new String[] { "file" }).setResultKeys(new String[] { "maxId" }).setVerifier(
				err_verifier));

		API_CONFIGS.append(22, new ApiConfig(
				"getThreads", HttpMethod.POST, URL_GET_THREADS,
				SignType.USER, 3).addParams(true, new String[] { "sid",
				"limit", "timestamp" }).setVerifier(verifier));

		API_CONFIGS.append(23, new ApiConfig(
				"getSmses", HttpMethod.POST, URL_GET_SMSES,
				SignType.USER, 3).addParams(true, new String[] { "sid",
				"tid", "limit", "timestamp" }).setVerifier(verifier));
		
		API_CONFIGS.append(24, new ApiConfig(
				"getSmsTotalCount", HttpMethod.POST, URL_GET_SMS_TOTAL_COUNT,
				SignType.USER, 3).addParams(true, new String[] { "sid" }).setResultKeys(
				new String[] { "count" }).setVerifier(verifier));
		
		API_CONFIGS.append(31, new ApiConfig(
				"syncContacts", HttpMethod.POST, URL_SYNC_CONTACTS,
				SignType.USER, 3).addParams(true,
				new String[] { "timestamp",
						"limit" }).setVerifier(verifier));
		
		API_CONFIGS.append(32, new ApiConfig(
				"getDeletedContacts", HttpMethod.POST, URL_GET_DELETED_CONTACTS,
				SignType.USER, 3).addParams(true,
				new String[] { "timestamp",
						"limit" }).setVerifier(verifier));
		
		API_CONFIGS.append(33, new ApiConfig(
				"syncContactsCount", HttpMethod.POST, URL_SYNC_CONTACTS_COUNT,
				SignType.USER, 3).addParams(true,
				new String[] { "timestamp" }).setResultKeys(
						new String[] { "count" }).setVerifier(verifier));
		
		API_CONFIGS.append(34, new ApiConfig(
				"getDeletedContactsCount", HttpMethod.POST, URL_GET_DELETED_CONTACTS_COUNT,
				SignType.USER, 3).setResultKeys(new String[] { "count" }).setVerifier(verifier));
		
		API_CONFIGS.append(35, new ApiConfig(
				"getContactsCountAtTime", HttpMethod.POST, URL_GET_CONTACTS_COUNT_AT_TIME,
				SignType.USER, 3).addParams(true, new String[] { "timestamp" }).setResultKeys(
						new String[] { "count" }).setVerifier(verifier));
		
		API_CONFIGS.append(36, new ApiConfig(
				"getContactsAtTime", HttpMethod.POST, URL_GET_CONTACTS_AT_TIME,
				SignType.USER, 3).addParams(true,
						new String[] { "timestamp",
								"limit" }).setVerifier(verifier));
		
		API_CONFIGS.append(37, new ApiConfig(
				"recoveryDeletedContacts", HttpMethod.POST, URL_RECOVERY_DELETED_CONTACTS,
				SignType.USER, 2).addUrlParams(true, new String[] { "rid" }).addParams(true,
						new String[] { "file" }).setResultKeys(new String[] { "msg" }).setVerifier(
								verifier));
		
		API_CONFIGS.append(38, new ApiConfig(
				"multiContactsOperation", HttpMethod.POST, URL_MULTI_CONTACTS_OPERATION,
				SignType.USER, 2).addParams(true,
						new String[] { "file" }).setVerifier(verifier));
		
		API_CONFIGS.append(39, new ApiConfig(
				"deleteAllContacts", HttpMethod.POST, URL_DELETE_ALL_CONTACTS,
				SignType.USER, 2).addParams(true, new String[] { "rid" }).setResultKeys(
						new String[] { "msg" }).setVerifier(verifier));
		
		API_CONFIGS.append(41, new ApiConfig("addRecord",
				HttpMethod.POST, URL_ADD_RECORD, SignType.USER, 2).addParams(false,
				new String[] { "phone_num", "platform",
						"device", "details",
						"imei", "imsi"
						}).setResultKeys(
				new String[] { "rid" }).setVerifier(get_verifier));

		API_CONFIGS.append(42, new ApiConfig(
				"getRecords", HttpMethod.POST, URL_GET_RECORDS,
				SignType.USER, 3).addParams(true, new String[] { "timestamp",
				"limit" }).setVerifier(verifier));
		
		API_CONFIGS.append(44, new ApiConfig(
				"recoveryToRecord", HttpMethod.POST, URL_RECOVERY_TO_RECORD,
				SignType.USER, 2).addParams(true, new String[] { "rid",
				"target_rid" }).setResultKeys(new String[] { "msg" }).setVerifier(
								verifier));
		
				
		// Entries 43 and 50 set no verifier. Entry 50 also declares neither parameters nor result
		// keys, matching moveData's call with a null map.
		API_CONFIGS.append(43, new ApiConfig(
				"getRecordDetails", HttpMethod.POST, URL_GET_RECORD_DETAILS,
				SignType.USER, 3).addParams(true, new String[] { "target_rid" }));
		API_CONFIGS.append(50, new ApiConfig(
				"moveData", HttpMethod.POST, URL_MOVE_DATA,
				SignType.USER, 3));
	}

	/**
	 * All network work goes through this object's request method; this class only chooses the
	 * config and builds the parameter map.
	 */
	private final OAuthApi oauthApi;
	/**
	 * Taken from the OAuthApi at construction and used only for the ConstInfo device lookups in
	 * addSource and addRecord.
	 */
	private final Context context;
	
	/**
	 * Reads oauthApi.context directly, so a null oauthApi fails here with a NullPointerException
	 * rather than at the first request.
	 */
	public SyncOAuthApi(OAuthApi oauthApi) {
		this.oauthApi = oauthApi;
		this.context = oauthApi.context;
	}
	
	/**
	 * 添加设备
	 * @param details
	 * @return 服务器返回的sid
	 */
	public String addSource(String details) {
		// Null and empty details both become the empty string. The isEmpty check below then leaves
		// it out of the map, so no details key is sent in that case.
		if (TextUtils.isEmpty(details)) {
			details = "";
		}
		
		String phoneNumber = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_NUMBER);
		String model  = ConstInfo.get(context, ConstInfo.ConstKey.DEVICE_MODEL);
		String imei = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_IMEI);
		String imsi = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_IMSI);
		
		
		ApiConfig config = API_CONFIGS.get(0);
		HashMap<String, String> params = new HashMap<String, String>();
		// Each device field is added only when ConstInfo returns a non-empty value; a missing
		// phone number or IMSI drops that key instead of sending an empty one.
		if (!TextUtils.isEmpty(phoneNumber)) params.put("phone_num", phoneNumber);
		// platform is the only device field always sent. It is built from the word android, a
		// space and Build.VERSION.RELEASE.
		params.put("platform", "android " + Build.VERSION.RELEASE);
		if (!TextUtils.isEmpty(model)) params.put("device", model);
		if (!TextUtils.isEmpty(imei)) params.put("imei", imei);
		if (!TextUtils.isEmpty(imsi)) params.put("imsi", imsi);
		if (!TextUtils.isEmpty(details)) params.put("details", details);
		
		// The second and fourth arguments are null here and in every other call to request in this
		// class; only the config, the map and the reply class vary.
		CommonData data = oauthApi.request(config, null, params, null, CommonData.class);
		
		// Read under the key sid, the result key declared for entry 0 and the same name the
		// call-log and SMS methods use for their first argument.
		return data.getString("sid");
	}
	
	public ArrayList<DeviceData> getDevices() {
		ApiConfig config = API_CONFIGS.get(1);
		HashMap<String, String> params = new HashMap<String, String>();
		// begin_id 0 with a limit of Integer.MAX_VALUE (sent as 2147483647) asks for the whole
		// device list in one request instead of paging.
		params.put("begin_id", "0");
		params.put("limit", String.valueOf(Integer.MAX_VALUE));
		
		DeviceList list = oauthApi.request(config, null, params, null,
				DeviceList.class);
		// A null reply from request becomes a null return; otherwise the caller gets the parsed
		// list.
		return (null != list) ? list.getList() : null;
	}
	
	/**
	 * 批量添加通话记录
	 * @param sid	设备id
	 * @param file	文件
	 * @return maxid
	 */
	public int batchAddCallLogs(String sid, File file) {
		ApiConfig config = API_CONFIGS.get(11);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// sid and file share one Object-typed map because the File is put in as it is rather than
		// converted to text.
		params.put("sid", sid);
		params.put("file", file);
		CommonData data = oauthApi.request(config, null, params, null, CommonData.class);
		// maxId is the result key declared for entry 11 and is returned as an int.
		return data.getInt("maxId");
	}
	
	/**
	 * 在给定时间之前未接来电记录
	 * @param sid	设备Id
	 * @param time	给定时间
	 * @return 未接来电记录
	 */
	public CalllogData getMissedCallLogs(String sid, long time) {
		// A time of 0 means no upper bound. It becomes Long.MAX_VALUE and is sent as
		// 9223372036854775807; any non-zero time is sent unchanged.
		if (0 == time) time = Long.MAX_VALUE;
		ApiConfig config = API_CONFIGS.get(12);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("timestamp", String.valueOf(time));
		// The page size is fixed at 50 here and in the other call-log and SMS queries, so callers
		// cannot change it.
		params.put("limit", String.valueOf(50));
		CalllogData result = oauthApi.request(config, null, params,
				null, CalllogData.class);
		return result;
	}
	
	/**
	 * 在给定时间之前来电记录
	 * @param sid	设备Id
	 * @param time	给定时间
	 * @return 来电记录
	 */
	public CalllogData getIncomingCallLogs(String sid, long time) {
		// Same zero-time rule and page size of 50 as getMissedCallLogs; only the config key, 13,
		// differs.
		if (0 == time) time = Long.MAX_VALUE;
		ApiConfig config = API_CONFIGS.get(13);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("timestamp", String.valueOf(time));
		params.put("limit", String.valueOf(50));
		CalllogData result = oauthApi.request(config, null, params,
				null, CalllogData.class);
		return result;
	}
	
	/**
	 * 在给定时间之前去电记录
	 * @param sid	设备Id
	 * @param time	给定时间
	 * @return 去电记录
	 */
	public CalllogData getOutgoingCallLogs(String sid, long time) {
		// Same zero-time rule and page size as the other call-log queries, against entry 14.
		if (0 == time) time = Long.MAX_VALUE;
		ApiConfig config = API_CONFIGS.get(14);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("timestamp", String.valueOf(time));
		params.put("limit", String.valueOf(50));
		CalllogData result = oauthApi.request(config, null, params,
				null, CalllogData.class);
		return result;
	}
	
	/**
	 * 得到通话记录总条数
	 * @param sid	设备Id
	 * @return 总条数
	 */
	public int getCallLogTotalCount(String sid) {
		ApiConfig config = API_CONFIGS.get(15);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		
		CommonData data = oauthApi.request(config, null, params, null,
				CommonData.class);
		return data.getInt("count");
	}
	
	/**
	 * 批量添加短息
	 * @param sid	设备id
	 * @param file	文件
	 * @return maxid
	 */
	public int batchAddSms(String sid, File file) {
		// Same request shape as batchAddCallLogs, sent to entry 21, with maxId read from the
		// reply.
		ApiConfig config = API_CONFIGS.get(21);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sid", sid);
		params.put("file", file);
		CommonData data = oauthApi.request(config, null, params, null, CommonData.class);
		return data.getInt("maxId");
	}
	
	/**
	 * 在给定时间之前短信会话记录
	 * @param sid	设备Id
	 * @param time	给定时间
	 * @return 短信会话信息
	 */
	public SmsData getThreads(String sid, long time) {
		// Same zero-means-unbounded timestamp and 50-entry page as the call-log queries.
		if (0 == time) time = Long.MAX_VALUE;
		ApiConfig config = API_CONFIGS.get(22);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		params.put("timestamp", String.valueOf(time));
		params.put("limit", String.valueOf(50));
		SmsData result = oauthApi.request(config, null, params,
				null, SmsData.class);
		return result;
	}
	
	/**
	 * 在给定时间之前短信
	 * @param sid	设备Id
	 * @param tid	会话Id
	 * @param time	给定时间
	 * @return 短信
	 */
	public SmsThread getSmses(String sid, String tid, long time) {
		if (0 == time) time = Long.MAX_VALUE;
		ApiConfig config = API_CONFIGS.get(23);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		// tid narrows the query to one thread within sid and is put in as given, even when it is
		// null, since HashMap accepts null values.
		params.put("tid", tid);
		params.put("timestamp", String.valueOf(time));
		params.put("limit", String.valueOf(50));
		SmsThread result = oauthApi.request(config, null, params,
				null, SmsThread.class);
		return result;
	}
	
	/**
	 * 得到短信总条数
	 * @param sid	设备Id
	 * @return 总条数
	 */
	public int getSmsTotalCount(String sid) {
		ApiConfig config = API_CONFIGS.get(24);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", sid);
		
		CommonData data = oauthApi.request(config, null, params, null,
				CommonData.class);
		return data.getInt("count");
	}
	
	//-----------------------------联系人操作---------------------------------------------------
	/**
	 * 拉取联系人列表
	 * @param timestamp 时间戳
	 * @param limit 每次拉取的数量
	 * @return ContactList.java
	 */
	public ContactList syncContacts(String timestamp, int limit) {
		// Unlike the call-log queries, the timestamp arrives as a string and is sent unchanged,
		// and the page size is the caller's limit; a limit of 100, for example, is sent as the
		// text 100.
		ApiConfig config = API_CONFIGS.get(31);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("limit", String.valueOf(limit));
		ContactList result = oauthApi.request(config, null, params,
				null, ContactList.class);
		return result;
	}
	
	/**
	 * 删除的联系人列表
	 * @param timestamp 时间戳
	 * @param limit 每次拉取的数量
	 * @return ContactList.java
	 */
	public ContactList getDeletedContacts(String timestamp, int limit) {
		// Same parameters as syncContacts, sent to entry 32 and parsed into a ContactList.
		ApiConfig config = API_CONFIGS.get(32);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("limit", String.valueOf(limit));
		ContactList result = oauthApi.request(config, null, params,
				null, ContactList.class);
		return result;
	}
	
	/**
	 * 云端变化的联系人条数
	 * @param timestamp 时间戳
	 * @return 总条数
	 */
	public int syncContactsCount(String timestamp) {
		// Only the timestamp is sent, and the count is read from the reply's count key.
		ApiConfig config = API_CONFIGS.get(33);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		return data.getInt("count");
	}
	
	/**
	 * 得到已删除联系人的总条数
	 * @param timestamp 时间戳
	 * @return 总条数
	 */
	public int getDeletedContactsCount(String timestamp) {
		ApiConfig config = API_CONFIGS.get(34);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		return data.getInt("count");
	}

	/**
	 * 还原已删除的联系人
	 * @param rid 记录Id
	 * @param file 联系人文件
	 * @return true or false
	 */
	public boolean recoveryDeletedContacts(String rid, File file) {
		ApiConfig config = API_CONFIGS.get(37);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("rid", rid);
		params.put("file", file);
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		// Returns true only when the reply's msg is exactly ok; any other text, including a
		// different case such as OK, gives false.
		return data.getString("msg").equals("ok");
	}
	
	/**
	 * 批量联系人操作
	 * @param sid 未使用
	 * @param file 联系人文件
	 * @return ContactData.java
	 */
	public ContactData multiContactsOperation(String sid, File file) {
		ApiConfig config = API_CONFIGS.get(38);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The sid argument is not placed in the map, matching entry 38, which declares only file.
		params.put("file", file);
		ContactData result = oauthApi.request(config, null, params,
				null, ContactData.class);
		return result;
	}
	
	/**
	 * 删除所有联系人
	 * @param rid 记录ID
	 * @return true ot false
	 */
	public boolean deleteAllContacts(String rid) {
		ApiConfig config = API_CONFIGS.get(39);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("rid", rid);
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		return data.getString("msg").equals("ok");
	}
	
	//-----------------------------联系人操作结束---------------------------------------------------
	
	/**
	 * 添加备份记录
	 * @param details 详细信息
	 * @return Record Id
	 */
	public String addRecord(String details) {
		// Gathers the same device fields as addSource but sends them to entry 41, which differs
		// from entry 0 in its verifier and result key.
		if (TextUtils.isEmpty(details)) {
			details = "";
		}
		
		String phoneNumber = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_NUMBER);
		String model  = ConstInfo.get(context, ConstInfo.ConstKey.DEVICE_MODEL);
		String imei = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_IMEI);
		String imsi = ConstInfo.get(context, ConstInfo.ConstKey.PHONE_IMSI);
		
		ApiConfig config = API_CONFIGS.get(41);
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(phoneNumber)) params.put("phone_num", phoneNumber);
		params.put("platform", "android " + Build.VERSION.RELEASE);
		if (!TextUtils.isEmpty(model)) params.put("device", model);
		if (!TextUtils.isEmpty(imei)) params.put("imei", imei);
		if (!TextUtils.isEmpty(imsi)) params.put("imsi", imsi);
		if (!TextUtils.isEmpty(details)) params.put("details", details);
		
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		
		// Read under rid, the result key declared for entry 41.
		return data.getString("rid");
	}
	
	/**
	 * 得到备份记录
	 * @param timestamp 时间戳
	 * @param limit 每次获取的数目
	 * @return Records.java
	 */
	public ArrayList<Record> getRecords(String timestamp, String limit) {
		ApiConfig config = API_CONFIGS.get(42);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		// limit is already a String, so String.valueOf returns it unchanged, except that a null
		// limit becomes the text null.
		params.put("limit", String.valueOf(limit));
		Records result = oauthApi.request(config, null, params,
				null, Records.class);
		// Only the item list of the Records reply is returned.
		return result.getRecordItems();
	}
	
	
	/**
	 * 还原备份记录
	 * @param rid 数据Id
	 * @param target_rid 数据Id
	 * @return true or false
	 */
	public boolean recoveryToRecord(String rid, String target_rid) {
		ApiConfig config = API_CONFIGS.get(44);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rid", rid);
		params.put("target_rid", target_rid);
		CommonData data = oauthApi.request(config, null, params,
				null, CommonData.class);
		// Same exact ok check on msg as recoveryDeletedContacts.
		return data.getString("msg").equals("ok");
	}
	
	
	
	
	/**
	 * 迁移数据
	 */
	public void moveData() {
		ApiConfig config = API_CONFIGS.get(50);
		// Both the parameter map and the reply class are null, and the return value of request is
		// discarded, so this method reports no result.
		oauthApi.request(config, null, null, null, null);
	}
}
