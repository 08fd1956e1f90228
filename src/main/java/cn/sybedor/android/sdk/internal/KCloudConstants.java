/*
 * Builds the endpoint URLs for a contacts cloud service and a user API, picking hosts at class
 * initialization: an inherited overrideHost wins, otherwise isInternal selects a LAN address or a
 * public hostname.
 */
package cn.sybedor.android.sdk.internal;

public class KCloudConstants extends Constants {
	/**
	 * The override host gets "/kcloud" appended so contact paths match the other two branches.
	 */
	public static final String kcloudHost = overrideHost != null ? overrideHost + "/kcloud"
			: isInternal ? "192.168.10.200:9090/kcloud" : "contacts.cloud.example/kcloud";
	public static final String userApiHost = overrideHost != null ? overrideHost
			: isInternal ? "192.168.10.200:9303" : "userapi.cloud.example";
	public static final String uploadContactsUrl = "http://" + kcloudHost
			+ "/open/uploadContacts";
	public static final String getSimpleContactsUrl = "http://" + kcloudHost
			+ "/open/getSimpleContacts";
	public static final String getContactsByIdAndVersUrl = "http://" + kcloudHost
			+ "/open/getContactsByIdAndVers";
	public static final String syncContactsUrl = "http://" + kcloudHost
			+ "/open/syncContacts";
	public static final String getRecycleBinRecordsUrl = "http://" + kcloudHost
			+ "/open/getRecycleBinRecords";
	public static final String getRecordsUrl = "http://" + kcloudHost
			+ "/open/getRecords";
	public static final String getContactHistorysUrl = "http://" + kcloudHost
			+ "/open/getContactHistorys";
	public static final String clearDataByUserIdUrl = "http://" + kcloudHost
			+ "/open/clearDataByUserId";
	public static final String getContactPortraitStubUrl = "http://" + kcloudHost
			+ "/open/getContactPortraitStub";
	/**
	 * Only this endpoint uses userApiHost rather than kcloudHost.
	 */
	public static final String simpleCreatePortraitUserUrl = "http://" + userApiHost
			+ "/portraitsvr/simpleCreatePortrait";

}
