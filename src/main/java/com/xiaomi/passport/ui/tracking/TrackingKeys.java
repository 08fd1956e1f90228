/*
 * Holds tracking event-name constants: four name prefixes, then page, link and button names for
 * sign-in, settings and account changes, third-party sign-in and sns_ outcomes, password, phone
 * and email change results, and SMS captcha and verification events. All are compile-time String
 * constants inlined into callers, so a changed value needs callers recompiled. Values are exact,
 * case-sensitive text.
 */
package com.xiaomi.passport.ui.tracking;

public class TrackingKeys {
    /* event name prefixes */
    public static final String viewPrefix = "view_";
    /**
     * These are bare prefixes, and several keys below already start with click_, so prefixing
     * clickChangePwdFail with clickPrefix would yield click_click_change_pwd_fail.
     */
    public static final String clickPrefix = "click_";
    public static final String settingPrefix = "setting_";
    public static final String activatorPrefix = "activator_";


    /* pages */
    public static final String phoneLoginPage = "phone_login_page";
    /**
     * Page and action names carry no view_ or click_ prefix of their own; phoneLoginPage is just
     * phone_login_page.
     */
    public static final String pwdLoginPage = "pwd_login_page";
    public static final String settingPage = "setting_page";
    public static final String privacy = "privacy";
    public static final String profileImage = "profile_image";
    public static final String logout = "logout";
    public static final String infoChangePhone = "info_change_phone";
    public static final String infoChangeEmail = "info_change_email";
    public static final String changePhoneSendCode = "change_phone_send_code";
    public static final String changePhoneSubmitCode = "change_phone_submit_code";
    public static final String changePhoneResendCode = "change_phone_resend_code";
    public static final String changeEmailSendCode = "change_email_send_code";
    public static final String changeEmailResendCode = "change_email_resend_code";
    public static final String phoneLoginLink = "phone_login_link";
    public static final String pwdLoginLink = "pwd_login_link";
    public static final String phoneGetSms = "phone_get_sms";
    public static final String phoneLoginOrReg = "phone_login_or_reg";
    public static final String forgetPwdLink = "forgetpwd_link";
    public static final String registerLink = "register_link";
    //third party login
    public static final String fbLogin = "fb_login";
    public static final String googleLogin = "google_login";
    public static final String wechatLogin = "wechat_login";
    public static final String alipayLogin = "alipay_login";
    public static final String weiboLogin = "weibo_login";
    public static final String qqLogin = "qq_login";
    /**
     * From here, sns_ keys record creation, login, bind and error outcomes of third-party sign-in,
     * after the six button names ending in _login above.
     */
    public static final String snsGoogleCreateSuccess = "sns_google_create_success";
    public static final String snsFbCreateSuccess = "sns_fb_create_success";
    public static final String snsWechatBindBindPhone = "sns_wechat_bind_bindphone";
    public static final String snsNeedNotification = "sns_need_notification";
    public static final String snsBindLimitException = "sns_bind_limit_exception";
    public static final String snsException = "sns_exception";
    public static final String snsGoogleLoginSuccess = "sns_google_login_success";
    public static final String snsFbLoginSuccess = "sns_fb_login_success";
    public static final String snsGoogleBindSuccess = "sns_google_bind_success";

    public static final String snsBindFbEmail = "sns_bind_fb_email";

    /**
     * Unlike every other value here, these two begin with capitals and write H5 in upper case; a
     * lowercase spelling would be a different string.
     */
    public static final String fbBindEmailH5 = "FB_bind_email_H5";
    public static final String googleBindEmailH5 = "Google_bind_email_H5";

    //change pwd
    public static final String clickChangePwdFail = "click_change_pwd_fail";
    public static final String clickChangePwdSuccess = "click_change_pwd_success";

    //change phone number
    public static final String clickChangePhoneSuccess = "click_change_phone_success";
    public static final String clickChangePhoneSubmitCodeFail = "click_change_phone_submit_code_fail";
    //change email
    public static final String clickChangeEmailSuccess = "click_change_email_success";
    //sms login captcha and verification
    public static final String smsLoginShowCaptcha = "sms_login_show_captcha";
    public static final String smsLoginShowVerification = "sms_login_show_verification";
    /**
     * Verify outcome pair for SMS login, following the two show keys for captcha and verification.
     */
    public static final String smsLoginVerifySuccess = "sms_login_verify_sucess";
    public static final String smsLoginVerifyFail = "sms_login_verify_fail";
}
