/*
 * Declares the account operations the passport UI needs: slot selection, several login routes,
 * captcha and auth-method loading, registration, phone tickets and activator-phone queries. Most
 * operations return a Source that wraps the result. selectSlot, both SNS logins, getCurrentAccount
 * and registerUser return their results directly.
 */
package com.xiaomi.passport.ui.internal

import android.accounts.Account
import android.content.Context
import android.graphics.Bitmap
import com.xiaomi.accountsdk.account.data.AccountInfo
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo
import com.xiaomi.accountsdk.account.data.RegisterUserInfo

interface PassportRepo {

    fun selectSlot(context: Context, slotId: Int)

    fun loginWithCredential(credential: CredentialParams): Source<AccountInfo>

    fun loginBySnsSync(authCredential: SnsAuthParams): AccountInfo

    fun loginBySns(authCredential: SnsAuthParams): AccountInfo

    /**
     * The nullable return type lets this report that no account is present.
     */
    fun getCurrentAccount(context: Context): Account?

    fun loginWithServiceToken(credential: ServiceLoginParams): Source<AccountInfo>

    fun loginWithTicket(credential: TicketCredential): Source<AccountInfo>

    fun fetchSidInfo(url: String): Source<SidUrlInfo>

    fun loadCaptcha(url: String?): Source<Bitmap>

    fun loadAuthMethods(phone: PhoneWrapper): Source<PhoneAuthMethod>

    fun registerUser(authCredential: AuthTicket): RegisterUserInfo

    /**
     * Both codes default to null, so a caller may pass only the phone.
     */
    fun sendPhoneTicket(
        authCredential: PhoneWrapper,
        captchaCode: CaptchaCode? = null,
        verificationCode: VerificationCode? = null
    ): Source<String>

    fun queryActivatorPhones(
        context: Context,
        sid: String,
        queryDisplayPhoneNumber: Boolean
    ): Source<List<ActivatorPhoneInfo>>
}
