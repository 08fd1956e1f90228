/*
 * Fetches the SMS gateway ticket from the account service and caches it in preferences, and
 * verifies an uplink ticket with bounded retries. querySmsGateway lets one caller query the server
 * at a time. A concurrent caller blocks on QUERY_LOCK until the running query clears the querying
 * flag, then reads the stored ticket instead of querying again. verifyTicket does not share this
 * state; it sleeps between attempts.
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
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.accountsdk.utils.PreferencesStore;
import com.xiaomi.uplink.verify.FlaggedTicket;
import com.xiaomi.uplink.verify.UpLinkVerifyResult;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmsGatewayClient {


  public static final String GATEWAY_SP_NAME = "gateway_sp_name";

  private static final AtomicBoolean querying = new AtomicBoolean(false);

  private static final Object QUERY_LOCK = new Object();

  private static final String LOG_TAG = "PassportUplink";

  public static final String SMS_SENT_ACTION = "com.xiaomi.account.service.SMS_SENT";

  /**
   * verifyTicket sleeps for these delays in order before each retry. The seven entries allow up to
   * eight attempts, with 97 seconds of waiting in all.
   */
  private static final int[] RETRY_DELAYS_MS = new int[] {
      2000, 5000, 10000, 20000, 20000, 20000, 20000
  };

  public static FlaggedTicket querySmsGateway(Context context, String serviceToken, String region, String country)
          throws IllegalArgumentException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException, IOException, InterruptedException {
    if (context == null || TextUtils.isEmpty(serviceToken) || TextUtils.isEmpty(region) || TextUtils.isEmpty(country)) {
      throw new IllegalArgumentException(" query gateways invalid params ");
    }

    PreferencesStore store = new PreferencesStore(context, GATEWAY_SP_NAME);
    // another query is already running: wait for it and use the cached result
    if (querying.getAndSet(true)) {
      // The waiter checks the flag and waits under QUERY_LOCK, and the finishing thread notifies
      // under the same lock after clearing the flag, so the wakeup cannot be missed; the loop also
      // absorbs spurious wakeups.
      synchronized (QUERY_LOCK) {
        AccountLog.info(LOG_TAG, "Waiting for an existing querySmsGateway to finish");
        while (querying.get()) QUERY_LOCK.wait();
        AccountLog.info(LOG_TAG, "The existing querySmsGateway finished");
        // If the running query failed, nothing new was stored, so this returns any earlier cached
        // ticket, or null when none exists.
        if (!TextUtils.isEmpty(store.getString(SmsUplinkConfig.GATEWAY_CONFIG_KEY))) {
          return FlaggedTicket.parse(store.getString(SmsUplinkConfig.GATEWAY_CONFIG_KEY));
        } else {
          return null;
        }
      }
    }

    FlaggedTicket ticket = null;

    try {
      // Always sends PH_REGION and the LOGIN scene id; the caller's country and region go as the
      // last two arguments.
      ticket = XMPassport.querySmsGateway(serviceToken, SmsUplinkConfig.PH_REGION, SmsUplinkConfig.UplinkScene.LOGIN.getSceneId(), country, region);
      String ticketStr = ticket.serialize();
      AccountLog.info(LOG_TAG, "QuerySmsGwTask: Fetched sms gateways, writing into system settings.");
      store.putString(SmsUplinkConfig.GATEWAY_CONFIG_KEY, ticketStr);
    } finally {
      // Runs on success and on failure, so waiters wake either way, while an exception still
      // reaches this caller.
      querying.set(false);
      synchronized (QUERY_LOCK) {
        QUERY_LOCK.notifyAll();
      }
    }
    return ticket;
  }

  /**
   * Retries only on InvalidCredentialException and returns null once every delay is used up; any
   * other exception, including InterruptedException from the sleep, propagates at once.
   */
  public UpLinkVerifyResult verifyTicket(String serviceToken, String region, String country, String sceneId, String ticketString)
          throws AccessDeniedException, InvalidResponseException, AuthenticationFailureException, IllegalArgumentException, InvalidParameterException,
          IOException, InterruptedException {
    if (TextUtils.isEmpty(ticketString)) {
      throw new IllegalArgumentException("verify param ticket is null ");
    }
    int retryIndex = 0;
    do {
      try {
        return XMPassport.verifyUplinkTicket(serviceToken, region, country, sceneId, ticketString);
      } catch (InvalidCredentialException e) {
        AccountLog.warn(LOG_TAG, " verify ticket faild and retry again !");
        if (retryIndex < RETRY_DELAYS_MS.length) {
          // For example, the third failure waits RETRY_DELAYS_MS[2], 10000 ms, and the eighth
          // failure finds retryIndex equal to the length and returns null.
          AccountLog.debug(LOG_TAG, "Wait " + RETRY_DELAYS_MS[retryIndex] + " ms for retry[#" + retryIndex + "]");
          Thread.sleep(RETRY_DELAYS_MS[retryIndex]);
          retryIndex++;
        } else {
          return null;
        }
      }
    } while (true);
  }

  public static String buildCacheKey(String region, String scene) {
    // For region "SG" and scene "LG", this yields "MO#SG#LG".
    return String.format("%s#%s#%s", SmsUplinkConfig.MO_DIRECTION, region, scene);
  }

  public static String generateRequestId() {
    // The first six characters of a random UUID string are all hex digits.
    return UUID.randomUUID().toString().substring(0, 6);
  }
}
