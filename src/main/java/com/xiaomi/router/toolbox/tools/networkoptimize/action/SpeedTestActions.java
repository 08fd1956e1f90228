/*
 * Measures speed two ways in parallel: an iperf test against a server switched on at the router,
 * and a bandwidth query through DeviceApi. Each path records its own outcome in iperfStatus or
 * bandwidthStatus, and each completion calls finishIfDone. isDone holds only once both are SUCCESS
 * or FAIL and progress has reached 1. A 50-second timer fails the iperf path, cancels the client
 * and switches the server off if no result has arrived. Results are read through getIperfSpeed and
 * getDownloadSpeed.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.toolbox.tools.networkoptimize.IperfTest;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestActions {
    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        // No description is set here, only title and icon.
        info.title = context.getString(R.string.network_optimize_speed);
        info.icon = R.drawable.jiasu_cesu;
        return info;
    }

    public static class SpeedTestAction extends ScanAction {
        /**
         * NONE means the test is still pending; both statuses must leave NONE before isDone can
         * return true.
         */
        ActionStatus iperfStatus = ActionStatus.NONE;
        ActionStatus bandwidthStatus = ActionStatus.NONE;
        /**
         * Download value from the bandwidth query multiplied by 1024; stays 0 when the query
         * fails.
         */
        private long downloadSpeed;
        /**
         * Integer part of the rate parsed from iperf output; stays 0 when parsing fails.
         */
        private long iperfSpeed;
        private IperfTest iperfClient;

        public SpeedTestAction(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            // 20000 ms, well under the 50000 ms iperf timeout.
            return TimeUnit.SECONDS.toMillis(20);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_speed_step1),
                    context.getString(R.string.network_optimize_speed_step2),
                    context.getString(R.string.network_optimize_speed_step3),
                    context.getString(R.string.network_optimize_speed_step4),
                    context.getString(R.string.network_optimize_speed_step5),
                    context.getString(R.string.network_optimize_speed_step6),
                    context.getString(R.string.network_optimize_speed_step7),
                    context.getString(R.string.network_optimize_speed_step8),
                    context.getString(R.string.network_optimize_speed_step9),
                    context.getString(R.string.network_optimize_speed_step10),
                    context.getString(R.string.network_optimize_speed_step11),
            };
        }

        @Override
        public void start() {
            super.start();
            // Without a login the iperf path fails at once and only the bandwidth test can
            // succeed.
            if (RouterBridge.getInstance().isLoggedIn()) {
                MyLog.info("boot iperf server");
                // The client test starts only after the router confirms the switch call.
                RouterApi2.setIperfSwitch(1, new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        MyLog.info("iperf server is running");
                        startIperfTest();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        iperfStatus = ActionStatus.FAIL;
                        finishIfDone();
                    }
                });
            } else {
                iperfStatus = ActionStatus.FAIL;
                finishIfDone();
            }

            // Runs regardless of the iperf branch, so both requests are in flight together.
            fetchBandwidth();
        }

        @Override
        public boolean isDone() {
            // Also requires progress >= 1, so results that arrive early still wait for progress to
            // complete.
            return (bandwidthStatus == ActionStatus.SUCCESS ||
                    bandwidthStatus == ActionStatus.FAIL) &&
                    (iperfStatus == ActionStatus.SUCCESS ||
                            iperfStatus == ActionStatus.FAIL) &&
                    progress >= 1;
        }

        public long getIperfSpeed() {
            return iperfSpeed;
        }

        public long getDownloadSpeed() {
            return downloadSpeed;
        }

        private void fetchBandwidth() {
            DeviceApi.testBandwidth(new ApiRequest.ApiCallback<QosDefinitions.BandWidthInfo>() {
                @Override
                public void onSuccess(QosDefinitions.BandWidthInfo bandWidthInfo) {
                    // Multiplied as long; example: a download value of 800 gives 819200.
                    downloadSpeed = (long) bandWidthInfo.download * 1024L;
                    bandwidthStatus = ActionStatus.SUCCESS;
                    finishIfDone();
                }

                @Override
                public void onFailure(RouterError error) {
                    bandwidthStatus = ActionStatus.FAIL;
                    finishIfDone();
                }
            });
        }

        private void startIperfTest() {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The timeout is posted before the client is created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The test has already finished in time
                    if (iperfStatus == ActionStatus.SUCCESS || iperfStatus == ActionStatus.FAIL) {
                        return;
                    }
                    // Still pending after 50 s: mark it failed, cancel the client if one exists
                    // and turn the server off.
                    iperfStatus = ActionStatus.FAIL;
                    if (iperfClient != null) {
                        iperfClient.cancel();
                    }
                    stopIperfServer();
                    finishIfDone();
                    MyLog.info("iperf exceed max time " + 50000);
                }
            }, 50 * 1000);
            MyLog.info("start iperf test ");
            iperfClient = new IperfTest(context, new IperfTest.IperfCallback() {
                @Override
                public void onSuccess(String result) {
                    MyLog.info(result);
                    // The server is switched off first, whatever the output holds.
                    stopIperfServer();
                    // The rate is on the line following the connection to port 5001
                    boolean success = false;
                    Pattern port = Pattern.compile("local[ |0-9|\\.]* port 5001");
                    // Only a number followed directly by " bits/sec" matches; example: "94100000
                    // bits/sec" yields 94100000.
                    Pattern num = Pattern.compile("(\\d+(\\.\\d+)?) bits/sec");
                    if (!TextUtils.isEmpty(result)) {
                        String strs[] = result.split("\n");
                        // Every port line is checked, so a later match overwrites an earlier one.
                        // A port line whose next line has no rate sets failure even after an
                        // earlier success.
                        for (int i = 0; i < strs.length; i++) {
                            // The i + 1 bound keeps the lookahead in range when the port line is
                            // the last line.
                            if (port.matcher(strs[i]).find() && i + 1 < strs.length) {
                                Matcher m = num.matcher(strs[i + 1]);
                                if (m.find()) {
                                    // Truncates the decimal part: 12.7 becomes 12.
                                    iperfSpeed = (long) Double.parseDouble(m.group(1));
                                    iperfStatus = ActionStatus.SUCCESS;
                                    success = true;
                                } else {
                                    iperfStatus = ActionStatus.FAIL;
                                    success = false;
                                }
                            }
                        }
                    }
                    // Covers empty output and output with no port line, where the loop never sets
                    // a status.
                    if (!success) {
                        iperfStatus = ActionStatus.FAIL;
                    }
                    finishIfDone();
                }

                @Override
                public void onError(Exception e) {
                    // Any client error also switches the server off and fails only the iperf path;
                    // the bandwidth result still counts.
                    stopIperfServer();
                    iperfStatus = ActionStatus.FAIL;
                    finishIfDone();
                }
            });
        }

        private void stopIperfServer() {
            // Switch value 0. Both callbacks are empty, so the outcome of turning the server off
            // is ignored.
            RouterApi2.setIperfSwitch(0, new ApiRequest.ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                }

                @Override
                public void onFailure(RouterError error) {
                }
            });
        }
    }
}
