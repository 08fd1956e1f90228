package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

/**
 * A tool backed by a plugin record from the router. Id, title, summary, icon, categories and
 * launch rules come from that record; the install status comes from ToolManager's entry for the
 * router this tool was loaded for.
 */
public class MpkTool extends BaseTool {
    public static final String TAG_EXP = "exp";
    public static final String TAG_DISABLED_UNINSTALL = "disabled-uninstall";
    public static final String TAG_PREVIEW = "preview";
    private static final String TAG_DISABLED_RELAY = "disabled-relay";
    private static final String TAG_DISABLED_ADMIN = "disabled-admin";

    private final ToolResponseData.MpkPlugin plugin;
    private final String routerId;
    private boolean recommended;

    public MpkTool(ToolResponseData.MpkPlugin plugin, String routerId) {
        this.plugin = plugin;
        this.routerId = routerId;
    }

    @Override
    public String getId() {
        return plugin.appId;
    }

    @Override
    public String getTitle() {
        return plugin.name;
    }

    @Override
    public String getDescription() {
        return plugin.summary;
    }

    @Override
    public int getOrder() {
        return plugin.weight;
    }

    @Override
    public String getIcon(int width, int height) {
        return AppConstants.buildPluginIconUrl(plugin.appId, width, height, plugin.updateTime);
    }

    /**
     * NONE while ToolManager holds no entry for this router and plugin.
     */
    @Override
    public ToolStatus getStatus() {
        ToolManager.ToolEntry entry = ToolManager.getInstance().getToolEntry(routerId, plugin.appId);
        return entry == null ? ToolStatus.NONE : entry.getStatus();
    }

    /**
     * A plugin marked for routers out of relay mode, or for the super admin only, is unavailable
     * while the current router breaks that rule.
     */
    @Override
    public boolean isAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo == null) {
            return true;
        }
        if (hasCategory(TAG_DISABLED_RELAY) && routerInfo.isWorkingInRelayMode()) {
            return false;
        }
        return !(hasCategory(TAG_DISABLED_ADMIN) && !routerInfo.isSuperAdmin());
    }

    /**
     * Enabled while an upgrade of the plugin is offered.
     */
    @Override
    public boolean isEnabled() {
        return hasUpgrade();
    }

    public boolean hasUpgrade() {
        return plugin.upgradeInfo != null;
    }

    /**
     * Opens the plugin screen, or tells why the plugin cannot run on this router.
     */
    @Override
    public void open(Context context) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo != null && hasCategory(TAG_DISABLED_RELAY) && routerInfo.isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.unavailable_in_relay_mode, Toast.LENGTH_SHORT).show();
            return;
        }
        if (routerInfo != null && hasCategory(TAG_DISABLED_ADMIN) && !routerInfo.isSuperAdmin()) {
            Toast.makeText(context, R.string.unavailable_if_not_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, MpkToolActivity.class);
        intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, plugin);
        context.startActivity(intent);
    }

    public ToolResponseData.MpkPlugin getPlugin() {
        return plugin;
    }

    public ToolResponseData.MpkPlugin getPluginInfo() {
        return plugin;
    }

    public String getRouterId() {
        return routerId;
    }

    public String getDeviceId() {
        return routerId;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    /**
     * Case-insensitive match against the plugin's categories; false when it has none.
     */
    public boolean hasCategory(String tag) {
        if (plugin.category == null) {
            return false;
        }
        for (String category : plugin.category) {
            if (category.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * RESOURCE_CATEGORY or TOOL_CATEGORY, whichever of them the plugin lists first; TOOL_CATEGORY
     * when it lists neither.
     */
    public String getCategoryTag() {
        if (plugin.category != null) {
            for (String category : plugin.category) {
                if (category.equals(ToolManager.TOOL_CATEGORY) || category.equals(ToolManager.RESOURCE_CATEGORY)) {
                    return category;
                }
            }
        }
        return ToolManager.TOOL_CATEGORY;
    }

    /**
     * Two tools are equal when their plugins have the same appId.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof MpkTool && plugin.equals(((MpkTool) object).plugin);
    }

    @Override
    public int hashCode() {
        return plugin.appId == null ? 0 : plugin.appId.hashCode();
    }
}
