/*
 * Supplies shared defaults for toolbox entries: status INSTALLED, not new, and tag "tag_none_tool"
 * unless a subclass overrides them. Its open only checks the current router info, showing a
 * please-add-router toast and clearing valid when that info fails its check; subclasses that call
 * super.open can then read valid.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.ToolStatus;

public abstract class BaseTool2 extends BaseTool {

    /**
     * Starts true and is rewritten on every BaseTool2.open call.
     */
    public boolean valid = true;


    @Override
    public ToolStatus getStatus() {
        return ToolStatus.INSTALLED;
    }

    public boolean isNew() {
        return false;
    }

    /**
     * 调用前，保证路由器数据有效
     *
     * @param context
     */
    @Override
    public void open(Context context) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Null router info counts as valid; only info that is present but reports invalid blocks.
        if (routerInfo != null && !routerInfo.isValid()) {
            Toast.makeText(context, R.string.toast_please_add_router, Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            valid = true;
        }
    }

    public String getTag() {
        return "tag_none_tool";
    }
}
