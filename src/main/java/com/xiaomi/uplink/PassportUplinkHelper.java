/*
 * Queries the passport server for SMS gateways and verifies uplink tickets, plus two small id and
 * key helpers. querySmsGateway allows one server query at a time through the shared static
 * IS_QUERYING flag and LOCK. A caller arriving mid-query blocks until it ends, then reads the copy
 * cached in preferences.
 */
package com.xiaomi.uplink;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidParameterException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.utils.PreferencesStore;
import com.xiaomi.accountsdk.utils.AccountLog;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PassportUplinkHelper {
    private static final String TAG = "PassportUplink";
    public static final String GATEWAY_SP_NAME = "gateway_sp_name";
    public static final String ACTION_SMS_SENT = "com.xiaomi.account.service.SMS_SENT";

    /**
     * Sleeps used before each retry in verifyTicket: seven entries allow eight attempts in all and
     * at most 97 seconds of waiting.
     */
    private final static int[] RETRY_DELAYS_MS = {2 * 1000, 5 * 1000, 10 * 1000, 20 * 1000, 20 * 1000, 20 * 1000, 20 * 1000};

    public static String newRandomId(){
        // Takes the first six characters of a random UUID string, which are hex digits, e.g.
        // "3f9a1c".
        return UUID.randomUUID().toString().substring(0,6);
    }

    public static String buildSmsKey(String uuid, String ts) {
        // Joins the channel, id and timestamp with '#', so id "3f9a1c" and ts "170" give
        // MO_CHANNEL followed by "#3f9a1c#170".
        return String.format("%s#%s#%s", SmsUplinkConfig.MO_CHANNEL, uuid, ts);
    }

    public static model.SmsGateways querySmsGateway(Context context, String sid, String serviceToken, String t) throws IllegalArgumentException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException, IOException, InterruptedException {

        if (context == null || TextUtils.isEmpty(sid) || TextUtils.isEmpty(serviceToken) || TextUtils.isEmpty(t)) {
            throw new IllegalArgumentException(" query gateways invalid params ");
        }

        model.SmsGateways gateway = null ;
        PreferencesStore util = new PreferencesStore(context, GATEWAY_SP_NAME);

        // Another query is running: wait for it and read the result it stored
        if (IS_QUERYING.getAndSet(true)) {
            // getAndSet claims the query slot atomically, and true means another thread holds it,
            // so this one only waits.
            synchronized (LOCK) {
                AccountLog.info(TAG, "Waiting for an existing querySmsGateway to finish");

                // Waits in a loop so that a wakeup while the flag is still set goes back to
                // waiting.
                while (IS_QUERYING.get()) {
                    LOCK.wait();
                }

                AccountLog.info(TAG, "The existing querySmsGateway finished");
                // If the running query threw, nothing new was stored, so the waiter gets whatever
                // an earlier call cached, or null.
                if (!TextUtils.isEmpty(util.getString(SmsUplinkConfig.GATEWAY_CONFIG_KEY))){
                    gateway = model.SmsGateways.parse(util.getString(SmsUplinkConfig.GATEWAY_CONFIG_KEY));
                }
            }
            return gateway;
        }

        try {
            gateway = XMPassport.querySmsGateways(
                    sid,
                    SmsUplinkConfig.PHONE_CHANNEL,
                    SmsUplinkConfig.UplinkScene.LOGIN.getSceneId(),
                    t,
                    serviceToken);
            String gatewayConfig = gateway.serialize();
            AccountLog.info(TAG, "QuerySmsGwTask: Fetched sms gateways, writing into system settings.");
            // Waiting callers read this cached copy once they are released.
            util.putString(SmsUplinkConfig.GATEWAY_CONFIG_KEY,gatewayConfig);
            return gateway;

        }finally {

            // Runs on success and failure alike; clearing the flag before notifyAll lets woken
            // waiters see false and leave their loop.
            IS_QUERYING.set(false);
            synchronized (LOCK) {
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Retries only on InvalidCredentialException, and other failures propagate at once.
     */
    public model.UplinkVerifyResult verifyTicket(String sid, String auToken, String nonce, String cuToken, String ticket)
            throws AccessDeniedException, InvalidResponseException, AuthenticationFailureException,
            IllegalArgumentException, InvalidParameterException, IOException, InterruptedException {

        if (TextUtils.isEmpty(ticket)){
            throw new IllegalArgumentException("verify param ticket is null ");
        }

        int retry = 0;
        while (true) {
            try {
                return XMPassport.verifyUplinkTicket(sid, auToken, nonce, cuToken, ticket);
            } catch (InvalidCredentialException e) {
                AccountLog.warn(TAG, " verify ticket faild and retry again !");
                // After the first failure retry is 0 and the thread sleeps 2000 ms; after the
                // eighth, retry is 7, the delays are used up, and null is returned.
                if (retry < RETRY_DELAYS_MS.length) {
                    AccountLog.debug(TAG, "Wait " + RETRY_DELAYS_MS[retry] + " ms for retry[#" + retry + "]");
                    Thread.sleep(RETRY_DELAYS_MS[retry]);
                    retry++;
                    continue;
                } else {
                    return null;
                }
            }
        }
    }

    private static final Object LOCK = new Object();
    private static AtomicBoolean IS_QUERYING = new AtomicBoolean(false);

}
