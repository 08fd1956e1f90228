package cn.sybedor.android.sdk.internal;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.PublicApi;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.model.CommonData;
import cn.sybedor.android.sdk.model.FileSyncInfo;
import cn.sybedor.android.sdk.model.RequestTokenResult;
import cn.sybedor.android.sdk.model.SessionArray;
import cn.sybedor.android.sdk.model.ShareInfo;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.model.TokenArray;
import cn.sybedor.android.sdk.oauth.OAuthSession;
import cn.sybedor.android.sdk.oauth.OAuthSession.SignType;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.Token;
import cn.sybedor.android.utils.OAuthTimeUtils;

import static cn.sybedor.android.sdk.internal.Constants.*;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cloud service's client for one account: every call is an HTTP request to the service
 * (Constants names the addresses; the setting ksc.sdk.host points them elsewhere), signed the
 * OAuth way with the session's consumer and token, and its JSON reply is checked and read into a
 * model. Errors reach the callers as KscRuntimeException with the service's code (240106: the
 * sign-in expired, which also tells the AuthListener).
 */
public class OAuthApi extends PublicApi {

	/** Told of the bytes moved for the account, and of the speeds measured per host. */
	public interface KssDataTransmitListener {
		void onDataDownloaded(long size);

		void onDataUploaded(long size);

		default void onSpeedReport(ArrayList<cn.sybedor.android.log.HostBase> sendHosts,
				ArrayList<cn.sybedor.android.log.HostBase> recvHosts) {
		}
	}

	/** A sign-in through another service's account: its name and the parameters it sends. */
	public interface I3PartCallback {
		String getType();

		void fillParams(Map<String, Object> params, String key, String value, String metadata);
	}

	/** What a user a folder is shared with may do in it. */
	public enum ShareRight {
		read,
		write
	}

	/** The requests running on this api, so that they can all be stopped. */
	public static class RequestManager {
		private final Set<Thread> running = Collections.synchronizedSet(new HashSet<Thread>());

		void begin() {
			running.add(Thread.currentThread());
		}

		void end() {
			running.remove(Thread.currentThread());
		}

		/** Interrupts the threads running a request now; their requests end with an error. */
		public void cancelAll() {
			synchronized (running) {
				for (Thread t : running) {
					t.interrupt();
				}
			}
		}
	}

	static final String thirdPartLoginUrl = "https://" + apiHost + "/open/thirdPartLogin";
	static final String checkInUrl = "http://" + apiHost + "/open/checkIn";
	static final String smsInfoUrl = "http://" + apiHost + "/open/getRegisterSmsInfo";
	static final String articleHost = overrideHost != null ? overrideHost : "192.168.10.200:82";

	private final RequestManager requestManager = new RequestManager();
	private volatile KssDataTransmitListener dataTransmitListener;
	private volatile boolean expired;
	private long userId = -1;
	private String account;

	public OAuthApi(Context context, Session session) {
		super(context, session);
	}

	public void setUserId(long uid) {
		userId = uid;
	}

