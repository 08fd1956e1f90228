// Stands in for com.xiaomi.passport.servicetoken.ServiceTokenFuture of the Xiaomi account
// (passport) SDK, served by no registry: get() waits for the token and never throws; a failure
// comes back as a result with its error code.
package com.xiaomi.passport.servicetoken;

import com.xiaomi.accountsdk.futureservice.SimpleFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class ServiceTokenFuture extends SimpleFuture<ServiceTokenResult> {
    private final String sid;

    public ServiceTokenFuture(String sid, Callable<ServiceTokenResult> work) {
        super(work);
        this.sid = sid;
    }

    @Override
    public ServiceTokenResult get() {
        try {
            return super.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return error(ServiceTokenResult.ErrorCode.ERROR_CANCELLED, e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            ServiceTokenResult.ErrorCode code = cause instanceof java.io.IOException
                    ? ServiceTokenResult.ErrorCode.ERROR_IOERROR
                    : cause instanceof SecurityException
                    ? ServiceTokenResult.ErrorCode.ERROR_APP_PERMISSION_FORBIDDEN
                    : ServiceTokenResult.ErrorCode.ERROR_UNKNOWN;
            return error(code, cause);
        } catch (java.util.concurrent.CancellationException e) {
            return error(ServiceTokenResult.ErrorCode.ERROR_CANCELLED, e);
        }
    }

    private ServiceTokenResult error(ServiceTokenResult.ErrorCode code, Throwable t) {
        return new ServiceTokenResult.Builder(sid).errorCode(code).errorMessage(String.valueOf(t.getMessage()))
                .errorStackTrace(android.util.Log.getStackTraceString(t)).build();
    }
}
