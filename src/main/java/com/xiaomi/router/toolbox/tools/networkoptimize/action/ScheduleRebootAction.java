/*
 * Checks whether the router already has a scheduled reboot and, if not, creates one as a recurring
 * scene. ScheduleRebootScanAction asks the router for scenes with ids 30010 to 30019 and marks
 * itself optimizable when none exist. Its createOptimizeAction builds a
 * ScheduleRebootOptimizeAction, which registers scene 30010 inside that range. That scene holds
 * one normal_reboot item and a timer set to a random time between 03:00 and 05:00. Both actions
 * report results only through the inherited onSuccess and onFailure callbacks, after their API
 * response arrives.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.Launch;
import com.xiaomi.router.common.api.model.ToolResponseData.LaunchSceneTimer;
import com.xiaomi.router.common.api.model.ToolResponseData.MultiSceneResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.Payload;
import com.xiaomi.router.common.api.model.ToolResponseData.SHSceneItemExtra;
import com.xiaomi.router.common.api.model.ToolResponseData.SmartHomeScene;
import com.xiaomi.router.common.api.model.ToolResponseData.SmartHomeSceneItem;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class ScheduleRebootAction {
    /**
     * 定时重启(场景)
     */
    static BaseAction.ActionConfig createConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.name = context.getString(R.string.optimize_action_name_schedule_reboot);
        config.description = context.getString(R.string.optimize_action_name_schedule_reboot_desc);
        config.icon = R.drawable.toolbox_optimize_action_reboot;
        return config;
    }

    /**
     * Runs after the scan and carries the scan's message forward; it writes a single reboot scene
     * and reports success without reading the response body.
     */
    public static class ScheduleRebootOptimizeAction extends OptimizeAction {


        public ScheduleRebootOptimizeAction(Context context, BaseAction.ActionConfig config, String message) {
            super(context, config);
            this.message = message;
        }

        @Override
        public float getWeight() {
            return 100;
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_apply_quick_alert)
            };
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.optimize_action_name_schedule_reboot);
        }

        @Override
        public String getSummary() {
            return context.getString(R.string.optimize_action_name_schedule_reboot_summary);
        }

        @Override
        public void start() {
            // The base start is called before any request is built, so base-class state is set up
            // before the listener can fire onSuccess or onFailure.
            super.start();
            SmartHomeScene scene = new SmartHomeScene();
            // Id 30010 is the first id in the range the scan action queries, so once this scene
            // exists, later scans find it and no longer report the action as optimizable.
            scene.id = 30010;
            scene.command = "scene_setting";
            scene.name = context.getString(R.string.optimize_action_name_2_0_plan);

            scene.actionList = new ArrayList<SmartHomeSceneItem>();
            SmartHomeSceneItem sceneItem = new SmartHomeSceneItem();
            sceneItem.thirdParty = "xmrouter";
            sceneItem.type = "normal_reboot";
            sceneItem.delay = 0;
            sceneItem.name = "MiWiFi 2.0";
            sceneItem.keyName = scene.name;
            sceneItem.payload = new Payload();
            sceneItem.extra = new SHSceneItemExtra();
            scene.actionList.add(sceneItem);
            // The item is already in actionList, but the list holds the same object, so this
            // assignment still reaches the scene that is sent.
            sceneItem.extra.duration = 0;

            scene.launch = new Launch();
            scene.launch.launchSceneTimer = new LaunchSceneTimer();
            // randomTime gives a different time on each start, so each call can register a
            // different reboot time.
            scene.launch.launchSceneTimer.time = randomTime();
            // Seven comma-separated day values are sent; the timer is enabled at once.
            scene.launch.launchSceneTimer.repeat = "0,1,2,3,4,5,6";
            scene.launch.launchSceneTimer.utc = 0;
            scene.launch.launchSceneTimer.enabled = true;

            ToolApi.addSmartHomeScene(null, scene, new ApiRequest.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    // Any non-error response counts as success; the BaseResponse content is not
                    // checked.
                    onSuccess("");
                }

                @Override
                public void onError(RouterError routerError) {
                    onFailure(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int notifyListener() {
            return 0;
        }

        /**
         * 以 3:00 为基准随机偏移（5 的倍数），生成重启时间
         */
        public String randomTime() {
            return new DateTime(70, 1, 1, 3, 0, 0).plusMinutes((int) (Math.random() * 25) * 5).toString("HH:mm:ss");
        }
    }

    public static class ScheduleRebootScanAction extends ScanAction {
        public ScheduleRebootScanAction(Context context) {
            super(context, ScheduleRebootAction.createConfig(context));
        }

        @Override
        public float getWeight() {
            // Two seconds expressed in milliseconds, so the weight is 2000, compared with 100 for
            // the optimize action.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_look_for_quick_alert)
            };
        }

        @Override
        public void start() {
            super.start();
            // Queries scenes with ids 30010 through 30019, the range that holds the scene the
            // optimize action creates.
            ToolApi.getMultiScenes(null, 30010, 30019, new ApiRequest.Listener<MultiSceneResponse>() {
                @Override
                public void onResponse(MultiSceneResponse multiSceneResponse) {
                    // An empty scene list is the only case that makes this action optimizable.
                    // When scenes exist, message is left at whatever value it already had.
                    optimizable = multiSceneResponse.sceneList.size() == 0;
                    if (optimizable) {
                        message = context.getString(R.string.optimize_action_schedule_reboot_unset);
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
            return 0;
        }

        @Override
        protected IAction$IOptimizeAction createOptimizeAction() {
            // Passes the message decided during the scan, so the optimize action starts with the
            // same status text.
            return new ScheduleRebootOptimizeAction(context, config, message);
        }
    }

}
