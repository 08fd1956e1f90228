/*
 * Holds a flat set of event-name strings as public constants, so other code can name each tracked
 * event through a field instead of a literal. The class has no methods and no mutable state. Most
 * values are lowercase snake_case, apart from a few that start with "V4_" or contain "upLink" or
 * "downLink". Constants ending in Suffix hold fragments that begin with an underscore, and two
 * pairs of constants share the same string, so a receiver cannot tell those pairs apart by value.
 */
package com.xiaomi.passport;

/**
 * Every field is a public static final String set from a literal, which makes it a compile-time
 * constant: the Java compiler copies the value into each class that reads it, so a changed value
 * reaches those classes only after they are recompiled as well.
 */
public class TrackingEvents {

    /**
     * Callers read these values, not the field names, so renaming a field changes nothing a
     * receiver sees, while editing a value changes the event name itself.
     */
    public static final String loginByRegisteredNotRecycledPhone = "login_by_registered_not_recycled_phone";
    public static final String loginSuccessByRegisteredNotRecycledPhone = "login_success_by_registered_not_recycled_phone";
    public static final String visitEmailRegPage = "visit_email_reg_page";
    public static final String v4EmailReg = "V4_email_reg";
    public static final String clickEmailRegBtn = "click_email_reg_btn";
    public static final String emailRegistered = "email_registered";
    public static final String emailRegSuccessButUnactivated = "email_reg_success_but_unactivated";
    public static final String emailRegSuccessAndActivated = "email_reg_success_and_activated";
    public static final String needIdentification = "need_identification";
    public static final String doIdentificationSuccess = "do_identification_success";
    /**
     * Values in the V4_ group keep an uppercase V, e.g. "V4_password_login"; the strings are
     * case-sensitive, so lowering that letter would produce a different event name.
     */
    public static final String v4PasswordLogin = "V4_password_login";
    public static final String v4SnsLogin = "V4_sns_login";
    public static final String snsBind = "sns_bind";
    public static final String clickWechatLogin = "click_wechat_login";
    public static final String clickFacebookLogin = "click_facebook_login";
    public static final String clickGoogleLogin = "click_google_login";
    public static final String clickBind = "click_bind";
    public static final String clickUnbind = "click_unbind";
    public static final String unbindSuccess = "unbind_success";
    public static final String startBind = "start_bind";
    public static final String authorizedSuccess = "authorized_success";
    public static final String h5Show = "h5_show";
    public static final String bindFailed = "bind_failed";
    public static final String wechatAuthorizedSuccess = "wechat_authorized_success";
    public static final String googleAuthorizedSuccess = "google_authorized_success";
    public static final String facebookAuthorizedSuccess = "facebook_authorized_success";
    public static final String v4AddAccount = "V4_add_account";
    public static final String clickStep2LoginBtn = "click_step2_login_btn";
    public static final String loginStep2Success = "login_step2_success";
    public static final String v4PasswordLoginFailure = "V4_password_login_failure";
    public static final String v4PhoneRegFailure = "V4_phone_reg_failure";
    public static final String v4EmailRegFailure = "V4_email_reg_failure";
    public static final String v4VerifyPhoneFailure = "V4_verify_phone_failure";
    /**
     * The entries from here down to restricted are bare category names with no prefix or suffix,
     * e.g. "network_error".
     */
    public static final String passwordError = "password_error";
    public static final String networkError = "network_error";
    public static final String serverError = "server_error";
    public static final String accessDenied = "access_denied";
    public static final String captchaError = "captcha_error";
    public static final String illegalDeviceId = "illegal_device_id";
    /**
     * This field and the deprecated one below both hold "ssl_hand_shake_exception", so an event
     * recorded through either is identical.
     */
    public static final String sslHandShakeException = "ssl_hand_shake_exception";
    @Deprecated public static final String sslHandShakeExceptionLegacy = "ssl_hand_shake_exception";
    public static final String authenticationFailure = "authentication_failure";
    public static final String invalidPhone = "invalid_phone";
    public static final String invalidVerifyCode = "invalid_verify_code";
    public static final String reachLimit = "reach_limit";
    public static final String restricted = "restricted";
    public static final String clickRegBtn = "click_reg_btn";
    public static final String regSuccess = "reg_success";
    public static final String v4ActivatorPhone = "V4_activator_phone";
    public static final String getActivatorPhone = "get_activator_phone";
    public static final String successToGetActivatorPhone = "success_to_get_activator_phone";
    public static final String noActivatorPhone = "no_activator_phone";
    public static final String switchActivatorPhoneLoginPage = "switch_activator_phone_login_page";
    /**
     * Fields ending in Suffix start with an underscore, so concatenation keeps the snake_case
     * separator: a name "x" plus loginSuccessSuffix gives "x_login_success".
     */
    public static final String bindedAccountSuffix = "_binded_account";
    /**
     * success has no leading underscore, so it is a full name rather than one of the suffix
     * fragments around it.
     */
    public static final String success = "success";
    public static final String bindFinishSuffix = "_bind_finish";
    public static final String loginSuccessSuffix = "_login_success";
    public static final String loginExceptionSuffix = "_login_exception";
    public static final String ioExceptionSuffix = "_io_exception";
    public static final String runtimeExceptionSuffix = "_runtime_exception";
    public static final String needNotificationExceptionSuffix = "_need_notification_exception";
    public static final String bindLimitExceptionSuffix = "_bind_limit_exception";
    public static final String loginCancelSuffix = "_login_cancel";
    /**
     * These three are the standalone forms of loginExceptionSuffix, ioExceptionSuffix and
     * runtimeExceptionSuffix: the same text without the leading underscore.
     */
    public static final String loginException = "login_exception";
    public static final String ioException = "io_exception";
    public static final String runtimeException = "runtime_exception";
    public static final String visitLoginPageFromRegSuccess = "visit_login_page_from_reg_success";
    public static final String autoLoginSuccessFromRegSuccess = "auto_login_success_from_reg_success";
    public static final String visitLoginPage = "visit_login_page";
    public static final String clickForgotPasswordBtn = "click_forgot_password_btn";
    public static final String checkFindDeviceStatusSuccess = "check_find_device_status_success";
    public static final String clickLoginBtn = "click_login_btn";
    public static final String clickActivateAccountBtn = "click_activate_account_btn";
    public static final String loginSuccessByOpenFindDeviceAccount = "login_success_by_open_find_device_account";
    public static final String provisionClickSkipLoginBtn = "provision_click_skip_login_btn";
    public static final String provisionClickConfirmSkipLoginBtn = "provision_click_confirm_skip_login_btn";
    public static final String phoneLoginClickUseOtherWaysBtn = "phone_login_click_use_other_ways_btn";
    public static final String loginSuccess = "login_success";
    public static final String needStep2 = "need_step2";
    public static final String v4PhoneReg = "V4_phone_reg";
    public static final String switchActivatorPhoneRegPage = "switch_activator_phone_reg_page";
    public static final String verifyActivatorPhone = "verify_activator_phone";
    public static final String successToVerifyActivatorPhone = "success_to_verify_activator_phone";
    public static final String loginOtherAccount = "login_other_account";
    public static final String queryPhoneInfo = "query_phone_info";
    public static final String failedToQueryPhoneInfo = "failed_to_query_phone_info";
    public static final String v4PhoneTicket = "V4_phone_ticket";
    public static final String visitSmsLoginPage = "visit_sms_login_page";
    public static final String clickGoPasswordLoginBtn = "click_go_password_login_btn";
    public static final String queryPhoneLoginConfig = "query_phone_login_config";
    public static final String ticketLoginPreference = "ticket_login_preference";
    public static final String passwordLoginPreference = "password_login_preference";
    public static final String phonePasswordClickLoginBtn = "phone_password_click_login_btn";
    public static final String phonePasswordLoginSuccess = "phone_password_login_success";
    public static final String switchToReg = "switch_to_reg";
    public static final String visitPasswordLoginPage = "visit_password_login_page";
    /**
     * v4Prefix is private, so it is visible only inside this class; its value is the same leading
     * "V4_" that the V4_ constants above spell out in full within their own literals.
     */
    private static final String v4Prefix = "V4_";
    /**
     * The next group holds SIM-card and phone-number names as plain snake_case values;
     * loginByRegisteredNotRecycledPhone near the top embeds the text of registeredNotRecycledPhone
     * after "login_by_".
     */
    public static final String hasSimCard = "has_sim_card";
    public static final String noSimCard = "no_sim_card";
    public static final String activatedSimCard = "activated_sim_card";
    public static final String notRegisteredPhone = "not_registered_phone";
    public static final String registeredNotRecycledPhone = "registered_not_recycled_phone";
    public static final String registeredPossiblyRecycledPhone = "registered_possibly_recycled_phone";
    public static final String regRestrictedPhone = "reg_restricted_phone";
    public static final String clickSendSmsCodeBtn = "click_send_sms_code_btn";
    public static final String autoFillSmsCode = "auto_fill_sms_code";
    public static final String clickResendSmsCodeBtn = "click_resend_sms_code_btn";
    public static final String clickCheckVerifyCodeBtn = "click_check_verify_code_btn";

