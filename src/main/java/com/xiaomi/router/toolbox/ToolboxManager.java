/*
 * Keeps toolbox state for the current router in one lazily created instance: a wifi rent summary,
 * upgrade data from either of two sources, and plugin texts cached per router. The refresh methods
 * and updatePluginText cancel or skip an earlier in-flight request, start an API call, and store
 * the result when it succeeds. setWifiRentInfo, setUpgradeInfo and successful plugin-text fetches
 * post marker events over the default EventBus, so subscribers read the new values back through
 * the getters. getUpgradeCount picks its source from the useRomUpgrade flag, which is set by
 * whichever upgrade setter ran last.
 */
package com.xiaomi.router.toolbox;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.api.util.api.RouterListApi;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ToolboxManager {
    private static ToolboxManager instance = null;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static ToolboxManager getInstance() {
        if(instance == null) {
            instance = new ToolboxManager();
        }
        return instance;
    }

    /**
     * Null until setWifiRentInfo is first called.
     */
    private CoreResponseData.WifiRentSummaryInfo wifiRentInfo;

    public CoreResponseData.WifiRentSummaryInfo getWifiRentInfo() {
        return wifiRentInfo;
    }

    public void setWifiRentInfo(CoreResponseData.WifiRentSummaryInfo wifiRentInfo) {
        this.wifiRentInfo = wifiRentInfo;
        // The field is assigned before posting, so a subscriber calling getWifiRentInfo sees the
        // new summary.
        EventBus.getDefault().post(new WifiRentChangedEvent());
    }

    /**
     * Carries no data; receivers read the summary through getWifiRentInfo.
     */
    class WifiRentChangedEvent {

    }

    /**
     * Starts as true, so getUpgradeCount uses the ROM notices until setUpgradeInfo clears this
     * flag.
     */
    private boolean useRomUpgrade = true;
    private List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices;
    private CoreResponseData.AppUpgradeNotice appUpgradeNotice;
    private SystemResponseData.UpgradeInfo upgradeInfo;

    /**
     * Unlike setUpgradeInfo, this posts no change event.
     */
    public void setRomUpgradeNotices(List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices, CoreResponseData.AppUpgradeNotice appUpgradeNotice) {
        useRomUpgrade = true;
        this.romUpgradeNotices = romUpgradeNotices;
        this.appUpgradeNotice = appUpgradeNotice;
    }

    public void setUpgradeInfo(SystemResponseData.UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
        // Clearing the flag makes getUpgradeCount count from upgradeInfo instead of the ROM
        // notices.
        useRomUpgrade = false;
        EventBus.getDefault().post(new UpgradeInfoChangedEvent());
    }

    class UpgradeInfoChangedEvent {

    }

    /**
     * Non-null only while a summary request is pending; both callbacks reset it to null.
     */
    private ApiRequest wifiRentRequest;

    public void refreshWifiRentInfo() {
        // Cancelling the earlier request keeps at most one summary request outstanding.
        if (wifiRentRequest != null) {
            wifiRentRequest.cancel();
        }
        wifiRentRequest = RouterListApi.getWifiRentSummary(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.ApiCallback<CoreResponseData.WifiRentSummaryResponse>() {
            @Override
            public void onSuccess(CoreResponseData.WifiRentSummaryResponse response) {
                wifiRentRequest = null;
                setWifiRentInfo(response.data);
            }

            @Override
            public void onFailure(RouterError routerError) {
                wifiRentRequest = null;
            }
        });
    }

    private ApiRequest upgradeRequest;

    /**
     * Sends the app's version code together with the channel, the router id, the local IP and the
     * locale string to the upgrade check.
     */
    void refreshUpgradeInfo() {
        if (upgradeRequest != null) {
            upgradeRequest.cancel();
        }

        try {
            PackageInfo packageInfo = XMRouterApplication.context.getPackageManager().getPackageInfo(XMRouterApplication.context.getPackageName(), 0);
            String userId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
            String localIp = RouterBridge.getInstance().getConnection().getLocalIp();
            String language = XMRouterApplication.context.getResources().getConfiguration().locale.toString();

            upgradeRequest = SystemApi.checkUpgrade(
                    userId,
                    DebugFlags.getChannel(XMRouterApplication.context), String.valueOf(packageInfo.versionCode), localIp, language,
                    new ApiRequest.ApiCallback<SystemResponseData.UpgradeResponse>() {
                        @Override
                        public void onSuccess(SystemResponseData.UpgradeResponse response) {
                            // Stores the data and posts UpgradeInfoChangedEvent before the pending
                            // handle is cleared.
                            setUpgradeInfo(response.data);
                            upgradeRequest = null;
                        }

                        @Override
                        public void onFailure(RouterError routerError) {
                            upgradeRequest = null;
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is only logged and no check request is sent.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the number of pending upgrades, or -1 when neither source has data. Example: for two
     * devices of which one needs an upgrade, plus an app that needs one, the result is 2.
     */
    public int getUpgradeCount() {
        if (!useRomUpgrade && upgradeInfo != null) {
            int upgradeCount = 0;
            for (SystemResponseData.RouterVersionInfo routerVersionInfo : upgradeInfo.deviceInfo) {
                UpdateAssistantActivity.UpgradeItem upgradeItem = new UpdateAssistantActivity.UpgradeItem(routerVersionInfo);
                if (upgradeItem.needsUpgrade()) {
                    upgradeCount++;
                }
            }
            UpdateAssistantActivity.UpgradeItem upgradeItem = new UpdateAssistantActivity.UpgradeItem(upgradeInfo.appInfo);
            if (upgradeItem.needsUpgrade()) {
                upgradeCount++;
            }
            return upgradeCount;
        } else if (romUpgradeNotices != null && appUpgradeNotice != null) {
            int upgradeCount = 0;
            if (!romUpgradeNotices.isEmpty()) {
                for (CoreResponseData.RomUpgradeNotice notice : romUpgradeNotices) {
                    CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo(notice.routerPrivateId);
                    // A notice counts only if the router is known locally and its ROM version
                    // differs from the notice's version.
                    if (routerInfo != null && !routerInfo.romVersion.equals(notice.romVersion)) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.context);
                        if (RouterBridge.getInstance().isAdmin(notice.routerPrivateId)) {
                            // This reads the time last stored for this router under "ROM_UPDATE_"
                            // plus its id, or 0 if none is stored, so an unseen notice counts at
                            // once.
                            long lastPullshowTime = sharedPreferences.getLong("ROM_UPDATE_" + notice.routerPrivateId, 0);
                            // The notice counts again only once five minutes (300000 ms) have
                            // passed. Example: a stored time of 1000000 counts from 1300000 on.
                            if (lastPullshowTime + 5 * 60 * 1000 <= System.currentTimeMillis()) {
                                upgradeCount++;
                            }
                        }
                    }
                }
            }
            // The app notice counts when its version is non-empty and differs from the literal
            // "4.4.1".
            if (!TextUtils.isEmpty(appUpgradeNotice.appVersion) && !"4.4.1".equals(appUpgradeNotice.appVersion)) {
                upgradeCount++;
            }
            return upgradeCount;
        }
        return -1;
    }

    /**
     * Holds the fetched text, its fetch times and the pending request for one key on one router.
     */
    class PluginTextEntry {
        String key;
        String text;
        long updateTime;
        long requestTime;
        ApiRequest request;

        public boolean isRecentRequest() {
            // True within 500 ms of the last request start; this drops rapid repeat fetches.
            return System.currentTimeMillis() - requestTime < 500;
        }

        public boolean isCacheValid() {
            // Valid for ten minutes (600000 ms) after the last successful fetch, and only if the
            // text is non-empty. A new entry has updateTime 0, so it is never valid.
            return System.currentTimeMillis() - updateTime < 10 * 60 * 1000 && !TextUtils.isEmpty(text);
        }
    }

    /**
     * The outer key is the router private id and the inner key is the plugin text key.
     */
    public HashMap<String, HashMap<String, PluginTextEntry>> pluginTexts = new HashMap<>();

    /**
     * Uses the in-memory text first, then the copy saved in preferences, then the empty string.
     */
    public String getPluginText(String key) {
        String pid = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
        PluginTextEntry entry = getPluginTextEntry(pid, key);
        if (entry != null && !TextUtils.isEmpty(entry.text)) {
            return entry.text;
        } else {
            return PreferenceUtil.getString(XMRouterApplication.context, pid + "_Cache_plugin_text_" + key, "");
        }
    }

    private PluginTextEntry getPluginTextEntry(String pid, String key) {
        HashMap<String, PluginTextEntry> textsOfRouter = pluginTexts.get(pid);
        if (textsOfRouter == null) {
            // Creating the inner map here guarantees that pluginTexts.get(pid) in updatePluginText
            // is non-null.
            textsOfRouter = new HashMap<>(6);
            pluginTexts.put(pid, textsOfRouter);
        }
        return textsOfRouter.get(key);
    }

    /**
     * A new key always fetches. A valid cache with a non-empty text argument returns without
     * fetching. Otherwise a request under 500 ms old is kept, and an older one is cancelled and
     * replaced.
     */
    void updatePluginText(final String key, String text) {
        final String pid = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;

        final PluginTextEntry current;

        PluginTextEntry entry = getPluginTextEntry(pid, key);
        if (entry == null) {
            entry = new PluginTextEntry();
            current = entry;
            current.key = key;
            pluginTexts.get(pid).put(key, entry);
        } else if (entry.isCacheValid() && !TextUtils.isEmpty(text)) {
            // isCacheValid ensures entry.text is non-empty here, and a differing caller text still
            // posts the change event.
            if (!entry.text.equals(text)) {
                EventBus.getDefault().post(new PluginTextChangedEvent());
            }
            return;
        } else {
            current = entry;
            if (entry.request != null) {
                if (entry.isRecentRequest()) {
                    return;
                }
                entry.request.cancel();
            }
        }

        // The stamp is set before the call, so isRecentRequest also covers a request that is still
        // pending.
        current.requestTime = System.currentTimeMillis();
        current.request = ToolApi.getPluginInfoText(pid, key, new ApiRequest.ApiCallback<ToolResponseData.PluginInfoTextResponse>() {
            @Override
            public void onSuccess(ToolResponseData.PluginInfoTextResponse response) {
                current.request = null;
                current.text = response.data.text;
                // This is saved under the same preference key that getPluginText falls back to.
                PreferenceUtil.putString(XMRouterApplication.context, pid + "_Cache_plugin_text_" + key, response.data.text);
                current.updateTime = System.currentTimeMillis();
                // The cache is updated under the captured pid either way, but the event is posted
                // only if that router is still current.
                if (pid.equals(RouterBridge.getInstance().getCurrentRouter().routerPrivateId)) {
                    EventBus.getDefault().post(new PluginTextChangedEvent());
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                // On failure the old text and updateTime are kept, so earlier cached text is still
                // served.
                current.request = null;
            }
        });
    }

    /**
     * Carries no data; receivers call getPluginText again.
     */
    class PluginTextChangedEvent {

    }
}
