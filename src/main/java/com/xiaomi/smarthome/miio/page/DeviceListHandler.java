/*
 * Callback shared by two polling steps of device discovery. Given a PollHandler, it compares
 * device-id lists across repeated polls and keeps polling every 2 s until the list grows, then
 * starts the status check. Given a StatusCheckTask, it picks from the router's client list the
 * devices whose MAC is among the page's pending ids and adds them to the client manager.
 */
package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_EXISTING_DEVICES;
import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_SCAN_RESULT;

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
 * Reply to the client-device list; updates only the devices whose MAC is pending. Made with a
 * PollHandler it is instead the callback for the existing-device poll, which moves on only when
 * the router reports more device ids than at the first poll.
 */
class DeviceListHandler implements AsyncResponseHandler
{
    /**
     * Exactly one of outer and page is non-null, depending on the constructor; onSuccess and
     * onFailure branch on page to pick the mode.
     */
    final StatusCheckTask outer;
    final PollHandler page;

    DeviceListHandler(StatusCheckTask task)
    {
        outer = task;
        page = null;
    }

    DeviceListHandler(PollHandler page) {
        this.outer = null;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result)
    {
        if (page != null) {
            handleDeviceIds((List<String>) result);
            return;
        }
        handleDeviceList((List) result);
    }

    @Override
    public void onFailure(RouterError error)
    {
        if (page != null) {
            // A data-center-api-not-exist error switches to polling for the scan result instead;
            // any other error retries the existing-device poll. Both happen after 2 s.
            if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_SCAN_RESULT, 2000);
            } else {
                page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_EXISTING_DEVICES, 2000);
            }
            return;
        }
        MyLog.e("2failed to load device list for %s", error);
    }

    public void handleDeviceIds(List<String> deviceIds) {

        // Example: the first reply has 3 ids, so they become the baseline, and since the sizes are
        // equal the poll repeats. A later reply of 3 repeats again, while one of 4 starts the
        // status check with the 3-id baseline list, not the new one.
        if(page.page.pendingDeviceIds == null) {
            //首次获取时记录初始设备列表
            page.page.pendingDeviceIds = deviceIds;
        }

        //当连接设备多了之后才转入下一阶段
        if (deviceIds.size() > page.page.pendingDeviceIds.size()) {
            page.page.startStatusCheck(page.page.pendingDeviceIds);
        } else {
            page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_EXISTING_DEVICES, 2000); //2s后继续获取设备列表
        }
    }

    public void handleDeviceList(List<RouterApi.ClientDevice> devices)
    {
        MyLog.debug("all devices list size %d", Integer.valueOf(ContainerUtil.sizeOf(devices)));
        List selected = new ArrayList();
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            // MACs are compared ignoring case; the break keeps an index from being added twice
            // when several pending ids match it.
            for (String pendingDeviceId : outer.page.pendingDeviceIds) {
                if (pendingDeviceId.equalsIgnoreCase(devices.get(i).mac)) {
                    selected.add(Integer.valueOf(i));
                    break;
                }
            }
        }
        // With no matches, the manager and the adapter are left untouched.
        if (selected.size() != 0) {
            ClientDeviceManager.getInstance().addNewDevices(devices, selected);
            outer.page.deviceAdapter.notifyDataSetChanged();
            MyLog.debug("notifyDataSetChanged 4");
        }
    }
}
