/*
 * Runs one poll of the current router's volume list per call, on the loop's main-looper handler. A
 * run does nothing and posts nothing further once it has been cancelled or while the view reports
 * it is not visible, which ends the chain. On success the volumes are labelled with
 * assignVolumeLabels and handed to the presenter's applyVolumeList.
 */
package com.xiaomi.router.file;

import android.util.Log;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.List;

class VolumePresenter$RouterVolumeListLoop$LoopRunner implements Runnable {
    final VolumePresenter$RouterVolumeListLoop loop;
    /**
     * Set by cancel and read again in each callback, because a request already in flight when
     * cancel runs would otherwise repost this runner.
     */
    private boolean stopped;

    VolumePresenter$RouterVolumeListLoop$LoopRunner(VolumePresenter$RouterVolumeListLoop loop) {
        this.loop = loop;
        this.stopped = false;
    }

    public void cancel() {
        this.stopped = true;
    }

    @Override
    public void run() {
        if (!this.stopped && loop.presenter.view.isVisible()) {
            Log.d("VolumePresenter", "volume looping");
            // Captured before the request, so the response is labelled and applied for the router
            // that was current when this poll was sent.
            final CoreResponseData.RouterInfo router = RouterBridge.getInstance().getCurrentRouter();
            FileApi.requestVolumeList(new BaseRequestListener<FileResponseData.RouterVolumeList>() {
                @Override
                public void onSuccess(FileResponseData.RouterVolumeList data) {
                    List<FileResponseData.RouterVolumeInfo> list = data.allPath;
                    VolumePresenter.assignVolumeLabels(router, list);
                    loop.presenter.applyVolumeList(router, list, null, 2);
                    // The next poll is scheduled only after a response, on success or failure, so
                    // polls never overlap. It reposts this runner, and only while it has not
                    // been cancelled.
                    if (!stopped) {
                        loop.handler.postDelayed(VolumePresenter$RouterVolumeListLoop$LoopRunner.this, 10000L);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    if (!stopped) {
                        loop.handler.postDelayed(VolumePresenter$RouterVolumeListLoop$LoopRunner.this, 10000L);
                    }
                }
            });
        }

    }
}
