/*
 * Wraps a router plugin description as a toolbox item. launch takes one of four paths: a busy
 * dialog, a running-status request, an upgrade prompt or a direct launch into MpkToolActivity. The
 * MPKTool$ listener classes reach back into its package-private state: context, progressDialog,
 * loadingDialog, recommended and launchPlugin. An install started from the busy dialog is finished
 * by EventBus events. An INSTALLED status event sets installed, and the next
 * INSTALLED_TOOLS_LOADED event launches the reloaded plugin and unregisters the tool;
 * INSTALL_FAILED unregisters it at once.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.RouterStatusManager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.toolbox.MpkDataLoadEvent;
import com.xiaomi.router.toolbox.MpkDataLoadType;
import com.xiaomi.router.toolbox.MpkStatusChangeEvent;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolManager$ToolClientStatus;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MPKTool extends ToolItem {
    /**
     * Category tags a plugin may carry. Within this class only disabledNoStorageCategory is
     * checked, in launchPlugin.
     */
    public static String expCategory = "exp";
    public static String disabledUninstallCategory = "disabled-uninstall";
    public static String disabledNoStorageCategory = "disabled-no-storage";
    /**
     * Most getters read from this plugin description, and its appId serves as both the key and the
     * basis for equals.
     */
    protected ToolResponseData.MpkPlugin plugin;
    private final String routerId;
    /**
     * Set by an INSTALLED status event. Data-load events that arrive before it is set are ignored.
     */
    private boolean installed;
    /**
     * Cache for getCategory; while null, the next getCategory call computes it.
     */
    protected String category;
    /**
     * While true, launch shows the busy dialog instead of opening the plugin.
     */
    private boolean busy;
    // set to false once the user chooses to ignore this recommended tool
    boolean recommended = true;

    public MPKTool(ToolResponseData.MpkPlugin plugin, String routerId) {
        this.plugin = plugin;
        this.routerId = routerId;
        category = null;
    }

    @Override
    public String getKey() {
        return plugin.appId;
    }

    @Override
    public String getIconResId(int width, int height) {
        return RouterConstants.getPluginIconUrl(plugin.appId, width, height, plugin.updateTime);
    }

    @Override
    public String getDescription() {
        return plugin.summary;
    }

    @Override
    public String getTitle() {
        return plugin.name;
    }

    /**
     * True when the server sent upgrade info. launch then shows the changelog prompt instead of
     * opening the plugin straight away.
     */
    @Override
    public boolean isEnabled() {
        return plugin.upgradeInfo != null;
    }

    public ToolResponseData.MpkPlugin getPlugin() {
        return plugin;
    }

    public String getRouterId() {
        return routerId;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void launch(Context context) {
        // The busy check comes first, so a busy tool never reaches the status or upgrade paths.
        // The dialog offers three actions: okay closes it, install starts an install, and the
        // about text skips the recommendation.
        if (isBusy()) {
            final MLAlertDialog dialog = new MLAlertDialog.Builder(context).setTitle(getTitle()).create();
            View view = LayoutInflater.from(context).inflate(R.layout.plugin_disabled_for_busy, null);
            ((TextView) view.findViewById(R.id.plugin_busy)).setText(context.getString(R.string.plugin_busy, getDescription()));
            view.findViewById(R.id.okay).setOnClickListener(new MPKTool$1(this, dialog));
            view.findViewById(R.id.install).setOnClickListener(new MPKTool$2(this, context, dialog));
            TextView about = (TextView) view.findViewById(R.id.plugin_busy_more);
            // LinkMovementMethod is what lets the clickable span in the about text receive taps.
            about.setMovementMethod(LinkMovementMethod.getInstance());
            String aboutText = context.getString(R.string.disable_tip_about);
            about.setText(DisplayUtil.createClickableText(context, aboutText, aboutText,
                    new MPKTool$3(this, dialog), true, 2131623958));
            dialog.setCustomView(view);
            dialog.show();
            return;
        }
        if (plugin == null) {
            return;
        }
        // For status 7 the router is first asked to set the plugin running. The plugin opens only
        // when MPKTool$4 gets a success.
        if (plugin.status == 7) {

            // The dialog is kept on the tool so that MPKTool$4 can dismiss it on either outcome.
            loadingDialog = XQProgressDialog.showProgress(context, "", context.getString(R.string.loading), true, false);
            ToolApi.setPluginRunningStatus(getKey(), true, new MPKTool$4(this, context));

            return;
        }
        // With upgrade info present, the dialog decides: download opens ToolInfoActivity and
        // cancel opens the plugin anyway. setCancelable(false) forces the user to pick one of the
        // two.
        if (isEnabled()) {
            new MLAlertDialog.Builder(context).
                    setTitle(R.string.common_tip).setMessage(getPlugin().upgradeInfo.changelog).
                    setNegativeButton(R.string.cancel, new MPKTool$6(this, context))
                    .setPositiveButton(R.string.download, new MPKTool$5(this, context))
                    .setCancelable(false).create().show();
            return;
        }
        launchPlugin(context, plugin);
    }

    /**
     * Opens the plugin's page in MpkToolActivity unless one of its category tags rules it out for
     * the current router. The usage event is sent before those checks, so it is counted even when
     * a toast blocks the launch.
     */
    void launchPlugin(Context context, ToolResponseData.MpkPlugin plugin) {
        if (plugin != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            // An empty appId or name is left out of the analytics map rather than sent as an empty
            // value.
            if (!TextUtils.isEmpty(plugin.appId)) {
                map.put("appId", plugin.appId);
            }
            if (!TextUtils.isEmpty(plugin.name)) {
                map.put("name", plugin.name);
            }
            MobclickAgent.onEvent(context, "plugin_usage", map);
        }

        // Tags are matched as whole list entries. disabled-relay blocks the launch in relay mode,
        // disabled-admin blocks it for non-admin users, and disabled-no-storage blocks it when the
        // router reports no disk.
        if (null != plugin.category) {
            if (plugin.category.contains("disabled-relay") && RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                Toast.makeText(context, R.string.unavailable_in_relay_mode, Toast.LENGTH_SHORT).show();
                return;
            }
            if (plugin.category.contains("disabled-admin") && !RouterBridge.getInstance().getRouterInfo().isSuperAdmin()) {
                Toast.makeText(context, R.string.unavailable_if_not_admin, Toast.LENGTH_SHORT).show();
                return;
            }
            UDriverUsbStatus status = (UDriverUsbStatus) RouterStatusManager.getInstance().getStatus("usb_status");

            // When no usb_status has been recorded, status is null and the storage check is
            // skipped, so the plugin still opens.
            if (plugin.category.contains(disabledNoStorageCategory)
                    && status != null) {
                if (!status.hasDisk()) {
                    Toast.makeText(context, R.string.disabled_no_disk, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        RouterStatistics.reportRecord(false, "ui_plugin_2", plugin.appId);


        Intent intent = new Intent(context, MpkToolActivity.class);
        intent.putExtra(MpkToolActivity.PLUGIN, plugin);
        context.startActivity(intent);
    }

    /**
     * Set by MPKTool$2 for use by the event handlers, and set to null after a failed install.
     */
    Context context;
    /**
     * Shown by MPKTool$2 during an install and dismissed by one of the two event handlers.
     */
    XQProgressDialog progressDialog;
    /**
     * Covers the status-7 request; MPKTool$4 dismisses it and sets it to null.
     */
    XQProgressDialog loadingDialog;

    /**
     * Called by EventBus on the main thread while the tool is registered. An event is handled only
     * if its tool name equals the current router's private id and its tool has this tool's key.
     */
    public void onEventMainThread(MpkStatusChangeEvent event) {
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(event.getToolName()))
            return;
        if (null == event.getTool())
            return;

        if (!event.getTool().getKey().equals(getKey()))
            return;

        switch (event.getStatus()) {
            case INSTALLED:
                installed = true;
                break;

            // The failure toast uses context before it is set to null on the next line, so those
            // two steps must stay in this order.
            case
                    INSTALL_FAILED:
                EventBus.getDefault().unregister(this);
                Toast.makeText(context, R.string.install_plugin_failure, Toast.LENGTH_SHORT).show();
                context = null;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Finishes a successful install. The first INSTALLED_TOOLS_LOADED event after installed is set
     * closes the progress dialog and looks the tool up again by router id and key, so the launch
     * uses the freshly loaded plugin. It then unregisters the tool, so later loads do nothing.
     */
    public void onEventMainThread(MpkDataLoadEvent event) {
        if (installed && event.getType() == MpkDataLoadType.INSTALLED_TOOLS_LOADED) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MPKTool tool = ToolManager.getInstance().findTool(getRouterId(), getKey());
            // If the reloaded list lacks the tool, nothing is launched, but the tool is still
            // unregistered.
            if (tool != null) {
                launchPlugin(context, tool.getPlugin());
            }
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Computed once and then served from the cache. The default is ToolManager.toolType, and the
     * first tag equal to toolType or resourceType wins. For example, tags [exp, resourceType,
     * toolType] give resourceType because that entry comes first. Matching is case-sensitive.
     */
    public String getCategory() {
        if (category != null) return category;
        category = ToolManager.toolType;
        if (null == plugin || null == plugin.category) {
            return category;
        }
        for (String cat : plugin.category) {
            if (cat.equals(ToolManager.toolType)) {
                category = ToolManager.toolType;
                break;
            }
            if (cat.equals(ToolManager.resourceType)) {
                category = ToolManager.resourceType;
                break;
            }
        }
        return category;
    }

    /**
     * Unlike getCategory, this match ignores case, so a tag EXP makes hasCategory("exp") true. A
     * missing plugin or tag list gives false.
     */
    public boolean hasCategory(String key) {
        if (null == plugin || null == plugin.category) {
            return false;
        }
        for (String cat : plugin.category) {
            if (cat.equalsIgnoreCase(key))
                return true;
        }
        return false;
    }

    @Override
    public ToolStatus getStatus() {
        // The install state is ToolManager's per-router client status for this appId. When there
        // is no record, the result is NONE.
        ToolManager$ToolClientStatus clientStatus = ToolManager.getInstance().getClientStatus(routerId, getPlugin().appId);
        return clientStatus == null ? ToolStatus.NONE : clientStatus.getStatus();
    }

    /**
     * Two tools are equal when both have a plugin with the same appId; a tool whose plugin is null
     * equals only itself. routerId is not compared, so the same plugin on two routers counts as
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (this == object) {
            sameSame = true;
        } else if (object instanceof MPKTool) {
            MPKTool tool = (MPKTool) object;
            if (tool.getPlugin() != null && getPlugin() != null) {
                sameSame = tool.getPlugin().appId.equals(getPlugin().appId);
            }
        }
        return sameSame;
    }

    @Override
    public boolean isAvailable() {
        // True only for a router with country code CN, and only until the user skips the
        // recommendation through MPKTool$3.
        if ("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            return recommended;
        } else {
            return false;
        }
    }
}
