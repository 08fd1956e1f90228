package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.log.RouterLog;

/**
 * Records a failed sign-in in the app log, with what is needed to tell failures apart: the build
 * flags and version, the HTTP and server error codes, and the message.
 */
public class LoginErrorReporter {

    public static void reportLoginError(String userId, String flags, String versionCode, int httpCode,
                                        int errorCode, String message, String extra) {
        StringBuilder sb = new StringBuilder("login error");
        sb.append(" user=").append(userId)
                .append(" flags=").append(flags)
                .append(" version=").append(versionCode)
                .append(" http=").append(httpCode)
                .append(" code=").append(errorCode)
                .append(" message=").append(message);
        if (extra != null) {
            sb.append(" extra=").append(extra);
        }
        RouterLog.error3(sb.toString());
    }
}
