/*
 * Drives the page's timed device-setup flow through messages on one handler. Scan polling asks the
 * router for basic and WPS status, and their handlers either schedule the next poll or stop the
 * flow. Existing-device polling calls getKuailianStatus. The config-saved message ends polling at
 * the time limit and tells the activity. Reset removes pending messages and cancels smart config
 * and WPS on the router. The progress message repeats every 200 ms while the activity shows
 * progress. The page's idle flag, set by the stopping paths, makes both polls end.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.application.XMRouterApplication;

class PollHandler extends Handler {
    static final int MSG_POLL_FOR_SCAN_RESULT = 100;
    static final int MSG_CONFIG_SAVED = 101;
    static final int MSG_RESET_STATE = 102;
    static final int MSG_ADD_DEVICE_PROGRESS = 103;
    static final int MSG_POLL_FOR_EXISTING_DEVICES = 104;
    /**
     * Time budget in milliseconds that progress percentages are measured against;
     * SmartConfigHandler also uses it as the delay before MSG_CONFIG_SAVED.
     */
    static final int CONFIG_MAX_TIME_MS = 60000;

    final ClientAllPage page;

    PollHandler(ClientAllPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POLL_FOR_SCAN_RESULT: {
                // Returning here without sending another message is what stops the scan poll loop.
                if (page.idle) {
                    break;
                }

                if (page.progressDialog != null && page.progressDialog.isShowing()) {
                    // Percent of the budget used since lastActionTime; for example, 15000 ms
                    // elapsed gives 15000 * 100 / 60000 = 25.
                    page.progressDialog.setProgress((int) (System.currentTimeMillis() - page.lastActionTime) * 100 / CONFIG_MAX_TIME_MS);
                }
                // Both requests go out on each tick, but only the basic-status reply schedules the
                // next tick.
                XMRouterApplication.routerManager.getBasicStatus(new BasicStatusHandler(this));
                XMRouterApplication.routerManager.getWpsStatus(new WpsStatusHandler(this));
                break;
            }
            case MSG_CONFIG_SAVED: {
                page.idle = true;
                page.handler.removeMessages(MSG_POLL_FOR_SCAN_RESULT);
                // A reply already in flight may still post another poll, but idle is set above, so
                // the poll handler discards it.
                page.handler.removeMessages(MSG_POLL_FOR_EXISTING_DEVICES);
                ((ClientAllActivity) page.getActivity()).onConfigTimeout();
                break;
            }
            case MSG_RESET_STATE: {
                page.idle = true;
                page.handler.removeMessages(MSG_ADD_DEVICE_PROGRESS);
                page.handler.removeMessages(MSG_POLL_FOR_EXISTING_DEVICES);
                page.handler.removeMessages(MSG_POLL_FOR_SCAN_RESULT);
                page.handler.removeMessages(MSG_CONFIG_SAVED);
                // null is passed as the callback, so the result of these cancel calls is not
                // handled.
                XMRouterApplication.routerApi.cancelSmartConfig(null);
                XMRouterApplication.routerApi.stopWps(null);
                break;
            }
            case MSG_ADD_DEVICE_PROGRESS: {
                // The message re-sends itself only while the activity still shows progress, so
                // hiding the progress ends the loop.
                if (((ClientAllActivity) page.getActivity()).isConfigProgressShowing()) {
                    ((ClientAllActivity) page.getActivity()).updateConfigProgress((int) (System.currentTimeMillis() - page.lastActionTime) * 100 / CONFIG_MAX_TIME_MS);
                    page.handler.sendEmptyMessageDelayed(MSG_ADD_DEVICE_PROGRESS, 200);
                }
                break;
            }
            case MSG_POLL_FOR_EXISTING_DEVICES: {
                if (page.idle) {
                    break;
                }

                // The reply goes to DeviceListHandler, which receives this poll handler.
                XMRouterApplication.routerApi.getKuailianStatus(new DeviceListHandler(this));
                break;
            }
        }
    }
}
