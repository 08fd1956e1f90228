/*
 * Starts the two-step passport login from the data in a legacy device request. start2 first saves
 * the request's credentials when enough of them are present. It then syncs login cookies and sends
 * the first login request, with the state at SERVER_CREDIT_GOT so the base class handles that
 * response and the service token exchange after it. If the cookie sync fails, the task finishes
 * with a failure and sends nothing.
 */
package com.xiaomi.router.common.api.internal.task;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.request.LegacyDeviceRequest;
import com.xiaomi.router.common.api.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@Deprecated
public class PasstokenLoginTask extends PassportOtherAccountLoginTask {

    public PasstokenLoginTask(LoginManager loginManager, LegacyDeviceRequest request) {
        super(loginManager, request);
        this.logTag = "PasstokenLogin";
    }

    @Override
    public void start2() {
        if (request.isCancelled()) {
            return;
        }

        String token = ((LegacyDeviceRequest) request).getToken();
        String userId = ((LegacyDeviceRequest) request).getUserId();
        String region = ((LegacyDeviceRequest) request).getRegion();

        // Saving requires a non-empty region and at least one of token or user id. Otherwise
        // nothing is saved and the login relies on the cookies already stored.
        if ((!TextUtils.isEmpty(token) || !TextUtils.isEmpty(userId))
                && !TextUtils.isEmpty(region)) {
            loginManager.savePassportCredential(false, token, userId, region);
        }

        if (loginManager.syncLoginCookies()) {
            // The state must be set before the request is enqueued, so the response is routed to
            // the base class's passport result handler.
            state = State.SERVER_CREDIT_GOT;
            startPasstokenLogin();
        } else {
            finishFailure();
        }
    }

    /**
     * This only delegates, so routing by state stays in the base class, which returns false for
     * unexpected states.
     */
    @Override
    public boolean handleResult(AsyncCallResult result) {
        return super.handleResult(result);
    }

    private void startPasstokenLogin() {
        log(logTag, "start to login for passtoken");

        List<NameValuePair> pairs = new ArrayList<>();
        // The sid, or "oauth2.0" for OAuth2, goes first among the query parameters, followed by
        // _json=true.
        if (!isOauth2()) {
            pairs.add(new BasicNameValuePair("", getSid()));
        } else {
            pairs.add(new BasicNameValuePair("", "oauth2.0"));
        }

        pairs.add(new BasicNameValuePair("_json", "true"));

        Request httpRequest = new Request.Builder()
                .url(UrlUtils.appendQuery(RouterConstants.getServiceLoginUrl(), pairs))
                .build();
        enqueueRequest(httpRequest);
    }

}
