/*
 * Handles the splash ad config response. On success it makes the result the manager's current
 * configs, stores it as JSON with a sync time in preferences, and then starts image preloading.
 * Errors are ignored, so the earlier configs and sync time stay as they were.
 */
package com.xiaomi.router.module.splash;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.util.PreferenceUtil;

class SplashAdConfigRequestListener implements CommonRequest.Listener<SystemResponseData.SplashAdConfigResponse> {

    final SplashAdManager manager;

    SplashAdConfigRequestListener(SplashAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(SystemResponseData.SplashAdConfigResponse response) {
        manager.configs = response.result;
        PreferenceUtil.putString(manager.context, "splash_ad_config", new Gson().toJson(response.result));
        PreferenceUtil.putLong(manager.context, "splash_ad_config_sync_time", System.currentTimeMillis());

        // Runs last, after the configs field and both preference entries have been written.
        manager.preloadImages();
    }

    @Override
    public void onError(RouterError error) {

    }
}
