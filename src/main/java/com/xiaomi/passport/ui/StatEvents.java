/*
 * Holds the event-name strings for the SMS and password sign-in flows plus one return-button
 * event, grouped by an sms_, password_ or common_ value prefix. Every key is a compile-time String
 * constant, so its value is inlined into calling code, and a changed value only reaches callers
 * once they are recompiled.
 */
package com.xiaomi.passport.ui;

/**
 * Describe: Define statistic events' names. <p>
 * File Name: com.xiaomi.passport.ui.StatEvents <p>
 */
public class StatEvents {

    /**
     * EVENT KEYS
     */
    private static final String smsPrefix = "sms_";
    private static final String commonPrefix = "common_";
    private static final String passwordPrefix = "password_";

    /**
     * Phone-entry step: the next click, the auth-method request and its success, two keys ending
     * in _sms and _psw, and three failure keys for I/O, invalid phone number and unknown errors.
     */
    public static final String smsClickNextAfterGetPhone = "sms_click_next_after_get_phone";
    public static final String smsGetPhoneAuthMethod = "sms_get_phone_authmethod";
    public static final String smsGetPhoneAuthMethodSuccess = "sms_get_phone_authmethod_success";
    public static final String smsGetPhoneAuthMethodSms = "sms_get_phone_authmethod_sms";
    public static final String smsGetPhoneAuthMethodPsw = "sms_get_phone_authmethod_psw";
    public static final String smsGetPhoneAuthMethodIoException = "sms_get_phone_authmethod_io_exception";
    public static final String smsGetPhoneAuthMethodInvalidPhoneNumException = "sms_get_phone_authmethod_invalid_phonenum_exception";
    public static final String smsGetPhoneAuthMethodUnknownError = "sms_get_phone_authmethod_unknow_error";

    /**
     * Sending the SMS ticket: request and success, then one key per failure kind (captcha, I/O,
     * reach limit, invalid number, expired token, unknown).
     */
    public static final String smsSendTicket = "sms_send_ticket";
    public static final String smsSendTicketSuccess = "sms_send_ticket_success";
    public static final String smsSendTicketCaptchaException = "sms_send_ticket_captcha_exception";
    public static final String smsSendTicketIoException = "sms_send_ticket_io_exception";
    public static final String smsSendTicketReachLimitException = "sms_send_ticket_reachlimit_exception";
    public static final String smsSendTicketInvalidPhoneNumException = "sms_send_ticket_invalid_phonenum_exception";
    public static final String smsSendTicketTokenExpiredException = "sms_send_ticket_tokenexpired_exception";
    public static final String smsSendTicketUnknownError = "sms_send_ticket_unknow_error";

    /**
     * Logging in with the ticket: the next click after a ticket is obtained, one success key, and
     * ten error keys ending with the phone-recycle key.
     */
    public static final String smsClickNextAfterGetTicket = "sms_click_next_after_get_ticket";
    public static final String smsTicketLoginSuccess = "sms_ticket_login_success";
    public static final String smsTicketLoginIoException = "sms_ticket_login_io_exception";
    public static final String smsTicketLoginNeedNotificationException = "sms_ticket_login_need_notification_exception";
    public static final String smsTicketLoginInvalidVerifyCodeException = "sms_ticket_login_invalid_verifycode_exception";
    public static final String smsTicketLoginInvalidPhoneNumException = "sms_ticket_login_invalid_phonenum_exception";
    public static final String smsTicketLoginUserRestrictedException = "sms_ticket_login_user_restricted_exception";
    public static final String smsTicketLoginTokenExpiredException = "sms_ticket_login_token_expired_exception";
    public static final String smsTicketLoginNeedSetPswException = "sms_ticket_login_need_set_psw_exception";
    public static final String smsTicketLoginSetPswIllegalException = "sms_ticket_login_set_psw_illegal_exception";
    public static final String smsTicketLoginUnknownError = "sms_ticket_login_unknow_error";
    public static final String smsTicketLoginPhoneRecycleException = "sms_ticket_login_phone_recycle_exception";

    /**
     * Resending the ticket parallels the send-ticket group, led by a click key and using the
     * sms_regain_ value prefix. Because every literal is written out in full, a send-ticket key
     * cannot be turned into its resend key by inserting regain_ alone: the reach-limit part reads
     * reachlimit in one group and reach_limit in the other.
     */
    public static final String smsClickRegainSendTicket = "sms_click_regain_send_ticket";
    public static final String smsRegainSendTicketSuccess = "sms_regain_send_ticket_success";
    public static final String smsRegainSendTicketCaptchaException = "sms_regain_send_ticket_captcha_exception";
    public static final String smsRegainSendTicketIoException = "sms_regain_send_ticket_io_exception";
    public static final String smsRegainSendTicketReachLimitException = "sms_regain_send_ticket_reach_limit_exception";
    public static final String smsRegainSendTicketInvalidPhoneNumException = "sms_regain_send_ticket_invalid_phonenum_exception";
    public static final String smsRegainSendTicketTokenExpiredException = "sms_regain_send_ticket_token_expired_exception";
    public static final String smsRegainSendTicketUnknownError = "sms_regain_send_ticket_unknow_error";

    /**
     * Password sign-in: three click keys (login, forgot password, sign up), two success keys, and
     * seven error keys, all with the password_ prefix.
     */
    public static final String passwordClickLogin = "password_click_login";
    public static final String passwordClickForgotPassword = "password_click_forgot_password";
    public static final String passwordClickSignUp = "password_click_sign_up";
    public static final String passwordSignUpSuccess = "password_sign_up_success";
    public static final String passwordLoginSuccess = "password_login_success";
    public static final String passwordIoException = "password_io_exception";
    public static final String passwordNeedNotificationException = "password_need_notification_exception";
    public static final String passwordInvalidUserNameException = "password_invalid_user_name_exception";
    public static final String passwordInvalidCredentialException = "password_invalid_credential_exception";
    public static final String passwordCaptchaException = "password_captcha_exception";
    public static final String passwordNeedVerificationException = "password_need_verification_exception";
    public static final String passwordUnknownError = "password_unknow_error";

    /**
     * The only key with the common_ prefix; it carries no sms_ or password_ flow marker.
     */
    public static final String commonClickReturnButton = "common_click_return_button";
}
