/*
 * Stand-in for the account SDK's PassportRepoImpl, which talks to the account server: that server
 * is an outside service that is not rebuilt, so every call that would reach it fails as a network
 * error (IOException) and no sign-in succeeds. The device's own accounts (AccountManager) are real.
 */
package com.xiaomi.passport.ui.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

public class PassportRepoImpl implements PassportRepo {
    private static final String NO_SERVER = "no account server";

    private static <T> Source<T> unreachable() {
        return new Source<>(() -> {
            throw new IOException(NO_SERVER);
        });
    }

    @Override
    public void selectSlot(Context context, int slotId) {
    }

    @Override
    public Source<AccountInfo> loginWithCredential(CredentialParams credential) {
        return unreachable();
    }

    @Override
    public AccountInfo loginBySnsSync(SnsAuthParams authCredential) {
        throw new UncheckedIOException(new IOException(NO_SERVER));
    }

    @Override
    public AccountInfo loginBySns(SnsAuthParams authCredential) {
        throw new UncheckedIOException(new IOException(NO_SERVER));
    }

    @Override
    public Account getCurrentAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        return accounts.length > 0 ? accounts[0] : null;
    }

    @Override
    public Source<AccountInfo> loginWithServiceToken(ServiceLoginParams credential) {
        return unreachable();
    }

    @Override
    public Source<AccountInfo> loginWithTicket(TicketCredential credential) {
        return unreachable();
    }

    @Override
    public Source<SidUrlInfo> fetchSidInfo(String url) {
        return unreachable();
    }

    @Override
    public Source<Bitmap> loadCaptcha(String url) {
        return unreachable();
    }

    @Override
    public Source<PhoneAuthMethod> loadAuthMethods(PhoneWrapper phone) {
        return unreachable();
    }

    @Override
    public RegisterUserInfo registerUser(AuthTicket authCredential) {
        throw new UncheckedIOException(new IOException(NO_SERVER));
    }

    @Override
    public Source<String> sendPhoneTicket(PhoneWrapper authCredential, CaptchaCode captchaCode,
                                          VerificationCode verificationCode) {
        return unreachable();
    }

    @Override
    public Source<List<ActivatorPhoneInfo>> queryActivatorPhones(Context context, String sid,
                                                                 boolean queryDisplayPhoneNumber) {
        return unreachable();
    }
}
