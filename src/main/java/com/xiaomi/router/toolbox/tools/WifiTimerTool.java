package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.view.timer.MultiTimerActivity;
import com.xiaomi.router.toolbox.view.timer.TimerActivity;

/**
 * Toolbox entry for the Wi-Fi timer. It picks the multi-timer or single-timer screen from a router
 * capability, and it is hidden for mesh-capable routers or wireless relay mode. open re-checks
 * visibility and explains with a toast when the tool is hidden.
 */
public class WifiTimerTool extends BaseTool2 {
    public static final String TOOL_ID = "wifi_timer";

    @Override
    public String getId() {
        return TOOL_ID;
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getIcon(int w, int h) {
        return String.valueOf(R.drawable.toolbox_details_icon_timer_wifi_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_wifi_timer);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_wifi_timer_desc);
    }

    @Override
    public void open(Context context) {
        super.open(context);
        // Stops when the inherited valid flag, read after the parent open, is false.
        if (!valid) {
            return;
        }
        // Reuses isVisible, so the toast choice follows the same rules: a mesh-capable router gets
        // the mesh message, and any other hidden case, which here can only be wireless relay, gets
        // the relay message.
        if (!isVisible()) {
            // 不可见时提示不支持 Mesh 或中继模式
            if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()) {
                Toast.makeText(context, R.string.tool_not_support_mesh, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Intent intent;
        // Routers reporting "multiple_timers" get MultiTimerActivity; others get TimerActivity.
        // Both receive type "timer_wifi".
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("multiple_timers")) {
            intent = new Intent(context, MultiTimerActivity.class);
        } else {
            intent = new Intent(context, TimerActivity.class);
        }
        intent.putExtra("type", "timer_wifi");
        context.startActivity(intent);
        AnalyticsUtils.trackEvent(context, "toolbox_healthmode");
    }

    @Override
    public boolean isAvailable() {
        // When router info is not valid, the parent decides and the D01 check is skipped.
        if (!RouterBridge.getInstance().getRouterInfo().isValid()) {
            return super.isAvailable();
        }
        // A valid router info that reports D01 makes the tool unavailable; any other valid router
        // falls back to the parent.
        if (RouterBridge.getInstance().getRouterInfo().isD01()) {
            return false;
        }
        return super.isAvailable();
    }

    @Override
    public boolean isVisible() {
        // Invalid router info defers to the parent. Otherwise the mesh capability hides the tool
        // first, and then only WIRELESS_RELAY mode hides it, with no parent check.
        if (!RouterBridge.getInstance().getRouterInfo().isValid()) {
            return super.isVisible();
        }
        if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()) {
            return false;
        }
        return RouterBridge.getInstance().getRouterInfo().getWorkingMode() != CoreResponseData.RouterInfo.WorkingMode.WIRELESS_RELAY;
    }
}
