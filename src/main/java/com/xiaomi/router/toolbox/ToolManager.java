/*
 * Keeps a per-router catalogue of toolbox entries, pairing built-in tools registered in the
 * constructor with plugin tools (MpkTool) read from the server, from a disk Cache and from
 * install/uninstall events. Built-in tools sit in one map by category. Each router id gets its own
 * RouterToolCache holding installed, market and recommended plugin lists by category, plus a
 * ToolEntry status per tool id. The refresh methods call ToolApi, rebuild those lists, write the
 * disk cache and post a ToolEvent on the EventBus so screens can reload through getDisplayTools,
 * getEnabledTools or getToolsByTag. Install and uninstall requests check the ToolEntry status
 * first and then submit a job to JobManager; the job's outcome returns as a ToolStateHolder event.
 */
package com.xiaomi.router.toolbox;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CacheKeyUtil;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.common.util.job.JobManager;
import com.xiaomi.router.download.explorer.ResourceSearchTool;
import com.xiaomi.router.module.channelselect.ChannelSelectTool;
import com.xiaomi.router.module.diskbackup.DiskBackupTool;
import com.xiaomi.router.toolbox.jobs.PluginInstallJob;
import com.xiaomi.router.toolbox.jobs.PluginUninstallJob;
import com.xiaomi.router.toolbox.jobs.PluginUpdateJob;
import com.xiaomi.router.toolbox.tools.BackupMediaTool;
import com.xiaomi.router.toolbox.tools.BaseTool2;
import com.xiaomi.router.toolbox.tools.BlockDeviceWifiTool;
import com.xiaomi.router.toolbox.tools.ChildOnlineProtectionTool;
import com.xiaomi.router.toolbox.tools.DiskSpaceStatisticsTool;
import com.xiaomi.router.toolbox.tools.GuestWifiRentTool;
import com.xiaomi.router.toolbox.tools.GuestWifiTool;
import com.xiaomi.router.toolbox.tools.InterconnectedProductsTool;
import com.xiaomi.router.toolbox.tools.JdcIntegralTool;
import com.xiaomi.router.toolbox.tools.MeshNetworkTool;
import com.xiaomi.router.toolbox.tools.MeshTreeTool;
import com.xiaomi.router.toolbox.tools.MigrateAssistantTool;
import com.xiaomi.router.toolbox.tools.MiPhoneBackupTool;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.NetworkOptimizeTool;
import com.xiaomi.router.toolbox.tools.NetworkTestTool;
import com.xiaomi.router.toolbox.tools.QosTool;
import com.xiaomi.router.toolbox.tools.RebootTimerTool;
import com.xiaomi.router.toolbox.tools.RouterFeedbackTool;
import com.xiaomi.router.toolbox.tools.RouterInvitationTool;
import com.xiaomi.router.toolbox.tools.RouterLedTool;
import com.xiaomi.router.toolbox.tools.SecurityCenterTool;
import com.xiaomi.router.toolbox.tools.ShutdownTimerTool;
import com.xiaomi.router.toolbox.tools.TaskManagerTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.TunnelTestTool;
import com.xiaomi.router.toolbox.tools.UpdateAssistantTool;
import com.xiaomi.router.toolbox.tools.WeekReportTool;
import com.xiaomi.router.toolbox.tools.WifiSettingTool;
import com.xiaomi.router.toolbox.tools.WifiSettingTool2;
import com.xiaomi.router.toolbox.tools.WifiTimerTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One process-wide instance from getInstance(); none of the maps below are synchronized, so
 * callers share them without locking.
 */
public class ToolManager {
    public static final String CATEGORY_KEY = "category";
    /**
     * Category keys for both toolsByCategory and the per-router maps; unlike the tag constants
     * they are not final.
     */
    public static String TOOL_CATEGORY = "tool";
    public static String RESOURCE_CATEGORY = "resource";
    /**
     * Tags a BaseTool2 can report; getEnabledTools keeps only TAG_NONE_TOOL built-ins in the tool
     * category, and getToolsByTag selects the rest.
     */
    public static final String TAG_NONE_TOOL = "tag_none_tool";
    public static final String TAG_DISABLE_TOOL = "tag_disable_tool";
    public static final String TAG_COMMON_TOOL = "tag_common_tool";
    public static final String TAG_SMART_LIFE_TOOL = "tag_smart_life_tool";
    public static final String TAG_NET_SERVICES_TOOL = "tag_net_services_tool";

    /**
     * String.format patterns for disk cache keys; if CacheKeyUtil.encodeId returned "r1", the
     * installed key would be "ist_r1" and the market key for the tool category "mt_r1_tool".
     */
    public static final String INSTALLED_CACHE_KEY = "ist_%s";
    public static final String MARKET_CACHE_KEY = "mt_%s_%s";

    /**
     * Created lazily by the synchronized getInstance().
     */
    private static ToolManager instance;


    /**
     * Source-retention marker with no members; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolMarker {
    }

    /**
     * Filled lazily by getCache(); one RouterToolCache per router id, so data for several routers
     * can coexist.
     */
    HashMap<String, RouterToolCache> routerCaches = new HashMap<String, RouterToolCache>();