    /**
     * These two are fully lowercase, e.g. "up_verify_phone_success", while the upLink and downLink
     * values below keep a capital L, so the two forms do not share one spelling.
     */
    public static final String downVerifyPhoneSuccess = "down_verify_phone_success";
    public static final String upVerifyPhoneSuccess = "up_verify_phone_success";
    /**
     * The capital L in "upLink" and "downLink" is part of these values, so a case-sensitive match
     * against "uplink" or "downlink" would miss them.
     */
    public static final String clickUpLinkRegBtn = "click_upLink_reg_btn";
    public static final String upLinkActivateSuccess = "upLink_activate_success";
    public static final String visitDownLinkRegPage = "visit_downLink_reg_page";
    public static final String upLinkVisitPasswordPage = "upLink_visit_password_page";
    public static final String downLinkVisitPasswordPage = "downLink_visit_password_page";
    /**
     * clickForgotPasswordBtnAlt holds exactly the same string as clickForgotPasswordBtn, so the
     * two fields are interchangeable and events sent through them cannot be told apart.
     */
    public static final String clickForgotPasswordBtnAlt = "click_forgot_password_btn";

    /**
     * The values follow the same lowercase snake_case form as the rest, e.g.
     * "success_set_password".
     */
    public static final String clickSetPasswordBtn = "click_set_password_btn";
    public static final String successSetPassword = "success_set_password";

    /**
     * These three values name the page first and the button last, e.g.
     * "recycled_page_click_reg_btn", and the two recycled ones share the stem
     * "recycled_page_click_".
     */
    public static final String passwordPageClickConfirmBtn = "password_page_click_confirm_btn";
    public static final String recycledPageClickLoginBtn = "recycled_page_click_login_btn";
    public static final String recycledPageClickRegBtn = "recycled_page_click_reg_btn";

}
