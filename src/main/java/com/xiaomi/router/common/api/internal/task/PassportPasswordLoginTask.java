/*
 * Logs in with a username and password in two stages. If the request carries no server credit,
 * start() resets the login state and fetches one in LOGIN_START. handleResult then passes any
 * result the parent does not consume to handleServerCreditResult, which strips a fixed prefix,
 * parses the JSON into a ServerCredit, moves to SERVER_CREDIT_GOT and calls loginWithCredit. If
 * the request already carries a credit, that first stage is skipped. loginWithCredit sends the
 * credentials, the credit fields and any captcha as a form body to LOGIN_AUTH_URL.
 */
package com.xiaomi.router.common.api.internal.task;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.CaptchaData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.ServerCredit;
import com.xiaomi.router.common.api.request.PassportPasswordLoginRequest;
import com.xiaomi.router.common.api.util.RequestParamsHelper;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PassportPasswordLoginTask extends PassportOtherAccountLoginTask {
    private String username;
    private String password;
    /**
     * This is optional. When it is null or has an empty code, no captcha field or cookie is sent.
     */
    private CaptchaData captchaData;

    public PassportPasswordLoginTask(LoginManager loginManager, PassportPasswordLoginRequest loginRequest) {
        super(loginManager, loginRequest);
        this.tag = "PasswordLogin";
        this.username = loginRequest.getUsername();
        this.password = loginRequest.getPassword();
        // serverCredit is inherited. A null value here makes start() fetch a fresh credit first.
        this.serverCredit = loginRequest.getServerCredit();
        this.captchaData = loginRequest.getCaptchaData();
    }

    @Override
    public void start() {
        if (this.request.isCancelled()) {
            return;
        }

        //we do not login for server sign if the server sign is provided in request
        if (this.serverCredit == null) {
            this.state = State.LOGIN_START;
            startServerSignLogin();
        } else {
            this.state = State.SERVER_CREDIT_GOT;
            loginWithCredit(this.serverCredit);
        }
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        // A result goes to the credit handler only when the parent returns false and the state is
        // still LOGIN_START. This method reports the result as handled in every case.
        if (!super.handleResult(result)) {
            switch (this.state) {
                case LOGIN_START:
                    handleServerCreditResult(result);
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    private void handleServerCreditResult(AsyncCallResult result) {
        // The credit reply can arrive after a cancel, so cancellation is checked again before
        // acting on it.
        if (this.request.isCancelled()) {
            return;
        }

        log(tag, "handle server credit: {}ms", getElapsedTime());
        if (result.success) {
            Response response = ((HttpCallResult) result).response;
            // If response.d() does not hold, the values of response.c() and response.e() are
            // passed on through deliverErrorResult.
            if (response.d()) {
                //skip the custom json prefix
                Reader reader = null;
                try {
                    reader = response.h().f();
                    // The body starts with a fixed marker, so that many characters are skipped
                    // before parsing. For "&&&START&&&" that is 11 characters.
                    reader.skip("&&&START&&&".length());
                } catch (IOException e) {
                    // If skipping fails, the reader is closed and failure is delivered. The return
                    // keeps the parser off a stream positioned mid-prefix.
                    log(tag, "skip safe prefix exception");
                    closeQuietly(reader);
                    deliverFailure();
                    return;
                }
                try {
                    // loginWithCredit runs inside this try. Any exception it throws while building
                    // or sending the second request is also logged and turned into a failure.
                    serverCredit = gson.fromJson(reader, ServerCredit.class);
                    state = State.SERVER_CREDIT_GOT;
                    loginWithCredit(serverCredit);
                } catch (Exception e) {
                    log(tag, "parse result of server sign request failed, exception={}", e.getMessage());
                    deliverFailure();
                } finally {
                    // The reader is closed on both the success and the failure path once parsing
                    // is done.
                    closeQuietly(reader);
                }
            } else {
                log(tag, "login for server sign request failed, code={}", response.c());
                deliverErrorResult(response.c(), response.e());
            }
        } else {
            log(tag, "login for server sign request exception");
            deliverFailure();
        }
    }

    /**
     * Accepts null and swallows close errors, so it can be used in cleanup paths without masking
     * the original outcome.
     */
    private static void closeQuietly(Reader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (IOException e) {
            // ignore
        }
    }

    private void startServerSignLogin() {
        log(tag, "start to login for server sign");
        // Login state is reset only on this path, before a new credit is fetched. A supplied
        // credit skips the reset.
        loginManager.resetLoginState();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", "xiaoqiang"));
        params.add(new BasicNameValuePair("_json", "true"));
        Request request = new Request.Builder().a(RequestParamsHelper.appendParams(RouterConstants.SERVICE_LOGIN_URL, params)).a();

        this.executeRequest(request);
    }

    private void loginWithCredit(ServerCredit credit) {
        log(tag, "start to login for passtoken");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("user", this.username));
        pairs.add(new BasicNameValuePair("pwd", this.password));
        // The sid comes from the credit when it is non-empty. Otherwise it falls back to the same
        // default sid used by the credit request.
        if (!TextUtils.isEmpty(credit.sid)) {
            pairs.add(new BasicNameValuePair("sid", credit.sid));
        } else {
            pairs.add(new BasicNameValuePair("sid", "xiaoqiang"));
        }
        pairs.add(new BasicNameValuePair("_sign", credit._sign));
        pairs.add(new BasicNameValuePair("qs", credit.qs));
        pairs.add(new BasicNameValuePair("callback", credit.callback));

        // The captcha code is added only when it is non-empty. The ick cookie is set only
        // alongside a code and only when ick itself is non-empty.
        if (captchaData != null && !TextUtils.isEmpty(captchaData.code)) {
            pairs.add(new BasicNameValuePair("captCode", captchaData.code));
            if (!TextUtils.isEmpty(captchaData.ick)) {
                loginManager.setCookie(RouterConstants.PASSPORT_URL, "ick", captchaData.ick, captchaData.domain, captchaData.path);
            }
        }
        pairs.add(new BasicNameValuePair("_json", "true"));
        Request request = new Request.Builder().a(RouterConstants.LOGIN_AUTH_URL)
                .a(RequestParamsHelper.buildFormBody(pairs))
                .a();

        this.executeRequest(request);
    }
}
