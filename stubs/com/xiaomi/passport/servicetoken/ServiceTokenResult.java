// Stands in for com.xiaomi.passport.servicetoken.ServiceTokenResult of the Xiaomi account
// (passport) SDK, served by no registry: the answer to a service-token request.
package com.xiaomi.passport.servicetoken;

import android.content.Intent;

public class ServiceTokenResult {
    public enum ErrorCode {
        ERROR_NONE, ERROR_UNKNOWN, ERROR_NO_ACCOUNT, ERROR_USER_INTERACTION_NEEDED, ERROR_IOERROR,
        ERROR_CANCELLED, ERROR_AUTHENTICATOR_ERROR, ERROR_TIME_OUT, ERROR_REMOTE_EXCEPTION,
        ERROR_OLD_MIUI_ACCOUNT_MANAGER_PERMISSION_ISSUE, ERROR_APP_PERMISSION_FORBIDDEN
    }

    public final String sid;
    public final String serviceToken;
    public final String security;
    public final ErrorCode errorCode;
    public final String errorMessage;
    public final String errorStackTrace;
    public final Intent intent;
    public final String slh;
    public final String ph;
    public final String cUserId;
    public final boolean peeked;
    public final String userId;

    private ServiceTokenResult(Builder b) {
        sid = b.sid;
        serviceToken = b.serviceToken;
        security = b.security;
        errorCode = b.errorCode == null ? ErrorCode.ERROR_NONE : b.errorCode;
        errorMessage = b.errorMessage;
        errorStackTrace = b.errorStackTrace;
        intent = b.intent;
        slh = b.slh;
        ph = b.ph;
        cUserId = b.cUserId;
        peeked = b.peeked;
        userId = b.userId;
    }

    @Override
    public String toString() {
        return "ServiceTokenResult{sid=" + sid + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", userId=" + userId + ", peeked=" + peeked + "}";
    }

    public static class Builder {
        private final String sid;
        private String serviceToken;
        private String security;
        private ErrorCode errorCode;
        private String errorMessage;
        private String errorStackTrace;
        private Intent intent;
        private String slh;
        private String ph;
        private String cUserId;
        private boolean peeked;
        private String userId;

        public Builder(String sid) {
            this.sid = sid;
        }

        public Builder serviceToken(String v) { serviceToken = v; return this; }
        public Builder security(String v) { security = v; return this; }
        public Builder errorCode(ErrorCode v) { errorCode = v; return this; }
        public Builder errorMessage(String v) { errorMessage = v; return this; }
        public Builder errorStackTrace(String v) { errorStackTrace = v; return this; }
        public Builder intent(Intent v) { intent = v; return this; }
        public Builder slh(String v) { slh = v; return this; }
        public Builder ph(String v) { ph = v; return this; }
        public Builder cUserId(String v) { cUserId = v; return this; }
        public Builder peeked(boolean v) { peeked = v; return this; }
        public Builder userId(String v) { userId = v; return this; }

        public ServiceTokenResult build() {
            return new ServiceTokenResult(this);
        }
    }
}
