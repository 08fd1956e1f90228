/*
 * Reads the router's measured bandwidth and applies it again as the QoS limit. doWork posts the
 * getBandwidthInfo call to the handler, then blocks on a lock until a callback has sent the
 * download figure as MSG_QOS_RESULT. It returns the upload figure, which is reported as
 * MSG_HTTP_RESULT. On failure the message carries 0, and upload keeps its earlier value.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosHelper;

import org.greenrobot.eventbus.EventBus;

class QosAction extends TestAction {
    private final Object lock = new Object();
    /**
     * Set under the lock by notifyResult and read by the wait loop in doWork.
     */
    private boolean resultReady;
    private int upload;
    private int download;

    QosAction(Handler handler) {
        super(handler);
    }

    @Override
    protected Object doWork() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceApi.getBandwidthInfo(new ApiRequest.Callback2<QosDefinitions.BandWidthInfo>() {
                    @Override
                    public void onSuccess(QosDefinitions.BandWidthInfo bandWidthInfo) {
                        // The fields are stored before notifyResult, so doWork, once woken,
                        // returns this run's upload value.
                        download = (int) bandWidthInfo.download;
                        upload = (int) bandWidthInfo.upload;
                        notifyResult(download);
                        // After a kill the measured values are still reported, but no event is
                        // posted and the limit is not applied.
                        if (!killed) {
                            EventBus.getDefault().post(new QosHelper.LimitHolder(bandWidthInfo.bandwidth));
                            applyBandwidth(bandWidthInfo);
                        }

                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        notifyResult(0);
                    }

                    private void notifyResult(int download) {
                        Message msg = Message.obtain();
                        msg.what = MSG_QOS_RESULT;
                        msg.obj = download;
                        handler.sendMessage(msg);
                        synchronized (lock) {
                            resultReady = true;
                            lock.notify();
                        }
                    }

                });
            }
        });

        try {
            synchronized (lock) {
                while (!resultReady) {
                    lock.wait();
                }
                // The one-second pause happens only when upload is nonzero, and it holds the lock
                // while sleeping.
                if (upload != 0) {
                    Thread.sleep(1000);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return upload;
    }

    private void applyBandwidth(QosDefinitions.BandWidthInfo bandWidthInfo) {
        // Passes bandwidth2 and bandwidth back to the router with false as the third argument.
        // Success and failure are both ignored.
        DeviceApi.setBandwidth(bandWidthInfo.bandwidth2, bandWidthInfo.bandwidth, false, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onFailure(RouterError routerError) {
            }

            @Override
            public void onSuccess(EmptyDef emptyDef) {
            }
        });
    }

    @Override
    public int getMessageType() {
        return MSG_HTTP_RESULT;
    }
}
