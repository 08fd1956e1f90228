/*
 * Asks the router for a bandwidth test, forwards the download figure as MSG_QOS_PROGRESS and
 * returns the upload figure, which the base class sends as MSG_QOS_DONE. doWork posts the request
 * to the handler's thread and blocks on lock until the response callback has set resultReported.
 * When the action has not been killed, the response also publishes a QosUtils.DownloadLimit event
 * and writes the measured bandwidth back to the router.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosUtils;

import org.greenrobot.eventbus.EventBus;

class QosSpeedAction extends DepthTestAction {

    private int downloadKbps;
    private int uploadKbps;

    private final Object lock = new Object();
    private boolean resultReported;

    QosSpeedAction(Handler handler) {
        super(handler);
    }

    @Override
    public int getMessageWhat() {
        return MSG_QOS_DONE;
    }

    @Override
    protected Object doWork() {
        // Cleared before the request is posted, so the wait below holds until this run's response
        // arrives.
        synchronized (lock) {
            resultReported = false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceApi.testBandwidth(
                        new ApiRequest.ResponseCallback<QosDefinitions.BandWidthInfo>() {
                            @Override
                            public void onResponse(
                                    QosDefinitions.BandWidthInfo response) {
                            // The int casts truncate fractional parts. The fields are written
                            // before reportResult, so doWork sees them after waking.
                            downloadKbps = (int) response.download;
                            uploadKbps = (int) response.upload;
                            reportResult(downloadKbps);
                            if (!killed) {
                                EventBus.getDefault().post(
                                        new QosUtils.DownloadLimit(response.bandwidth));
                                applyBandwidth(response);
                            }
                            }

                            @Override
                            public void onError(RouterError error) {
                                // On failure the receiver gets 0, and the upload field is left as
                                // it was.
                                reportResult(0);
                            }

                            private void reportResult(int result) {
                                Message msg = Message.obtain();
                                msg.what = MSG_QOS_PROGRESS;
                                msg.obj = result;
                                handler.sendMessage(msg);
                                synchronized (lock) {
                                    resultReported = true;
                                    lock.notify();
                                }
                            }
                        });
            }
        });

        try {
            synchronized (lock) {
                // resultReported is checked before waiting, so a notify that arrives before wait
                // is not lost, and the loop also absorbs spurious wakeups.
                while (!resultReported) {
                    lock.wait();
                }
                if (uploadKbps != 0) {
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return uploadKbps;
    }

    private void applyBandwidth(QosDefinitions.BandWidthInfo response) {
        // Sends bandwidth2 and bandwidth with the flag false. Both callbacks ignore the outcome,
        // so a failure here does not change the action's result.
        DeviceApi.setBandwidthLimitApp(response.bandwidth2, response.bandwidth,
                false,
                new ApiRequest.ResponseCallback<EmptyDef>() {
                    @Override
                    public void onResponse(EmptyDef response) {
                    }

                    @Override
                    public void onError(RouterError error) {
                    }
                });
    }

}
