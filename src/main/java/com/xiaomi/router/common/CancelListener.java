/*
 * Passes a dismissal of the update dialog, such as a back press while it is cancelable, on to the
 * checker's cancel listener.
 */
package com.xiaomi.router.common;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final XMRouterVersionChecker checker;

    CancelListener(XMRouterVersionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        checker.onUpdateCanceled();
    }
}
