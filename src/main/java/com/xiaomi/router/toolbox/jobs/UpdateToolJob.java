/*
 * Reuses the install job's events and polling for an upgrade. It sends the upgrade request with
 * the plugin's appId and the upgradeInfo mipkUrl, then polls the status the same way an install
 * does.
 */
package com.xiaomi.router.toolbox.jobs;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.toolbox.tools.MPKTool;

public class UpdateToolJob extends InstallToolJob {

    public UpdateToolJob(MPKTool tool) {
        super(tool);
    }

    @Override
    public void run() {
        // Polling starts only after the router accepts the upgrade request. The inherited
        // queryInstallStatus() then posts progress and the final state.
        ToolApi.upgradeTool(routerId, tool.getPlugin().appId, tool.getPlugin()
                .upgradeInfo.mipkUrl, new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                queryInstallStatus();
            }

            @Override
            public void onFailure(RouterError error) {

            }
        });
    }

    @Override
    public boolean isRunning() {
        return installing;
    }

    @Override
    public boolean isUpdate() {
        return true;
    }

}
