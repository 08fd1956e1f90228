/*
 * Drives parental control for one device, identified by MAC address, and reports through
 * ControlCallback: onStart before any request, then onSuccess or onError. loadParentControlTimer
 * fetches the device's timers, then either re-enables each disabled timer or, when there are none,
 * adds one enabled timer from 22:00 to 06:00 with frequency values 1 to 7. setControlEnabled
 * switches the control on or off with a single API call.
 */
package com.xiaomi.router.client.detail;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.parentcontrol.ParentControlManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceParentControlHelper {

    /**
     * onStart fires synchronously on the calling thread before the request, and onSuccess or
     * onError follow from the request callbacks.
     */
    public interface ControlCallback {
        void onStart();
        void onError(RouterError error);
        void onSuccess(Object object);
    }

    /**
     * Enables all disabled timers of the device, or creates a daily 22:00-06:00 timer when none exists.
     */
    public static void loadParentControlTimer(final String mac, final ControlCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // getTimers is only read after fetchTimers reports success, so the list below reflects that
        // load.
        ParentControlManager.getInstance().fetchTimers(mac, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                List<SystemResponseData.ParentControlTimerData> parentControlTimerList = ParentControlManager.getInstance().getTimers(mac);
                // A null list is handled like an empty one and leads to creating the default
                // timer.
                if (parentControlTimerList != null && !parentControlTimerList.isEmpty()) {
                    for (SystemResponseData.ParentControlTimerData parentControlTimerData : parentControlTimerList) {
                        // Each disabled timer is re-sent with its own id, frequency and times,
                        // only switched to enabled; errors are only logged and never reach
                        // callback.
                        if (!parentControlTimerData.isEnabled()){
                            ParentControlManager.getInstance().updateTimer(parentControlTimerData.mac, parentControlTimerData.id
                                    , true, parentControlTimerData.frequency, parentControlTimerData.time.from
                                    , parentControlTimerData.time.to, new ParentControlManager.ParentControlCallback() {
                                @Override
                                public void onError(RouterError error) {
                                    RouterLog.info8("ChildOnlineProtectionHepler openDefaultControlTime updateParentControlTimer error {}"
                                            , error.getMsg());
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }
                    }
                    // Success is reported as soon as the updates are issued, without waiting for
                    // their results, and also when no timer needed enabling.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
                else {
                    SystemResponseData.ParentControlTimerData parentControlTimerData = new SystemResponseData.ParentControlTimerData();
                    parentControlTimerData.mac = mac;
                    parentControlTimerData.setEnabled(true);
                    parentControlTimerData.frequency = new ArrayList<>();
                    // Fills frequency with the seven values 1 through 7, which the method comment
                    // describes as daily.
                    for (int i = 1; i <= 7; i++) {
                        parentControlTimerData.frequency.add(i);
                    }
                    SystemResponseData.ParentControlTime parentControlTime = new SystemResponseData.ParentControlTime();
                    parentControlTime.from = "22:00";
                    parentControlTime.to = "06:00";
                    parentControlTimerData.time = parentControlTime;
                    // Unlike the update path, this path waits for addTimer and passes its error on
                    // to callback.
                    ParentControlManager.getInstance().addTimer(parentControlTimerData.mac, parentControlTimerData.isEnabled()
                            , parentControlTimerData.frequency, parentControlTimerData.time.from
                            , parentControlTimerData.time.to, new ParentControlManager.ParentControlCallback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(RouterError error) {
                // A failed fetch reaches callback without any timer being changed.
                RouterLog.error8("loadParentControlTimerInfo onError,{}", error.toString());
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Passes the API's EmptyDef response to onSuccess; callback may be null.
     */
    public static void setControlEnabled(final String macAddress, final boolean isEnabled, final ControlCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        DeviceApi.setParentControlEnabled(macAddress, isEnabled, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
