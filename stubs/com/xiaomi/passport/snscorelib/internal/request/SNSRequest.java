// Stands in for com.xiaomi.passport.snscorelib.internal.request.SNSRequest of the Xiaomi account
// SNS library (served by no registry): the errors with which the account server answers a sign-in
// through a social account (WeChat, QQ, Weibo ...).
package com.xiaomi.passport.snscorelib.internal.request;

public final class SNSRequest {
    private SNSRequest() {
    }

    /** The social account is linked to as many Xiaomi accounts as allowed. */
    public static class BindLimitException extends Exception {
        private static final long serialVersionUID = 1L;

        public BindLimitException(String message) {
            super(message);
        }
    }

    /** The social account is linked to no Xiaomi account: the user must sign in to link it. */
    public static class NeedLoginForBindException extends Exception {
        private static final long serialVersionUID = 1L;

        private final String snsBindTicket;

        public NeedLoginForBindException(String snsBindTicket) {
            super("need login for bind");
            this.snsBindTicket = snsBindTicket;
        }

        public String getSnsBindTicket() {
            return snsBindTicket;
        }
    }

    /** The server wants the sign-in finished on its web page. */
    public static class RedirectToWebLoginException extends Exception {
        private static final long serialVersionUID = 1L;

        private final String webViewUrl;

        public RedirectToWebLoginException(String webViewUrl) {
            super("redirect to web login");
            this.webViewUrl = webViewUrl;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }
    }
}
