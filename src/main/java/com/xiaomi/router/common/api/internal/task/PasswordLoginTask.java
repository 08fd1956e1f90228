/*
 * Logs a user in with account and password in two HTTP steps, tracked by the inherited state
 * field. start2 either asks for the server sign first or, when the request already carries a
 * server credit, goes straight to posting the credentials. Each response comes back through
 * handleResult, which lets the parent class handle it first. In LOGIN_START the body is parsed
 * into a ServerCredit, stored in serverCredit, and the credential POST is sent. For
 * SERVER_CREDIT_GOT this class adds nothing beyond what super.handleResult did.
 */
package com.xiaomi.router.common.api.internal.task;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.LoginRequest;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.api.util.api.LoginErrorReporter;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.VersionUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;

/**
 * Login with account and password: first requests the server sign, then the pass token.
 */
@Deprecated
public class PasswordLoginTask extends PassportOtherAccountLoginTask {

	/**
	 * Account name from the request, sent as the "user" form field in the credential step.
	 */
	private String userName;
	private String password;
	/**
	 * Optional captcha from the request; it is only used when its code is non-empty.
	 */
	private LoginMetaData.CaptchaData captchaData;

	/**
	 * Copies everything both steps need from the request up front; a non-null server credit here
	 * makes start2 skip the sign request.
	 */
	public PasswordLoginTask(LoginManager loginManager, LoginRequest request) {
		super(loginManager, request);

		this.logTag = "PasswordLogin";
		this.userName = request.getAccount();
		this.password = request.getPassword();
		this.serverCredit = request.getServerCredit();
		this.captchaData = request.getCaptchaData();
	}

	@Override
	public void start2() {
		// A cancelled request sends nothing and leaves state unchanged.
		if (request.isCancelled()) return;
		if (this.serverCredit == null) {
			// first step: request the server sign information
			state = State.LOGIN_START;
			requestServerSign();
		} else {
			// second step: request the passToken information
			state = State.SERVER_CREDIT_GOT;
			// state is set before the request is queued, so its response is routed to the
			// SERVER_CREDIT_GOT case.
			requestPassToken(this.serverCredit);
		}
	}

	@SuppressWarnings("SwitchStatementWithoutDefaultBranch")
	@Override
	public boolean handleResult(AsyncCallResult callResult) {
		// The parent sees every result first; when it returns true, state is not consulted here at
		// all.
		if (super.handleResult(callResult)) {
			return true;
		}
		// state was set just before each request was queued, so it tells which step this response
		// answers.
		switch (state) {
			case LOGIN_START: // first step
				handlePassportResult(callResult);
				break;

			case SERVER_CREDIT_GOT: // second step
				break;
		}

		// Once super returns false, this method returns true for either state.
		return true;
	}

