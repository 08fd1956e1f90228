/*
 * Throttles router-list refreshes to one every five minutes unless forced, and forces one when a
 * router upgrade reports success. A single lazily created instance registers on the default
 * EventBus in its constructor, so it receives events from the first getInstance call on.
 */
package com.xiaomi.router.module.upgrade;

import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.module.promote.PromoteManager;
import com.xiaomi.router.toolbox.jobs.RouterUpgradeJob;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeCheckHelper {
    private static final int UPDATE_INTERVAL_MINUTES = 5;
    private static UpgradeCheckHelper instance;

    /**
     * 0 means never checked, so the first unforced call passes the interval test.
     */
    private long lastCheckTime = 0;

    protected UpgradeCheckHelper() {
        EventBus.getDefault().register(this);
    }

    public static UpgradeCheckHelper getInstance() {
        if (instance == null) {
            instance = new UpgradeCheckHelper();
        }
        return instance;
    }

    public void markChecked() {
        lastCheckTime = System.currentTimeMillis();
    }

    public void checkUpdate(boolean force) {
        long timeToLastCheck = System.currentTimeMillis() - lastCheckTime;
        // Minutes are truncated: 4 min 59 s gives 4 and is skipped, while 5 min 0 s gives 5 and
        // runs.
        if (!force && TimeUnit.MILLISECONDS.toMinutes(timeToLastCheck) < UPDATE_INTERVAL_MINUTES) {
            return;
        }
        // Stamped before the request, so calls made while the request runs are throttled too.
        lastCheckTime = System.currentTimeMillis();

        RouterApi.getRouterList(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouterUpgradeJob.RouterUpgradeEvent event) {
        // Other statuses are ignored; on success the five-minute wait is bypassed and
        // PromoteManager's cache is cleared after the refresh is started.
        if (event.status == RouterUpgradeJob.RouterUpgradeStatus.SUCCESS) {
            checkUpdate(true);
            PromoteManager.getInstance().clearCache();
        }
    }
}
