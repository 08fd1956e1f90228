/*
 * Carries a validated nick configuration onto the main thread and, when run, caches it through
 * DeviceApi with the originating callback's locale and listener.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.model.device.NickInfo;

class NickConfigResultRunnable implements Runnable {
    final NickConfigCallback owner;
    final NickInfo.DeviceNickConfigurationInfo result;

    NickConfigResultRunnable(final NickConfigCallback owner, final NickInfo.DeviceNickConfigurationInfo result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        DeviceApi.cacheNickConfig(result, owner.locale, owner.listener);
    }
}
