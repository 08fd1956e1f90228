/*
 * Receives the asynchronous OkHttp reply for the device nick configuration and delivers the
 * outcome on the main thread. A network failure, an unsuccessful or unparsable reply, or a result
 * with an empty device or owner map reaches the listener as INVALID_RESPONSE. A usable result goes
 * to NickConfigResultRunnable, which reads this callback's listener and locale.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.NickInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.GsonUtil;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;

import java.io.IOException;

import com.google.gson.JsonParseException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class NickConfigCallback implements Callback {
    /**
     * Package-private so NickConfigResultRunnable can read both fields when it runs.
     */
    final ApiRequest.ResponseCallback listener;
    final String locale;

    NickConfigCallback(final ApiRequest.ResponseCallback listener, final String locale) {
        this.listener = listener;
        this.locale = locale;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MyLog.warn("failed to get nick config result {}", e);
        // Posted to the main handler so the listener runs on the main thread rather than OkHttp's
        // callback thread.
        HandlerManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(RouterError.INVALID_RESPONSE);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        NickInfo.DeviceNickConfigurationInfo nickInfo = null;
        if (response != null && response.isSuccessful()) {
            // Reading the body with string() also closes it, so only the unsuccessful branch needs
            // an explicit close.
            String responseContent = response.body().string();
            try {
                nickInfo = GsonUtil.getBoolGson().fromJson(responseContent, NickInfo.DeviceNickConfigurationInfo.class);
            } catch (JsonParseException e) {
                MyLog.warn("failed to parse nick config result {}", e);
            }
            MyLog.debug("Device config json response {}", responseContent);
        } else if (response != null) {
            response.close();
        }

        // Both maps must be non-empty, so JSON that parses but has an empty ownerMap still fails.
        if (nickInfo == null || ContainerUtil.isEmpty(nickInfo.deviceMap) || ContainerUtil.isEmpty(nickInfo.ownerMap)) {
            MyLog.warn("invalid nick config result.");

            HandlerManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(RouterError.INVALID_RESPONSE);
                }
            });
            return;
        }

        HandlerManager.getMainHandler().post(new NickConfigResultRunnable(this, nickInfo));
    }
}
