package com.baidu.mobileguardian;

import com.baidu.mobileguardian.common.utils.ApplicationUtils;

/**
 * The part of the guardian's start that waits until the app is up: MobileGuardian.init.
 */
class DelayedInitTask implements Runnable {
    final MobileGuardian guardian;

    DelayedInitTask(MobileGuardian guardian) {
        this.guardian = guardian;
    }

    @Override
    public void run() {
        guardian.init(ApplicationUtils.getApplicationContext(), Integer.parseInt(Constants.APP_SUPPLY_ID));
    }
}
