/*
 * Listener for the request that sets the plugin running, which launch sends when it finds status
 * 7. Both outcomes first dismiss and drop the tool's loading dialog. On success it then opens the
 * plugin, and on failure it shows a run-failed toast.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.log.MyLog;

class MPKTool$4 extends BaseRequestListener<BaseResponse> {
    final MPKTool tool;
    final Context context;

    MPKTool$4(MPKTool tool, Context context) {
        this.tool = tool;
        this.context = context;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (tool.loadingDialog != null && tool.loadingDialog.isShowing()) {
            tool.loadingDialog.dismiss();
            tool.loadingDialog = null;
        }
        tool.launchPlugin(context, tool.plugin);
        // The status changes only after launchPlugin runs. Because it is no longer 7, later launch
        // calls skip the running-status request and go to the upgrade prompt or open the plugin
        // directly.
        tool.plugin.status = 4;
        MyLog.info("{} ignore success", tool.getTitle());
    }

    @Override
    public void onFailure(RouterError e) {
        if (tool.loadingDialog != null && tool.loadingDialog.isShowing()) {
            tool.loadingDialog.dismiss();
            tool.loadingDialog = null;
        }
        Toast.makeText(context, R.string.run_failed, Toast.LENGTH_SHORT).show();
        MyLog.info("{} ignore fail", tool.getTitle());
    }
}
