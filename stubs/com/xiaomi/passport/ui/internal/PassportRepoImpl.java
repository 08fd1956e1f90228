/*
 * Stand-in for the account SDK's PassportRepoImpl, which talks to the account server: that server
 * is an outside service that is not rebuilt. The sign-in with a user name and password goes to the
 * account server that the setting cloud.base names (the router stand-in's, on this machine); a
 * wrong password is an InvalidCredentialException. Without that setting, and for every other
 * call, there is no server: the call fails as a network error (IOException). The device's own
 * accounts (AccountManager) are real.
 */
package com.xiaomi.passport.ui.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;

import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.UncheckedIOException;
import java.util.List;

public class PassportRepoImpl implements PassportRepo {
    private static final String NO_SERVER = "no account server";

    private static <T> Source<T> unreachable() {
        return new Source<>(() -> {
            throw new IOException(NO_SERVER);
        });
    }

    /**
     * The slot id is ignored here: the body is empty, so no later call depends on the slot chosen.
     */
    @Override
    public void selectSlot(Context context, int slotId) {
    }

    @Override
    public Source<AccountInfo> loginWithCredential(CredentialParams credential) {
        return new Source<>(() -> {
            JSONObject answer = post("/pass/serviceLoginAuth2", "user=" + encode(credential.user)
                    + "&password=" + encode(credential.password) + "&sid=" + encode(credential.sid) + "&_json=true");
            // A missing code counts as -1, so every answer without code 0, not only a wrong
            // password, comes back as an InvalidCredentialException here.
            if (answer.optInt("code", -1) != 0) {
                throw new InvalidCredentialException(answer.optInt("code") + ": " + answer.optString("desc"));
            }
            return new AccountInfo(answer.getString("userId"), answer.optString("cUserId"), answer.getString("passToken"),
                    credential.sid, answer.getString("serviceToken"), answer.getString("ssecurity"));
        });
    }

    /**
     * Posts the form to the account server's path and reads its JSON answer (after its guard,
     * "&&&START&&&").
     */
    public static JSONObject post(String path, String form) throws IOException, JSONException {
        String base = System.getProperty("cloud.base");
        if (base == null || base.isEmpty()) {
            throw new IOException(NO_SERVER);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body.startsWith("&&&START&&&") ? body.substring("&&&START&&&".length()) : body);
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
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
