/*
 * Pairs the phone sign-in screen with its driver. The presenter sends tickets and looks up the
 * sign-in method. It reports back through the view's show and hide calls.
 */
package com.xiaomi.passport.ui.internal

import java.io.IOException

/**
 * The phone sign-in screen (view) and what drives it (presenter).
 */
interface PhAuthContract {
    interface PhAuthViewContract {
        fun showLoading()
        fun hideLoading()
        fun showSmsSent(phone: PhoneWrapper)
        fun showCaptcha(captcha: String, phone: PhoneWrapper)
        fun showNetworkError(e: IOException)
        fun showError(msgId: Int)
        fun showUnknownError(e: Throwable)
        fun showPasswordLogin(phone: String)
        fun onTokenExpired()
    }

    interface PhAuthPresenterContract {
        /**
         * Both codes default to null, so a caller may pass only the phone.
         */
        fun sendTicket(phone: PhoneWrapper, captchaCode: CaptchaCode? = null, verificationCode: VerificationCode? = null)
        /**
         * The phone may be null.
         */
        fun getPhoneAuthMethod(phone: PhoneWrapper?)
    }
}
