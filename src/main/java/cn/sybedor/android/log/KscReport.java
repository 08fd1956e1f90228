/*
 * Turns an API call failure into a string-map Report. Its type is chosen from the exception by
 * getErrorType. Both full constructors record the method, optional parameter, error code, message,
 * stack trace and, for server exceptions, the status code. They differ only in how the method and
 * parameter are formed.
 */
package cn.sybedor.android.log;

import android.text.TextUtils;

import cn.sybedor.android.sdk.exception.ErrorHelper;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;
import cn.sybedor.android.sdk.internal.ApiConfig;

import java.util.Map;

public class KscReport extends Report {

    /**
     * Passing a null parameter means no "parameter" entry is added.
     */
    public KscReport(String methodName, Throwable fault) {
        this(methodName, null, fault);
    }

    public KscReport(String methodName, String parameter, Throwable fault) {
        super(getErrorType(fault));

        put("method", methodName);

        if (!TextUtils.isEmpty(parameter)) {
            put("parameter", parameter);
        }
        // A null fault gives a report with only the method and parameter.
        if (fault != null) {
            put("errCode", String.valueOf(getErrorCode(fault)));
            if (fault instanceof IKscError) {
                put("msg", ((IKscError) fault).getSimpleMessage());
            } else {
                put("msg", fault.getMessage());
            }
            put("detail", android.util.Log.getStackTraceString(fault));
            if (fault instanceof ServerMsgException) {
                put("statusCode",
                        String.valueOf(((ServerMsgException) fault)
                                .getStatusCode()));
            } else if (fault instanceof ServerException) {
                put("statusCode",
                        String.valueOf(((ServerException) fault).getStatusCode()));
            }
        }
    }

    public KscReport(ApiConfig apiConfig, String methodName,
            Map<String, ? extends Object> args, Throwable fault) {
        super(getErrorType(fault));

        // The "method" entry comes from apiConfig, not from methodName. methodName only becomes
        // part of the parameter.
        put("method", apiConfig.method);

        // The name and formatted args are joined with a comma. For example "list" plus args gives
        // "list,<formatted args>", and args alone give the formatted args without a comma.
        String parameter = "";
        if (!TextUtils.isEmpty(methodName)) {
            parameter += methodName;
        }
        if (args != null && !args.isEmpty()) {
            if (!TextUtils.isEmpty(parameter))
                parameter += ",";
            parameter += apiConfig.formatParams(args);
        }
        if (!TextUtils.isEmpty(parameter)) {
            put("parameter", parameter);
        }
        if (fault != null) {
            put("errCode", String.valueOf(getErrorCode(fault)));
            if (fault instanceof IKscError) {
                put("msg", ((IKscError) fault).getSimpleMessage());
            } else {
                put("msg", fault.getMessage());
            }
            put("detail", android.util.Log.getStackTraceString(fault));
            if (fault instanceof ServerMsgException) {
                put("statusCode",
                        String.valueOf(((ServerMsgException) fault)
                                .getStatusCode()));
            } else if (fault instanceof ServerException) {
                put("statusCode",
                        String.valueOf(((ServerException) fault).getStatusCode()));
            }
        }
    }

    /**
     * Returns -1 for no exception and 0 for exceptions that carry no IKscError code.
     */
    private int getErrorCode(Throwable e) {
        if (e == null) {
            return -1;
        } else if (e instanceof IKscError) {
            return ((IKscError) e).getErrorCode();
        } else {
            return 0;
        }
    }

    /**
     * Checks in order: ServerMsgException, then IKscError code 504110, then network errors.
     * Anything else, or null, becomes "apiError".
     */
    private static String getErrorType(Throwable e) {
        if (e != null) {
            return e instanceof ServerMsgException ?
                    "remoteReqFaild"
                    : (e instanceof IKscError && ((IKscError) e).getErrorCode() == 504110 ?
                    "connectFaild"
                    : ErrorHelper.isNetworkError(e) ?
                    "netError"
                    : "apiError");
        }
        return "apiError";
    }

}
