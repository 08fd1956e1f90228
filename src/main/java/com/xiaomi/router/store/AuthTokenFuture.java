/*
 * Future for a token request that may launch an activity. start() calls execute(), which hands
 * this object to an AuthTokenTask on a parallel executor so that the fetch runs off the calling
 * thread.
 */
package com.xiaomi.router.store;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.router.common.util.AsyncTaskUtils;

class AuthTokenFuture extends PassportAccountManager.AuthFuture {
    final PassportAccountManager owner;
    final Account account;
    final String authTokenType;
    final Bundle optionsIn;

    AuthTokenFuture(PassportAccountManager owner, Activity activity, Handler handler,
            AccountManagerCallback<Bundle> callback, Account account,
            String authTokenType, Bundle optionsIn) {
        // AuthFuture is an inner class, so its constructor needs an enclosing
        // PassportAccountManager, which is given here as owner.
        owner.super(activity, handler, callback);
        this.owner = owner;
        this.account = account;
        this.authTokenType = authTokenType;
        this.optionsIn = optionsIn;
    }

    public void execute() {
        AsyncTaskUtils.executeParallel(new AuthTokenTask(this), new Void[0]);
    }
}
