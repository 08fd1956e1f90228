/*
 * Refreshes guest Wi-Fi status, limited to once every five minutes unless forced, and forces a
 * refresh after a router upgrade succeeds. A lazily created singleton registers with the default
 * EventBus when it is built, and then receives upgrade events on the main thread.
 * lastRefreshMillis is shared by recordRefreshTime and refreshIfStale.
 */
package com.xiaomi.router.module.upgrade;

import com.xiaomi.router.common.api.util.api.GuestWiFiApi;
import com.xiaomi.router.module.promote.PromoteManager;
import com.xiaomi.router.toolbox.jobs.RouterUpgradeJob;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

public class RouterUpgradeWatcher {
    private static RouterUpgradeWatcher instance;

    public static RouterUpgradeWatcher getInstance() {
        if (instance == null) {
            // Building the instance subscribes it to EventBus, so upgrade events arrive only after
            // getInstance has been called once.
            instance = new RouterUpgradeWatcher();
        }
        return instance;
    }

    protected RouterUpgradeWatcher() {
        EventBus.getDefault().register(this);
    }

    public void recordRefreshTime() {
        lastRefreshMillis = System.currentTimeMillis();
    }

    private long lastRefreshMillis = 0;

    public void refreshIfStale(boolean force) {
        long timeInterval = System.currentTimeMillis() - lastRefreshMillis;
        // Starting at 0 makes the first call refresh; 4m59s after a refresh, toMinutes gives 4 and
        // the call is skipped.
        if (force || TimeUnit.MILLISECONDS.toMinutes(timeInterval) >= 5) {
            // Set before the request is sent, so the next five minutes are throttled whatever the
            // request's outcome.
            lastRefreshMillis = System.currentTimeMillis();
            GuestWiFiApi.refreshStatus(null);
        }
    }

    public void onEventMainThread(RouterUpgradeJob.RouterUpgradeEvent event) {
        if (event.status == RouterUpgradeJob.RouterUpgradeStatus.SUCCESS) {
            refreshIfStale(true);
            // 通知PromoteManager
            PromoteManager.getInstance().onUpgradeSuccess();
        }
    }
}
