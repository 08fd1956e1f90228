/*
 * Callback for MiioLocalAPI.searchDevices that wraps the device list result in a message with code
 * 1 and sends it to the Handler it was given, so MiioManager$3 processes it on that Handler's
 * Looper.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;

import com.xiaomi.miio.MiioLocalDeviceListResponse;
import com.xiaomi.miio.MiioLocalDeviceListResult;

class MiioManager$4 implements MiioLocalDeviceListResponse {
    final Handler handler;
    final MiioManager manager;

    MiioManager$4(MiioManager miioManager, Handler handler) {
        this.manager = miioManager;
        this.handler = handler;
    }

    @Override
    public void onDeviceListResult(MiioLocalDeviceListResult miioLocalDeviceListResult) {
        // 只输出结果
        this.handler.obtainMessage(1, miioLocalDeviceListResult).sendToTarget();
    }
}
