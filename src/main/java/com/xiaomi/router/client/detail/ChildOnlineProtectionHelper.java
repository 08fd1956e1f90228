/*
 * Wraps two asynchronous router operations for the device with the given MAC behind one
 * OperationCallback: switching on parental-control time limits, and setting the device's online
 * notification flag. Each method calls onStart synchronously, then onResult or onError later from
 * the underlying request's callback. Every callback use is null-checked, so callers may pass null.
 */
package com.xiaomi.router.client.detail;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;

import java.util.ArrayList;
import java.util.List;

public class ChildOnlineProtectionHelper {

    /**
     * Callers get onStart before any request is sent; onResult carries whatever the request
     * returned, which is null for the timer operation.
     */
    public interface OperationCallback {
        void onStart();
        void onError(RouterError error);
        void onResult(Object result);
    }
    /**
     * Fetches the timers first, because the action depends on whether any exist: existing timers
     * are switched on, otherwise a default timer is added.
     */
    public static void openDefaultControlTime(final String mac, final OperationCallback
            callback) {
        if (callback != null) {
            callback.onStart();
        }

        ParentControlManager.getInstance().fetchTimers(mac, new ParentControlManager
                .ParentControlCallback() {
            @Override
            public void onSuccess() {
                // Reads the timers the manager holds after the fetch; a null and an empty result
                // both lead to the branch that creates a new timer.
                List<SystemResponseData.ParentControlTimerData> datas = ParentControlManager
                        .getInstance().getTimers(mac);

                if (datas != null && !datas.isEmpty()) {
                    // Enable every timer that is currently switched off
                    for (SystemResponseData.ParentControlTimerData timerData : datas) {
                        if (!timerData.isEnabled()) {
                            // Resends the timer's own frequency and time range unchanged, so only
                            // its enabled flag changes.
                            ParentControlManager.getInstance().updateTimer(timerData.mac,
                                    timerData.id, true, timerData.frequency, timerData.time.from,
                                    timerData.time.to,
                                    new ParentControlManager.ParentControlCallback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(RouterError info) {
                                            MyLog.warn("ChildOnlineProtectionHepler " +
                                                    "openDefaultControlTime " +
                                                    "updateParentControlTimer error {}", info.getMsg());
                                        }
                                    });
                        }
                    }

                    // Fires as soon as the updates have been issued, without waiting for them, so
                    // a failed update is only logged and never reaches the callback.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else {
                    // No timer yet: add one for every day of the week, 22:00 to 06:00
                    SystemResponseData.ParentControlTimerData timerData = new SystemResponseData
                            .ParentControlTimerData();
                    timerData.mac = mac;
                    timerData.setEnabled(true);
                    timerData.frequency = new ArrayList<>();
                    for (int i = 1; i <= 7; i++) {
                        timerData.frequency.add(i);
                    }
                    timerData.time = new SystemResponseData.ParentControlTime();
                    timerData.time.from = "22:00";
                    timerData.time.to = "06:00";

                    // The result here waits for the add request, so a failure to add is forwarded
                    // to the caller, unlike the update failures above.
                    ParentControlManager.getInstance().addTimer(
                            timerData.mac,
                            timerData.isEnabled(),
                            timerData.frequency,
                            timerData.time.from,
                            timerData.time.to,
                            new ParentControlManager.ParentControlCallback() {
                                @Override
                                public void onSuccess() {
                                    if (callback != null) {
                                        callback.onResult(null);
                                    }
                                }

                                @Override
                                public void onError(RouterError info) {
                                    if (callback != null) {
                                        callback.onError(info);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onError(RouterError info) {
                // A fetch failure is logged and forwarded, and no timer is touched.
                MyLog.error("loadParentControlTimerInfo onError,{}", info.toString());
                if (callback != null) {
                    callback.onError(info);
                }
            }
        });

    }

    /**
     * Passes checked straight to DeviceApi.setDeviceNotify, and hands the EmptyDef response body
     * to onResult.
     */
    public static void setOnlineProtection(String mac, boolean checked, final
    OperationCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        DeviceApi.setDeviceNotify(mac, checked, new ApiRequest
                .ResponseCallback<EmptyDef>() {
            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(EmptyDef emptyDef) {
                if (callback != null) {
                    callback.onResult(emptyDef);
                }
            }
        });
    }
}
