/*
 * Measures LAN throughput with iperf between the phone and the router. doWork switches the
 * router's iperf server on through a task posted to the handler, then blocks on a lock until
 * notifyResult runs. notifyResult is reached on API failure, on a client error, on the 50-second
 * timeout, or after the client output is parsed. The download speed goes out as a MSG_IPERF_RESULT
 * message, and the upload speed is the return value, sent as MSG_IPERF_DONE.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.toolbox.tools.networkoptimize.IperfTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class IperfAction extends TestAction {
    private static final int IPERF_TIMEOUT_MS = 50 * 1000;
    private IperfTest iperfClient;
    /**
     * Guards resultNotified, which the handler-side callbacks set and doWork waits on.
     */
    private final Object lock = new Object();
    private boolean resultNotified;
    /**
     * Both speeds are in KB/s and start at 0. Each keeps its previous value when a run does not
     * parse it.
     */
    private int downloadSpeed;
    private int uploadSpeed;

    IperfAction(Handler handler) {
        super(handler);
    }

    @Override
    protected Object doWork() {
        synchronized (lock) {
            // Cleared at the start of each run so that a notification from an earlier run cannot
            // release this wait.
            resultNotified = false;
        }
        if (RouterBridge.getInstance().isLoggedIn()) {
            RouterLog.info3("boot iperf server");
            // The API call is made from the handler's thread, while this worker thread blocks
            // below.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RouterApi2.setIperfSwitch(1, new ApiRequest.Callback2<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            RouterLog.info3("iperf server is running");
                            startIperfClient();
                        }

                        @Override
                        public void onFailure(RouterError routerError) {
                            notifyResult(downloadSpeed);
                        }
                    });
                }
            });
        } else {
            // Without a login there is no server to test, so the wait below is released at once
            // with the current download speed.
            notifyResult(downloadSpeed);
        }

        try {
            synchronized (lock) {
                while (!resultNotified) {
                    lock.wait();
                }
            }
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return uploadSpeed;
    }

    /**
     * The message is sent before the flag is set, so the download speed is already queued for the
     * handler by the time doWork can return.
     */
    private void notifyResult(int downloadSpeed) {
        Message msg = Message.obtain();
        msg.what = MSG_IPERF_RESULT;
        msg.obj = downloadSpeed;
        handler.sendMessage(msg);
        synchronized (lock) {
            resultNotified = true;
            lock.notify();
        }
    }

    private void startIperfClient() {
        // Fires after IPERF_TIMEOUT_MS (50 s) unless a client callback removes it first. It
        // cancels the client, switches the server off and releases doWork with whatever download
        // speed is stored.
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (iperfClient != null) {
                    iperfClient.cancel();
                }
                stopIperfServer();
                notifyResult(downloadSpeed);
                RouterLog.info3("iperf exceed max time " + IPERF_TIMEOUT_MS);
            }
        };

        handler.postDelayed(timeoutTask, IPERF_TIMEOUT_MS);
        RouterLog.info3("start iperf test ");
        iperfClient = new IperfTest(XMRouterApplication.sContext, new IperfTest.IperfCallback() {
            @Override
            public void onSuccess(String result) {
                RouterLog.info3(result);
                handler.removeCallbacks(timeoutTask);
                stopIperfServer();
                boolean downloadResult = false;
                if (!TextUtils.isEmpty(result)) {
                    // A receiver header is "local" followed by spaces, digits or dots and then "
                    // port 5001", with its speed on the next line. A sender header is "connected
                    // with ... port 5001", with its speed two lines below.
                    String pReceiver = "local[ |0-9|\\.]* port 5001";
                    String pSender = "connected with[ |0-9|\\.]* port 5001";
                    // Captures the number before " bits/sec" with an optional decimal part, for
                    // example "943.5" from "943.5 bits/sec".
                    String pSpeed = "(\\d+(\\.\\d+)?) bits/sec";
                    final Pattern patternReceiver = Pattern.compile(pReceiver);
                    final Pattern patternSender = Pattern.compile(pSender);
                    final Pattern patternSpeed = Pattern.compile(pSpeed);

                    String[] lines = result.split("\n");
                    for (int i = 0; i < lines.length; i++) {
                        Matcher matcherReceiver = patternReceiver.matcher(lines[i]);
                        Matcher matcherSender = patternSender.matcher(lines[i]);
                        if (matcherReceiver.find() && i + 1 < lines.length) {
                            int next = i + 1;
                            if (!TextUtils.isEmpty(lines[next])) {
                                Matcher matcherSpeed = patternSpeed.matcher(lines[next]);
                                if (matcherSpeed.find()) {
                                    // intValue first drops the fraction, then shifting right by 13
                                    // divides by 8192 (8 bits per byte times 1024). For example,
                                    // 81920000 bits/sec gives 10000.
                                    try {
                                        // bits/sec to KB/s
                                        downloadSpeed = Float.valueOf(matcherSpeed.group(1)).intValue() >> 13;
                                    } catch (Exception e) {
                                        downloadSpeed = 0;
                                    }
                                    RouterLog.info3("DepthTestLanAction : mLanDownload = " + downloadSpeed);
                                    handler.removeCallbacks(timeoutTask);
                                    notifyResult(downloadSpeed);
                                }
                            }
                        } else if (matcherSender.find()) {
                            // The sender's speed sits two lines after its header, so index i + 2
                            // is checked against the line count here.
                            int next = i + 2;
                            if (next < lines.length && !TextUtils.isEmpty(lines[next])) {
                                Matcher matcherSpeed = patternSpeed.matcher(lines[next]);
                                if (matcherSpeed.find()) {
                                    try {
                                        uploadSpeed = Float.valueOf(matcherSpeed.group(1)).intValue() >> 13;
                                    } catch (Exception e) {
                                        uploadSpeed = 0;
                                    }
                                    RouterLog.info3("DepthTestLanAction : mLanUpload = " + uploadSpeed);
                                    handler.removeCallbacks(timeoutTask);
                                    // Set only in this sender branch. Once it is true, the notify
                                    // after the loop is skipped.
                                    downloadResult = true;
                                }
                            }
                        }
                    }
                }

                // When no upload speed was parsed, doWork is released here with the download speed
                // found so far, or with its earlier value.
                if (!downloadResult) {
                    handler.removeCallbacks(timeoutTask);
                    notifyResult(downloadSpeed);
                }
            }

            @Override
            public void onError(Exception e) {
                // A client error ends the run the same way as the timeout, except that the client
                // is not cancelled.
                handler.removeCallbacks(timeoutTask);
                stopIperfServer();
                notifyResult(downloadSpeed);
            }
        });
    }

    private void stopIperfServer() {
        // Turns the router's iperf server off. The outcome is ignored either way.
        RouterApi2.setIperfSwitch(0, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onFailure(RouterError routerError) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
            }
        });
    }

    @Override
    public int getMessageType() {
        return MSG_IPERF_DONE;
    }
}
