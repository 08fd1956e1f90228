/*
 * Handles the router's basic-status reply during a scan poll. The first reply stores the
 * connected-device count as a baseline in the page's scanState, and a later, higher count shows
 * the scan-failed dialog. Otherwise, and on any failure, it schedules the next scan poll 2 seconds
 * later.
 */
package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_SCAN_RESULT;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;

class BasicStatusHandler implements AsyncResponseHandler<RouterApi.BasicStatusInfo> {
    final PollHandler page;

    BasicStatusHandler(PollHandler page) {
        this.page = page;
    }

    @Override
    public void onSuccess(RouterApi.BasicStatusInfo status) {
        handleBasicStatus(status);
    }

    public void handleBasicStatus(RouterApi.BasicStatusInfo status) {
        // -1 marks that no baseline has been taken yet, so the first reply sets it and then
        // compares equal.
        if (page.page.scanState == -1) {
            page.page.scanState = status.connectDeviceCount;
        }

        // Example: with baseline 3, a count of 4 shows the dialog and schedules no further poll
        // from here, while a count of 3 polls again in 2000 ms.
        if (page.page.scanState < status.connectDeviceCount) {
            page.page.showScanFailedDialog();
        } else {
            page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_SCAN_RESULT, 2000);
        }
    }

    @Override
    public void onFailure(RouterError routerError) {
        page.page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_SCAN_RESULT, 2000);
    }
}
