/*
 * Checks the 2.4 GHz channel and can then switch to the channels the router picks.
 * ChannelScanAction reads the Wi-Fi details and starts a channel scan if the first radio is on.
 * After a delay it grades the reported ranking into a result string and the needsOptimize flag.
 * ChannelOptimizeTask is built from that scan with its result and random priority. It reads the
 * scan result again and asks the router to set each band's selected channel.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.api.RouterApiRequests;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class ChannelAction {

    /**
     * Runs three chained asynchronous calls: Wi-Fi details, then a scan start, then a delayed
     * ranking read. Each path ends in exactly one succeed or fail.
     */
    public static class ChannelScanAction extends ScanBaseAction implements Action {

        /**
         * Cached random priority, where 0 means not yet drawn.
         */
        private int randomProgress;
        private int scanRound;

        public ChannelScanAction(Context context) {
            super(context, buildChannelConfig(context));
        }

        /**
         * Grades the ranking as follows: 1 to 3 is good, 4 to 6 and anything above 6 both set
         * needsOptimize. For example, a ranking of 5 picks the second string and sets the flag. If
         * the current channel already equals the selected one, the grade is overridden to the good
         * string and the flag is cleared, whatever the ranking.
         */
        private void checkChannelRanking() {
            RouterApiRequests.getChannelScanResult(new ApiRequest.ResponseCallback<ChannelDetectResult>() {
                @Override
                public void onSuccess(ChannelDetectResult response) {
                    ChannelDetectResult.ChannelDetectInfo g24 = response.g24;
                    // With no 2.4 GHz data the scan fails, and ScanBaseAction.fail then swaps in
                    // its own result string.
                    if (g24 == null) {
                        fail(new Exception("2.4g not enabled"));
                        return;
                    }

                    int rank = g24.ranking;
                    if (rank <= 3) {
                        result = context.getString(R.string.network_optimize_wifi_channel_1);
                    } else if (rank <= 6) {
                        result = context.getString(R.string.network_optimize_wifi_channel_2);
                        needsOptimize = true;
                    } else {
                        result = context.getString(R.string.network_optimize_wifi_channel_3);
                        needsOptimize = true;
                    }
                    if (g24.currentChannel.equals(g24.selectChannel)) {
                        result = context.getString(R.string.network_optimize_wifi_channel_1);
                        needsOptimize = false;
                    }
                    succeed(result);
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getPriority() {
            // (int)(20 + Math.random() * 40) gives a value from 20 to 59. It can never be 0, so
            // the first draw sticks for this instance, and the optimize task reuses it.
            if (randomProgress == 0) {
                randomProgress = (int) (20 + Math.random() * 40);
            }
            return randomProgress;
        }

        @Override
        public float getWeight() {
            // Reported as 30,000 milliseconds, which leaves room for the 25,000 ms wait in
            // start().
            return TimeUnit.SECONDS.toMillis(30);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_wifi_scan_step1),
                    context.getString(R.string.network_optimize_wifi_scan_step2),
                    context.getString(R.string.network_optimize_wifi_scan_step3),
                    context.getString(R.string.network_optimize_wifi_scan_step4),
                    context.getString(R.string.network_optimize_wifi_scan_step5),
            };
        }

        @Override
        protected OptimizeRunner createOptimizeTask() {
            // Hands over the current result and the same cached priority. ScanBaseAction calls
            // this only once, so it should run after the scan has finished.
            return new ChannelOptimizeTask(context, config, result, getPriority());
        }

        @Override
        public void start() {
            super.start();
            // Reset on every start, but nothing else in this class reads it.
            scanRound = 0;
            RouterApi2.getWifiDetail(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.ResponseCallback<SystemResponseData.WifiInfoResponse>() {
                @Override
                public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                    // Only the first entry of the list is inspected, and the code treats it as the
                    // 2.4 GHz radio.
                    SystemResponseData.WifiInfo wifi24 = response.info.get(0);
                    if (wifi24.getOn()) {
                        RouterApiRequests.startChannelScan(new ApiRequest.ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                // Give the router time to finish the channel scan before reading the result
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkChannelRanking();
                                    }
                                }, 25000);
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                fail(new Exception("No data"));
                            }
                        });

                    } else {
                        // With the radio off the scan still succeeds, and needsOptimize is left
                        // untouched.
                        result = context.getString(R.string.network_optimize_download_no_tasks);
                        succeed(result);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }
    }

    /**
     * Applies the selected channels from the latest scan result, with the priority fixed by the
     * scan that created it.
     */
    public static class ChannelOptimizeTask extends DirectOptimizeAction {

        private final int expectedImprovement;

        public ChannelOptimizeTask(Context context, ActionConfig config, String result, int performanceImprove) {
            super(context, config);
            this.expectedImprovement = performanceImprove;
            // Only shown until start(), where DirectOptimizeAction.start replaces it with its own
            // string.
            this.result = result;
        }

        @Override
        public int getPriority() {
            return expectedImprovement;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(10);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_wifi_optimize_step1),
                    context.getString(R.string.network_optimize_wifi_optimize_step2),
                    context.getString(R.string.network_optimize_wifi_optimize_step3),
                    context.getString(R.string.network_optimize_wifi_optimize_step4),
                    context.getString(R.string.network_optimize_wifi_optimize_step5),
            };
        }

        @Override
        public void start() {
            super.start();
            RouterApiRequests.getChannelScanResult(new ApiRequest.ResponseCallback<ChannelDetectResult>() {
                @Override
                public void onSuccess(ChannelDetectResult response) {
                    // Either band may be null, and applyChannels passes null for a missing band's
                    // channel.
                    applyChannels(response.g24, response.g5);
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }

        private void applyChannels(ChannelDetectResult.ChannelDetectInfo info24, ChannelDetectResult.ChannelDetectInfo info5) {
            RouterApiRequests.setChannel(info24 != null ? info24.selectChannel : null,
                    info5 != null ? info5.selectChannel : null,
                    new ApiRequest.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            succeed(null);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            fail(new Exception(error.toString()));
                        }
                    });
        }
    }

    /**
     * Builds the title, description and icon shared by the scan and the optimize task.
     */
    static BaseAction.ActionConfig buildChannelConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.title = context.getString(R.string.network_optimize_wifi_channel_title);
        config.description = context.getString(R.string.network_optimize_wifi_channel_desc);
        config.iconRes = R.drawable.jiasu_wifizhiliang;
        return config;
    }
}
