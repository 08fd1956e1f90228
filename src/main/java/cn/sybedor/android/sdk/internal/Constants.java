/*
 * Builds, once at class load, every endpoint URL the SDK calls, from three system properties.
 * "ksc.sdk.internal" switches the API host to an internal address, "ksc.sdk.debug" is read into
 * isDebug, and "ksc.sdk.host" replaces every derived host at once. Each URL is a static final
 * string joined from a scheme, one of the host fields and a path, so changing a property after the
 * class has loaded has no effect. Subclasses such as KCloudConstants build their own hosts from
 * the protected overrideHost and isInternal fields.
 */
package cn.sybedor.android.sdk.internal;

import cn.sybedor.android.utils.SystemProperties;

public class Constants {
	/**
	 * Read only once; when the property is absent, the false passed as the default applies, so the
	 * public hosts are used.
	 */
	public static final boolean isInternal = SystemProperties.getBoolean(
			"ksc.sdk.internal", false);
	public static final boolean isDebug = SystemProperties.getBoolean("ksc.sdk.debug",
			false);
	// The setting "ksc.sdk.host" (a system property) points every cloud host at one address,
	// such as the stand-in on this machine.
	protected static final String overrideHost = SystemProperties.get("ksc.sdk.host", null);
	protected static final String apiHost = overrideHost != null ? overrideHost
			: isInternal ? "192.168.10.200" : "openapi.cloud.example";
	/**
	 * The conversion, content and web hosts ignore isInternal, so only "ksc.sdk.host" moves them
	 * away from their public names.
	 */
	protected static final String convHost = overrideHost != null ? overrideHost : "conv.cloud.example";
	protected static final String contentHost = overrideHost != null ? overrideHost : "api-content.dfs.cloud.example";
	protected static final String webHost = overrideHost != null ? overrideHost : "www.cloud.example";

	/**
	 * The host fields must stay declared above the URLs, because these initializers use them by
	 * simple name and Java rejects such forward references in static initializers.
	 */
	public static final String requestTokenUrl = "https://" + apiHost
			+ "/open/requestToken";
	public static final String accessTokenUrl = "https://" + apiHost
			+ "/open/accessToken";
	public static final String refreshTokenUrl = "https://" + apiHost
			+ "/open/refreshToken";

	static final String registerUrl = "https://" + apiHost
			+ "/open/registerWithoutVerification";
	static final String xAccessTokenUrl = "https://" + apiHost
			+ "/open/xAccessToken";
	static final String reLoginUrl = "https://" + apiHost + "/open/reLogin";
	static final String authorizeTempTokenUrl = "https://" + apiHost
			+ "/open/authorizeTempToken";
	static final String changePasswordUrl = "https://" + apiHost
			+ "/open/changePassword";
	/**
	 * From here on most URLs use plain http while several account calls use https. A host given
	 * through "ksc.sdk.host" must therefore answer on both schemes for every endpoint to work.
	 */
	static final String uploadPortraitUrl = "http://" + apiHost
			+ "/open/requestUploadPortrait";

	public static final String timeUrl = "http://" + apiHost + "/open/time";
	public static final String accountInfoUrl = "http://" + apiHost
			+ "/1/account_info";
	public static final String userInfoUrl = "http://" + apiHost
			+ "/open/userInfo";
	public static final String metadataUrl = "http://" + apiHost
			+ "/1/metadata";
	static final String folderFilterUrl = "http://" + apiHost
			+ "/open/folderFilter";
	public static final String copyUrl = "http://" + apiHost
			+ "/1/fileops/copy";
	public static final String moveUrl = "http://" + apiHost
			+ "/1/fileops/move";
	public static final String deleteUrl = "http://" + apiHost
			+ "/1/fileops/delete";
	public static final String createFolderUrl = "http://" + apiHost
			+ "/1/fileops/create_folder";
	static final String shareToUrl = "http://" + apiHost + "/open/shareTo";
	static final String getShareToInfoUrl = "http://" + apiHost
			+ "/open/getShareToInfo";
	static final String shareFromUrl = "http://" + apiHost + "/open/shareFrom";
	public static final String sharesUrl = "http://" + apiHost + "/1/shares";
	public static final String createFilelinkUrl = "http://" + apiHost
			+ "/open/createFilelink";
	public static final String copyRefUrl = "http://" + apiHost + "/1/copy_ref";
	public static final String historyUrl = "http://" + apiHost + "/1/history";

