/*
 * Background task that reads the request from its AuthTokenFuture and calls getAuthTokenInternal2,
 * which reports to the future's responseHandler. notifyAuthFailure is fixed to false and
 * expectActivityLaunch to true.
 */
package com.xiaomi.router.store;

import android.os.AsyncTask;

class AuthTokenTask extends AsyncTask<Void,Void,Void> {
    final AuthTokenFuture future;

    AuthTokenTask(AuthTokenFuture future){
        this.future = future;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        future.owner.getAuthTokenInternal2(future.responseHandler, future.account,
                future.authTokenType, false /* notifyAuthFailure */,
                true /* expectActivityLaunch */, future.optionsIn);
        return null;
    }
}
