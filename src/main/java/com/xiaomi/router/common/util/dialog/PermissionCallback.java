/*
 * Callback pair for a continue-or-cancel decision.
 */
package com.xiaomi.router.common.util.dialog;

public interface PermissionCallback {
    void onContinue();
    void onCancel();
}
