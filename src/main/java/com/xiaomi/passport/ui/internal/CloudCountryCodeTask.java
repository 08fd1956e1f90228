/*
 * Looks up the device's country code on a background thread. start keeps the application context,
 * builds a task and hands it to the shared executor. run computes a hash locally, asks the server
 * for the matching code and saves any non-empty answer together with that hash.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.passport.ui.settings.SettingsRequests;
import com.xiaomi.passport.utils.TaskExecutor;

import java.io.IOException;

public class CloudCountryCodeTask implements Runnable {
    private static final String TAG = "GetCloudCountryCodeTask";
    private Context appContext;

    private CloudCountryCodeTask(Context context) {
        // Only the application context is kept, so a task waiting on the executor holds no
        // reference to the caller's context.
        appContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        final String coutryCodeHash = PhoneNumUtil.getCountryCodeHash();
        // Stays null when any of the three caught exceptions is thrown, so the empty check below
        // skips saving and a failed lookup writes nothing.
        String countryCode = null;
        try {
            countryCode = SettingsRequests.queryCountryCode(coutryCodeHash);
        } catch (IOException e) {
            AccountLog.warn(TAG, "get country code exception: ", e);
        } catch (AccessDeniedException e) {
            AccountLog.warn(TAG, "get country code exception: ", e);
        } catch (AuthenticationFailureException e) {
            AccountLog.warn(TAG, "get country code exception: ", e);
        }
        AccountLog.info(TAG, "get country code result: " + countryCode);
        if (!TextUtils.isEmpty(countryCode)) {
            PhoneNumUtil.saveCloudCountryCode(appContext, countryCode, coutryCodeHash);
        }
    }

    /**
     * Returns at once; run may not have executed yet when the caller gets the task.
     */
    public static CloudCountryCodeTask start(Context appContext) {
        CloudCountryCodeTask task = new CloudCountryCodeTask(appContext);
        TaskExecutor.getExecutor().execute(task);
        return task;
    }
}
