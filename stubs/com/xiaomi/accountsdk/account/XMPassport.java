// Stands in for com.xiaomi.accountsdk.account.XMPassport of the Xiaomi account SDK (served by no
// registry), the client of the account server. There is no account server here: each call checks
// its arguments as the server would and then fails with an IOException, as it does when the server
// cannot be reached.
package com.xiaomi.accountsdk.account;

import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PhoneTicketLoginParams;
import com.xiaomi.accountsdk.account.data.PhoneTokenRegisterParams;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidParameterException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.uplink.verify.FlaggedTicket;
import com.xiaomi.uplink.verify.UpLinkVerifyResult;

import java.io.IOException;

public final class XMPassport {
    static final String NO_SERVER = "account server not reachable";

    private XMPassport() {
    }

    /** Asks the server which SMS gateway to send the uplink SMS to. */
    public static FlaggedTicket querySmsGateway(String serviceToken, String region, String sceneId, String country, String callerRegion)
            throws InvalidResponseException, AccessDeniedException, AuthenticationFailureException, IOException {
        if (TextUtils.isEmpty(serviceToken)) {
            throw new AuthenticationFailureException("no service token");
        }
        throw new IOException(NO_SERVER);
    }

    /** Asks the server whether the uplink SMS of ticket has arrived. */
    public static UpLinkVerifyResult verifyUplinkTicket(String serviceToken, String region, String country, String sceneId, String ticket)
            throws AccessDeniedException, InvalidResponseException, AuthenticationFailureException, InvalidParameterException,
            InvalidCredentialException, IOException {
        if (TextUtils.isEmpty(ticket)) {
            throw new InvalidParameterException("no ticket");
        }
        if (TextUtils.isEmpty(serviceToken)) {
            throw new AuthenticationFailureException("no service token");
        }
        throw new IOException(NO_SERVER);
    }

    /** Signs in with a phone number and its SMS ticket. */
    public static AccountInfo loginByPhoneTicket(PhoneTicketLoginParams params)
            throws InvalidParameterException, IOException {
        if (params == null || TextUtils.isEmpty(params.ticket) || params.activatorPhoneInfo == null) {
            throw new InvalidParameterException("ticket and phone are required");
        }
        throw new IOException(NO_SERVER);
    }

    /** Makes a new account for a phone number with its SMS ticket. */
    public static AccountInfo registerByPhoneToken(PhoneTokenRegisterParams params)
            throws InvalidParameterException, IOException {
        if (params == null || TextUtils.isEmpty(params.ticket) || params.activatorPhoneInfo == null) {
            throw new InvalidParameterException("ticket and phone are required");
        }
        throw new IOException(NO_SERVER);
    }

    /** Signs in to sid with the token that a social account's SDK returned. */
    public static AccountInfo loginBySnsToken(String provider, String snsToken, String sid)
            throws InvalidCredentialException, IOException {
        if (TextUtils.isEmpty(snsToken)) {
            throw new InvalidCredentialException("no " + provider + " token");
        }
        throw new IOException(NO_SERVER);
    }
}
