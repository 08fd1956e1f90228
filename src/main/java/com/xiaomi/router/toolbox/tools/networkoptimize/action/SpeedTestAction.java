/*
 * Measures throughput with iperf and refreshes the router's bandwidth settings as two parallel
 * branches, each tracked by its own status. The iperf branch switches the router's iperf server
 * on, runs IperfTest, parses the speed from its output and switches the server off again, with a
 * 50-second timeout as a fallback. The bandwidth branch fetches the bandwidth info, stores the
 * download limit, broadcasts it on the EventBus and writes the settings back. isDone requires both
 * branches to be terminal and the 20-second animation to be complete, so the end of each branch
 * calls finishIfDone.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.qos.QosHelper;
import com.xiaomi.router.toolbox.tools.networkoptimize.IperfTest;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestAction {

    /**
     * No description is set, so getDescription returns null for this action.
     */
    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_speed);
        info.iconRes = R.drawable.jiasu_cesu;
        return info;
    }


    public static class SpeedTest extends ScanAction {

        /**
         * 最长测试时间：50秒
         */
        private static final int TIMEOUT_MS = 50 * 1000;

        /**
         * Each branch moves from NONE to SUCCESS or FAIL; the timeout reads the iperf status to
         * decide whether it still has to act.
         */
        ActionStatus iperfStatus = ActionStatus.NONE;
        ActionStatus bandwidthStatus = ActionStatus.NONE;

        private boolean pending;

        private IperfTest iperfRunner;
        private long measuredSpeed;
        private long downloadLimit;


        public SpeedTest(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            // Twenty seconds spread over eleven steps, so each step text shows for about 1.8
            // seconds.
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
        public boolean isDone() {
            // Replaces the base check: BaseAction.status is never set to a terminal value here, so
            // completion depends on the two branch statuses instead.
            return (bandwidthStatus == ActionStatus.SUCCESS || bandwidthStatus == ActionStatus.FAIL)
                    && (iperfStatus == ActionStatus.SUCCESS || iperfStatus == ActionStatus.FAIL)
                    && progress >= 1;
        }

        @Override
        public void start() {
            super.start();

            // Without a login the iperf branch fails at once, while the bandwidth branch below
            // still runs.
            if (RouterBridge.getInstance().isLoggedIn()) {
                RouterLog.debug("boot iperf server");
                RouterApi2.setIperfSwitch(1, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        RouterLog.debug("iperf server is running");
                        startIperfTest();
                    }

                    @Override
                    public void onError(RouterError error) {
                        // 异常也继续流程
                        iperfStatus = ActionStatus.FAIL;
                        finishIfDone();
                    }
                });
            } else {
                iperfStatus = ActionStatus.FAIL;
                finishIfDone();
            }

            // 拉取最新的带宽
            loadBandwidthLimits();
        }

        public long getMeasuredSpeed() {
            return measuredSpeed;
        }

        public long getDownloadLimit() {
            return downloadLimit;
        }

        private void loadBandwidthLimits() {
            DeviceApi.getBandwidthInfo(new ApiRequest.Callback2<QosDefinitions.BandWidthInfo>() {
                @Override
                public void onSuccess(QosDefinitions.BandWidthInfo bandWidthInfo) {
                    // Cast to long first so that the multiplication by 1024 happens in long
                    // arithmetic; a value of 100 gives 102400.
                    downloadLimit = (long) bandWidthInfo.download * 1024L;
                    // Marked successful before the settings are written back, but finishIfDone is
                    // called only once setBandwidth answers.
                    bandwidthStatus = ActionStatus.SUCCESS;
                    /// 拉回来的带宽，同步更新下其他页面
                    EventBus.getDefault().post(new QosHelper.LimitHolder(bandWidthInfo.bandwidth));
                    applyBandwidthLimits(bandWidthInfo);
                }

                @Override
                public void onError(RouterError error) {
                    bandwidthStatus = ActionStatus.FAIL;
                    finishIfDone();
                }
            });
        }

        private void applyBandwidthLimits(QosDefinitions.BandWidthInfo info) {
            // Either outcome of the write-back only triggers the completion check, and
            // bandwidthStatus stays SUCCESS even if the write fails.
            DeviceApi.setBandwidth(info.bandwidth2, info.bandwidth, false, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef response) {
                    finishIfDone();
                }

                @Override
                public void onError(RouterError error) {
                    finishIfDone();
                }
            });

        }

        // 进行测速测试
        private void startIperfTest() {
            // 最大50秒超时，超时即测速异常完成
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after TIMEOUT_MS on the Looper of the thread that created the Handler,
                    // and leaves alone an iperf branch that has already ended.
                    if (iperfStatus == ActionStatus.SUCCESS || iperfStatus == ActionStatus.FAIL) {
                        return;
                    }
                    // A timeout fails the branch, stops the runner if one exists and switches the
                    // server off before checking completion.
                    iperfStatus = ActionStatus.FAIL;
                    if (iperfRunner != null) {
                        iperfRunner.cancel();
                    }
                    stopIperfServer();

                    finishIfDone();
                    RouterLog.debug("iperf exceed max time " + TIMEOUT_MS);
                }
            }, TIMEOUT_MS);

            RouterLog.debug("start iperf test ");
            iperfRunner = new IperfTest(context, new IperfTest.IperfCallback() {
                @Override
                public void onSuccess(String output) {
                    RouterLog.debug(output);
                    stopIperfServer();

                    boolean success = false;
                    // 找到含 port 5001 的行，其下一行为测得的速率
                    Pattern localPortPattern = Pattern.compile("local[ |0-9|\\.]* port 5001");
                    // Captures a number with optional decimals followed directly by a space and
                    // bits/sec; 98304000 bits/sec yields 98304000, and 94.7 bits/sec yields 94
                    // after the cast to long.
                    Pattern bandwidthPattern = Pattern.compile("(\\d+(\\.\\d+)?) bits/sec");

                    if (!TextUtils.isEmpty(output)) {
                        String lines[] = output.split("\n");
                        for (int i = 0; i < lines.length; i++) {
                            String line = lines[i];
                            Matcher matcher = localPortPattern.matcher(line);
                            if (matcher.find()) {
                                // A port line that is the last line is ignored. Otherwise the line
                                // after it decides, and a later matching pair overrides an earlier
                                // one, so the last such pair sets the result.
                                if ((i + 1) < lines.length) {
                                    line = lines[i + 1];
                                    matcher = bandwidthPattern.matcher(line);
                                    if (matcher.find()) {
                                        success = true;
                                        measuredSpeed = (long) Double.parseDouble(matcher.group(1));
                                        iperfStatus = ActionStatus.SUCCESS;
                                    } else {
                                        success = false; // 后一行不匹配，则提前失败
                                        iperfStatus = ActionStatus.FAIL;
                                    }
                                }
                            }
                        }
                    }

                    // Covers empty output and output without any port line, where the loop never
                    // set a status.
                    if (!success) {
                        iperfStatus = ActionStatus.FAIL;
                    }
                    finishIfDone();
                }

                @Override
                public void onError(Exception e) {
                    // The server is switched off on error as well, so every path that started it
                    // also stops it.
                    stopIperfServer();
                    iperfStatus = ActionStatus.FAIL;
                    finishIfDone();
                }
            });
        }

        private void stopIperfServer() {
            // Both outcomes are ignored, because the iperf result is already decided when this is
            // called.
            RouterApi2.setIperfSwitch(0, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                }

                @Override
                public void onError(RouterError error) {

                }
            });
        }
    }
}
