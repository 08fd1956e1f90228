/*
 * Updates an installed plugin by reusing the install job's polling. It posts WAITING_TO_INSTALL
 * when built, through the parent constructor. execute triggers the update with the plugin's
 * upgrade URL, and on success hands over to the inherited queryStatus loop for progress and the
 * final state.
 */
package com.xiaomi.router.toolbox.jobs;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.toolbox.tools.MpkTool;

public class PluginUpdateJob extends PluginInstallJob {
    public static final String JOB_NAME2 = "PLUGIN_UPDATE";

    public PluginUpdateJob(MpkTool tool) {
        super(tool);
    }


    @Override
    public void execute() {
        // Uses the plugin's appId and the upgrade info's package URL rather than the tool id and
        // install URL used by a fresh install.
        ToolApi.getPluginUrlInfo(routerId, tool.getPlugin().appId, tool.getPlugin().upgradeInfo.mipkUrl,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        queryStatus();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                }
        );
    }

    @Override
    public boolean isProcessing() {
        return installing;
    }

    @Override
    public String getTag() {
        // Uses its own tag, distinct from the parent's PLUGIN_INSTALL.
        return JOB_NAME2;
    }

    @Override
    public boolean isIgnoreCancel() {
        return true;
    }
}
