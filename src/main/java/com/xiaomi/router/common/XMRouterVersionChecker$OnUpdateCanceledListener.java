/*
 * Callback that the checker fires when the user declines or dismisses the update dialog.
 */
package com.xiaomi.router.common;

interface XMRouterVersionChecker$OnUpdateCanceledListener {
    void onCanceled();
}
