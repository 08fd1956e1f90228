/*
 * Defines a toolbox entry that opens MpkToolActivity with a plugin descriptor built in place,
 * carrying a control page URL, an app id and a display name. The title, description and icon come
 * from app resources.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ToolResponseData.MpkPlugin;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

public class TianyiAccelerateTool extends EmbededTool {
    @Override
    public String getKey() {
        return "tianyi_accelerate";
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_telecom_accelerate_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_telecom_accelerate_desc);
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.toolbox_telecom_acce_icon);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, MpkToolActivity.class);
        // The plugin descriptor is built here instead of being fetched. MpkToolActivity receives
        // it through EXTRA_TOOL_INFO.
        MpkPlugin pluginInfo = new MpkPlugin();
        pluginInfo.controlUrl = "http://tools.example/dianxin/index.html";
        pluginInfo.appId = "YOUR_APP_ID";
        pluginInfo.name = "电信提速";
        // For this putExtra overload to compile, MpkPlugin must be Serializable or Parcelable,
        // which lets the descriptor travel inside the Intent.
        intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, pluginInfo);

        context.startActivity(intent);
    }

    /**
     * Returns false unconditionally, without consulting router info as the other tools here do.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }
}
