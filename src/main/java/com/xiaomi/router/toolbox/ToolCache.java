/*
 * Process-wide cache of toolbox data, reached through getInstance: the wifi rent summary, the
 * upgrade state behind the upgrade badge count, and plugin text for each router. Each load method
 * cancels its own pending request before it starts a new one, and clears the request field when
 * the callback returns. Results are stored in fields and announced on the default EventBus, and
 * the tools fragment redraws its lists when they arrive. Plugin text is kept in memory, keyed by
 * router private id and then plugin name. A copy is kept in preferences, and getPluginText falls
 * back to it.
 */
package com.xiaomi.router.toolbox;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToolCache {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static ToolCache instance;

    private List<CoreResponseData.RomUpgradeNotice> romNotices;
    private CoreResponseData.AppUpgradeNotice appNotice;
    private SystemResponseData.UpgradeInfo upgradeInfo;
    /**
     * Selects the source getUpgradeCount reads. True means romNotices and appNotice from
     * setUpgradeNotices; false means upgradeInfo from setUpgradeInfo. Whichever setter ran last
     * decides.
     */
    private boolean usingRomNotices = true;

    private CoreResponseData.WifiRentSummaryInfo wifiRentInfo;

    /**
     * The pending request is kept so that a new load can cancel it. The field is null when no
     * request is in flight.
     */
    private ApiRequest upgradeRequest;
    private ApiRequest wifiRentRequest;

    /**
     * These events carry no payload; subscribers read the getters again.
     */
    class UpgradeInfoEvent {
    }

    class WifiRentEvent {
    }

    class PluginTextUpdatedEvent {
    }

    /**
     * Maps router private id to plugin name to entry. getEntry creates the inner maps.
     */
    public HashMap<String, HashMap<String, PluginTextEntry>> pluginTextCache = new HashMap<>();

    class PluginTextEntry {
        String pluginName;
        ApiRequest request;
        String text;
        /**
         * requestTime is when the last request started and fetchTime is when text last arrived.
         * Both are epoch milliseconds and start at 0.
         */
        long requestTime;
        long fetchTime;

        public boolean isRecentlyRequested() {
            // True for 500 ms after a request starts. For example, a second load 200 ms later is
            // dropped instead of being sent again.
            return System.currentTimeMillis() - requestTime < 500;
        }

        public boolean isCached() {
            // Text counts as fresh for 10 minutes (600000 ms) after a fetch, and only when it is
            // non-empty. While fetchTime is still 0 this is false.
            return System.currentTimeMillis() - fetchTime < 10 * 60 * 1000
                    && !TextUtils.isEmpty(text);
        }
    }

    public static ToolCache getInstance() {
        if (instance == null) {
            instance = new ToolCache();
        }
        return instance;
    }

    public CoreResponseData.WifiRentSummaryInfo getWifiRentInfo() {
        return wifiRentInfo;
    }

    public void setWifiRentInfo(CoreResponseData.WifiRentSummaryInfo info) {
        wifiRentInfo = info;
        EventBus.getDefault().post(new WifiRentEvent());
    }

    /**
     * Cancels any pending summary request, then asks for the current router's summary. On success
     * the data is stored through setWifiRentInfo, which posts the event. On failure only the
     * pending field is cleared, so the old info stays.
     */
    public void loadWifiRent() {
        if (wifiRentRequest != null) {
            wifiRentRequest.cancel();
        }
        wifiRentRequest = RouterApi.getWifiRentSummary(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<CoreResponseData.WifiRentSummaryResponse>() {
                    @Override
                    public void onSuccess(CoreResponseData.WifiRentSummaryResponse response) {
                        wifiRentRequest = null;
                        setWifiRentInfo(response.data);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        wifiRentRequest = null;
                    }
                });
    }

    /**
     * Switches getUpgradeCount to the notice path. Unlike setUpgradeInfo, it posts no event.
     */
    public void setUpgradeNotices(List<CoreResponseData.RomUpgradeNotice> roms,
                                  CoreResponseData.AppUpgradeNotice app) {
        usingRomNotices = true;
        romNotices = roms;
        appNotice = app;
    }

    public void setUpgradeInfo(SystemResponseData.UpgradeInfo info) {
        upgradeInfo = info;
        usingRomNotices = false;
        EventBus.getDefault().post(new UpgradeInfoEvent());
    }

    /**
     * Sends the current router id, debug mode, app version code, auth token and locale. If the
     * package lookup throws, the old request has already been cancelled and no new one is sent.
     */
    void loadUpgradeInfo() {
        if (upgradeRequest != null) {
            upgradeRequest.cancel();
        }

        try {
            PackageInfo packageInfo =
                    XMRouterApplication.sContext.getPackageManager().getPackageInfo(
                            XMRouterApplication.sContext.getPackageName(), 0);
            String id = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            String token = RouterBridge.getInstance().getAuthInfo().getToken();
            String locale = XMRouterApplication.sContext.getResources().getConfiguration()
                    .locale.toString();
            upgradeRequest = RouterApi3.getUpgrade(id, DebugFlags.getMode(XMRouterApplication.sContext),
                    String.valueOf(packageInfo.versionCode),
                    token, locale,
                    new ApiRequest.Callback2<SystemResponseData.UpgradeResponse>() {
                        @Override
                        public void onSuccess(SystemResponseData.UpgradeResponse response) {
                            // Storing the info also sets usingRomNotices to false and posts
                            // UpgradeInfoEvent.
                            setUpgradeInfo(response.data);
                            upgradeRequest = null;
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            upgradeRequest = null;
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the upgradeInfo path, each device and the app add one when their UpgradeItem reports an
     * update. On the notice path, the method returns -1 until both notices have been set, so
     * callers can tell unknown from zero.
     */
    public int getUpgradeCount() {
        int count = 0;
        if (!usingRomNotices && upgradeInfo != null) {
            for (SystemResponseData.RouterVersionInfo d : upgradeInfo.deviceInfo) {
                UpdateAssistantActivity.UpgradeItem item = new UpdateAssistantActivity.UpgradeItem(d);
                boolean hasUpdates = item.hasUpdate();
                if (hasUpdates) {
                    count++;
                }
            }
            UpdateAssistantActivity.UpgradeItem item = new UpdateAssistantActivity.UpgradeItem(upgradeInfo.appInfo);
            if (item.hasUpdate()) {
                count++;
            }

            return count;
        }

        if (romNotices == null || appNotice == null) {
            return -1;
        }

        if (!romNotices.isEmpty()) {
            for (CoreResponseData.RomUpgradeNotice notice : romNotices) {
                CoreResponseData.RouterInfo routerInfo =
                        RouterBridge.getInstance().getRouterByPrivateId(notice.routerPrivateId);

                if (routerInfo == null) {
                    continue;
                }

                // A router that already runs the announced ROM version is not counted.
                if (routerInfo.romVersion.equals(notice.romVersion)) {
                    continue;
                }

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.sContext);
                // This is when the last ROM update for this router was recorded; the default 0
                // means none was recorded.
                long lastUpdate = sp.getLong("ROM_UPDATE_" + notice.routerPrivateId, 0);
                // Only online routers whose last update was at least 5 minutes (300000 ms) ago are
                // counted. A lastUpdate of 0 always passes; an update 2 minutes ago does not.
                if (RouterBridge.getInstance().isRouterOnline(notice.routerPrivateId) && (lastUpdate + 5 * 60 * 1000) <= System.currentTimeMillis()) {
                    count++;
                }
            }
        }

        // The app adds one when its notice has a non-empty version that differs from the fixed
        // literal.
        if (!TextUtils.isEmpty(appNotice.appVersion)
                && !"5.9.1".equals(appNotice.appVersion)) {
            count++;
        }

        return count;
    }

    /**
     * Returns the in-memory text for the current router when it is non-empty. Otherwise it returns
     * the preference copy stored under id + "_Cache_plugin_text_" + plugin name, with an empty
     * default.
     */
    public String getPluginText(String pluginName) {
        String id = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

        PluginTextEntry entry = getEntry(id, pluginName);

        if (entry != null && !TextUtils.isEmpty(entry.text)) {
            return entry.text;
        } else {
            String text = PreferenceUtil
                    .getString3(XMRouterApplication.sContext, id + "_" + "Cache_plugin_text_" + pluginName, "");
            return text;
        }
    }

    /**
     * Ensures the router's inner map exists, so callers can use pluginTextCache.get(id) afterwards
     * without a null check. Returns null when the plugin has no entry yet.
     */
    private PluginTextEntry getEntry(String id, String pluginName) {
        HashMap<String, PluginTextEntry> map = pluginTextCache.get(id);
        if (map == null) {
            map = new HashMap<>(6);
            pluginTextCache.put(id, map);
        }

        return map.get(pluginName);
    }

    /**
     * Fetches plugin text for the current router unless a request can be avoided. preText is the
     * text the caller currently shows.
     */
    void loadPluginText(final String pluginName, String preText) {
        final String id = RouterBridge.getInstance().getRouterInfo().routerPrivateId;

        PluginTextEntry entry = getEntry(id, pluginName);
        if (entry == null) {
            entry = new PluginTextEntry();
            entry.pluginName = pluginName;
            pluginTextCache.get(id).put(pluginName, entry);
        } else {
            // When the cache is fresh and a text is shown, no request is made. If the two texts
            // match, nothing happens; if they differ, an event is posted so views read the cache
            // again.
            if (entry.isCached() && !TextUtils.isEmpty(preText)) {
                if (entry.text.equals(preText)) {
                    return;
                } else {
                    // 从缓存读取出来了
                    EventBus.getDefault().post(new PluginTextUpdatedEvent());
                    return;
                }
            }

            if (entry.request != null) {
                // A request started less than 500 ms ago is left to finish. An older one is
                // cancelled and replaced.
                if (entry.isRecentlyRequested()) {
                    return;
                } else {
                    entry.request.cancel();
                }
            }
        }

        // The time is stamped before sending, so isRecentlyRequested also covers calls that arrive
        // while this request is pending.
        entry.requestTime = System.currentTimeMillis();

        final PluginTextEntry e = entry;
        entry.request = ToolApi.getPluginInfoText(id, pluginName,
                new ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse>() {
                    @Override
                    public void onSuccess(ToolResponseData.PluginInfoTextResponse response) {
                        e.request = null;
                        e.text = response.data.text;
                        // The text is persisted so getPluginText can still return it when the
                        // memory entry is missing or empty.
                        PreferenceUtil.putString2(XMRouterApplication.sContext,
                                id + "_" + "Cache_plugin_text_" + pluginName, response.data.text);
                        e.fetchTime = System.currentTimeMillis();
                        // Compares the id captured at request time with the current router. A
                        // reply for a router the user has since switched away from is cached but
                        // does not trigger a redraw.
                        if (id.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                            EventBus.getDefault().post(new PluginTextUpdatedEvent());
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        e.request = null;
                    }
                });
    }
}
