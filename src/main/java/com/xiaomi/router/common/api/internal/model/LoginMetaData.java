/*
 * Defines the data types that describe the outcome of an account login. LoginResult factories
 * build a success flag together with an error object. getOtherAccountLoginResult first cleans a
 * parsed server response with verify, then maps its numeric code onto a LoginErrorData subtype.
 * Error objects use -1 in httpCode and errorCode to mean unset, and isRequestException and
 * isResultException read those two fields to tell a failed HTTP request apart from a failed result
 * inside an OK reply. ServerCredit carries the sid, sign, qs and callback values that several
 * error types keep.
 */
package com.xiaomi.router.common.api.internal.model;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;

import java.io.Serializable;
import java.net.HttpURLConnection;

public class LoginMetaData {
    /**
     * Must stay Serializable because the serializable error classes below store it in fields;
     * serializing them would otherwise throw NotSerializableException.
     */
    public static final class ServerCredit implements Serializable {
        private static final long serialVersionUID = -3298217332725939162L;

        public String sid;
        public String _sign;
        public String qs;
        public String callback;

        public ServerCredit(String sid, String _sign, String qs, String callback) {
            this.sid = sid;
            this._sign = _sign;
            this.qs = qs;
            this.callback = callback;
        }
    }

    public static final class CaptchaData {
        public String code;

        public String ick;
        public String domain;

        public String path;
    }

    /**
     * Shape of the parsed login response; getOtherAccountLoginResult treats code 0 with no
     * notificationUrl as success.
     */
    public static final class OtherAccountLoginResponse {
        public String _sign;
        public String qs;
        public String sid;
        public String callback;
        public String location;
        public String captchaUrl;
        public String notificationUrl;
        public String ssecurity;
        public String userId;
        public long nonce;

        public int code;
        public String desc;

        /**
         * verify the API call result to avoid unexpected null post-call
         */
        public void verify() {
            this.sid = "null".equals(this.sid) ? "" : this.sid;
            this._sign = "null".equals(this._sign) ? "" : this._sign;
            this.qs = "null".equals(this.qs) ? "" : this.qs;
            this.callback = "null".equals(this.callback) ? "" : this.callback;
            this.captchaUrl = "null".equals(this.captchaUrl) ? "" : this.captchaUrl;
            this.notificationUrl = "null".equals(this.notificationUrl) ? "" : this.notificationUrl;

            // Runs after the "null" cleanup, so that literal is never prefixed, and isEmpty also
            // skips fields that are really null; for example "/captcha?x" becomes the account base
            // URL followed by "/captcha?x", while absolute URLs stay unchanged.
            if(!TextUtils.isEmpty(this.captchaUrl) && this.captchaUrl.startsWith("/")) {
                this.captchaUrl = RouterConstants.getAccountBaseUrl() + this.captchaUrl;
            }
            if(!TextUtils.isEmpty(this.notificationUrl) && this.notificationUrl.startsWith("/")) {
                this.notificationUrl = RouterConstants.getAccountBaseUrl() + this.notificationUrl;
            }
        }
    }

    public static class LoginErrorData implements Serializable{
        private static final long serialVersionUID = 890398975479168997L;

        public final String message;

        /**
         * -1 marks a code as unset; the factories and getOtherAccountLoginResult fill these in
         * when they are known.
         */
        public int httpCode = -1;
        public int errorCode = -1;
        public String notificationUrl;

        public LoginErrorData(String message) {
            this.message = message;
        }

        /**
         * True only when an HTTP status was recorded and it is not 200, for example 500; false
         * while httpCode is -1.
         */
        public boolean isRequestException() {
            return this.httpCode != -1 &&
                    this.httpCode != HttpURLConnection.HTTP_OK;
        }

        /**
         * True for a 200 reply that carried an error code, so every failure built by
         * getOtherAccountLoginResult satisfies it unless the response code is -1, including code 0
         * with a notificationUrl.
         */
        public boolean isResultException() {
            return this.httpCode == HttpURLConnection.HTTP_OK &&
                    this.errorCode != -1;
        }

        public boolean shouldLoadUrl() {
            return !TextUtils.isEmpty(this.notificationUrl);
        }
    }

    public static class InvalidUserErrorData extends LoginErrorData {
        private static final long serialVersionUID = 1536615092747224207L;

        /**
         * May be the credit passed into getOtherAccountLoginResult instead of one built from the
         * response.
         */
        private final ServerCredit serverCredit;

        public InvalidUserErrorData(ServerCredit serverCredit) {
            super("no such user");
            this.serverCredit = serverCredit;
        }

        public ServerCredit getServerCredit() {
            return this.serverCredit;
        }
    }

    public static class InvalidPasswordErrorData extends LoginErrorData {
        private static final long serialVersionUID = 8166992732374370071L;

        private final ServerCredit serverCredit;
        private final String captchaUrl;

        public InvalidPasswordErrorData(ServerCredit serverCredit, String captchaUrl) {
            super("wrong password");
            this.serverCredit = serverCredit;
            this.captchaUrl = captchaUrl;
        }

        public ServerCredit getServerCredit() {
            return this.serverCredit;
        }

        public String getCaptchaUrl() {
            return this.captchaUrl;
        }
    }

    public static class NeedCaptchaErrorData extends LoginErrorData {
        private static final long serialVersionUID = -3587389528300053038L;

        private final String captchaUrl;

        public NeedCaptchaErrorData(String captchaUrl) {
            super("need captcha or wrong captcha");
            this.captchaUrl = captchaUrl;
        }

