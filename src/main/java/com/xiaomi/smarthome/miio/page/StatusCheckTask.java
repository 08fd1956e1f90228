/*
 * Periodic tick of the page's status check: each tick counts itself, schedules the next tick while
 * under the limit, and asks the router for its client list and its Kuailian MAC status.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;

import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.CheckStatusHandlerTask;

class StatusCheckTask implements CheckStatusHandlerTask.MyRunnable
{
    final ClientAllPage page;

    StatusCheckTask(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void onTick(Handler handler)
    {
        page.scanState++;
        // Once the count reaches 30 (0x1E), no further tick is scheduled. When scanState goes from
        // 29 to 30, this tick is the last, though it still sends both requests.
        if (page.scanState < 0x1E) {
            page.statusCheckTask.scheduleNextTick();
        }
        // Both replies are asynchronous. MacListHandler sets pendingDeviceIds, and
        // DeviceListHandler matches against whatever value that field holds when its reply
        // arrives.
        XMRouterApplication.routerManager.getClientDeviceList(new DeviceListHandler(this));
        XMRouterApplication.routerApi.getKuailianStatus(new MacListHandler(this));
    }
}
