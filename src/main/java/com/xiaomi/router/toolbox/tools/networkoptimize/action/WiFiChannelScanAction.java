/*
 * Rates the 2.4 GHz channel and offers to switch to the channels recommended by the router's
 * channel detection. startScan first checks that the first Wi-Fi entry is on, then detectChannel
 * reads the detection result. A zero score starts one fresh detection, waits 10 seconds and reads
 * again. A score up to 3, or a current channel equal to the recommended one, counts as very good;
 * higher scores mark the check optimizable. The optimize action fetches the detection result again
 * and applies its recommended 2.4 GHz and 5 GHz channels, reporting the same random score as the
 * scan.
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
import com.xiaomi.router.common.api.util.api.ModuleApi;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

public class WiFiChannelScanAction extends ScanAction {
    /**
     * Holds the score cached by getScore, where 0 means not yet chosen.
     */
    private int channel;
    /**
     * Counts fresh detections started during one scan. It is reset in startScan so that each scan
     * may retry once.
     */
    int retryCount;

    public WiFiChannelScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.manage_network_opti_scan_channel);
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.manage_network_opti_scan_channel_summary);
    }

    @Override
    public void startScan() {
        super.startScan();
        retryCount = 0;
        SystemApi.getWifiDetail(
                RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                new ApiRequest.Listener<SystemResponseData.WifiInfoResponse>() {
                    @Override
                    public void onSuccess(SystemResponseData.WifiInfoResponse wifiInfo) {
                        // If the first Wi-Fi entry is off, the scan finishes with the closed text
                        // without querying channel detection.
                        if (wifiInfo.info.get(0).getOn()) {
                            detectChannel();
                        }else {
                            resultText = context.getString(R.string.manage_network_opti_close);
                            finish(resultText);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        finish(new Exception(error.toString()));
                    }
                });
    }

    final void detectChannel() {
        ModuleApi.getChannelDetectResult(new ApiRequest.Listener<ChannelDetectResult>() {
            @Override
            public void onSuccess(ChannelDetectResult result) {
                // Only the 2.4 GHz block decides the scan outcome. If it is missing the scan
                // fails, and the 5 GHz block is not examined here.
                if (result.g24 == null) {
                    // 2.4G wifi not enabled
                    finish(new Exception("2.4g not enabled"));
                } else if (result.g24.currentScore == 0) {
                    // refresh data
                    if (retryCount == 0) {
                        // The first time the score is zero, retryCount becomes 1, a new detection
                        // starts, and detectChannel runs again after 10 seconds. If the score is
                        // still zero on that second read, the scan finishes with "No data".
                        retryCount++;
                        ModuleApi.startChannelDetect(new ApiRequest.Listener<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                // The no-argument Handler posts to the Looper of the thread
                                // running this callback, so that thread needs one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        detectChannel();
                                    }
                                }, 10 * 1000);
                            }

                            @Override
                            public void onFailure(RouterError error) {
                                finish(new Exception("No data"));
                            }
                        });
                    } else {
                        finish(new Exception("No data"));
                    }
                } else {
                    // Worked cases: a score of 2 reads very good and leaves optimizable untouched,
                    // 5 reads ok and optimizable, and 8 reads bad and optimizable.
                    if (result.g24.currentScore <= 3) {
                        // very good
                        resultText = context.getString(R.string.manage_network_opti_scan_channel_result_very_good);
                    } else if (result.g24.currentScore <= 6) {
                        resultText = context.getString(R.string.manage_network_opti_scan_channel_result_ok);
                        optimizable = true;
                    } else {
                        optimizable = true;
                        resultText = context.getString(R.string.manage_network_opti_scan_channel_result_bad);
                    }

                    // in case current == selected
                    if (result.g24.currentChannel.equals(result.g24.selectChannel)) {
                        // Overrides the score outcome. For example, a score of 8 with
                        // currentChannel and selectChannel both "6" reads very good and is not
                        // optimizable, since there is no channel to switch to.
                        optimizable = false;
                        resultText = context.getString(R.string.manage_network_opti_scan_channel_result_very_good);
                    }

                    finish(resultText);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                finish(new Exception(error.toString()));
            }
        });
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        // Passing getScore() gives the optimize action the same cached random value that the scan
        // reports.
        return new WiFiChannelOptimizeAction(context, getScore());
    }

    public static class WiFiChannelOptimizeAction extends OptimizeAction {
        private final int score;

        public WiFiChannelOptimizeAction(Context context, int score) {
            super(context);
            this.score = score;
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.manage_network_opti_scan_channel);
        }

        @Override
        public String getSummary() {
            return context.getString(R.string.manage_network_opti_scan_channel_summary);
        }

        @Override
        public void startOptimize() {
            super.startOptimize();

            // Fetches a new detection result rather than reusing the scan's, so the applied
            // channels are the ones recommended at optimize time.
            ModuleApi.getChannelDetectResult(new ApiRequest.Listener<ChannelDetectResult>() {
                @Override
                public void onSuccess(ChannelDetectResult result) {
                    applyChannel(result.g24, result.g5);
                }

                @Override
                public void onFailure(RouterError error) {
                    finish(new Exception(error.toString()));
                }
            });
        }

        final void applyChannel(ChannelDetectResult.ChannelDetectInfo result24, ChannelDetectResult.ChannelDetectInfo result5) {
            // A band with no detection block is passed as null, and a present band passes its
            // recommended selectChannel.
            ModuleApi.setWifiChannel(
                    result24 == null ? null : result24.selectChannel,
                    result5 == null ? null : result5.selectChannel,
                    new ApiRequest.Listener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            finish((Object) null);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            finish(new Exception(error.toString()));
                        }
                    });
        }

        @Override
        public int getScore() {
            return score;
        }
    }

    /**
     * 分数为随机生成（20到60之间），首次生成后保持不变
     */
    @Override
    public int getScore() {
        // Math.random() is below 1, so the value lies from 20 to 59 after truncation and is never
        // 0. For example, 0.5 gives 20 + 20 = 40. The first value therefore stays for the lifetime
        // of this object.
        if (channel == 0) {
            channel = (int) (20.0 + Math.random() * 40.0);
        }
        return channel;
    }
}
