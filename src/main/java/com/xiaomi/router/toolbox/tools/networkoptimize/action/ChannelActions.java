/*
 * Runs the Wi-Fi channel check and, when a better channel is found, switches to it.
 * ChannelScanAction asks the router for Wi-Fi details and starts a channel scan if the first radio
 * is on. It then waits and reads the scan result to set message and scanNeeded.
 * ChannelOptimizeAction reads the scan result again and sends each band's selected channel back to
 * the router. Both steps share the ActionInfo from createChannelItem, and the optimize step is
 * built from the scan step's message and score, so it should be created after the scan has
 * reported.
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
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction.ActionInfo;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.SwitchableAction;

import java.util.concurrent.TimeUnit;

public class ChannelActions {
    public static class ChannelScanAction extends ScanAction implements OptimizeAction {

        /**
         * Cached score where 0 means not yet drawn; this works because getScanScore never draws a
         * value below 20.
         */
        private int randomDelay;
        private int scanCount;

        public ChannelScanAction(Context context) {
            super(context, createChannelItem(context));
        }

        @Override
        public float getDuration() {
            // 30000 ms, longer than the 25000 ms that start waits before checkChannel runs.
            return TimeUnit.SECONDS.toMillis(30);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_wifi_scan_step1),
                    context.getString(R.string.network_optimize_wifi_scan_step2),
                    context.getString(R.string.network_optimize_wifi_scan_step3),
                    context.getString(R.string.network_optimize_wifi_scan_step4),
                    context.getString(R.string.network_optimize_wifi_scan_step5)
            };
        }

        @Override
        public void start() {
            // The base start runs first; in ScanAction it sets message to the scanning text before
            // any request goes out.
            super.start();

            scanCount = 0;
            RouterApi3.getWifiDetailAll(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.Callback2<SystemResponseData.WifiInfoResponse>() {
                        @Override
                        public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                            // Only the first entry of the returned Wi-Fi list decides whether a
                            // channel scan is started.
                            if(response.info.get(0).getOn()){
                                RouterApi2.startChannelScan(new ApiRequest.Callback2<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        // give the router time to finish the channel scan
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The no-argument Handler binds to the looper of the
                                                // thread that ran this callback, so checkChannel
                                                // runs on that thread.
                                                checkChannel();
                                            }
                                        }, 25000);
                                    }

                                    @Override
                                    public void onError(RouterError routerError) {
                                        // A failed scan start is reported without the router error
                                        // text, and ScanAction.onFail then swaps the message for
                                        // the scan-ok string.
                                        onFail(new Exception("No data"));
                                    }
                                });
                            }else {
                                // With the first radio off the step still succeeds, with the
                                // no-tasks message and scanNeeded left as it was.
                                message = context.getString(R.string.network_optimize_download_no_tasks);
                                ChannelScanAction.this.onSuccess(message);
                            }
                        }

                        @Override
                        public void onError(RouterError routerError) {
                            onFail(new Exception(routerError.toString()));
                        }
                    });


        }

        /**
         * Reads the finished scan and turns only the g24 part of the result into message and
         * scanNeeded; the g5 part is not read here.
         */
        private void checkChannel(){
            RouterApi2.getChannelScanResult(new ApiRequest.Callback2<ChannelDetectResult>() {
                @Override
                public void onSuccess(ChannelDetectResult response) {
                    // A missing g24 block fails the step with its own exception text.
                    if(response.g24==null)
                        onFail(new Exception("2.4g not enabled"));
                    else{
                        // A ranking of 3 or less gives the first channel message and leaves
                        // scanNeeded as it was. A ranking of 4 to 6 gives the second message and 7
                        // or more gives the third, and both of those mark an optimization as
                        // needed.
                        if(response.g24.ranking<=3){
                           message = context.getString(R.string.network_optimize_wifi_channel_1);
                        }else if(response.g24.ranking<=6){
                            message = context.getString(R.string.network_optimize_wifi_channel_2);
                            scanNeeded = true;
                        }else{
                            message = context.getString(R.string.network_optimize_wifi_channel_3);
                            scanNeeded = true;
                        }
                        // When the current channel already equals the selected one, this overrides
                        // the ranking result. For example, ranking 8 with current "6" and select
                        // "6" ends with the first message and scanNeeded false.
                        if(response.g24.currentChannel.equals(response.g24.selectChannel)){
                            message = context.getString(R.string.network_optimize_wifi_channel_1);
                            scanNeeded = false;
                        }
                        ChannelScanAction.this.onSuccess(message);
                    }
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getScanScore() {
            // Math.random() lies in [0, 1), so the score is 20 to 59; for example, 0.5 gives
            // 0.5*40+20 = 40. It is drawn once and kept, so repeat calls return the same value.
            if (randomDelay == 0)
                randomDelay = (int) (Math.random() * 40 + 20);

            return randomDelay;
        }

        @Override
        protected SwitchableAction createTask() {
            // The optimize step receives this same score, so both steps report an equal value.
            return new ChannelOptimizeAction(context, info, message, getScanScore());
        }
    }

    public static class ChannelOptimizeAction extends SwitchableBaseAction {
        /**
         * Score handed in by the scan step, returned unchanged from getOptimizeScore.
         */
        private final int progressLimit;

        public ChannelOptimizeAction(Context context, ActionInfo info, String message, int progressLimit) {
            super(context, info);
            this.progressLimit = progressLimit;
            this.message = message;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(10);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_wifi_optimize_step1),
                    context.getString(R.string.network_optimize_wifi_optimize_step2),
                    context.getString(R.string.network_optimize_wifi_optimize_step3),
                    context.getString(R.string.network_optimize_wifi_optimize_step4),
                    context.getString(R.string.network_optimize_wifi_optimize_step5)
            };
        }

        @Override
        public void start() {
            super.start();

            // The scan result is fetched again rather than passed in from the scan step, so the
            // channels sent are those the router reports at this moment.
            RouterApi2.getChannelScanResult(new ApiRequest.Callback2<ChannelDetectResult>() {
                @Override
                public void onSuccess(ChannelDetectResult response) {
                    applyChannels(response.g24, response.g5);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        /**
         * A band missing from the result is sent as a null channel; both bands' selectChannel
         * values go out in one setChannel call.
         */
        private void applyChannels(ChannelDetectResult.ChannelDetectInfo g24, ChannelDetectResult.ChannelDetectInfo g5) {
            String g24Channel = g24 != null ? g24.selectChannel : null;
            String g5Channel = g5 != null ? g5.selectChannel : null;

            RouterApi2.setChannel(g24Channel, g5Channel, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ChannelOptimizeAction.this.onSuccess(null);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getOptimizeScore() {
            return progressLimit;
        }
    }

    /**
     * Builds the title, description and icon shared by the channel scan step and, through
     * createTask, by its optimize step.
     */
    static ActionInfo createChannelItem(Context context) {
        ActionInfo info = new ActionInfo();
        info.title = context.getString(R.string.network_optimize_wifi_channel_title);
        info.description = context.getString(R.string.network_optimize_wifi_channel_desc);
        info.iconRes = R.drawable.jiasu_wifizhiliang;
        return info;
    }
}