	private void handlePassportResult(AsyncCallResult callResult) {
		// A cancel that lands between sending and the response drops the result without calling
		// any finish method or sending the next request.
		if (request.isCancelled()) return;

		final long elapsedTime = getElapsedTime();
		log(logTag, "handle server credit: {}ms", elapsedTime);

		if (callResult.success) {
			final HttpCallResult httpCallResult = (HttpCallResult) callResult;
			Response response = httpCallResult.response;
			// A completed call with a non-2xx status ends through finishWithError with the HTTP
			// code and message, not through finishFailure.
			if (response.isSuccessful()) {
				// read out some leading characters and remove from the source
				Reader reader = null;
				try {
					reader = response.body().charStream();
					// The finally below is not reached if skip throws, so that catch closes the
					// response itself before failing.
					reader.skip(11);
				} catch (IOException e) {
					log(logTag, "skip safe prefix exception");
					response.close();
					finishFailure();
					return;
				}

				try {
					// Gson reads from the same reader, so parsing starts right after the skipped
					// characters.
					Object obj = gson.fromJson(reader, LoginMetaData.ServerCredit.class);
					this.serverCredit = (LoginMetaData.ServerCredit) obj;
					// continue to the second step
					state = State.SERVER_CREDIT_GOT;
					// state is switched before sending so the answer to this request is routed to
					// the second case.
					requestPassToken(this.serverCredit);
				} catch (Exception e) {
					// failed
					log(logTag, "parse result of server sign request failed, exception={}", e.getMessage());
					// Any exception thrown while parsing, or while building and queueing the
					// credential request, ends the task here.
					finishFailure();
				} finally {
					// Closes the response after both a successful parse and a failed one.
					response.close();
				}
			} else {
				final int code = response.code();
				log(logTag, "login for server sign request failed, code={}", code);
				finishWithError(code, response.message());
			}
		} else {
			log(logTag, "login for server sign request exception");
			// Only HttpCallResult failures get the device report below; every failure still
			// reaches finishFailure.
			if (callResult instanceof HttpCallResult) {
				HttpCallResult httpCallResult = (HttpCallResult) callResult;
				// Despite the name, this holds the current wall-clock time in milliseconds, not a
				// duration.
				String elapsedTime2 = String.valueOf(System.currentTimeMillis());
				String message = httpCallResult.e.getMessage();
				message = " login for server sign request exception : " + message;
				// Builds one comma-separated line: timestamp, the Build fields in this order, then
				// SIM operator, network type and phone type, with the exception message last.
				StringBuilder builder = new StringBuilder(elapsedTime2).append(",")
						.append(Build.VERSION.RELEASE).append(",")
						.append(Build.VERSION.SDK_INT).append(",")
						.append(Build.VERSION.CODENAME).append(",")
						.append(Build.MANUFACTURER).append(",")
						.append(Build.MODEL).append(",")
						.append(Build.PRODUCT).append(",")
						.append(Build.BOARD).append(",")
						.append(Build.BOOTLOADER).append(",")
						.append(Build.BRAND).append(",")
						.append(Build.DISPLAY).append(",")
						.append(Build.FINGERPRINT).append(",")
						.append(Build.HARDWARE).append(",");

				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String simCode = tm.getSimOperator();
				// phoneType holds getNetworkType and phoneName holds getPhoneType, so the network
				// type comes first in the line.
				int phoneType = tm.getNetworkType();
				int phoneName = tm.getPhoneType();
				builder.append(simCode).append(",").append(phoneType).append(",").append(phoneName).append(",");
				message = builder.toString() + message;
				log(logTag, message);
				// The same message goes both to LoginErrorReporter and to analytics as a
				// reportLoginError event.
				LoginErrorReporter.reportLoginError("", DebugFlags.getFlag(context), String.valueOf(VersionUtils.getVersionCode(context)), -1, -1, message, null);
				AnalyticsUtils.trackEvent(context, "reportLoginError", message);
			}
			finishFailure();
		}
	}

	/**
	 * Sends a GET to the service login URL with the sid and _json=true as query parameters; the
	 * answer is handled in the LOGIN_START case.
	 */
	private void requestServerSign() {
		log(logTag, "start to login for server sign");

		// clean old cookies
		loginManager.clearCookies();

		// prepare the request parameters
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("", getSid()));
		pairs.add(new BasicNameValuePair("_json", "true"));
		final Request httpRequest = new Request.Builder()
				.url(UrlUtils.appendQuery(RouterConstants.getServiceLoginUrl(), pairs))
				.build();
		enqueueRequest(httpRequest);
	}

	@SuppressWarnings("SpellCheckingInspection")
	private void requestPassToken(LoginMetaData.ServerCredit credit) {
		log(logTag, "start to login for passtoken");

		// prepare the request parameters
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("user", userName));
		pairs.add(new BasicNameValuePair("", password));
		// A non-empty credit.sid wins; for example an empty credit.sid falls back to getSid().
		if (!TextUtils.isEmpty(credit.sid)) {
			pairs.add(new BasicNameValuePair("", credit.sid));
		} else {
			pairs.add(new BasicNameValuePair("", getSid()));
		}
		pairs.add(new BasicNameValuePair("_sign", credit._sign));
		pairs.add(new BasicNameValuePair("", credit.qs));
		pairs.add(new BasicNameValuePair("callback", credit.callback));

		// set captcha data
		if (this.captchaData != null && !TextUtils.isEmpty(this.captchaData.code)) {
			pairs.add(new BasicNameValuePair("captCode", this.captchaData.code));

			// set ick cookie if given
			if (!TextUtils.isEmpty(this.captchaData.ick)) {
				// The cookie is set before the request is queued, so it is already stored when the
				// POST goes out.
				loginManager.setCookie(RouterConstants.getAccountBaseUrl(), "", this.captchaData.ick, this.captchaData.domain, this.captchaData.path);
			}
		}
		pairs.add(new BasicNameValuePair("_json", "true"));

		// prepare the httpClient request
		Request httpReq = new Request.Builder()
				.url(RouterConstants.getServiceLoginAuthUrl())
				.post(UrlUtils.buildFormBody(pairs))
				.build();
		enqueueRequest(httpReq);
	}

}
