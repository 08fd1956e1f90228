/*
 * Static entry points that save and load the account's core info by handing off to
 * AccountInfoWriter and AccountInfoStore; both are marked @WorkerThread, so callers should run
 * them off the main thread.
 */
package com.xiaomi.passport.ui.account;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;
import com.xiaomi.passport.ui.settings.AccountInfoStore;
import com.xiaomi.passport.ui.settings.AccountInfoWriter;

public class AccountUtils {
    /**
     * Returns the writer's result unchanged; serviceToken may be null.
     */
    @WorkerThread
    public static boolean saveAccountInfo(Context context, XiaomiUserCoreInfo coreInfo,
                                          String passToken, @Nullable String serviceToken) {
        return AccountInfoWriter.write(context, coreInfo, passToken, serviceToken);
    }

    @WorkerThread
    public static XiaomiUserCoreInfo loadAccountInfo(Context context) {
        return AccountInfoStore.read(context);
    }
}
