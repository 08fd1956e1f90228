/*
 * Handles the update dialog's positive button: it installs the versioned APK if it already exists,
 * and otherwise starts a download with notification progress.
 */
package com.xiaomi.router.common;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
    final XMRouterVersionChecker checker;

    InstallClickListener(XMRouterVersionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (checker.isApkDownloaded()) {
            checker.installApk();
        } else {
            checker.downloadUpdate(true);
        }
    }
}