	public long getUserId() {
		return userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setDataTransmitListener(KssDataTransmitListener listener) {
		dataTransmitListener = listener;
	}

	/** An expired api makes no more calls that need the user's sign-in. */
	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isExpired() {
		return expired;
	}

	public RequestManager getRequestManager() {
		return requestManager;
	}

	/** The key of the session's token; "" without one. */
	public String getToken() {
		Token token = session.getToken();
		return token == null || token.getKey() == null ? "" : token.getKey();
	}

	/** The consumer's key and the token's key: what the service knows this api by. */
	public String getAuthKey() {
		return session.consumer.getKey() + ":" + getToken();
	}

	// ---- the request core ----

	/**
	 * Makes the call config describes with args (the values of its parameters), signed with
	 * token (null: the session's), and reads the reply as type (null: no reply is read).
	 */
	public <T> T request(ApiConfig config, Token token, Map<String, ? extends Object> args,
			IKscTransferListener listener, Class<T> type) {
		try {
			return requestOrThrow(config, token, args, listener, type, null, 0);
		} catch (KscException e) {
			throw unchecked(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new KscRuntimeException(500002, "Interrupted: " + config.method);
		}
	}

	private static KscRuntimeException unchecked(KscException e) {
		KscRuntimeException r = new KscRuntimeException(e.getErrorCode(), e.getSimpleMessage());
		r.initCause(e);
		return r;
	}

	private <T> T requestOrThrow(ApiConfig config, Token token, Map<String, ? extends Object> args,
			IKscTransferListener listener, Class<T> type, OutputStream sink, long offset)
			throws KscException, InterruptedException {
		List<String> missing = config.missingParams(args);
		if (!missing.isEmpty()) {
			throw new KscException(500003, config.method + " misses " + missing);
		}
		if (config.signType == SignType.USER) {
			if (expired && !reLoginUrl.equals(config.url) && !refreshTokenUrl.equals(config.url)
					&& !accessTokenUrl.equals(config.url)) {
				throw new KscException(ResponseVerifier.AUTH_EXPIRED, config.method + ": sign-in expired");
			}
			if (token == null && session.getToken() == null) {
				throw new KscException(500001, config.method + ": not signed in");
			}
		}
		Uri.Builder address = Uri.parse(HttpApi.resolve(config.url)).buildUpon();
		LinkedHashMap<String, Object> form = new LinkedHashMap<String, Object>();
		byte[] body = null;
		if (args != null) {
			for (Map.Entry<String, ? extends Object> e : args.entrySet()) {
				Object v = e.getValue();
				if (v == null) {
					continue;
				}
				if (e.getKey().equals(config.inputParam) && config.httpMethod != HttpMethod.GET) {
					body = v instanceof byte[] ? (byte[]) v : String.valueOf(v).getBytes();
				} else if (config.isUrlParam(e.getKey()) && !(v instanceof File) && !(v instanceof byte[])) {
					address.appendQueryParameter(e.getKey(), String.valueOf(v));
				} else {
					form.put(e.getKey(), v);
				}
			}
		}
		Uri uri = address.build();
		if (config.signType != SignType.NONE) {
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, Object> e : form.entrySet()) {
				if (!(e.getValue() instanceof File) && !(e.getValue() instanceof byte[])) {
					pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
				}
			}
			uri = oauthSession().signUri(config.signType == SignType.USER ? token : null,
					config.httpMethod, uri, pairs);
		}
		KscException last = null;
		for (int i = 0; i < config.tryTimes; i++) {
			requestManager.begin();
			KscHttpResponse response;
			try {
				response = HttpApi.getInstance(context).execute(config.httpMethod, uri.toString(), null,
						form, body, 0, sink, offset, listener);
			} catch (KscException e) {
				last = e;
				if (e instanceof cn.sybedor.android.sdk.exception.NetworkException && sink == null) {
					continue;
				}
				throw e;
			} finally {
				requestManager.end();
			}
			try {
				config.getVerifier().verify(response, sink != null);
			} catch (KscException e) {
				if (e.getErrorCode() == ResponseVerifier.AUTH_EXPIRED) {
					onAuthExpired();
				}
				throw e;
			}
			countData(response, form, body, sink);
			if (type == null || sink != null) {
				return null;
			}
			Map<String, Object> map = ApiDataHelper.parseResponse(response);
			return ApiDataHelper.parseModel(response, map, type, config.getResultKeys() != null
					? config.getResultKeys() : new String[0]);
		}
		throw last;
	}

	private void countData(KscHttpResponse response, Map<String, Object> form, byte[] body, OutputStream sink) {
		KssDataTransmitListener l = dataTransmitListener;
		if (l == null) {
			return;
		}
		long up = body != null ? body.length : 0;
		for (Object v : form.values()) {
			if (v instanceof File) {
				up += ((File) v).length();
			} else if (v instanceof byte[]) {
				up += ((byte[]) v).length;
			}
		}
		if (up > 0) {
			l.onDataUploaded(up);
		}
		if (sink != null) {
			String length = response.getHeader("Content-Length");
			if (length != null) {
				try {
					l.onDataDownloaded(Long.parseLong(length));
				} catch (NumberFormatException e) {
					// an unknown length is not counted
				}
			}
		}
	}

	private void onAuthExpired() {
		expired = true;
		AuthListener l = authListener;
		if (l != null) {
			l.onAuthExpired(getToken(), String.valueOf(OAuthTimeUtils.currentTimeMillis()), this);
		}
	}

	private OAuthSession oauthSession() {
		if (session instanceof OAuthSession) {
			return (OAuthSession) session;
		}
		OAuthSession s = new OAuthSession(context, session.consumer.getKey(), session.consumer.getSecret(), session.root);
		Token t = session.getToken();
		if (t != null) {
			if (session.hasAccessToken()) {
				s.setAccessToken(t.getKey(), t.getSecret());
			} else {
				s.setRequestToken(t.getKey(), t.getSecret());
			}
		}
		return s;
	}

	/** A POST to url signed as signType with the given name/value pairs, read as CommonData. */
	private CommonData call(String name, String url, SignType signType, Object... nameValues) {
		return call(name, HttpMethod.POST, url, signType, CommonData.class, nameValues);
	}

	private <T> T call(String name, HttpMethod method, String url, SignType signType, Class<T> type,
			Object... nameValues) {
		ApiConfig config = new ApiConfig(name, method, url, signType, method == HttpMethod.GET ? 3 : 1)
				.setVerifier(new OAuthMsgVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			args.put((String) nameValues[i], nameValues[i + 1]);
		}
		return request(config, null, args, null, type);
	}

	/** Stores the token of the reply (oauth_token, oauth_token_secret) as the session's access token. */
	private long takeAccessToken(CommonData data) {
		String key = data.getString("oauth_token");
		String secret = data.getString("oauth_token_secret");
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
			throw new KscRuntimeException(501003, "No access token in the reply");
		}
		session.setAccessToken(key, secret);
		expired = false;
		userId = data.getLong("user_id");
		return userId;
	}

