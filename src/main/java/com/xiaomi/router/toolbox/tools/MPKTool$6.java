/*
 * Negative (cancel) button of the upgrade prompt. Declining the upgrade still opens the plugin
 * without upgrading, and then the prompt closes.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.DialogInterface;

class MPKTool$6 implements DialogInterface.OnClickListener {
    final MPKTool tool;
    final Context context;

    MPKTool$6(MPKTool tool, Context context) {
        this.tool = tool;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tool.launchPlugin(context, tool.plugin);
        dialog.dismiss();
    }
}
