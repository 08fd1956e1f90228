/*
 * Handles the install button of the busy dialog. It asks ToolManager to install the tool,
 * subscribes the tool to EventBus so its event handlers can finish the install, and stores the
 * context. It then shows the install progress dialog and closes the busy dialog.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.toolbox.ToolManager;

import de.greenrobot.event.EventBus;

class MPKTool$2 implements View.OnClickListener {
    final MPKTool tool;
    final Context context;
    final MLAlertDialog dialog;

    MPKTool$2(MPKTool tool, Context context, MLAlertDialog dialog) {
        this.tool = tool;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToolManager.getInstance().installTool(tool);
        // The isRegistered check keeps repeated install taps from registering the same tool as a
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(tool)) {
            EventBus.getDefault().register(tool);
        }
        // The context is stored on the tool because its event handlers use it later, either to
        // show the failure toast or to launch the plugin.
        tool.context = context;
        tool.progressDialog = XQProgressDialog.showProgress(tool.context, "", tool.context.getString(R.string.install_plugin_alert_content, tool.getTitle()), true, false);
        dialog.dismiss();
    }
}
