/*
 * Runs a plugin login by handing it to LoginManager.loginForSid with the "oauth2.0" sid and
 * mapping the listener callbacks onto deliverSuccess and deliverFailure. The task sends no HTTP
 * request of its own.
 */
package com.xiaomi.router.common.api.internal.task;

import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.LoginErrorData;
import com.xiaomi.router.common.api.request.BasePassportLoginRequest;
import com.xiaomi.router.common.api.request.PassportPluginLoginRequest;

public class PassportPluginLoginTask extends BasePassportLoginTask {

    public PassportPluginLoginTask(LoginManager loginManager, PassportPluginLoginRequest loginRequest) {
        super(loginManager, loginRequest);
    }

    @Override
    public void start() {
        if (this.request.isCancelled()) {
            return;
        }

        log("PluginLogin", "plugin login start");
        // The outcome arrives only through this listener. The error data is dropped, and any error
        // becomes a plain failure.
        loginManager.loginForSid("oauth2.0", new BasePassportLoginRequest.Listener() {
            @Override
            public void onSuccess() {
                deliverSuccess();
            }

            @Override
            public void onError(LoginErrorData errorData) {
                deliverFailure();
            }
        });
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        // No HTTP results are expected, so every result is reported as handled without being
        // examined.
        return true;
    }

}