    /**
     * Built-in tools only, in registration order per category; plugin tools never go here.
     */
    HashMap<String, ArrayList<Tool>> toolsByCategory = new HashMap<String, ArrayList<Tool>>();

    /**
     * Mutable install status for one plugin tool; the same instance is updated in place by events,
     * refreshes and setToolStatus.
     */
    public static class ToolEntry {
        /**
         * The NONE default is always overwritten, because the only constructor sets status.
         */
        private ToolStatus status = ToolStatus.NONE;
        private final MpkTool tool;

        public MpkTool getTool() {
            return tool;
        }

        public ToolEntry(MpkTool tool, ToolStatus status) {
            this.tool = tool;
            this.status = status;
        }

        public ToolStatus getStatus() {
            return status;
        }

        public void setStatus(ToolStatus status) {
            this.status = status;
        }
    }


    /**
     * Inner (non-static) holder of one router's plugin state; every getter returns the live map,
     * so callers change the cache directly.
     */
    class RouterToolCache {
        HashMap<String, ArrayList<MpkTool>> installedToolsByCategory = new HashMap<String, ArrayList<MpkTool>>();
        HashMap<String, ArrayList<MpkTool>> marketToolsByCategory = new HashMap<String, ArrayList<MpkTool>>();
        /**
         * Keyed by tool id; an entry outlives the installed list, so a tool that is being
         * installed still has a status before the server lists it.
         */
        HashMap<String, ToolEntry> entriesByToolId = new HashMap<String, ToolEntry>();
        /**
         * Filled only by refreshRecommendTools, with the RESOURCE_CATEGORY and TOOL_CATEGORY keys.
         */
        HashMap<String, ArrayList<MpkTool>> recommendedToolsByCategory = new HashMap<String, ArrayList<MpkTool>>();

        public RouterToolCache() {
        }

        public HashMap<String, ArrayList<MpkTool>> getInstalledTools() {
            return installedToolsByCategory;
        }

        public HashMap<String, ArrayList<MpkTool>> getMarketTools() {
            return marketToolsByCategory;
        }

        public HashMap<String, ToolEntry> getToolEntries() {
            return entriesByToolId;
        }

        public HashMap<String, ArrayList<MpkTool>> getRecommendedTools() {
            return recommendedToolsByCategory;
        }
    }


