/*
 * Measures LAN throughput by switching on the router's iperf server through the router API,
 * running an IperfTest against it and parsing its text output. doWork starts this on the handler
 * thread and then blocks on lock until reportLanDownload marks reported. The download figure goes
 * out as MSG_LAN_DOWNLOAD, while the upload figure becomes the action's return value and is sent
 * as MSG_LAN_DONE. Each path calls reportLanDownload so the wait is released: not logged in,
 * switch failure, test error, parsed output or the 50 second guard. The paths that ran the test
 * also switch the server off.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApiRequests;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.tools.networkoptimize.IperfTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LanSpeedAction extends DepthTestAction {

    /**
     * Both values are parsed from the iperf output as bits/sec shifted right by 13. lanDownload
     * keeps its value across runs, and the fallback reports send whatever it holds.
     */
    private int lanDownload;
    private int lanUpload;
    private IperfTest iperfTester;

    private static final int IPERF_TIMEOUT_MS = 50 * 1000;

    private final Object lock = new Object();

    // set when a result was reported, so a report made before wait() is not lost
    private boolean reported;

    LanSpeedAction(Handler handler) {
        super(handler);
    }

    /**
     * Sends the download figure to the receiver, then sets reported and wakes doWork under lock.
     */
    private void reportLanDownload(int code) {
        Message msg = Message.obtain();
        msg.what = MSG_LAN_DOWNLOAD;
        msg.obj = code;
        handler.sendMessage(msg);
        synchronized (lock) {
            reported = true;
            lock.notify();
        }
    }

    private void startIperfTest() {
        // Guards against an iperf run that never calls back: after 50 seconds it cancels the
        // tester, switches the server off and releases doWork with the download value held so far.
        final Runnable timeoutRunnable = new Runnable() {
            public void run() {
                if (iperfTester != null) {
                    iperfTester.cancel();
                }
                stopIperfServer();
                reportLanDownload(lanDownload);
                MyLog.log("iperf exceed max time " + IPERF_TIMEOUT_MS);
            }

        };
        handler.postDelayed(timeoutRunnable, IPERF_TIMEOUT_MS);

        MyLog.log("start iperf test ");

        iperfTester = new IperfTest(XMRouterApplication.appContext, new IperfTest.TestCallback() {
            @Override
            public void onError(Exception e) {
                handler.removeCallbacks(timeoutRunnable);
                stopIperfServer();
                reportLanDownload(lanDownload);

            }

            @Override
            public void onSuccess(String result) {
                MyLog.log(result);
                handler.removeCallbacks(timeoutRunnable);
                stopIperfServer();
                // Download comes from the line after one matching "local ... port 5001", and
                // upload from two lines after one matching "connected with ... port 5001". The
                // character class allows spaces, digits, dots and the pipe sign.
                final String regexLocal = "local[ |0-9|\\.]* port 5001";
                final String regexServer = "connected with[ |0-9|\\.]* port 5001";
                final String regexBitsPerSec = "(\\d+(\\.\\d+)?) bits/sec";
                Pattern p1_local = Pattern.compile(regexLocal);
                Pattern p1_server = Pattern.compile(regexServer);
                Pattern p2 = Pattern.compile(regexBitsPerSec);
                boolean received = false;
                if (!TextUtils.isEmpty(result)) {
                    // 将测速结果按行分割
                    final String[] strings = result.split("\n");
                    for (int i = 0; i < strings.length; i++) {
                        Matcher localMatcher = p1_local.matcher(strings[i]);
                        Matcher serverMatcher = p1_server.matcher(strings[i]);
                        // A line matching both patterns is handled only as a download line,
                        // because the server pattern is tested in the else branch.
                        if (localMatcher.find() && i + 1 < strings.length) {
                            if (!TextUtils.isEmpty(strings[i + 1])) {
                                Matcher m2 = p2.matcher(strings[i + 1]);
                                if (m2.find()) {
                                    try {
                                        // The fraction is dropped, then the value is divided by
                                        // 8192; for example, 81920000.5 bits/sec gives 81920000 >>
                                        // 13 = 10000.
                                        lanDownload = (Float
                                                .valueOf(m2.group(1)).intValue()) >> 13;
                                    } catch (Exception e) {
                                        lanDownload = 0;
                                    }
                                    MyLog.log(
                                            "DepthTestLanAction : mLanDownload = "
                                                    + lanDownload);

                                    handler.removeCallbacks(timeoutRunnable);
                                    // Reported as soon as it is parsed, which can wake doWork
                                    // before the loop has finished.
                                    reportLanDownload(lanDownload);
                                    received = true;
                                }

                            }
                        }
                        else if (serverMatcher.find()) {
                            if (i + 2 < strings.length) {
                                if (!TextUtils.isEmpty(strings[i + 2])) {
                                    Matcher m2 = p2.matcher(strings[i + 2]);
                                    if (m2.find()) {
                                        try {
                                            // Same conversion as for download. The upload value is
                                            // not sent here; doWork reads it as its return value.
                                            lanUpload = (Float.valueOf(m2
                                                    .group(1)).intValue()) >> 13;
                                        } catch (Exception e) {
                                            lanUpload = 0;
                                        }
                                        MyLog.log(
                                                "DepthTestLanAction : mLanUpload = "
                                                        + lanUpload);

                                        handler.removeCallbacks(timeoutRunnable);
                                    }

                                }
                            }
                        }
                    }
                }
                // Without a download line, the wait in doWork is released here with the download
                // value held so far.
                if (!received) {
                    handler.removeCallbacks(timeoutRunnable);
                    reportLanDownload(lanDownload);
                }
            }
        });

    }

    private void stopIperfServer() {
        RouterApiRequests.setIperfSwitch(0, new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(RouterError routerError) {

            }
        });
    }

    @Override
    public int getMessageWhat() {
        return DepthTestAction.MSG_LAN_DONE;
    }

    @Override
    protected Object doWork() {
        // Cleared before the test is started, so only reports made from here on release the wait.
        synchronized (lock) {
            reported = false;
            lanUpload = 0;
        }
        if (RouterBridge.getInstance().isLoggedIn()) {
            MyLog.log("boot iperf server");
            // The API call is posted to the handler's thread, and its callbacks drive the rest of
            // the test.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    RouterApiRequests.setIperfSwitch(1, new ApiRequest.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            MyLog.log("iperf server is running");
                            startIperfTest();
                        }

                        @Override
                        public void onError(RouterError routerError) {
                            reportLanDownload(lanDownload);
                        }
                    });
                }
            });
        } else {
            // Without a router login no test runs: the held download value is reported, and doWork
            // returns 0 for upload.
            reportLanDownload(lanDownload);

        }

        try {
            synchronized (lock) {
                // The wait is skipped when the report has already come in, for example from the
                // not-logged-in branch above.
                if (!reported) {
                    lock.wait();
                }
                Thread.sleep(1000);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Upload stays 0 unless a "connected with" block was parsed before this point; the base
        // class sends it as MSG_LAN_DONE.
        return lanUpload;
    }

}