	// ---- sign-in ----

	/** Asks for a request token, which the user then confirms elsewhere (e.g. on the router). */
	public RequestTokenResult requestToken(boolean callback) {
		CommonData data = call("requestToken", requestTokenUrl, SignType.CONSUMER,
				"oauth_callback", callback ? "oob" : null);
		RequestTokenResult result = new RequestTokenResult();
		result.key = data.getString("oauth_token");
		result.secret = data.getString("oauth_token_secret");
		if (TextUtils.isEmpty(result.key)) {
			throw new KscRuntimeException(501003, "No request token in the reply");
		}
		session.setRequestToken(result.key, result.secret);
		return result;
	}

	/** Exchanges the session's confirmed request token for an access token; the user's id. */
	public long loginOAuth() {
		return takeAccessToken(call("accessToken", accessTokenUrl, SignType.USER));
	}

	public long loginWithPassword(String account, String password) {
		return takeAccessToken(call("xAccessToken", xAccessTokenUrl, SignType.CONSUMER,
				"x_auth_username", account, "x_auth_password", password, "x_auth_mode", "client_auth"));
	}

	public long loginThirdPart(String key, String value, String metadata, I3PartCallback cb) {
		ApiConfig config = new ApiConfig("thirdPartLogin", HttpMethod.POST, thirdPartLoginUrl, SignType.CONSUMER, 1)
				.setVerifier(new OAuthMsgVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("type", cb.getType());
		cb.fillParams(args, key, value, metadata);
		return takeAccessToken(request(config, null, args, null, CommonData.class));
	}

	/** Signs in again with the stored access token; force: even when the api is not expired. */
	public void relogin(boolean force, boolean notify) {
		if (!force && !expired && session.hasAccessToken()) {
			refreshToken();
			return;
		}
		try {
			takeAccessToken(call("reLogin", reLoginUrl, SignType.USER));
		} catch (KscRuntimeException e) {
			AuthListener l = authListener;
			if (notify && l != null) {
				l.onAuthFailed(getToken(), e, this);
			}
			throw e;
		}
	}

	/** Renews the access token; the server answers with the new one. */
	public void refreshToken() {
		takeAccessToken(call("refreshToken", refreshTokenUrl, SignType.USER));
	}

	public long registerAccount(String accountName, String password) {
		return takeAccessToken(call("register", registerUrl, SignType.CONSUMER,
				"user_name", accountName, "password", password));
	}

	public long registerByPhone(String accountName, String phoneNumber, String validateCode) {
		return takeAccessToken(call("mRegister", mRegisterUrl, SignType.CONSUMER,
				"user_name", accountName, "mobile", phoneNumber, "code", validateCode));
	}

	public void requestRegMobileCode(String phoneNumber) {
		call("mRequestRegister", requestMRegisterUrl, SignType.CONSUMER, "mobile", phoneNumber);
	}

	/** The number and text of the SMS that registers a phone in one step. */
	public Pair<String, String> getSmsInfo() {
		CommonData data = call("getRegisterSmsInfo", smsInfoUrl, SignType.CONSUMER);
		return new Pair<String, String>(data.getString("sms_center"), data.getString("sms_content"));
	}

	public void requestRegisterSms() {
		call("requestOneKeyRegister", requestOneKeyRegisterUrl, SignType.CONSUMER);
	}

	/** The user the SMS sent from mobile registered, with its password; signs in as it. */
	public SybedorUser registerBySms(String mobile) {
		SybedorUser user = call("checkOneKeyRegister", HttpMethod.POST, checkOneKeyRegisterUrl,
				SignType.CONSUMER, SybedorUser.class, "mobile", mobile);
		if (user == null) {
			throw new KscRuntimeException(501003, "No user in the reply");
		}
		loginWithPassword(TextUtils.isEmpty(user.user_name) ? user.mobile : user.user_name, user.password);
		return user;
	}

	// ---- the account ----

	public SybedorUser fetchUserInfo() {
		return call("userInfo", HttpMethod.GET, userInfoUrl, SignType.USER, SybedorUser.class);
	}

	public String getEmail() {
		SybedorUser user = fetchUserInfo();
		return user == null ? null : user.e_mail;
	}

	/** A token with which the cloud's web pages open as this user. */
	public String getWebToken() {
		return call("transformToken", transformTokenUrl, SignType.USER).getString("token");
	}

	/** Hands out a token of this account for another app; the token's key. */
	public String assignToken(boolean readOnly, boolean appFolder) {
		return call("authorizeTempToken", authorizeTempTokenUrl, SignType.USER,
				"read_only", String.valueOf(readOnly), "app_folder", String.valueOf(appFolder)).getString("token");
	}

	public void authorizeOther(String username, long expiresTime) {
		call("authorizeTempToken", authorizeTempTokenUrl, SignType.USER,
				"user_name", username, "expires", String.valueOf(expiresTime));
	}

	public void changePassword(String oldPassword, String newPassword) {
		call("changePassword", changePasswordUrl, SignType.USER, "old_password", oldPassword,
				"new_password", newPassword);
	}

	public String uploadPortrait(File file) {
		return call("requestUploadPortrait", uploadPortraitUrl, SignType.USER, "file", file).getString("url");
	}

	/** Signs the day's check-in; the credit it earned. */
	public int checkIn() {
		return call("checkIn", checkInUrl, SignType.USER).getInt("credit");
	}

	public void sendWeiboAddSpace(String weiboToken, String webToken) {
		call("sendWeiboAfterSign", sendWeiboAfterSignUrl, SignType.USER, "weibo_token", weiboToken,
				"web_token", webToken);
	}

	public TokenArray listTokens(String offset, String limit) {
		return call("queryApiSessionInfo", HttpMethod.GET, queryApiSessionInfoUrl, SignType.USER,
				TokenArray.class, "offset", offset, "limit", limit);
	}

	public void deleteToken(String sid) {
		call("delApiSessionInfo", delApiSessionInfoUrl, SignType.USER, "sid", sid);
	}

	public SessionArray listSessions(String latestTime, String limit) {
		return call("queryOpenSessionInfo", HttpMethod.GET, queryOpenSessionInfoUrl, SignType.USER,
				SessionArray.class, "latest_time", latestTime, "limit", limit);
	}

	public void deleteSession(String sid) {
		call("delOpenSessionInfo", delOpenSessionInfoUrl, SignType.USER, "sid", sid);
	}

	// ---- binding e-mail and phone ----

	/** Whether the account has a login id of checkType bound: the server's answer. */
	public int checkBind(int checkType) {
		return call("checkBind", checkBindUrl, SignType.USER, "type", String.valueOf(checkType)).getInt("result");
	}

	public void requestBindEmail(String email) {
		call("requestBindEmail", requestBindEmailUrl, SignType.USER, "email", email);
	}

	public void bindEmail(String email, String password) {
		call("bindEmail", bindEmailUrl, SignType.USER, "email", email, "password", password);
	}

	public void bindWithEmail(String email, String password, String code) {
		call("bindEmail", bindEmailUrl, SignType.USER, "email", email, "password", password, "code", code);
	}

	public void requestBindMobile(String mobile) {
		call("requestBindMobile", requestBindMobileUrl, SignType.USER, "mobile", mobile);
	}

	public void bindMobile(String mobile, String code, String oldMobile) {
		call("bindMobile", bindMobileUrl, SignType.USER, "mobile", mobile, "code", code, "old_mobile", oldMobile);
	}

	public void requestVerifyBind(String oldBind) {
		call("requestVerifyLoginId", requestVerifyLoginIdUrl, SignType.USER, "login_id", oldBind);
	}

	public void verifyBind(String oldBind, String code) {
		call("verifyLoginId", verifyLoginIdUrl, SignType.USER, "login_id", oldBind, "code", code);
	}

	public void requestChangeBind(String oldBind, String newBind) {
		call("requestChangeLoginId", requestChangeLoginIdUrl, SignType.USER, "login_id", oldBind,
				"new_login_id", newBind);
	}

	public void changeBind(String oldBind, String code, String newBind) {
		call("changeLoginId", changeLoginIdUrl, SignType.USER, "login_id", oldBind, "code", code,
				"new_login_id", newBind);
	}

	// ---- push and sync cursors ----

	/** The push server's address ("url") and this device's id there ("device"). */
	public CommonData getPushServer() {
		return call("getPushServer", getPushServerUrl, SignType.USER);
	}

	/** The current file cursor (cursor null) or the changes since cursor. */
	public FileSyncInfo getFileCursorInfo(String cursor) {
		return call("syncFiles", HttpMethod.GET, syncFilesUrl, SignType.USER, FileSyncInfo.class,
				"cursor", cursor, "files", cursor == null ? "0" : "1");
	}

	public FileSyncInfo getShareCursorInfo() {
		return call("shareDiff", HttpMethod.GET, shareDiffUrl, SignType.USER, FileSyncInfo.class, "files", "0");
	}

	public FileSyncInfo fetchFileSyncInfo(String cursor) {
		return call("syncFiles", HttpMethod.GET, syncFilesUrl, SignType.USER, FileSyncInfo.class,
				"cursor", cursor, "files", "1");
	}

	public FileSyncInfo fetchShareFileSyncInfo(String cursor) {
		return call("shareDiff", HttpMethod.GET, shareDiffUrl, SignType.USER, FileSyncInfo.class,
				"cursor", cursor, "files", "1");
	}

	public ShareInfo getShareInfo() {
		return call("shares", HttpMethod.GET, sharesUrl, SignType.USER, ShareInfo.class);
	}

	// ---- files ----

	public SybedorFile getMetadata(String path) {
		return getMetadata(path, true, -1, -1, -1, null, null);
	}

	/** The file at path; list: with a folder's children (from offset, at most limit). */
	public SybedorFile getMetadata(String path, boolean list, int offset, int limit, long size,
			String rev, String hash) {
		return call("metadata", HttpMethod.GET, metadataUrl, SignType.USER, SybedorFile.class,
				"path", path, "list", String.valueOf(list),
				"offset", offset >= 0 ? String.valueOf(offset) : null,
				"limit", limit >= 0 ? String.valueOf(limit) : null,
				"rev", rev, "hash", hash);
	}

	public SybedorFile metadata(String path) {
		return getMetadata(path, false, -1, -1, -1, null, null);
	}

	public SybedorFile getFileInfo(String path) {
		return metadata(path);
	}

	/** The files (in all folders) whose names end with one of the extensions ("jpg,png"). */
	public List<SybedorFile> listFilesByExtensions(String extensions, int offset) {
		SybedorFile root = call("folderFilter", HttpMethod.GET, folderFilterUrl, SignType.USER,
				SybedorFile.class, "extensions", extensions, "offset", String.valueOf(offset));
		return root == null || root.getChildren() == null ? new ArrayList<SybedorFile>() : root.getChildren();
	}

	public SybedorFile createFolder(String path) {
		return call("createFolder", HttpMethod.POST, createFolderUrl, SignType.USER, SybedorFile.class, "path", path);
	}

	public SybedorFile mkdir(String path) {
		return createFolder(path);
	}

	/** Makes the folder at path and those above it that are missing. */
	public void mkdirs(String path) {
		String[] names = path.split("/");
		StringBuilder current = new StringBuilder();
		for (String name : names) {
			if (name.length() == 0) {
				continue;
			}
			current.append('/').append(name);
			try {
				SybedorFile f = metadata(current.toString());
				if (f != null && !f.is_deleted) {
					continue;
				}
			} catch (KscRuntimeException e) {
				if (!isNotFound(e)) {
					throw e;
				}
			}
			createFolder(current.toString());
		}
	}

	private static boolean isNotFound(Throwable e) {
		Throwable cause = e.getCause();
		return cause instanceof cn.sybedor.android.sdk.exception.ServerException
				&& ((cn.sybedor.android.sdk.exception.ServerException) cause).getStatusCode() == 404;
	}

	public SybedorFile copy(String from, String to) {
		return call("copy", HttpMethod.POST, copyUrl, SignType.USER, SybedorFile.class, "from_path", from, "to_path", to);
	}

	public SybedorFile move(String from, String to) {
		return call("move", HttpMethod.POST, moveUrl, SignType.USER, SybedorFile.class, "from_path", from, "to_path", to);
	}

	/** Deletes the file at path; toRecycle: into the recycle bin rather than for good. */
	public void delete(String path, boolean toRecycle) {
		call("delete", deleteUrl, SignType.USER, "path", path, "to_recycle", String.valueOf(toRecycle));
	}

	/** A link that opens the file at path, guarded by accessCode when one is given. */
	public String shareLink(String path, String accessCode) {
		return call("createFilelink", createFilelinkUrl, SignType.USER, "path", path, "access_code", accessCode)
				.getString("url");
	}

	/** Shares the folder from with the user to; the share's id. */
	public String shareTo(String from, String to, ShareRight right) {
		return call("shareTo", shareToUrl, SignType.USER, "path", from, "user_name", to,
				"right", right.name()).getString("id");
	}

	/** A reference with which another account copies the file at path; its id. */
	public String syncFile(String path) {
		return call("copyRef", HttpMethod.GET, copyRefUrl, SignType.USER, CommonData.class, "path", path)
				.getString("copy_ref");
	}

	/** The signed address from which the file at path downloads. */
	public String generateDownloadLink(String path) {
		Uri uri = Uri.parse(HttpApi.resolve(downloadFileUrl)).buildUpon().appendQueryParameter("path", path).build();
		return oauthSession().signUri(null, HttpMethod.GET, uri, null).toString();
	}

	/**
	 * Downloads the file at path into target; resume: continues a partial target. speedLimit is
	 * kept for the server (-1: none).
	 */
	public void download(String path, int speedLimit, File target, boolean resume, IKscTransferListener listener) {
		ApiConfig config = new ApiConfig("download", HttpMethod.GET, downloadFileUrl, SignType.USER, 1)
				.addParams(true, new String[] {"path"}).setVerifier(new DefaultOAuthVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("path", path);
		if (speedLimit > 0) {
			args.put("speed_limit", String.valueOf(speedLimit));
		}
		long offset = resume && target.exists() ? target.length() : 0;
		toFile(config, args, target, offset, listener);
	}

	private void toFile(ApiConfig config, Map<String, Object> args, File target, long offset,
			IKscTransferListener listener) {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(target, offset > 0);
			requestOrThrow(config, null, args, listener, null, out, offset);
		} catch (IOException e) {
			throw new KscRuntimeException(403002, "Cannot write " + target + ": " + e.getMessage());
		} catch (KscException e) {
			throw unchecked(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new KscRuntimeException(500002, "Interrupted: " + config.method);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the error of the transfer counts
				}
			}
		}
	}

