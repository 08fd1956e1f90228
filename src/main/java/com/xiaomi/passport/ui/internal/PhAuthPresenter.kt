/*
 * Drives phone-number sign-in. getPhoneAuthMethod asks the repository which method a phone uses,
 * then either chains into sendTicket or switches the view to password login. sendTicket requests
 * an SMS ticket and maps each outcome to a view call plus a stats event. In both flows the view is
 * put into loading before the asynchronous repository call, and each success and error callback
 * hides loading first. The repository field is mutable, so another implementation can be assigned
 * before these methods run.
 */
package com.xiaomi.passport.ui.internal

import android.content.Context
import android.widget.Toast
import com.xiaomi.accountsdk.account.exception.InvalidPhoneNumException
import com.xiaomi.accountsdk.account.exception.ReachLimitException
import com.xiaomi.accountsdk.account.exception.TokenExpiredException
import com.xiaomi.accountsdk.utils.AccountLog
import com.xiaomi.passport.ui.PassportStatusInfo
import com.xiaomi.passport.ui.PassportUiStats
import analytics.AnalyticsTracker
import java.io.IOException

internal class PhAuthPresenter(
    val context: Context,
    val sid: String,
    val view: PhAuthContract.PhAuthViewContract,
    val name: String = "PHONE_SMS_AUTH_PROVIDER"
) : PhAuthContract.PhAuthPresenterContract {

    /**
     * Log tag passed to every AccountLog call in this presenter.
     */
    private val TAG = "PhTicketSignIn"
    /**
     * Looked up once at construction, using the name given to the constructor.
     */
    val provider = AuthProviderRegistry.findProvider(name)
    /**
     * Defaults to PassportRepoImpl; it can be reassigned, and later calls use whatever instance is
     * set at that moment.
     */
    var passportRepo : PassportRepo = PassportRepoImpl()

    // Re-selects the SIM slot of the phone after its activator token expired
    private fun activatePhone(context: Context, phone : PhoneWrapper){
        // The non-null assertion throws if the phone carries no activator info, so this path
        // assumes an activator-based phone.
        passportRepo.selectSlot(context, phone.activatorPhoneInfo!!.slotId)
    }

    override fun sendTicket(phone: PhoneWrapper, captchaCode: CaptchaCode?, verificationCode: VerificationCode?) {
        view.showLoading()
        PassportUiStats.trackEvent("sms_send_ticket")
        // The success and error lambdas are alternatives, so exactly one of the two branches below
        // handles the loading state for a request.
        passportRepo.sendPhoneTicket(phone, captchaCode, verificationCode).subscribe({
            PassportUiStats.trackEvent("sms_send_ticket_success")

            view.hideLoading()
            view.showSmsSent(phone)
            AccountLog.i(TAG, "sendTicket success")
        }, {
            view.hideLoading()
            // The first matching type wins; anything not listed falls to the unknown-error branch,
            // which is also the only one that logs the throwable.
            when (it) {
                is CaptchaException -> {
                    PassportUiStats.trackEvent("sms_send_ticket_captcha_exception")
                    AccountLog.i(TAG, "CaptchaException")
                    view.showCaptcha(it.captcha, phone)
                }
                is IOException -> {
                    PassportUiStats.trackEvent("sms_send_ticket_io_exception")
                    view.showNetworkError(it)
                }
                is ReachLimitException -> {
                    PassportUiStats.trackEvent("sms_send_ticket_reachlimit_exception")
                    view.showError(PassportStatusInfo.StringIds.passport_send_too_many_sms)
                }
                is InvalidPhoneNumException -> {
                    PassportUiStats.trackEvent("sms_send_ticket_invalid_phonenum_exception")
                    view.showError(PassportStatusInfo.StringIds.passport_error_phone_error)
                }
                is TokenExpiredException -> {
                    PassportUiStats.trackEvent("sms_send_ticket_tokenexpired_exception")
                    // The slot is re-selected before the toast and the view callback, so the view
                    // is told about the expiry after reactivation has been requested.
                    activatePhone(context, phone)
                    Toast.makeText(context, PassportStatusInfo.StringIds.passport_activate_token_expired, Toast.LENGTH_SHORT).show()
                    view.onTokenExpired();
                }
                else -> {
                    PassportUiStats.trackEvent("sms_send_ticket_unknow_error")
                    AccountLog.e(TAG, "", it)
                    view.showUnknownError(it)
                }
            }
        })
    }


    override fun getPhoneAuthMethod(phone: PhoneWrapper?) {
        // A null phone is rejected before loading is shown, so no hideLoading call is needed here.
        if (phone == null) {
            view.showError(PassportStatusInfo.StringIds.passport_error_phone_error)
            return
        }

        view.showLoading()
        PassportUiStats.trackEvent("sms_get_phone_authmethod")
        passportRepo.loadAuthMethods(phone).subscribe({
            PassportUiStats.trackEvent("sms_get_phone_authmethod_success")

            view.hideLoading()
            // The SMS result chains straight into sendTicket, which shows loading again after it
            // was just hidden.
            when (it) {
                PhoneAuthMethod.SMS -> {
                    PassportUiStats.trackEvent("sms_get_phone_authmethod_sms")
                    sendTicket(phone)
                    AnalyticsTracker.trackEvent("phone_get_sms")
                }
                PhoneAuthMethod.PSW -> {
                    PassportUiStats.trackEvent("sms_get_phone_authmethod_psw")
                    // Asserts a non-null number; a PSW result for a phone without one throws here.
                    view.showPasswordLogin(phone.phoneNumber!!)

                }
            }
        }, {
            view.hideLoading()
            // Handles a smaller set of errors than sendTicket: no captcha, limit or token-expiry
            // handling.
            if (it is IOException) {
                PassportUiStats.trackEvent("sms_get_phone_authmethod_io_exception")
                view.showNetworkError(it)
            } else if (it is InvalidPhoneNumException) {
                PassportUiStats.trackEvent("sms_get_phone_authmethod_invalid_phonenum_exception")
                view.showError(PassportStatusInfo.StringIds.passport_error_phone_error)
            } else {
                PassportUiStats.trackEvent("sms_get_phone_authmethod_unknow_error")
                AccountLog.e(TAG, "", it)
                view.showUnknownError(it)
            }
        })
    }

    /**
     * Pairs the phone and ticket text with this presenter's sid, which was fixed at construction.
     */
    fun createTicket(phone: PhoneWrapper, ticket: String): AuthTicket {
        return AuthTicket(phone, ticket, sid)
    }


}