    /**
     * Order of the calls below sets the order of built-in tools in getEnabledTools and
     * getToolsByTag; only ResourceSearchTool goes into the resource category.
     */
    public ToolManager() {
        // 工具列表
        addCategoryTool(TOOL_CATEGORY, new WifiSettingTool2());
        addCategoryTool(TOOL_CATEGORY, new WifiSettingTool());
        addCategoryTool(TOOL_CATEGORY, new UpdateAssistantTool());
        addCategoryTool(TOOL_CATEGORY, new BlockDeviceWifiTool());
        addCategoryTool(TOOL_CATEGORY, new GuestWifiRentTool());
        addCategoryTool(TOOL_CATEGORY, new NetworkOptimizeTool());
        addCategoryTool(TOOL_CATEGORY, new SecurityCenterTool());
        addCategoryTool(TOOL_CATEGORY, new ChildOnlineProtectionTool());
        addCategoryTool(TOOL_CATEGORY, new MeshNetworkTool());
        addCategoryTool(TOOL_CATEGORY, new WifiTimerTool());
        addCategoryTool(TOOL_CATEGORY, new RebootTimerTool());
        addCategoryTool(TOOL_CATEGORY, new GuestWifiTool());
        addCategoryTool(TOOL_CATEGORY, new RouterLedTool());
        addCategoryTool(TOOL_CATEGORY, new InterconnectedProductsTool());
        addCategoryTool(TOOL_CATEGORY, new JdcIntegralTool());
        addCategoryTool(TOOL_CATEGORY, new QosTool());
        addCategoryTool(TOOL_CATEGORY, new NetworkTestTool());
        // The country code is read once, when the singleton is built; a later change of router
        // does not add or remove this tool.
        if ("CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
            addCategoryTool(TOOL_CATEGORY, new RouterFeedbackTool());
        }
        addCategoryTool(TOOL_CATEGORY, new TaskManagerTool());
        addCategoryTool(TOOL_CATEGORY, new WeekReportTool());
        addCategoryTool(TOOL_CATEGORY, new ShutdownTimerTool());
        addCategoryTool(TOOL_CATEGORY, new BackupMediaTool());
        addCategoryTool(TOOL_CATEGORY, new MiPhoneBackupTool());
        addCategoryTool(TOOL_CATEGORY, new RouterInvitationTool());
        addCategoryTool(TOOL_CATEGORY, new DiskBackupTool());
        addCategoryTool(TOOL_CATEGORY, new DiskSpaceStatisticsTool());
        addCategoryTool(TOOL_CATEGORY, new MigrateAssistantTool());
        // Registered only when the debug flag is on at construction time.
        if (DebugFlags.tunnelTestEnabled) {
            addCategoryTool(TOOL_CATEGORY, new TunnelTestTool());
        }
        addCategoryTool(TOOL_CATEGORY, new MeshTreeTool());
        addCategoryTool(TOOL_CATEGORY, new ChannelSelectTool());
        addCategoryTool(RESOURCE_CATEGORY, new ResourceSearchTool());
        // Registration is needed for onEvent to receive ToolStateHolder posts; it is never undone,
        // and the singleton stays registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the built-in list too; the constructor does not run again on the same instance, so
     * afterwards getEnabledTools and getToolsByTag return only plugin tools.
     */
    public void clearCaches() {
        routerCaches.clear();
        toolsByCategory.clear();
    }

    /**
     * Lazy singleton; the first call runs the constructor, which reads RouterBridge router info
     * and registers with EventBus.
     */
    public static synchronized ToolManager getInstance() {
        if (instance == null) {
            instance = new ToolManager();
        }
        return instance;
    }

    /**
     * Empty ids return null without touching routerCaches; any other device id creates an empty
     * RouterToolCache if none exists yet.
     */
    public ToolEntry getToolEntry(String deviceId, String toolId) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(toolId)) {
            return null;
        }
        RouterToolCache cache = getCache(deviceId);
        return cache.getToolEntries().get(toolId);
    }

    /**
     * Insert-or-update: an existing entry keeps its original MpkTool object and only the status
     * changes, otherwise a new entry wraps the given tool. A null or empty device id makes
     * getToolEntry return null, so a new entry is stored in the cache for that key.
     */
    public void setToolStatus(String deviceId, MpkTool tool, ToolStatus status) {
        RouterToolCache cache;
        ToolEntry entry = getToolEntry(deviceId, tool.getId());
        if (entry != null) {
            entry.setStatus(status);
        } else {
            cache = getCache(deviceId);
            cache.getToolEntries().put(tool.getId(), new ToolEntry(tool, status));
        }
    }

    /**
     * Appends without a duplicate check; adding the same tool twice makes it appear twice in the
     * lists built from this map.
     */
    public void addCategoryTool(String category, Tool tool) {
        ArrayList<Tool> tools = toolsByCategory.get(category);
        if (tools == null) {
            tools = new ArrayList<Tool>();
            toolsByCategory.put(category, tools);
        }
        tools.add(tool);
    }

    /**
     * Returns a new list on each call, so callers may change it; asking for an unknown category
     * adds an empty list for it to toolsByCategory as a side effect.
     */
    public ArrayList<Tool> getEnabledTools(String category) {
        // 检查工具有效性:返回可用的工具列表
        // 检查工具是否存在，如果不存在则初始化
        if (!toolsByCategory.containsKey(category)) {
            toolsByCategory.put(category, new ArrayList<Tool>());
        }
        ArrayList<Tool> tools = toolsByCategory.get(category), mpkTools = new ArrayList<Tool>();
        if (tools != null) {
            for (Tool tool : tools) {
                if (tool.isAvailable()) {
                    // In the tool category a BaseTool2 is shown here only when its tag is
                    // TAG_NONE_TOOL, since tagged tools are listed through getToolsByTag;
                    // built-ins that are not BaseTool2 are always kept if available.
                    if (category.equals(TOOL_CATEGORY) && tool instanceof BaseTool2) {
                        if (((BaseTool2) tool).getTag().equals(TAG_NONE_TOOL)) {
                            mpkTools.add(tool);
                        }
                    } else {
                        mpkTools.add(tool);
                    }
                }
            }
        }

        // Plugin tools that cannot be uninstalled behave like built-ins and are appended here
        // after the built-in ones, while preview ones go to the net-services group instead; the
        // current router's installed list is used.
        if (category.equals(TOOL_CATEGORY)) {
            ArrayList<MpkTool> installedTools = getInstalledTools(category, RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            Iterator<MpkTool> iterator2 = installedTools.iterator();
            while (iterator2.hasNext()) {
                MpkTool mpkTool = iterator2.next();
                // Example: a plugin with TAG_DISABLED_UNINSTALL and no TAG_PREVIEW is added if
                // available; with both tags it is skipped here and picked up by
                // getToolsByTag(TAG_NET_SERVICES_TOOL).
                if (mpkTool.hasCategory(MpkTool.TAG_DISABLED_UNINSTALL) && !mpkTool.hasCategory(MpkTool.TAG_PREVIEW)) {
                    if (mpkTool.isAvailable()) {
                        mpkTools.add(mpkTool);
                    }
                }
            }
        }
        return mpkTools;
    }

    //根据Tag类型，获取工具列表
    public ArrayList<Tool> getToolsByTag(String tag) {
        // Only the tool category is searched; an absent list is treated as empty rather than
        // stored, and non-BaseTool2 tools never match any tag.
        ArrayList<Tool> tools = new ArrayList<Tool>();
        ArrayList<Tool> categoryTools = toolsByCategory.get(TOOL_CATEGORY);
        if (categoryTools == null) {
            categoryTools = new ArrayList<Tool>();
        }
        for (Tool tool : categoryTools) {
            if (tool.isAvailable() && tool instanceof BaseTool2) {
                if (((BaseTool2) tool).getTag().equals(tag)) {
                    tools.add(tool);
                }
            }
        }
        // The net-services group also gets available installed plugins marked TAG_PREVIEW, for the
        // current router; other tags return built-ins only.
        if (tag.equals(TAG_NET_SERVICES_TOOL)) {
            ArrayList<MpkTool> installedTools = getInstalledTools(TOOL_CATEGORY, RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            Iterator<MpkTool> iterator = installedTools.iterator();
            while (iterator.hasNext()) {
                MpkTool mpkTool = iterator.next();
                if (mpkTool.hasCategory(MpkTool.TAG_PREVIEW) && mpkTool.isAvailable()) {
                    tools.add(mpkTool);
                }
            }
        }
        return tools;
    }

    //根据工具id，获取工具实例
    public Tool findToolById(String id) {
        // Searches built-in tools only, category by category in HashMap order, and returns the
        // first id match; plugin tools are found with findInstalledTool or findMarketTool.
        Collection<ArrayList<Tool>> categoryTools = toolsByCategory.values();
        for (ArrayList<Tool> tools : categoryTools) {
            for (Tool tool : tools) {
                if (tool.getId().equals(id)) {
                    return tool;
                }
            }
        }
        return null;
    }

    //获取已安装的工具列表
    public ArrayList<MpkTool> getInstalledTools(String category, String routerId) {
        // An empty or null router id falls back to the current router. The first call for a
        // category stores an empty list and then reads the disk cache, which runs
        // onInstalledToolsLoaded and replaces both category lists through setInstalledTools.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        RouterToolCache cache = getCache(routerId);
        HashMap<String, ArrayList<MpkTool>> toolsByCategory = cache.getInstalledTools();
        ArrayList<MpkTool> tools = toolsByCategory.get(category);
        if (tools == null) {
            tools = new ArrayList<MpkTool>();
            toolsByCategory.put(category, tools);
           //加载缓存
            String cacheKey = String.format(INSTALLED_CACHE_KEY, CacheKeyUtil.encodeId(routerId));
            // When the key is present, onInstalledToolsLoaded also updates ToolEntry statuses,
            // posts INSTALLED_TOOLS_LOADED and writes the same list back to the cache.
            if (Cache.contains(cacheKey)) {
                List<ToolResponseData.MpkPlugin> cachedPlugins = Cache.get(cacheKey, List.class);
                if (cachedPlugins != null) {
                    onInstalledToolsLoaded(routerId, cachedPlugins);
                }
            }
        }
        // Shallow copy: callers may add or remove items without changing the cache, but the
        // MpkTool objects are shared.
        return (ArrayList<MpkTool>) tools.clone();
    }

    //设置已安装工具的列表
    public void setInstalledTools(String category, String routerId, ArrayList<MpkTool> tools) {
        // Replaces the category's list reference; clones handed out earlier by getInstalledTools
        // keep their old contents.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }

        RouterToolCache cache = getCache(routerId);
        cache.getInstalledTools().put(category, tools);
    }

    //获取所有内置工具或者已经安装或者支持的MPK工具
    public ArrayList<Tool> getDisplayTools(String category, String routerId) {
        // Only null falls back to the current router here; an empty string is used as a router key
        // as it is.
        if (routerId == null) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        ArrayList<Tool> tools = new ArrayList<Tool>();

        // 获取内置工具
        if (category.equals(RESOURCE_CATEGORY)) {
            // Built-in tools are added only for the resource category and stay in front, outside
            // the sort below.
            tools.addAll(getEnabledTools(category));
        }

        // 获取mpk
        ArrayList<MpkTool> mpkTools = new ArrayList<MpkTool>();
        // Installed plugins that can be uninstalled are the base set; ones that cannot are shown
        // through getEnabledTools instead.
        ArrayList<MpkTool> installedTools = getInstalledTools(category, routerId);
        for (MpkTool mpkTool : installedTools) {
            if (!mpkTool.hasCategory(MpkTool.TAG_DISABLED_UNINSTALL)) {
                if (ToolStatus.isInstalled(mpkTool.getStatus()) && mpkTool.isAvailable()) {
                    mpkTools.add(mpkTool);
                }
            }
        }

        // 获取分类中的推荐插件列表
        RouterToolCache cache = getCache(routerId);
        // Recommended plugins are merged next, then entries with an installed or installing status
        // that are still missing.
        HashMap<String, ArrayList<MpkTool>> toolsByCategory = cache.getRecommendedTools();
        ArrayList<MpkTool> recommendTools = toolsByCategory.get(category);

        if (recommendTools != null) {
            for (MpkTool mpkTool : recommendTools) {
                // 如果已安装的插件里找不到，添加到可用插件列表里面，否则用接口返回
                if (mpkTool.isAvailable()) {
                    // Membership uses MpkTool.equals; a recommended plugin already present
                    // replaces the listed one only when that one's status is NOT_INSTALLED, moving
                    // it to the end before the sort.
                    int index = mpkTools.indexOf(mpkTool);
                    if (index == -1) {
                        mpkTools.add(mpkTool);
                    } else {
                        // 如果没有安装，用接口返回的数据替换
                        MpkTool tool = mpkTools.get(index);
                        if (tool.getStatus() == ToolStatus.NOT_INSTALLED) {
                            mpkTools.remove(index);
                            mpkTools.add(mpkTool);
                        }
                    }
                }
            }
        }
        // 如果正在安装或者已经安装,并且没有被加入可用列表之中,加入
        HashMap<String, ToolEntry> entries = cache.getToolEntries();
        Collection<ToolEntry> entryList = entries.values();
        for (ToolEntry entry : entryList) {
            // Adds tools whose entry says installed or installing but which the server list does
            // not contain yet, so a tool being installed stays visible until the next refresh.
            if (ToolStatus.isInstalled(entry.getStatus()) || ToolStatus.isInstalling(entry.getStatus())) {
                if (entry.getTool().isAvailable()) {
                    // 如果该工具是已经从页面已删除的工具,去掉这个工具
                    if (entry.getTool().hasCategory(MpkTool.TAG_DISABLED_UNINSTALL)) {
                        continue;
                    }
                    // The entry map holds every category, so only entries whose category tag
                    // matches the requested one are added.
                    if (category.equals(entry.getTool().getCategoryTag())) {
                        int i = mpkTools.indexOf(entry.getTool());
                        if (i == -1) {
                            mpkTools.add(entry.getTool());
                        }
                    }
                }
            }
        }

        // Plugins are ordered by ToolComparator, highest adjusted weight first; recommended and
        // TAG_EXP plugins move down.
        Collections.sort(mpkTools, new ToolComparator());

        tools.addAll(mpkTools);
        return tools;
    }

    //根据工具ID，在列表中获取已安装的工具
    public MpkTool findInstalledTool(String routerId, String toolId) {
        // Searches every category of the router's installed lists without loading the disk cache,
        // so it returns null until getInstalledTools or a refresh has filled them; toolId must not
        // be null.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        HashMap<String, ArrayList<MpkTool>> installedToolsByCategory = getCache(routerId).getInstalledTools();
        for (ArrayList<MpkTool> installedTools : installedToolsByCategory.values()) {
            for (MpkTool tool : installedTools) {
                if (toolId.equals(tool.getId())) {
                    return tool;
                }
            }
        }

        return null;
    }

    /**
     * Same as installToolWithCallback with no progress callback.
     */
    public boolean installTool(MpkTool tool) {
        return installToolWithCallback(tool, null);
    }

    //安装工具接口
    public boolean installToolWithCallback(MpkTool tool, final ToolCallback callback) {
        //判断当前插件是否正在安装中
        if (canInstall(tool)) {
            //RA72 上先卸载另一个相关插件
            if (RouterBridge.getInstance().getRouterInfo().isRA72()) {
                // On routers where isRA72() is true, installing one of the paired plugins first
                // queues uninstall of the other if the disk cache lists it as installed.
                installDependentTools(tool);
            }
            // True means the job was queued, not that installation finished; the result comes back
            // as a ToolStateHolder event.
            JobManager.getInstance().submit(new PluginInstallJob(tool, callback));
            return true;
        }
        return false;
    }

    /**
     * 安装两个相关插件中的一个时，若另一个已在缓存的已安装列表中，则先卸载它
     *
     * @param tool 当前执行安装插件
     */
    private void installDependentTools(MpkTool tool) {
        // Reads the installed list straight from the disk cache, not from the in-memory lists, and
        // builds a temporary MpkTool for each cached plugin to compare ids case-insensitively.
        if ("YOUR_FIRST_PLUGIN_APP_ID".equalsIgnoreCase(tool.getId())) {
            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            String cacheKey = String.format(INSTALLED_CACHE_KEY, CacheKeyUtil.encodeId(routerId));
            if (Cache.contains(cacheKey)) {
                List<ToolResponseData.MpkPlugin> cachedPlugins = Cache.get(cacheKey, List.class);
                for (ToolResponseData.MpkPlugin mpkPlugin : cachedPlugins) {
                    MpkTool dependentTool = new MpkTool(mpkPlugin, routerId);
                    //另一个插件已安装则卸载
                    if ("YOUR_SECOND_PLUGIN_APP_ID".equalsIgnoreCase(dependentTool.getId())) {
                        startUninstall(dependentTool);
                    }
                }
            }
        } else if ("YOUR_SECOND_PLUGIN_APP_ID".equalsIgnoreCase(tool.getId())) {
            String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            String cacheKey = String.format(INSTALLED_CACHE_KEY, CacheKeyUtil.encodeId(routerId));
            if (Cache.contains(cacheKey)) {
                List<ToolResponseData.MpkPlugin> cachedPlugins = Cache.get(cacheKey, List.class);
                for (ToolResponseData.MpkPlugin mpkPlugin : cachedPlugins) {
                    MpkTool dependentTool = new MpkTool(mpkPlugin, routerId);
                    //另一个插件已安装则卸载
                    if ("YOUR_FIRST_PLUGIN_APP_ID".equalsIgnoreCase(dependentTool.getId())) {
                        startUninstall(dependentTool);
                    }
                }
            }
        }
    }

    /**
     * Same status guard as installToolWithCallback, but submits PluginUpdateJob, skips the
     * paired-plugin step and takes no callback.
     */
    public boolean startInstall(MpkTool tool) {
        if (canInstall(tool)) {
            JobManager.getInstance().submit(new PluginUpdateJob(tool));
            return true;
        }
        return false;
    }

    /**
     * Returns false when canUninstall rejects the tool, so installDependentTools may silently skip
     * an uninstall that is already pending.
     */
    public boolean startUninstall(MpkTool tool) {
        if (canUninstall(tool)) {
            JobManager.getInstance().submit(new PluginUninstallJob(tool));
            return true;
        }
        return false;
    }

    /**
     * The ToolEntry is looked up by the plugin appId under the tool's own device id. Install is
     * refused while an install is pending or running or an uninstall is running;
     * WAITING_TO_UNINSTALL, failed, installed and unknown states allow it.
     */
    private boolean canInstall(MpkTool tool) {
        String deviceId = tool.getDeviceId();
        ToolEntry entry = getToolEntry(deviceId, tool.getPlugin().appId);
        if (entry != null) {
            ToolStatus status = entry.getStatus();
            if (status == ToolStatus.INSTALLLING || status == ToolStatus.WAITING_TO_INSTALL
                    || status == ToolStatus.UNISTALLING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uninstall is refused while an install or uninstall is running or an uninstall is already
     * waiting; WAITING_TO_INSTALL does not block it.
     */
    private boolean canUninstall(MpkTool tool) {
        String deviceId = tool.getDeviceId();
        ToolEntry entry = getToolEntry(deviceId, tool.getPlugin().appId);
        if (entry != null) {
            ToolStatus status = entry.getStatus();
            if (status == ToolStatus.INSTALLLING || status == ToolStatus.WAITING_TO_UNINSTALL
                    || status == ToolStatus.UNISTALLING) {
                return false;
            }
        }
        return true;
    }

    //刷新已安装的工具列表
    public void refreshInstalledTools() {
        // The router id is captured now, so a late response is stored under the router that was
        // current when the request started.
        final String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

        ToolApi.getInstalledToolList(routerPrivateId,
                new ApiRequest.Callback2<ToolResponseData.InstalledToolListResponse>() {
                    @Override
                    public void onResponse(ToolResponseData.InstalledToolListResponse response) {
                        // A successful response replaces the installed lists, updates statuses,
                        // posts INSTALLED_TOOLS_LOADED and writes the disk cache.
                        onInstalledToolsLoaded(routerPrivateId, response.data.installedTools);
                    }

                    @Override
                    public void onError(RouterError e) {
                        // Only the missing-API error is handled, as an empty installed list; any
                        // other error leaves lists and statuses as they were.
                        if (e == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                            List<ToolResponseData.MpkPlugin> mpkPluginList = new ArrayList<>();
                            // This call writes the empty list to the disk cache, and the removal
                            // that follows deletes that key, so the next cold start finds no
                            // cached list.
                            onInstalledToolsLoaded(routerPrivateId, mpkPluginList);
                            /****固件不支持，清理下cache文件*****/
                            Cache.remove(String.format(INSTALLED_CACHE_KEY, CacheKeyUtil.encodeId(routerPrivateId)));
                        }
                    }
                });
    }

    /**
     * 刷新当前路由器下的推荐列表
     */
    public void refreshRecommendTools() {
        // Request uses the current router id and country code; the response fills both recommended
        // category lists at once.
        final String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        ToolApi.getRecommendedToolList(routerPrivateId, RouterBridge.getInstance().getRouterInfo().countryCode, new ApiRequest.Callback2<ToolResponseData.MarketToolListResponse>() {
            @Override
            public void onResponse(ToolResponseData.MarketToolListResponse response) {
                HashMap<String, ArrayList<MpkTool>> recommendedToolsByCategory =
                        getCache(routerPrivateId).getRecommendedTools();
                ArrayList<MpkTool> resourceTools = recommendedToolsByCategory.get(RESOURCE_CATEGORY),
                        toolTools = recommendedToolsByCategory.get(TOOL_CATEGORY);
                // 初始化分类插件列表
                if (resourceTools == null) {
                    resourceTools = new ArrayList<MpkTool>();
                    recommendedToolsByCategory.put(RESOURCE_CATEGORY, resourceTools);
                }
                if (toolTools == null) {
                    toolTools = new ArrayList<MpkTool>();
                    recommendedToolsByCategory.put(TOOL_CATEGORY, toolTools);
                }
                // 保存数据
                resourceTools.clear();
                toolTools.clear();
                for (ToolResponseData.MpkPlugin mpkPlugin : response.data.availableTools) {
                    MpkTool tool = new MpkTool(mpkPlugin, routerPrivateId);
                    // Anything whose category tag is not the resource category, including a null
                    // tag, counts as a tool-category plugin.
                    if (RESOURCE_CATEGORY.equals(tool.getCategoryTag())) {
                        resourceTools.add(tool);
                    } else {
                        toolTools.add(tool);
                    }
                    // The recommended flag lowers the plugin's sort weight by 1000 in
                    // ToolComparator.
                    tool.setRecommended(true);
                    // 插件还没有安装
                    ToolEntry toolEntry = getToolEntry(routerPrivateId, tool.getId());
                    if (toolEntry != null) {
                        ToolStatus entryStatus = toolEntry.getStatus();
                        // An existing entry that is installed, or in any install or uninstall
                        // step, keeps its status; a recommended plugin is marked NOT_INSTALLED
                        // only when it has no entry or sits in NONE or a failed state.
                        if (entryStatus == ToolStatus.INSTALLED || entryStatus == ToolStatus.WAITING_TO_INSTALL
                                || entryStatus == ToolStatus.INSTALLLING || entryStatus == ToolStatus.WAITING_TO_UNINSTALL
                                || entryStatus == ToolStatus.UNISTALLING) {
                            continue;
                        }
                    }
                    // When the entry already exists only its status changes, so the entry keeps
                    // its earlier MpkTool rather than this new one.
                    setToolStatus(routerPrivateId, tool, ToolStatus.NOT_INSTALLED);
                }
                // Posted after both lists and statuses are updated, so subscribers can call
                // getDisplayTools at once.
                ToolEvent event = new ToolEvent(MpkDataLoadType.RECOMMEND_TOOLS_LOADED, routerPrivateId);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(RouterError e) {
                // Errors are only logged; the previous recommended lists stay in place.
                RouterLog.error3("ToolManager refreshRecommendTools " + e.toString());
            }
        });
    }

    //刷新网络里面的工具列表
    public void refreshMarketTools(final String category) {
        final String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        ToolApi.getMarketToolList(routerPrivateId, category, RouterBridge.getInstance().getRouterInfo().countryCode, new ApiRequest.Callback2<ToolResponseData.MarketToolListResponse>() {
            @Override
            public void onResponse(ToolResponseData.MarketToolListResponse response) {
                // getMarketTools may first load the disk cache into this list, but the clear below
                // discards it in favour of the response.
                ArrayList<MpkTool> tools = getMarketTools(category, routerPrivateId);
                tools.clear();
                for (ToolResponseData.MpkPlugin mpkPlugin : response.data.availableTools) {
                    tools.add(new MpkTool(mpkPlugin, routerPrivateId));
                }
                // The event is posted before the disk cache is written, so the in-memory list is
                // what subscribers read.
                ToolEvent event = new ToolEvent(MpkDataLoadType.MARKET_TOOLS_LOADED, routerPrivateId);
                EventBus.getDefault().post(event);
                // 保存缓存
                String cacheKey = String.format(MARKET_CACHE_KEY, CacheKeyUtil.encodeId(routerPrivateId), category);
                Cache.put(cacheKey, response.data.availableTools);
            }

            // Errors are ignored; the in-memory list and disk cache keep their previous contents.
            @Override
            public void onError(RouterError e) {

            }
        });
    }


    //根据ID获取工具对象
    public MpkTool findMarketTool(String routerId, String toolId) {
        // Searches only market lists already loaded in memory for that router; the disk cache is
        // not read here.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }
        HashMap<String, ArrayList<MpkTool>> categoryTools = getCache(routerId).getMarketTools();

        for (Map.Entry<String, ArrayList<MpkTool>> entry : categoryTools.entrySet()) {
            ArrayList<MpkTool> tools = entry.getValue();
            for (MpkTool tool : tools) {
                if (tool.getId().equals(toolId)) {
                    return tool;
                }
            }
        }

        return null;
    }

    //获取安装工具列表
    public ArrayList<MpkTool> getMarketTools(String category, String routerId) {
        // Unlike getInstalledTools this returns the live cached list, so changes by the caller
        // change the cache; refreshMarketTools relies on that to clear and refill it.
        if (TextUtils.isEmpty(routerId)) {
            routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }

        RouterToolCache cache = getCache(routerId);
        HashMap<String, ArrayList<MpkTool>> toolsByCategory = cache.getMarketTools();
        ArrayList<MpkTool> tools = toolsByCategory.get(category);
        if (tools == null) {
            tools = new ArrayList<MpkTool>();
            toolsByCategory.put(category, tools);
            // 加载缓存
            String cacheKey = String.format(MARKET_CACHE_KEY, CacheKeyUtil.encodeId(routerId), category);
            // A cache hit builds new MpkTool objects from the stored plugins; no ToolEntry
            // statuses are touched, and no event is posted.
            if (Cache.contains(cacheKey)) {
                List<ToolResponseData.MpkPlugin> cachedPlugins = Cache.get(cacheKey, List.class);
                if (cachedPlugins != null) {
                    for (ToolResponseData.MpkPlugin mpkPlugin : cachedPlugins) {
                        MpkTool tool = new MpkTool(mpkPlugin, routerId);
                        tools.add(tool);
                    }
                }
            }
        }
        return tools;
    }


    /**
     * POSTING runs this on the thread that posted the holder, so job threads reach these
     * unsynchronized maps directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ToolStateHolder holder) {
        // The holder's tool name is used as the device key for the entry, both for lookup and when
        // creating a missing one.
        ToolEntry entry = getToolEntry(holder.getToolName(), holder.getTool().getId());
        if (entry == null) {
            setToolStatus(holder.getToolName(), holder.getTool(), holder.getStatus());
            entry = getToolEntry(holder.getToolName(), holder.getTool().getId());
        }
        // After setToolStatus creates the entry, it already holds this status, so the call only
        // matters for an entry that existed.
        entry.setStatus(holder.getStatus());
        switch (holder.getStatus()) {
            case NONE:
            case WAITING_TO_INSTALL:
            case INSTALLLING:
            case WAITING_TO_UNINSTALL:
            case UNISTALLING:
            case INSTALL_FAILED:
            case UNINSTALL_FAILED:
                break;
            // Only final install or uninstall states trigger a server refresh; pending and failed
            // states just record the status.
            case UNINSTALLED:
            case INSTALLED:
                refreshInstalledTools();
                break;
        }
    }

    //刷新安装工具的回调
    private void onInstalledToolsLoaded(String routerId, List<ToolResponseData.MpkPlugin> mpkPlugins) {
        // Splits the plugin list into resource and tool categories, reconciles ToolEntry statuses
        // with it, stores both lists, posts INSTALLED_TOOLS_LOADED and caches the raw plugin list.
        // An empty list empties both categories and marks every idle entry NOT_INSTALLED.
        ArrayList<MpkTool> resourceTools = new ArrayList<MpkTool>();
        ArrayList<MpkTool> toolTools = new ArrayList<MpkTool>();

        // 加入插件中心工具
        for (ToolResponseData.MpkPlugin plugin : mpkPlugins) {
            MpkTool tool = new MpkTool(plugin, routerId);
            // A null category tag would throw here, unlike refreshRecommendTools, which compares
            // from the constant side.
            if (tool.getCategoryTag().equals(RESOURCE_CATEGORY)) {
                resourceTools.add(tool);
            } else {
                toolTools.add(tool);
            }
            ToolEntry entry = getToolEntry(routerId, plugin.appId);
            if (entry != null) {
                // A listed plugin becomes INSTALLED unless an uninstall is waiting or running, so
                // a pending uninstall is not undone by a refresh.
                if (entry.getStatus() != ToolStatus.WAITING_TO_UNINSTALL && entry.getStatus() != ToolStatus.UNISTALLING) {
                    entry.setStatus(ToolStatus.INSTALLED);
                }
            } else {
                setToolStatus(routerId, tool, ToolStatus.INSTALLED);
            }
        }

        // 修改entry的状态
        RouterToolCache toolCache = getCache(routerId);
        Collection<ToolEntry> entries = toolCache.getToolEntries().values();
        for (ToolEntry entry : entries) {
            // Entries whose plugin is absent from the list become NOT_INSTALLED unless an install
            // is waiting or running; the check uses the plugin objects' equals.
            if (!mpkPlugins.contains(entry.getTool().getPlugin())) {
                if (entry.getStatus() != ToolStatus.WAITING_TO_INSTALL && entry.getStatus() != ToolStatus.INSTALLLING) {
                    entry.setStatus(ToolStatus.NOT_INSTALLED);
                }
            }
        }

        // Both categories are replaced even when one is empty, so a plugin removed on the router
        // disappears from its category.
        setInstalledTools(RESOURCE_CATEGORY, routerId, resourceTools);
        setInstalledTools(TOOL_CATEGORY, routerId, toolTools);
        ToolEvent event = new ToolEvent(MpkDataLoadType.INSTALLED_TOOLS_LOADED, routerId);
        EventBus.getDefault().post(event);
        // 保存缓存
        String cacheKey = String.format(INSTALLED_CACHE_KEY, CacheKeyUtil.encodeId(routerId));
        // The raw plugin list is stored, so getInstalledTools can rebuild the same state later
        // through this method.
        Cache.put(cacheKey, mpkPlugins);
    }

    /**
     * Cache of the router that RouterBridge reports as current.
     */
    protected RouterToolCache getCurrentCache() {
        return getCache(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
    }

    /**
     * Creates and stores an empty cache on first use of any id, including null, so lookups never
     * return null.
     */
    protected RouterToolCache getCache(String routerId) {
        RouterToolCache cache = routerCaches.get(routerId);
        if (cache == null) {
            cache = new RouterToolCache();
            routerCaches.put(routerId, cache);
        }
        return cache;
    }

    /*
   * 内部class，按插件权重从高到低排序，推荐插件和带 TAG_EXP 标记的插件权重会被降低
   */
    class ToolComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareTools((MpkTool) obj1, (MpkTool) obj2);
        }

        /**
         * Negated difference puts higher weights first. Example: plain weight 10 stays 10, weight
         * 30 with TAG_EXP becomes -470, recommended weight 50 becomes -950, so the order is 10,
         * -470, -950.
         */
        public int compareTools(MpkTool mpk1, MpkTool mpk2) {
            return (getSortWeight(mpk1) - getSortWeight(mpk2)) * -1;
        }

        /**
         * Both penalties add up: a recommended TAG_EXP plugin with weight 100 sorts at -1400.
         */
        private int getSortWeight(MpkTool mpktool) {
            int weight = mpktool.getPlugin().weight;
            if (mpktool.isRecommended()) {
                weight = weight - 1000;
            }
            if (mpktool.hasCategory(MpkTool.TAG_EXP)) {
                weight = weight - 500;
            }
            return weight;
        }
    }

    /**
     * Passed to PluginInstallJob; installTool passes null, so implementations of the job must
     * allow a missing callback.
     */
    public interface ToolCallback {
        void onStarted();

        void onProgress(int percent);

        void onFinished();
    }
}
