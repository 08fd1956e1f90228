/*
 * Background task that calls getAuthTokenInternal2 with the future's fields. It passes the
 * caller's notifyAuthFailure flag and sets expectActivityLaunch to false, and the result reaches
 * the future's responseHandler.
 */
package com.xiaomi.router.store;

import android.os.AsyncTask;

class AuthTokenWithFailureTask extends AsyncTask<Void,Void,Void> {
    final AuthTokenWithFailureFuture future;

    AuthTokenWithFailureTask(AuthTokenWithFailureFuture future){
        this.future = future;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        future.owner.getAuthTokenInternal2(future.responseHandler, future.account,
                future.authTokenType, future.notifyAuthFailure, false /* expectActivityLaunch */,
                future.optionsIn);
        return null;
    }
}
