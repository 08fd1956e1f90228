/*
 * Finishes an account login by posting a verification code together with a server credit obtained
 * earlier, as a single form POST. start2 checks the inputs, sets state to SERVER_CREDIT_GOT and
 * sends the request. The response is left entirely to the parent's handleResult.
 */
package com.xiaomi.router.common.api.internal.task;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.request.CredentialLoginRequest;
import com.xiaomi.router.common.api.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.http.message.BasicNameValuePair;

/**
 * Second step of account login: submits the verification code together with the server credit.
 */
@Deprecated
public class Step2LoginTask extends PassportOtherAccountLoginTask {

	private String userName;
	private String code;

	/**
	 * Copied from the request's remember-me flag and sent as trust "true" or "false".
	 */
	private boolean trusted;

	public Step2LoginTask(LoginManager loginManager, CredentialLoginRequest request) {
		super(loginManager, request);

		this.logTag = "Step2Login";
		this.userName = request.getAccount();
		this.serverCredit = request.getServerCredit();
		this.code = request.getCaptchaCode();
		this.trusted = request.isRememberMe();
	}

	@Override
	public void start2() {
		if (request.isCancelled()) return;
		// All three inputs are required; a missing one fails the task before any request. A null
		// serverCredit would otherwise throw in submitLogin when its fields are read.
		if (TextUtils.isEmpty(this.userName) || this.serverCredit == null || TextUtils.isEmpty(this.code)) {
			// invalid parameter
			log(this.logTag, "parameter missed for login");
			finishFailure();
			return;
		}

		// The same state PasswordLoginTask uses for its credential step, set before sending.
		state = State.SERVER_CREDIT_GOT;
		submitLogin();
	}

	@Override
	public boolean handleResult(AsyncCallResult callResult) {
		// There is no first step here, so the parent handles every result.
		return super.handleResult(callResult);
	}

	@SuppressWarnings("SpellCheckingInspection")
	private void submitLogin() {
		log(this.logTag, "start to login for passtoken");

		// prepare the request parameters
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("user", this.userName));
		// Same sid fallback as the password task: the credit's sid if non-empty, else getSid().
		if (!TextUtils.isEmpty(this.serverCredit.sid)) {
			pairs.add(new BasicNameValuePair("", this.serverCredit.sid));
		} else {
			pairs.add(new BasicNameValuePair("", getSid()));
		}
		pairs.add(new BasicNameValuePair("_sign", this.serverCredit._sign));
		pairs.add(new BasicNameValuePair("", this.serverCredit.qs));
		pairs.add(new BasicNameValuePair("callback", this.serverCredit.callback));
		pairs.add(new BasicNameValuePair("code", this.code));
		// For example, remember-me off sends trust=false.
		pairs.add(new BasicNameValuePair("trust", this.trusted ? "true" : "false"));
		pairs.add(new BasicNameValuePair("_json", "true"));

		// prepare the request and send
		Request httpPost = new Request.Builder()
				.post(UrlUtils.buildFormBody(pairs))
				.url(RouterConstants.getLoginStep2Url())
				.build();
		enqueueRequest(httpPost);
	}

}
