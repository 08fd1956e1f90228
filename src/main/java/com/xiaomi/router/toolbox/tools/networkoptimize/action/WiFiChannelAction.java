/*
 * Rates the router's 2.4 GHz channel and, when a better channel is available, switches to the
 * channel the router recommends. WiFiChannelScanAction first checks that Wi-Fi is on, then reads
 * the channel scan result. If no score exists yet, it starts one router-side channel scan and
 * queries again 10 seconds later. It grades the 2.4 GHz score into good, middle or bad, and flags
 * the action optimizable unless the current channel already equals the selected one. The scan
 * action's randomly chosen notifyListener value is passed into WiFiChannelOptimizeAction. That
 * optimize action fetches the scan result again and applies the selectChannel of each band through
 * ModuleApi.setChannel.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfoResponse;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult.ChannelDetectInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ModuleApi;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class WiFiChannelAction {
    static BaseAction.ActionConfig createConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.name = context.getString(R.string.optimize_action_name_channel);
        config.description = context.getString(R.string.optimize_action_name_channel_desc);
        config.icon = R.drawable.toolbox_optimize_action_wifi_channel;
        return config;
    }

    public static class WiFiChannelOptimizeAction extends OptimizeAction {

        /**
         * Value received from the scan action's notifyListener and returned unchanged by this
         * class's notifyListener.
         */
        private final int weight;

        public WiFiChannelOptimizeAction(Context context, BaseAction.ActionConfig config, String message, int weight) {
            super(context, config);
            this.weight = weight;
            this.message = message;
        }

        @Override
        public float getWeight() {
            // Ten seconds in milliseconds (10000); unlike notifyListener, this does not use the
            // weight field.
            return TimeUnit.SECONDS.toMillis(10);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_chose_signal_channel),
                    context.getString(R.string.message_auto_config),
                    context.getString(R.string.message_config_network),
                    context.getString(R.string.message_reboot_network),
                    context.getString(R.string.message_wait_for_reboot)
            };
        }

        @Override
        public void start() {
            super.start();

            // The scan result is fetched again here instead of being passed in from the scan
            // action, so the channels applied come from this newer response.
            ModuleApi.getChannelScanResult(new ApiRequest.Listener<ChannelDetectResult>() {
                @Override
                public void onResponse(ChannelDetectResult result) {
                    applyChannels(result.g24, result.g5);
                }

                @Override
                public void onError(RouterError e) {
                    onFailure(new Exception(e.toString()));
                }
            });
        }

        // set wifi channel
        final void applyChannels(ChannelDetectInfo gw24, ChannelDetectInfo gw5) {
            ModuleApi.setChannel(gw24 != null ? gw24.selectChannel : null, gw5 != null ? gw5.selectChannel : null,
                    new ApiRequest.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse result) {
                            onSuccess(null);
                        }

                        @Override
                        public void onError(RouterError e) {
                            onFailure(new Exception(e.toString()));
                        }
                    });
        }

        @Override
        public int notifyListener() {
            return weight;
        }
    }

    /**
     * Keeps retry state in retryCount and a cached random value in delay between the callbacks of
     * one scan.
     */
    public static class WiFiChannelScanAction extends ScanAction implements IAction {

        /**
         * Counts channel-scan triggers. It is reset in start, so each scan run allows one
         * triggered scan before giving up with "No data".
         */
        int retryCount;
        /**
         * Zero means not chosen yet. It is set once by notifyListener and never reset, so repeated
         * scans on this instance return the same value.
         */
        private int delay;

        public WiFiChannelScanAction(Context context) {
            super(context, WiFiChannelAction.createConfig(context));
        }


        @Override
        public float getWeight() {
            // Twenty seconds in milliseconds (20000), which leaves room for the 10-second
            // re-query.
            return TimeUnit.SECONDS.toMillis(20);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_look_for_signal_channel),
                    context.getString(R.string.message_look_for_signal),
                    context.getString(R.string.message_look_for_signal_assessment),
                    context.getString(R.string.message_scan_chose_signal_channel),
                    context.getString(R.string.message_auto_channel)
            };
        }

        @Override
        public void start() {
            super.start();
            retryCount = 0;

            SystemApi.getWifiDetailAll(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                    new ApiRequest.Listener<WifiInfoResponse>() {
                        @Override
                        public void onResponse(WifiInfoResponse result) {
                            // Only the first WifiInfo entry decides whether detection runs. If
                            // Wi-Fi is off, the scan succeeds with the disabled message and
                            // optimizable is left unchanged.
                            WifiInfo info = result.info.get(0);
                            if (info.getOn()) {
                                startChannelDetect();
                            } else {
                                message = context.getString(R.string.optimize_action_status_wifi_disabled);
                                onSuccess(message);
                            }
                        }

                        @Override
                        public void onError(RouterError e) {
                            onFailure(new Exception(e.toString()));
                        }
                    });
        }

        final void startChannelDetect() {
            ModuleApi.getChannelScanResult(new ApiRequest.Listener<ChannelDetectResult>() {
                @Override
                public void onResponse(ChannelDetectResult result) {
                    // A missing 2.4 GHz result fails the whole scan, even when a 5 GHz result is
                    // present.
                    if (result.g24 == null) {
                        onFailure(new Exception("2.4g not enabled"));
                        return;
                    }
                    // no score yet: trigger one channel scan and query again after 10 seconds
                    if (result.g24.currentScore == 0) {
                        if (retryCount == 0) {
                            retryCount++;
                            ModuleApi.startChannelScan(new ApiRequest.Listener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse result) {
                                    // new Handler() with no argument binds to the Looper of the
                                    // thread running this callback. startChannelDetect then runs
                                    // again on that thread after 10000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startChannelDetect();
                                        }
                                    }, 10 * 1000);
                                }

                                @Override
                                public void onError(RouterError e) {
                                    // A failure to trigger the scan is reported as "No data", the
                                    // same error text as a second zero score, and the router error
                                    // is dropped.
                                    onFailure(new Exception("No data"));
                                }
                            });
                        } else {
                            onFailure(new Exception("No data"));
                        }
                        return;
                    }

                    // Grades the score: 3 or less is good, 4 to 6 is middle, above 6 is bad, and
                    // only middle and bad set optimizable. For example, a score of 5 is middle and
                    // optimizable.
                    if (result.g24.currentScore <= 3) {
                        message = context.getString(R.string.optimize_action_channel_good);
                    } else if (result.g24.currentScore <= 6) {
                        message = context.getString(R.string.optimize_action_channel_middle);
                        optimizable = true;
                    } else {
                        message = context.getString(R.string.optimize_action_channel_bad);
                        optimizable = true;
                    }
                    // Overrides the grade. If the router would pick the channel already in use,
                    // nothing is left to change. So with a score of 8, current "6" and selected
                    // "6", the result is good and not optimizable.
                    if (result.g24.currentChannel.equals(result.g24.selectChannel)) {
                        message = context.getString(R.string.optimize_action_channel_good);
                        optimizable = false;
                    }


                    onSuccess(message);
                }

                @Override
                public void onError(RouterError e) {
                    onFailure(new Exception(e.toString()));
                }
            });
        }

        @Override
        public int notifyListener() {
            if (delay == 0) {
                // Math.random() * 40 + 20 lies in [20, 60), so the cast gives an integer from 20
                // to 59, for example 0.25 becomes 30.
                delay = (int) (Math.random() * 40 + 20);
            }
            return delay;
        }

        @Override
        protected IAction$IOptimizeAction createOptimizeAction() {
            // Calling notifyListener here makes sure the random delay is chosen, and it is passed
            // to the optimize action as its weight.
            return new WiFiChannelOptimizeAction(context, config, message, notifyListener());
        }
    }
}
