/*
 * Future for a token request that never launches an activity, since its caller passes none. It
 * also carries a caller-chosen notifyAuthFailure flag. start() calls execute(), which hands this
 * object to an AuthTokenWithFailureTask on a parallel executor.
 */
package com.xiaomi.router.store;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.router.common.util.AsyncTaskUtils;

class AuthTokenWithFailureFuture extends PassportAccountManager.AuthFuture {
    final PassportAccountManager owner;
    final Account account;
    final String authTokenType;
    /**
     * Forwarded unchanged to getAuthTokenInternal2 by the task.
     */
    final boolean notifyAuthFailure;
    final Bundle optionsIn;

    AuthTokenWithFailureFuture(PassportAccountManager owner, Activity activity, Handler handler,
            AccountManagerCallback<Bundle> callback, Account account,
            String authTokenType, boolean notifyAuthFailure, Bundle optionsIn) {
        // Qualified super call binds the inner AuthFuture to owner as its enclosing instance.
        owner.super(activity, handler, callback);
        this.owner = owner;
        this.account = account;
        this.authTokenType = authTokenType;
        this.notifyAuthFailure = notifyAuthFailure;
        this.optionsIn = optionsIn;
    }

    public void execute() {
        AsyncTaskUtils.executeParallel(new AuthTokenWithFailureTask(this), new Void[0]);
    }
}