        public String getCaptchaUrl() {
            return this.captchaUrl;
        }
    }
    
    public static class NeedVerificationErrorData extends LoginErrorData {
        private static final long serialVersionUID = 1995689099573407188L;

        private final ServerCredit serverCredit;
        private final String userId;

        public NeedVerificationErrorData(ServerCredit serverCredit, String userId) {
            super("need verification code");
            this.serverCredit = serverCredit;
            this.userId = userId;
        }

        public ServerCredit getServerCredit() {
            return this.serverCredit;
        }
        
        public String getUserId() {
            return this.userId;
        }
    }
    
    public static class NoPersistentAccountErrorData extends LoginErrorData {
        private static final long serialVersionUID = 2765807736527638501L;

        public NoPersistentAccountErrorData(String message) {
            super(message);
        }
    }

    public static class NoAdminRouterErrorData extends LoginErrorData {
        private static final long serialVersionUID = 8565475191937331332L;

        public NoAdminRouterErrorData(String message) {
            super(message);
        }
    }

    public static class GetAdminRouterTimeoutErrorData extends LoginErrorData {
        private static final long serialVersionUID = -8972099466791840247L;

        public GetAdminRouterTimeoutErrorData(String message) {
            super(message);
        }
    }

    /**
     * The factories set both fields together, so errorData is null exactly when success is true.
     */
    public static class LoginResult {
        public boolean success;
        public LoginErrorData errorData;

        public static LoginResult getDefaultSuccessResult() {
            LoginResult loginResult = new LoginResult();

            loginResult.success = true;
            loginResult.errorData = null;

            return loginResult;
        }

        /**
         * Both codes stay -1, so isRequestException and isResultException are both false.
         */
        public static LoginResult getDefaultFailureResult() {
            LoginResult loginResult = new LoginResult();

            loginResult.success = false;
            loginResult.errorData = new LoginErrorData("account server request failure");

            return loginResult;
        }

        /**
         * For example, httpCode 500 makes isRequestException true, while 200 makes neither check
         * true because errorCode stays -1.
         */
        public static LoginResult getDefaultFailureResult(int httpCode, String message) {
            LoginResult loginResult = new LoginResult();

            loginResult.success = false;
            loginResult.errorData = new LoginErrorData(message);
            loginResult.errorData.httpCode = httpCode;

            return loginResult;
        }

        public static LoginResult getNoPersistentAccountResult() {
            LoginResult loginResult = new LoginResult();

            loginResult.success = false;
            loginResult.errorData = new NoPersistentAccountErrorData("no persistent account");

            return loginResult;
        }

        public static LoginResult getNoAdminRouterResult() {
            LoginResult loginResult = new LoginResult();

            loginResult.success = false;
            loginResult.errorData = new NoAdminRouterErrorData("no admin router");

            return loginResult;
        }

        public static LoginResult getAdminRouterTimeoutResult() {
            LoginResult loginResult = new LoginResult();

            loginResult.success = false;
            loginResult.errorData = new GetAdminRouterTimeoutErrorData("get admin router timeout");

            return loginResult;
        }

        /**
         * For code 70016 or 20003, a non-null serverCredit argument is kept; when it is null, a
         * new one is built from the cleaned sid, _sign, qs and callback of the response.
         */
        public static LoginResult getOtherAccountLoginResult(
                OtherAccountLoginResponse response, ServerCredit serverCredit) {
            LoginResult loginResult = new LoginResult();

            // A code 0 reply with a notificationUrl still counts as a failure and goes through the
            // default branch, with desc as the message.
            loginResult.success = (response.code == 0 && TextUtils.isEmpty(response.notificationUrl));
            loginResult.errorData = null;

            if(!loginResult.success) {
                // Called only on failure, so success responses are never cleaned or URL-prefixed.
                response.verify();

                String sid = response.sid;
                String _sign = response._sign;
                String qs = response.qs;
                String callback = response.callback;
                String captchaUrl = response.captchaUrl;
                String userId = response.userId;

                switch(response.code) {
                    case 87001: // wrong or need captcha
                        loginResult.errorData = new NeedCaptchaErrorData(captchaUrl);
                        break;
                    case 70016: // wrong password
                    	if (serverCredit == null) {
                    		serverCredit = new ServerCredit(sid, _sign, qs, callback);
                    	}
                    	
                        loginResult.errorData = new InvalidPasswordErrorData(serverCredit, captchaUrl);
                        break;
                    case 20003: // user not exist
                    	if (serverCredit == null) {
                    		serverCredit = new ServerCredit(sid, _sign, qs, callback);
                    	}
                    	
                        loginResult.errorData = new InvalidUserErrorData(serverCredit);
                        break;
                    case 81003: // need verification code
                        // Unlike the two cases above, always builds a new ServerCredit from the
                        // response and ignores the argument.
                        loginResult.errorData = new NeedVerificationErrorData(new ServerCredit(sid, _sign, qs, callback), userId);
                        break;
                    default: // login failed
                        loginResult.errorData = new LoginErrorData(response.desc);
                        break;
                }

                // Set after the switch so that every error subtype gets them; notificationUrl is
                // the verified, possibly prefixed value that shouldLoadUrl later checks.
                loginResult.errorData.httpCode = HttpURLConnection.HTTP_OK;
                loginResult.errorData.errorCode = response.code;
                loginResult.errorData.notificationUrl = response.notificationUrl;
            }

            return loginResult;
        }
    }
}
