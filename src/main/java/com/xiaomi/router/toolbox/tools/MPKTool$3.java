/*
 * Handles a tap on the clickable about text in the busy dialog by dropping the tool from
 * recommendations. It clears the local flag, posts a RECOMMEND_TOOLS_LOADED event for the tool's
 * router and reports the skip through ToolApi.
 */
package com.xiaomi.router.toolbox.tools;

import android.view.View;

import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.toolbox.MpkDataLoadEvent;
import com.xiaomi.router.toolbox.MpkDataLoadType;

import de.greenrobot.event.EventBus;

class MPKTool$3 implements View.OnClickListener {
    final MPKTool tool;
    final MLAlertDialog dialog;

    MPKTool$3(MPKTool tool, MLAlertDialog dialog) {
        this.tool = tool;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag first means MPKTool.isAvailable already returns false when subscribers
        // handle the event posted on the next line.
        tool.recommended = false;
        EventBus.getDefault().post(new MpkDataLoadEvent(MpkDataLoadType.RECOMMEND_TOOLS_LOADED, tool.getRouterId()));
        ToolApi.skipRecommendTool(tool.getRouterId(), tool.getKey(), new MPKTool$3$1(this));
        dialog.dismiss();
    }
}
