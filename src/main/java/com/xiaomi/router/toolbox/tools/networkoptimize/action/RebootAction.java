/*
 * Checks whether a scene with id 30010 exists on the router and can save a daily reboot scene
 * under that id. RebootScanAction queries scenes with the bounds 30010 and 30019. It sets
 * needsOptimize only when the list comes back empty. RebootOptimizeTask then builds a scene
 * holding one reboot action and a timer set by randomTime(), and saves it. The scan and the task
 * share a config built by buildRebootConfig.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterToolApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class RebootAction {

    public static class RebootScanAction extends ScanBaseAction {

        private static final int MAX_ATTEMPTS = 3;

        public RebootScanAction(Context context) {
            super(context, buildRebootConfig(context));
        }

        @Override
        public int getPriority() {
            // Always 0, so this check adds no priority, unlike the channel and signal scans.
            return 0;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_cpu_memory_step1),
            };
        }

        @Override
        protected Action.OptimizeRunner createOptimizeTask() {
            // Passes the scan's result string, which start() later replaces with
            // DirectOptimizeAction's string.
            return new RebootOptimizeTask(context, config, result);
        }

        @Override
        public void start() {
            super.start();
            RouterToolApi.queryMultiScene(null, 30010, 30019, new ApiRequest.ResponseCallback<ToolResponseData.MultiSceneResponse>() {
                @Override
                public void onSuccess(ToolResponseData.MultiSceneResponse response) {
                    // An empty list means no scene with id 30010 was found, so one is needed. If
                    // the list is not empty, the flag is false and result keeps the value set in
                    // start().
                    needsOptimize = response.sceneList.size() == 0;
                    if (needsOptimize) {
                        result = context.getString(R.string.network_optimize_scan_result_off);
                    }
                    succeed(result);
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }
    }

    public static class RebootOptimizeTask extends DirectOptimizeAction {

        public RebootOptimizeTask(Context context, ActionConfig config, String result) {
            super(context, config);
            this.result = result;
        }

        @Override
        public String getDescription() {
            return context.getString(R.string.network_optimize_schedule_reboot_desc);
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public float getWeight() {
            return 100f;
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.network_optimize_schedule_reboot_title);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_reboot_step1),
            };
        }

        // Reboot time starting at 03:00, shifted by a random multiple of 5
        public String randomTime() {
            // (int)(Math.random() * 25) ranges from 0 to 24, so the argument is a multiple of 5
            // from 0 to 120.
            return new DateTime(70, 1, 1, 3, 0, 0).F1((int) (Math.random() * 25) * 5).d1("HH:mm:ss");
        }

        @Override
        public void start() {
            super.start();
            ToolResponseData.SmartHomeScene scene = new ToolResponseData.SmartHomeScene();
            // The same id that RebootScanAction queries, so after a save the next scan finds a
            // scene and stops asking for this step.
            scene.id = 30010;
            scene.command = "scene_setting";
            scene.name = context.getString(R.string.tool_router_reboot_timer);
            scene.actionList = new ArrayList<>();
            ToolResponseData.SmartHomeSceneItem item = new ToolResponseData.SmartHomeSceneItem();
            item.thirdParty = "xmrouter";
            item.type = "normal_reboot";
            item.delay = 0;
            item.name = "MiWiFi 2.0";
            // The action item takes its key name from the scene name set just above.
            item.keyName = scene.name;
            item.payload = new ToolResponseData.Payload();
            item.extra = new ToolResponseData.SHSceneItemExtra();
            scene.actionList.add(item);
            // Set after the item is added to the list, which works because the list holds the same
            // object.
            item.extra.duration = 0;

            ToolResponseData.Launch launch = new ToolResponseData.Launch();
            scene.launch = launch;
            launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
            launch.launchSceneTimer.time = randomTime();
            // Lists all seven values from 0 to 6, so the timer repeats every day.
            launch.launchSceneTimer.repeat = "0,1,2,3,4,5,6";
            launch.launchSceneTimer.utc = 0;
            launch.launchSceneTimer.enabled = true;

            RouterToolApi.saveScene(null, scene, new ApiRequest.ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Succeeds with an empty string rather than null, unlike the channel and
                    // signal tasks.
                    succeed("");
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }
    }

    static BaseAction.ActionConfig buildRebootConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.title = context.getString(R.string.network_optimize_schedule_reboot_title);
        config.description = context.getString(R.string.network_optimize_schedule_reboot_desc);
        config.iconRes = R.drawable.jiasu_cpu;
        return config;
    }
}
