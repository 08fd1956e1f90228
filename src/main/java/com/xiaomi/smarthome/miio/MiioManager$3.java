/*
 * Runs on the main Looper and turns a local device search result into device objects for the
 * caller. Message 1 holds the MiioLocalDeviceListResult posted by MiioManager$4. Message 2 is
 * posted by searchLocalDevices when the search could not start. Any other message code is ignored.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.miio.MiioLocalDeviceListResult;
import com.xiaomi.miio.MiioLocalRpcResult;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.util.ArrayList;
import java.util.List;

class MiioManager$3 extends Handler {
    final MiioAsyncResponseHandler handler;
    final MiioManager manager;

    MiioManager$3(MiioManager miioManager, Looper looper, MiioAsyncResponseHandler miioAsyncResponseHandler) {
        super(looper);
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                MiioLocalDeviceListResult miioLocalDeviceListResult = (MiioLocalDeviceListResult) message.obj;
                List arrayList = new ArrayList();
                // A result whose results field is null still succeeds, with an empty list.
                if (miioLocalDeviceListResult.results != null) {
                    for (MiioLocalRpcResult miioLocalRpcResult : miioLocalDeviceListResult.results) {
                        // 多设备
                        MiioDevice multiMiioDeviceInfo = new MultiMiioDevice();
                        // id
                        multiMiioDeviceInfo.did = miioLocalRpcResult.did;
                        // Only did, mac and token are copied from each search reply.
                        multiMiioDeviceInfo.mac = miioLocalRpcResult.mac;
                        // token
                        multiMiioDeviceInfo.token = miioLocalRpcResult.token;

                        // 加入列表
                        arrayList.add(multiMiioDeviceInfo);
                    }
                }

                // The list reaches the handler on the main thread, because this Handler was built
                // with Looper.getMainLooper().
                if (this.handler != null) {
                    this.handler.onSuccess(arrayList);
                }
                return;
            case 2:
                // The failure carries no MiioError, and a null handler simply drops it.
                if (this.handler != null) {
                    this.handler.onFailure(null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
