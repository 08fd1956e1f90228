/*
 * Checks whether a reboot scene exists and, if none is returned, saves one with a timer at a
 * random time from 03:00 to 05:00. RebootScanAction asks ToolApi for scenes, passing the numbers
 * 30010 and 30019, and needs optimization only when the list comes back empty.
 * RebootOptimizeAction builds a scene with id 30010 holding one normal_reboot item and an enabled
 * timer, then saves it through ToolApi. Both steps report a score of 0.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction.ActionInfo;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.SwitchableAction;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class RebootActions {
    public static class RebootScanAction extends ScanAction {
        private static final int retryLimit = 3;

        public RebootScanAction(Context context) {
            super(context, createRebootItem(context));
        }

        @Override
        protected SwitchableAction createTask() {
            return new RebootOptimizeAction(context, info, message);
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_cpu_memory_step1)
            };
        }

        @Override
        public void start() {
            super.start();
            // 30010 is also the id RebootOptimizeAction gives its scene; both numbers are passed
            // to the request as given.
            ToolApi.getMultiScene(null, 30010,
                    30019, new ApiRequest.Callback2<ToolResponseData.MultiSceneResponse>() {
                        @Override
                        public void onSuccess(ToolResponseData.MultiSceneResponse response) {
                            // An empty scene list is the only case that needs optimization. With
                            // any scene present, scanNeeded is false and message keeps the
                            // scanning text set by ScanAction.start.
                            scanNeeded = response.sceneList.size() == 0;
                            if (scanNeeded){
                                message = context.getString(R.string.network_optimize_scan_result_off);
                            }
                            RebootScanAction.this.onSuccess(message);
                        }

                        @Override
                        public void onError(RouterError routerError) {
                            onFail(new Exception(routerError.toString()));
                        }
                    });

        }

        @Override
        public int getScanScore() {
            return 0;
        }
    }

    public static class RebootOptimizeAction extends SwitchableBaseAction {
        public RebootOptimizeAction(Context context, ActionInfo info, String message) {
            super(context, info);
            this.message = message;
        }

        @Override
        public float getDuration() {
            return 100;
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_reboot_step1)
            };
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.network_optimize_schedule_reboot_title);
        }

        @Override
        public String getDescription() {
            return context.getString(R.string.network_optimize_schedule_reboot_desc);
        }

        @Override
        public void start() {
            super.start();
            ToolResponseData.SmartHomeScene scene = new ToolResponseData.SmartHomeScene();
            // Uses the same id 30010 that the scan step passes to getMultiScene.
            scene.id = 30010;
            scene.command = "scene_setting";
            scene.name = context.getString(R.string.tool_router_reboot_timer);
            scene.actionList = new ArrayList<ToolResponseData.SmartHomeSceneItem>();
            ToolResponseData.SmartHomeSceneItem item = new ToolResponseData.SmartHomeSceneItem();
            item.thirdParty = "xmrouter";
            item.type = "normal_reboot";
            item.delay = 0l;
            item.name = "MiWiFi 2.0";
            // keyName reuses the scene's localized name.
            item.keyName = scene.name;
            item.payload = new ToolResponseData.Payload();
            item.extra = new ToolResponseData.SHSceneItemExtra();
            scene.actionList.add(item);
            // The item was already added to actionList; setting its duration afterwards still
            // applies, because the list holds the same object.
            item.extra.duration = 0l;


            ToolResponseData.Launch launch = new ToolResponseData.Launch();
            scene.launch = launch;
            launch.launchSceneTimer = new ToolResponseData.LaunchSceneTimer();
            // The time comes from randomTimeText, so separate runs can save different times.
            launch.launchSceneTimer.time = randomTimeText();
            // repeat lists the seven values 0 to 6 as one comma-separated string.
            launch.launchSceneTimer.repeat = "0,1,2,3,4,5,6";
            launch.launchSceneTimer.utc = 0;
            launch.launchSceneTimer.enabled = true;

            ToolApi.saveScene(null, scene, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Success is reported with an empty string, where the other optimize steps
                    // pass null.
                    RebootOptimizeAction.this.onSuccess("");
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        public String randomTimeText(){
            // Only the time of day reaches the result, since it is formatted with HH:mm:ss; the
            // base time is 03:00:00.
            DateTime baseTime = new DateTime(70, 1, 1, 3, 0, 0);
            // (int)(Math.random()*25) gives 0 to 24, so the offset is 0 to 120 minutes in steps of
            // 5. For example, 0.42 gives 10, which is 50 minutes and the text "03:50:00".
            int randomDelay = 5 * (int)(Math.random() * 25);

            return baseTime.plusMinutes(randomDelay).toString("HH:mm:ss");
        }

        @Override
        public int getOptimizeScore() {
            return 0;
        }

    }

    /**
     * Builds the ActionInfo shared by both reboot steps.
     */
    static ActionInfo createRebootItem(Context context) {
        ActionInfo info = new ActionInfo();
        info.title = context.getString(R.string.network_optimize_schedule_reboot_title);
        info.description = context.getString(R.string.network_optimize_schedule_reboot_desc);
        info.iconRes = R.drawable.jiasu_cpu;
        return info;
    }
}
