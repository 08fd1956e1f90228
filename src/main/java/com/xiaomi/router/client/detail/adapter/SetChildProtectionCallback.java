/*
 * Handles the router's reply to turning on children protection for one device, the first step of
 * the chain that ParentControlDelegate.onItemClick starts. On success it enables online protection
 * for the same MAC and passes itself to SetSpecialCareCallback, so later steps can reach the
 * delegate and the device. On failure it ends the flow with a toast.
 */
package com.xiaomi.router.client.detail.adapter;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.ChildOnlineProtectionHelper;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

class SetChildProtectionCallback implements ApiRequest.ResponseCallback<BaseResponse> {
    final ParentControlDelegate delegate;
    final ClientDevice device;

    SetChildProtectionCallback(final ParentControlDelegate delegate, final ClientDevice device) {
        this.delegate = delegate;
        this.device = device;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // If the screen is gone or finishing, the chain stops here and the dialog is not
        // dismissed.
        if (delegate.activity == null || delegate.activity.isFinishing()) {
            return;
        }

        MyLog.info("ChildProtectionSelectViewSourceCreator setChildrenProtection succeed");

        // The same MAC is used in every step, so all calls in the chain act on one device.
        ChildOnlineProtectionHelper.setOnlineProtection(device.mac, true, new SetSpecialCareCallback(this));
    }

    @Override
    public void onError(RouterError error) {
        // Dismissing before the activity check is harmless, because dismissProgress makes the same
        // check itself.
        delegate.dismissProgress();
        if (delegate.activity != null && !delegate.activity.isFinishing()) {
            MyLog.warn("ChildProtectionSelectViewSourceCreator setChildrenProtection error,{}", error.toString());
            ViewUtils.showToastRes(R.string.setting_wifi_save_fail);
        }
    }
}
