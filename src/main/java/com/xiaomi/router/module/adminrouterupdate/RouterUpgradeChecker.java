/*
 * Refreshes the router list at most once per five minutes unless the caller forces it. A
 * successful upgrade job always forces a refresh and also clears the promotion cache. One lazily
 * created instance subscribes itself to the default EventBus when it is built. It holds the
 * last-check timestamp, which checkForUpdate and updateLastCheckTime both update.
 */
package com.xiaomi.router.module.adminrouterupdate;

import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.module.promote.PromoteRepository;
import com.xiaomi.router.toolbox.jobs.RouterUpgradeJob;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouterUpgradeChecker {
    private static final int CHECK_INTERVAL_MINUTES = 5;

    private static RouterUpgradeChecker instance;
    /**
     * Zero makes the first non-forced check pass the interval test, since the elapsed time is then
     * the whole epoch time.
     */
    private long lastCheckTimeMillis = 0;

    protected RouterUpgradeChecker() {
        EventBus.getDefault().register(this);
    }

    /**
     * Building the instance also registers it on EventBus, so upgrade events reach it only after
     * the first call here.
     */
    public static RouterUpgradeChecker getInstance() {
        if (instance == null) {
            instance = new RouterUpgradeChecker();
        }
        return instance;
    }

    public void checkForUpdate(boolean now) {
        long passedTime = System.currentTimeMillis() - lastCheckTimeMillis;
        // toMinutes truncates, so a check 4 min 59 s after the last one gives 4 and is skipped,
        // while one at 5 min runs.
        if (now || TimeUnit.MILLISECONDS.toMinutes(passedTime) >= CHECK_INTERVAL_MINUTES) {
            lastCheckTimeMillis = System.currentTimeMillis();
            RouterApi.getRouterList(null);
        }
    }

    /**
     * Restarts the five-minute window without fetching anything.
     */
    public void updateLastCheckTime() {
        lastCheckTimeMillis = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RouterUpgradeJob.RouterUpgradeEvent event) {
        // Other statuses are ignored.
        if (event.status == RouterUpgradeJob.RouterUpgradeStatus.SUCCESS) {
            checkForUpdate(true);
            PromoteRepository.getInstance().clearCache();
        }
    }
}
