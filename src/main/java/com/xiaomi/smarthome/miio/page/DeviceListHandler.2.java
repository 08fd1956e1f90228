package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_EXISTING_DEVICES;
import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_SCAN_RESULT;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import java.util.List;

/**
 * Callback for the existing-device poll. It moves on only when the router reports more device ids
 * than at the first poll.
 */
class DeviceListHandler implements AsyncResponseHandler<List<String>> {
    final PollHandler page;

    DeviceListHandler(PollHandler page) {
        this.page = page;
    }

    @Override
    public void onSuccess(List<String> deviceIds) {
        handleDeviceList(deviceIds);
    }

    public void handleDeviceList(List<String> deviceIds) {

        // The first list is kept as the baseline, and later lists are compared by size only.
        if(page.page.pendingDeviceIds == null) {
            //首次获取时记录初始设备列表
            page.page.pendingDeviceIds = deviceIds;
        }

        //当连接设备多了之后才转入下一阶段
        if (deviceIds.size() > page.page.pendingDeviceIds.size()) {
            // The baseline snapshot is passed here, not the new list.
            page.page.startStatusCheck(page.page.pendingDeviceIds);
        } else {
            page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_EXISTING_DEVICES, 2000); //2s后继续获取设备列表
        }
    }

    @Override
    public void onFailure(RouterError routerError) {
        // When the router lacks that API, polling falls back to the scan-result loop instead.
        if (routerError == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
            page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_SCAN_RESULT, 2000);
        } else {
            page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_EXISTING_DEVICES, 2000);
        }
    }
}
