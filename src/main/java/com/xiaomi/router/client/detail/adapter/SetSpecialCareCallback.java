/*
 * Second step of the chain: it handles the result of enabling online protection and, on success,
 * asks for the device's default control time, passing itself to OpenControlTimeCallback. It does
 * not check the activity's state before moving on.
 */
package com.xiaomi.router.client.detail.adapter;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.ChildOnlineProtectionHelper;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

class SetSpecialCareCallback implements ChildOnlineProtectionHelper.OperationCallback {
    final SetChildProtectionCallback parent;

    SetSpecialCareCallback(final SetChildProtectionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        MyLog.info("ChildProtectionSelectViewSourceCreator setSpecialCareStatus succeed");
    }

    @Override
    public void onResult(Object result) {
        MyLog.info("ChildProtectionSelectViewSourceCreator setSpecialCareStatus succeed");
        // The device and delegate are reached through parent, the first-step callback.
        ChildOnlineProtectionHelper.openDefaultControlTime(parent.device.mac, new OpenControlTimeCallback(this));
    }

    @Override
    public void onError(RouterError error) {
        MyLog.warn("ChildProtectionSelectViewSourceCreator setChildrenProtection error,{}", error.toString());
        // Errors dismiss the dialog and show a generic failure toast, and the activity stays open.
        parent.delegate.dismissProgress();
        ViewUtils.showToastRes(R.string.common_failed);
    }
}