	/** Deletes what a stopped download left behind. */
	public boolean deleteTempFile(File tmp) {
		return tmp != null && tmp.delete();
	}

	/** Uploads source to the path to; the uploaded file as the server describes it. */
	public SybedorFile upload(File source, String to, IKscTransferListener listener) {
		if (source == null || !source.isFile()) {
			throw new KscRuntimeException(403001, "No file to upload: " + source);
		}
		ApiConfig config = new ApiConfig("upload", HttpMethod.POST, uploadLocateUrl, SignType.USER, 1)
				.addUrlParams(true, new String[] {"path"}).addParams(true, new String[] {"file"})
				.setVerifier(new OAuthMsgVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("path", to);
		args.put("file", source);
		return request(config, null, args, listener, SybedorFile.class);
	}

	/** Downloads a w x h thumbnail of the image at path into the file localPath. */
	public void getThumbnail(String path, String localPath, int w, int h, IKscTransferListener listener) {
		ApiConfig config = new ApiConfig("thumbnail", HttpMethod.GET, thumbnailUrl, SignType.USER, 2)
				.setVerifier(new DefaultOAuthVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("path", path);
		args.put("width", String.valueOf(w));
		args.put("height", String.valueOf(h));
		toFile(config, args, new File(localPath), 0, listener);
	}

	/** Downloads the document at path converted to type (zipped when zip) into the file target. */
	public void convertDocument(String path, DocType type, boolean zip, String target, IKscTransferListener listener) {
		ApiConfig config = new ApiConfig("documentView", HttpMethod.GET, documentViewUrl, SignType.USER, 2)
				.setVerifier(new DefaultOAuthVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("path", path);
		args.put("type", type.name());
		args.put("zip", String.valueOf(zip));
		toFile(config, args, new File(target), 0, listener);
	}

	// ---- the micro share pages ----

	private String articleUrl(String name) {
		return "http://" + articleHost + "/weshare/" + name;
	}

	public int createArticle(String author, String title, String body, String templateId) {
		return call("createArticle", articleUrl("createArticle"), SignType.USER, "author", author, "title", title,
				"body", body, "template_id", templateId).getInt("article_id");
	}

	/** The stub, sign and callback with which the image at path is uploaded to the article. */
	public String[] getImageStub(int articleId, String path) {
		CommonData data = call("getImageStub", articleUrl("getImageStub"), SignType.USER,
				"article_id", String.valueOf(articleId), "path", path);
		return new String[] {data.getString("stub"), data.getString("sign"), data.getString("callback")};
	}

	public void uploadImage(String stub, String sign, String callback, File image) {
		call("simpleCreatePortrait", simpleCreatePortraitUrl.replace("192.168.10.200:9303", articleHost),
				SignType.NONE, "stub", stub, "sign", sign, "callback", callback, "data", image);
	}

	public String publishArticle(int articleId) {
		return call("publishArticle", articleUrl("publishArticle"), SignType.USER,
				"article_id", String.valueOf(articleId)).getString("url");
	}

	public void deleteArticle(int articleId) {
		call("deleteArticle", articleUrl("deleteArticle"), SignType.USER, "article_id", String.valueOf(articleId));
	}

	/** One page of the user's articles, each as a Bundle of its values. */
	@SuppressWarnings("unchecked")
	public ArrayList<Bundle> getArticles(int startRow, int pageSize) {
		ApiConfig config = new ApiConfig("getArticles", HttpMethod.GET, articleUrl("getArticles"), SignType.USER, 3)
				.setVerifier(new OAuthMsgVerifier());
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("start_row", String.valueOf(startRow));
		args.put("page_size", String.valueOf(pageSize));
		Map<String, Object> reply = request(config, null, args, null, Map.class);
		ArrayList<Bundle> articles = new ArrayList<Bundle>();
		Object list = reply == null ? null : reply.get("articles");
		if (list instanceof List) {
			for (Object o : (List<Object>) list) {
				if (o instanceof Map) {
					Bundle b = new Bundle();
					for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
						b.putString(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
					}
					articles.add(b);
				}
			}
		}
		return articles;
	}

	/** Whether e is the service's error of an expired sign-in. */
	public static boolean isAuthExpired(Throwable e) {
		return e instanceof IKscError && ((IKscError) e).getErrorCode() == ResponseVerifier.AUTH_EXPIRED;
	}
}
