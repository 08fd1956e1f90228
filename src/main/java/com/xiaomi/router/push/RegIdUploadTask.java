/*
 * Sends the push registration id to the router manager together with the device id, the uuid and
 * the current locale. PushManager.uploadRegId posts it to the main thread.
 */
package com.xiaomi.router.push;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DeviceIdUtils;

import java.util.Locale;

final class RegIdUploadTask implements Runnable {

    final Context context;
    final String regId;

    RegIdUploadTask(Context context, String regId) {
        this.context = context;
        this.regId = regId;
    }

    @Override
    public void run() {
        // Only a PassportAccount triggers the upload. With any other account type, or a null
        // account, run does nothing.
        if (XMRouterApplication.routerManager.getAccount() instanceof PassportAccount) {
            Configuration cfg = context.getResources().getConfiguration();
            Locale locale = cfg.locale;
            XMRouterApplication.routerManager.uploadPushRegId(DeviceIdUtils.getDeviceId(context), DeviceIdUtils.getUuid(context), regId, locale.toString(), null);
        }
    }
}
