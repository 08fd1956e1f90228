/*
 * Auto-login callback that starts backup setup only when the phone reaches the router directly; an
 * indirect connection or a login failure just logs a warning and ends the chain.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.backup.helpers.L;

class BackupStickyService$2 implements AutoLoginHelper.AutoLoginCallback {
    final BackupStickyService service;
    final Context context;

    BackupStickyService$2(BackupStickyService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onResult(boolean routeredDirectly) {
        // Backup needs a direct connection to the router, so the indirect case stops here.
        if(routeredDirectly) {
            L.debug("directly connected to router.");
            service.initBackup(context);
        } else {
            L.warn("Connected to router not-directly");
        }

    }

    @Override
    public void onFailure() {
        L.warn("Failed to auto login.");
    }
}
