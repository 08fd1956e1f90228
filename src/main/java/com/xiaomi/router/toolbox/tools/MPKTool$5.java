/*
 * Positive (download) button of the upgrade prompt in MPKTool.launch. It hands the tool to
 * ToolInfoActivity through MemCache, starts that activity and closes the prompt.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.toolbox.view.ToolInfoActivity;

class MPKTool$5 implements DialogInterface.OnClickListener {
    final MPKTool tool;
    final Context context;

    MPKTool$5(MPKTool tool, Context context) {
        this.tool = tool;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // go to upgrade
        Intent intent = new Intent(context, ToolInfoActivity.class);
        // The tool is passed through MemCache under the key ToolInfoActivity_tool, not as an
        // intent extra, and it is stored before the activity starts.
        MemCache.getInstance().put("ToolInfoActivity_tool", tool);
        context.startActivity(intent);
        dialog.dismiss();
    }
}