	public static final String thumbnailUrl = "http://" + convHost
			+ "/1/fileops/thumbnail";
	/**
	 * This URL already carries a query string, so a caller adding parameters has to join them with
	 * '&' rather than '?'.
	 */
	public static final String documentViewUrl = "http://" + convHost
			+ "/1/fileops/documentView?__conv_k_inget=1";

	public static final String uploadLocateUrl = "http://" + contentHost
			+ "/1/fileops/upload_locate";
	public static final String emptyUrl = "";
	public static final String downloadFileUrl = "http://" + contentHost
			+ "/1/fileops/download_file";

	static final String getPushServerUrl = "http://" + apiHost
			+ "/open/getPushServer";
	static final String syncFilesUrl = "http://" + apiHost + "/open/syncFiles";
	static final String shareDiffUrl = "http://" + apiHost + "/open/shareDiff";
	static final String requestUploadKssUrl = "http://" + apiHost
			+ "/open/requestUploadKss";
	static final String commitKssUrl = "http://" + apiHost + "/open/commitKss";
	static final String requestDownloadKssUrl = "http://" + apiHost
			+ "/open/requestDownloadKss";
	static final String bindAccountUrl = "http://" + apiHost
			+ "/open/bindAccount";

	static final String getRecentFilesUrl = "http://" + apiHost
			+ "/open/getRecentFiles";

	/**
	 * The host is written into the string, so neither the override nor isInternal changes this
	 * URL.
	 */
	static final String pointsSignUrl = "http://point.office.example/kpoints/submit/sign";
	static final String sendWeiboAfterSignUrl = "http://" + webHost
			+ "/api/weibo/sendWeiboAfterSign";

	static final String mRegisterUrl = "https://" + apiHost
			+ "/open/mRegister";
	static final String requestMRegisterUrl = "http://" + apiHost
			+ "/open/mRequestRegister";
	static final String bindMobileUrl = "https://" + apiHost
			+ "/open/bindMobile";
	static final String requestBindMobileUrl = "http://" + apiHost
			+ "/open/requestBindMobile";
	static final String transformTokenUrl = "https://" + apiHost
			+ "/open/transformToken";
	static final String queryOpenSessionInfoUrl = "http://" + apiHost
			+ "/open/queryOpenSessionInfo";
	static final String delOpenSessionInfoUrl = "http://" + apiHost
			+ "/open/delOpenSessionInfo";
	static final String queryApiSessionInfoUrl = "http://" + apiHost
			+ "/open/queryApiSessionInfo";
	static final String delApiSessionInfoUrl = "http://" + apiHost
			+ "/open/delApiSessionInfo";
	static final String requestOneKeyRegisterUrl = "http://" + apiHost
			+ "/open/requestOneKeyRegister";
	static final String checkOneKeyRegisterUrl = "http://" + apiHost
			+ "/open/checkOneKeyRegister";

	static final String requestMergeAccountUrl = "https://" + apiHost
			+ "/open/requestMergeAccount";
	static final String checkBindUrl = "http://" + apiHost + "/open/checkBind";

	static final String requestBindEmailUrl = "https://" + apiHost
			+ "/open/requestBindEmail";
	static final String bindEmailUrl = "https://" + apiHost + "/open/bindEmail";
	static final String requestChangeLoginIdUrl = "https://" + apiHost
			+ "/open/requestChangeLoginId";
	static final String changeLoginIdUrl = "https://" + apiHost
			+ "/open/changeLoginId";
	static final String requestVerifyLoginIdUrl = "http://" + apiHost
			+ "/open/requestVerifyLoginId";
	static final String verifyLoginIdUrl = "http://" + apiHost
			+ "/open/verifyLoginId";
	
	/**
	 * These article and portrait URLs fix both the address and the port, so they stay the same
	 * whatever "ksc.sdk.host" or "ksc.sdk.internal" say.
	 */
	static final String createArticleUrl = 	"http://192.168.10.200:82/weshare/createArticle";
	static final String getImageStubUrl = 	"http://192.168.10.200:82/weshare/getImageStub";	
	static final String publishArticleUrl = "http://192.168.10.200:82/weshare/publishArticle";
	static final String getArticlesUrl = 	"http://192.168.10.200:82/weshare/getArticles";	
	static final String deleteArticleUrl = 	"http://192.168.10.200:82/weshare/deleteArticle";	
	static final String simpleCreatePortraitUrl = "http://192.168.10.200:9303/portraitsvr/simpleCreatePortrait";	
}
