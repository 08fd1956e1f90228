/*
 * Last step of the callback chain that turns on child protection from the device list. On success
 * it asks the owning ParentControlDelegate to set the device's URL filter mode to "time", which
 * closes the screen. It reaches the delegate and the device through parent.parent, the
 * SetChildProtectionCallback behind the SetSpecialCareCallback that created it.
 */
package com.xiaomi.router.client.detail.adapter;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.ChildOnlineProtectionHelper;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

class OpenControlTimeCallback implements ChildOnlineProtectionHelper.OperationCallback {
    final SetSpecialCareCallback parent;

    OpenControlTimeCallback(final SetSpecialCareCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        MyLog.info("ChildProtectionSelectViewSourceCreator openDefaultControlTime succeed");
    }

    @Override
    public void onResult(Object result) {
        MyLog.info("ChildProtectionSelectViewSourceCreator openDefaultControlTime succeed");
        // If the activity is gone or finishing, nothing more happens here, and the progress dialog
        // is not dismissed on this path.
        if (parent.parent.delegate.activity != null && !parent.parent.delegate.activity.isFinishing()) {
            parent.parent.delegate.updateParentControlMode(parent.parent.device.mac, "time");
        }
    }

    @Override
    public void onError(RouterError error) {
        MyLog.warn("ChildProtectionSelectViewSourceCreator setSpecialCareStatus error,{}", error.toString());
        parent.parent.delegate.dismissProgress();
        ViewUtils.showToastRes(R.string.common_failed);
    }
}
