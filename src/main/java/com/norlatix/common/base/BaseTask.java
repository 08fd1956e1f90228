package com.norlatix.common.base;

import android.content.Context;

import com.norlatix.common.data.RequestParams2;

/**
 * A request of the cashier to its server. execute never throws: a failure comes back as a result
 * with its error code and description.
 */
public abstract class BaseTask<R extends BaseTask.Result> {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = 3;
    public static final int ERROR_SERVER = 4;

    /** What a task ends with; mErrorCode is ERROR_NONE on success. */
    public static class Result {
        public int mErrorCode = ERROR_NONE;
        public String mErrorDesc;

        public boolean isSuccess() {
            return mErrorCode == ERROR_NONE;
        }
    }

    protected final Context mContext;

    protected BaseTask(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    protected abstract R newResult();

    /** Does the request and fills result; an exception becomes a network error. */
    protected abstract void doRequest(RequestParams2 params, R result) throws Exception;

    public final R execute(RequestParams2 params) {
        R result = newResult();
        try {
            doRequest(params, result);
        } catch (java.io.IOException e) {
            result.mErrorCode = ERROR_NETWORK;
            result.mErrorDesc = e.getMessage();
        } catch (Exception e) {
            result.mErrorCode = ERROR_SERVER;
            result.mErrorDesc = e.getMessage();
        }
        return result;
    }
}
