/*
 * Builds, off the main thread, the list of sub-devices that can be shown for a set of parent
 * devices, and hands it to a handler on the main thread. loadSubDevices starts it with two
 * parameters, the device list and the handler; the handler is stored in a field during
 * doInBackground and read back in onPostExecute. Each sub-device comes from a stored row joined
 * with the device config. A row is kept only when it is not marked deleted and the config gives
 * both a page class and a company for its parent model and sub-device model.
 */
package com.xiaomi.smarthome.miio;

import android.os.AsyncTask;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice.Company;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.db.record.MiioSubDeviceRecord;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.InfraRedDevice;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.util.ArrayList;
import java.util.List;

class MiioManager$AvailMiioSubDeviceAsyncTask extends AsyncTask {
    /**
     * Set from params[1] on the worker thread and read in deliverResult on the main thread; when
     * it is null the result is discarded.
     */
    MiioAsyncResponseHandler<List<MiioSubDevice>> handler;
    final MiioManager manager;

    MiioManager$AvailMiioSubDeviceAsyncTask(MiioManager miioManager) {
        this.manager = miioManager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadAvailSubDevices(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliverResult((List) obj);
    }

    protected List<MiioSubDevice> loadAvailSubDevices(Object... params) {
        List<MiioDevice> list = (List) params[0];
        // 回调
        this.handler = (MiioAsyncResponseHandler) params[1];
        List<MiioSubDevice> arrayList = new ArrayList();
        // 遍历设备
        for (MiioDevice miioDeviceInfo : list) {
            // A device that is not a MultiMiioDevice contributes no sub-devices and is skipped.
            if (miioDeviceInfo instanceof MultiMiioDevice) {
                MultiMiioDevice multiMiioDeviceInfo = (MultiMiioDevice) miioDeviceInfo;
                // 查询设备id相关的子设备
                List<MiioSubDeviceRecord> querySome = MiioSubDeviceRecord.querySome(miioDeviceInfo.did);
                if (querySome.isEmpty()) {
                    continue;
                } else {
                    // 遍历子设备
                    for (MiioSubDeviceRecord miioSubDeviceRecord : querySome) {
                        if (miioSubDeviceRecord.delFlag != 1) {
                            String pageClass = this.manager.findPageClass(multiMiioDeviceInfo.model, miioSubDeviceRecord.sdModel);
                            RouterApi.ClientDevice.Company company = this.manager.findCompany(multiMiioDeviceInfo.model, miioSubDeviceRecord.sdModel);
                            if (!(company == null || pageClass == null)) {
                                // The parent's ip, mac and name are passed along with the row and
                                // the two config values.
                                MiioSubDevice fromRecord = MiioSubDevice.fromRecord(miioSubDeviceRecord, multiMiioDeviceInfo.ip, multiMiioDeviceInfo.mac, pageClass, company, multiMiioDeviceInfo.name);
                                arrayList.add(fromRecord);
                                // 红外设备时同时加入其子设备列表
                                if (multiMiioDeviceInfo instanceof InfraRedDevice) {
                                    ((InfraRedDevice) multiMiioDeviceInfo).subDevices.add(fromRecord);
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    protected void deliverResult(List<MiioSubDevice> list) {
        super.onPostExecute(list);
        if (this.handler != null) {
            this.handler.onSuccess(list);
        }
    }
}
