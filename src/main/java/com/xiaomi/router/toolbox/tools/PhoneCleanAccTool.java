/*
 * Embedded toolbox entry that starts the MobileGuardian clean-and-accelerate module and reports a
 * toolbox_phone_clean event. It is available only for routers with country code CN that also list
 * the security_center capability.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;

import com.baidu.mobileguardian.MobileGuardian;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;

public class PhoneCleanAccTool extends EmbededTool {
    @Override
    public String getKey() {
        return "tool_phone_clean";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.router_tools_phoneclean);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.router_tool_title_phone_clean);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.router_tool_desc_phone_clean);
    }

    @Override
    public void launch(Context context) {
        // The module is started through the MobileGuardian singleton with the caller's context; no
        // activity of this app is started here.
        MobileGuardian.getInstance().startCleanAccModule(context);
        UMengUtils.reportEvent(context, "toolbox_phone_clean");
    }

    @Override
    public boolean isAvailable() {
        if("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            // Both conditions must hold: a CN router without the security_center capability still
            // gets false.
            return routerInfo != null && routerInfo.hasCapability("security_center");
        }
        return false;
    }
}
