/*
 * Handles the update dialog's negative button: under a forced update it finishes the activity and
 * kills the process, and then it notifies the checker's cancel listener.
 */
package com.xiaomi.router.common;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final XMRouterVersionChecker checker;

    CancelClickListener(XMRouterVersionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (checker.forceUpdate) {
            checker.activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        checker.onUpdateCanceled();
    }
}
