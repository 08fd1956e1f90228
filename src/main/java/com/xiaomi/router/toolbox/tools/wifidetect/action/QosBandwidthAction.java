/*
 * Reads the router bandwidth through DeviceApi and blocks the calling thread until the callback
 * answers. The callback posts message 0x77 with the download value, or 0 on failure. Unless the
 * action was killed, it then posts a BandwidthEvent on EventBus and writes the values back with
 * setBandwidth. execute returns the upload value, which TimedAction delivers under action id 0x76.
 * The lock and the resultSent flag let the callback wake the waiting thread.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosEvents;

import org.greenrobot.eventbus.EventBus;

class QosBandwidthAction extends HandlerAction {

    private final Object lock = new Object();
    private int download;
    private int upload;
    private boolean resultSent;

    QosBandwidthAction(Handler handler) {
        super(handler);
    }

    @Override
    protected Object execute() {
        synchronized (lock) {
            // Reset before posting, so a flag left true by an earlier run cannot let the wait
            // below pass at once.
            resultSent = false;
        }
        // The request starts on the handler's thread while execute waits on its own thread, so
        // execute must not run on that handler's thread, or the posted runnable could never run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceApi.getBandwidth(new ApiRequest.ApiCallback<QosDefinitions.BandWidthInfo>() {
                    @Override
                    public void onSuccess(QosDefinitions.BandWidthInfo info) {
                        download = (int) info.download;
                        upload = (int) info.upload;
                        // Sent before the killed check, so the 0x77 message reaches the handler
                        // even after kill.
                        sendResult(download);
                        if (!killed) {
                            EventBus.getDefault().post(new QosEvents.BandwidthEvent(info.bandwidth));
                            reportBandwidth(info);
                        }
                    }

                    @Override
                    public void onFailure(RouterError e) {
                        sendResult(0);
                    }

                    // Sends the message first, then sets resultSent under the lock and notifies,
                    // which wakes execute.
                    private void sendResult(int ret) {
                        Message msg = Message.obtain();
                        msg.what = 0x77;
                        msg.obj = ret;
                        handler.sendMessage(msg);
                        synchronized (lock) {
                            resultSent = true;
                            lock.notify();
                        }
                    }

                });
            }
        });
        try {
            synchronized (lock) {
                // Looping covers spurious wake-ups; the wait ends only once resultSent is true.
                while (!resultSent)
                    lock.wait();
                // On failure upload is not written, so it keeps an earlier success's value, or 0
                // on a fresh instance. A nonzero value adds a one-second pause while the lock is
                // held.
                if (upload != 0)
                    Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return upload;
    }

    private void reportBandwidth(QosDefinitions.BandWidthInfo info) {
        // Both callbacks are empty, so the outcome of setBandwidth is not observed.
        DeviceApi.setBandwidth(info.bandwidth2, info.bandwidth, false, new ApiRequest.ApiCallback<EmptyDef>() {
            @Override
            public void onFailure(RouterError e) {

            }

            @Override
            public void onSuccess(EmptyDef bean) {

            }
        });
    }

    @Override
    public int getActionId() {
        return 0x76;
    }
}
