package com.xiaomi.router.common.api.util;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.request.ApiRequest;

/**
 * Joins the two results of setAccessControl and forwards success on the second onSuccess call.
 */
final class DualResultListener implements ApiRequest.Listener<Integer> {
    final boolean enabled;
    final ApiRequest.Listener listener;
    private int callCount;
    private Integer result;
    private boolean failed;

    DualResultListener(boolean enabled, ApiRequest.Listener listener) {
        this.enabled = enabled;
        this.listener = listener;
        callCount = 0;
    }

    @Override
    public void onSuccess(Integer result) {
        // Only the filter-mode path's success, the one with a non-null result, writes the
        // requested state into the cached filter info.
        if (result != null && DeviceWifiAccessController.macFilterInfo != null) {
            DeviceWifiAccessController.macFilterInfo.enable = enabled;
        }
        ++callCount;
        // The push path reports null, so the value kept comes from the filter-mode path.
        if (result != null) {
            this.result = result;
        }
        if (callCount >= 2 && listener != null) {
            listener.onSuccess(this.result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // Only the first failure is forwarded.
        if (failed) {
            return;
        }
        failed = true;
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
