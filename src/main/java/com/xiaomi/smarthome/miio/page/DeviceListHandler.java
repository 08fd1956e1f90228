package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the client-device list; updates only the devices whose MAC is pending.
 */
class DeviceListHandler implements AsyncResponseHandler
{
    final StatusCheckTask outer;

    DeviceListHandler(StatusCheckTask task)
    {
        outer = task;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleDeviceList((List) result);
    }

    @Override
    public void onFailure(RouterError error)
    {
        MyLog.e("2failed to load device list for %s", error);
    }

    public void handleDeviceList(List<RouterApi.ClientDevice> devices)
    {
        MyLog.debug("all devices list size %d", Integer.valueOf(ContainerUtil.sizeOf(devices)));
        List selected = new ArrayList();
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            // Collect the index of each device whose MAC matches a pending id, ignoring case; each
            // index is added once.
            for (String pendingDeviceId : outer.page.pendingDeviceIds) {
                if (pendingDeviceId.equalsIgnoreCase(devices.get(i).mac)) {
                    selected.add(Integer.valueOf(i));
                    break;
                }
            }
        }
        // With no match, the cache and the adapter are left untouched.
        if (selected.size() != 0) {
            ClientDeviceManager.getInstance().updateClientDevices(devices, selected);
            outer.page.deviceAdapter.notifyDataSetChanged();
            MyLog.debug("notifyDataSetChanged 4");
        }
    }
}
