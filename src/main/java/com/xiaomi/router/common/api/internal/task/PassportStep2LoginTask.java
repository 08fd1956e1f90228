/*
 * Performs the second step of a two-step login. The constructor copies the step-1 token, the
 * server credit, the nonce and the trust flag from the request. start() checks them, sets
 * SERVER_CREDIT_GOT and sends a form to LOGIN_STEP2_URL. The reply is handled entirely by the
 * parent's handleResult.
 */
package com.xiaomi.router.common.api.internal.task;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.request.PassportStep2LoginRequest;
import com.xiaomi.router.common.api.util.RequestParamsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PassportStep2LoginTask extends PassportOtherAccountLoginTask {
    private String username;
    private String code;
    private boolean trust;

    public PassportStep2LoginTask(LoginManager loginManager, PassportStep2LoginRequest loginRequest) {
        super(loginManager, loginRequest);
        this.tag = "Step2Login";
        // The step-1 token is stored in username and sent as the "user" field.
        this.username = loginRequest.getStep1Token();
        this.serverCredit = loginRequest.getServerCredit();
        // The nonce is stored in code and sent as the "code" field.
        this.code = loginRequest.getNonce();
        this.trust = loginRequest.isTrustDevice();
    }

    @Override
    public void start() {
        if (this.request.isCancelled()) {
            return;
        }

        // Any one missing value stops the task before a request is built. For example, an empty
        // nonce with a valid token and credit still delivers failure.
        if (TextUtils.isEmpty(this.username) || this.serverCredit == null || TextUtils.isEmpty(code)) {
            log(tag, "parameter missed for login");
            deliverFailure();
            return;
        }

        // The state is set before sending, so the parent's handler sees SERVER_CREDIT_GOT when the
        // reply comes back.
        this.state = State.SERVER_CREDIT_GOT;
        startStep2Login();
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        return super.handleResult(result);
    }

    private void startStep2Login() {
        log(tag, "start to login for passtoken");
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("user", this.username));
        // If the credit's sid is empty, the default sid is sent in its place.
        if (!TextUtils.isEmpty(serverCredit.sid)) {
            pairs.add(new BasicNameValuePair("sid", serverCredit.sid));
        } else {
            pairs.add(new BasicNameValuePair("sid", "xiaoqiang"));
        }
        pairs.add(new BasicNameValuePair("_sign", serverCredit._sign));
        pairs.add(new BasicNameValuePair("qs", serverCredit.qs));
        pairs.add(new BasicNameValuePair("callback", serverCredit.callback));
        pairs.add(new BasicNameValuePair("code", this.code));
        // The boolean is sent as the literal strings "true" or "false".
        pairs.add(new BasicNameValuePair("trust", (this.trust ? "true" : "false")));
        pairs.add(new BasicNameValuePair("_json", "true"));
        Request request = new Request.Builder().a(RequestParamsHelper.buildFormBody(pairs))
                .a(RouterConstants.LOGIN_STEP2_URL)
                .a();

        this.executeRequest(request);
    }
}
