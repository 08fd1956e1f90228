/*
 * Logs in by reusing a passtoken that the LoginManager already holds. If one exists, the task goes
 * straight to SERVER_CREDIT_GOT and sends a request to SERVICE_LOGIN_URL with sid and _json query
 * parameters. Otherwise it reports failure without sending anything. Replies are handled wholly by
 * the parent class's handleResult.
 */
package com.xiaomi.router.common.api.internal.task;

import com.squareup.okhttp.Request;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.request.PassportPasstokenLoginRequest;
import com.xiaomi.router.common.api.util.RequestParamsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PassportPasstokenLoginTask extends PassportOtherAccountLoginTask {

    public PassportPasstokenLoginTask(LoginManager loginManager, PassportPasstokenLoginRequest loginRequest) {
        super(loginManager, loginRequest);
        this.tag = "PasstokenLogin";
    }

    @Override
    public void start() {
        // A cancelled request returns here without delivering either success or failure.
        if (this.request.isCancelled()) {
            return;
        }

        if (loginManager.hasPasstoken()) {
            // The state is set before the request goes out, so it is already in place when
            // handleResult sees the reply.
            this.state = State.SERVER_CREDIT_GOT;
            startPasstokenLogin();
        } else {
            deliverFailure();
        }
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        return super.handleResult(result);
    }

    private void startPasstokenLogin() {
        log(tag, "start to login for passtoken");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The sid sent depends only on whether the request is an OAuth2 one.
        if (!this.isOAuth2Request()) {
            params.add(new BasicNameValuePair("sid", "xiaoqiang"));
        } else {
            params.add(new BasicNameValuePair("sid", "oauth2.0"));
        }
        params.add(new BasicNameValuePair("_json", "true"));
        Request request = new Request.Builder().a(RequestParamsHelper.appendParams(RouterConstants.SERVICE_LOGIN_URL, params)).a();

        this.executeRequest(request);
    }
}
