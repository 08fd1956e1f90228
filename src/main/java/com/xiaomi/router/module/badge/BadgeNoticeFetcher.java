/*
 * Requests badge notices for the current router at most once every three minutes per router,
 * sending the read times of installed plugins, and turns the answer into badges through
 * BadgeManager. Read state is kept in an in-memory cache backed by preferences: markRead writes a
 * flag plus a "_ts" time that later requests send, and isRead consults it, so a notice read once
 * stays hidden across fetches and restarts. A generation counter bumped by cancel, together with a
 * router id check, drops late answers. The last weekly report per router and the latest upgrade
 * notices are kept so markRead marks exactly what was shown.
 */
package com.xiaomi.router.module.badge;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.NoticeRequest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.toolbox.ToolCache;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MpkTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 小红点数据获取
 */
public class BadgeNoticeFetcher {

    /**
     * toMinutes truncates, so a fetch 2 minutes 59 seconds after the previous one counts as 2
     * minutes and is skipped.
     */
    private static final int MIN_FETCH_INTERVAL_MINUTES = 3;

    /**
     * Router private id to the wall-clock millis of the last request sent for it; cleared by
     * clearFetchTimes.
     */
    private Map<String, Long> lastFetchTimes = new HashMap<>();
    private Map<String, CoreResponseData.WeeklyReportNotice> weeklyReports = new HashMap<>();
    /**
     * Holds read flags. A false entry only means not cached as read, since isRead still falls back
     * to preferences; putting false replaces a cached true.
     */
    private Map<String, Boolean> readFlags = new HashMap<>();
    /**
     * Each request captures this value, and its answer is applied only if the value has not
     * changed in the meantime.
     */
    private int fetchGeneration;

    public void fetch() {
        String routerId = getRouterId();

        // A router never fetched uses 0, so the interval is huge and the request goes out.
        long lastFetch = lastFetchTimes.containsKey(routerId) ? lastFetchTimes.get(routerId) : 0;
        long interval = System.currentTimeMillis() - lastFetch;
        if (TimeUnit.MILLISECONDS.toMinutes(interval) < MIN_FETCH_INTERVAL_MINUTES) {
            return;
        }
        // The time is recorded before sending, so a failed request still blocks retries for the
        // whole window.
        lastFetchTimes.put(routerId, System.currentTimeMillis());

        final String requestRouterId = getRouterId();
        final int requestGeneration = fetchGeneration;
        int currAppVersionCode = VersionUtils.getVersionCode(XMRouterApplication.sContext);
        RouterApi.getNotice(requestRouterId,
                new NoticeRequest.PayloadRequest(
                        "app", DebugFlags.getChannel(XMRouterApplication.sContext),
                        String.valueOf(currAppVersionCode)),
                buildRequest(),
                new ApiRequest.Callback2<CoreResponseData.NoticeResult>() {
                    @Override
                    public void onSuccess(CoreResponseData.NoticeResult result) {
                        String nowRouterId = getRouterId();
                        // Skipped if the router changed or stop ran after the request was sent.
                        // onFailure is empty, so a failure leaves current badges as they are.
                        if (!requestRouterId.equals(nowRouterId) || requestGeneration != fetchGeneration) {
                            // 请求结束后路由器已经改变，不处理
                            return;
                        }
                        applyNotices(result.data);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                    }
                }
        );
    }

    /**
     * Builds the map sent to the server: each installed resource and tool plugin appId maps to its
     * last read time, and the two market entries go under the server names "toolBox" and
     * "resource", taking the read times saved under the market badge keys. A plugin never read
     * contributes 0, and an appId found in both lists collapses to one entry.
     */
    private NoticeRequest.BadgeRequest buildRequest() {
        NoticeRequest.BadgeRequest request = new NoticeRequest.BadgeRequest();
        ArrayList<MpkTool> allPlugins = new ArrayList<MpkTool>();
        ArrayList<MpkTool> resourcePlugins = ToolManager.getInstance().getInstalledTools(ToolManager.RESOURCE_CATEGORY, null);
        ArrayList<MpkTool> toolsPlugins = ToolManager.getInstance().getInstalledTools(ToolManager.TOOL_CATEGORY, null);
        allPlugins.addAll(resourcePlugins);
        allPlugins.addAll(toolsPlugins);
        HashMap<String, Long> pluginMap = request.getPlugin();
        for (MpkTool plugin : allPlugins) {
            String key = plugin.getPlugin().appId;
            pluginMap.put(key, getReadTimestamp(key));
        }
        pluginMap.put("toolBox", getReadTimestamp(BadgeKeys.KEY_TOOLS_MARKET));
        pluginMap.put("resource", getReadTimestamp(BadgeKeys.KEY_DOWNLOAD_MARKET));
        return request;
    }

    /**
     * Latest upgrade notices, shared by all routers and kept for markRead.
     */
    private List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices;
    private CoreResponseData.AppUpgradeNotice appUpgradeNotice;

    /**
     * A null payload only clears the cached notices used by markRead; badges that are already
     * shown stay shown.
     */
    private void applyNotices(CoreResponseData.NoticeData data) {
        String routerId = getRouterId();
        if (data != null) {
            weeklyReports.put(routerId, data.weeklyReportNotice);
            romUpgradeNotices = data.romUpgradeNoticeList;
            appUpgradeNotice = data.appUpgradeNotice;

            applyWeeklyReport(data.weeklyReportNotice);
            applyWifiRent(data.wifiRentNotice);
            applyUpgradeNotices(data.romUpgradeNoticeList, data.appUpgradeNotice);

            // 根据插件获取小红点
            if (data.badges != null && data.badges.plugin != null) {
                applyPluginBadges(data.badges.plugin);
            }
        } else {
            weeklyReports.remove(routerId);
            romUpgradeNotices = null;
            appUpgradeNotice = null;
        }
    }

    /**
     * 将获取到的插件小红点显示到主页
     */
    private void applyPluginBadges(HashMap<String, CoreResponseData.BadgePluginData> plugin) {
        for (Map.Entry<String, CoreResponseData.BadgePluginData> entry : plugin.entrySet()) {
            MpkTool tool = ToolManager.getInstance().findInstalledTool(null,
                    entry.getKey());
            if (tool != null) {
                // A resource plugin needs a non-empty postUrl. When it has one, the plugin badge,
                // registered with no parent, is shown together with the new-movie badge under the
                // download group, whose extra is an empty string.
                if (tool.getCategoryTag().equals("resource")) {
                    //1. 目前仅有最热电影显示资源红点
                    //2. 无url，不可提升为角标
                    if (entry.getValue() != null && entry.getValue() instanceof CoreResponseData.BadgePluginData && !TextUtils.isEmpty(entry.getValue().postUrl)) {
                        BadgeManager.getInstance().showBadge(null, entry.getKey(), true, entry.getValue());
                        BadgeManager.getInstance().showBadge(BadgeKeys.KEY_DOWNLOAD, BadgeKeys.KEY_TOOLS_NEW_MOVIE, true, "");
                    }
                }else{//工具
                    // Tool plugins go under the tools group, carrying their payload as extra.
                    BadgeManager.getInstance().showBadge(BadgeKeys.KEY_TOOLS, entry.getKey(), true, entry.getValue());
                }
            } else {
                // Keys that are not installed plugins are recognized only as the two market
                // entries; any other key is ignored.
                if ("toolBox".equals(entry.getKey())) {
                    BadgeManager.getInstance().showBadge(BadgeKeys.KEY_TOOLS, BadgeKeys.KEY_TOOLS_MARKET, true, entry.getValue());
                } else if ("resource".equals(entry.getKey())) {
                    BadgeManager.getInstance().showBadge(BadgeKeys.KEY_DOWNLOAD, BadgeKeys.KEY_DOWNLOAD_MARKET, true, entry.getValue());
                }
            }
        }
    }

    private void applyWeeklyReport(CoreResponseData.WeeklyReportNotice weeklyReport) {
        if (weeklyReport == null) {
            return;
        }
        // The key is the router id joined to the report timestamp, so each new report starts out
        // unread; a null key counts as read, so such a report never shows.
        String key = weeklyReportKey(weeklyReport);
        if (!isRead(key)) {
            BadgeManager.getInstance().showBadge(
                    BadgeKeys.KEY_TOOLS,
                    BadgeKeys.KEY_TOOLS_WEEKLY_REPORT);
        }
    }

    /**
     * Runs only with a notice and when GuestWiFiConstants.isWxPaySupported returns true, and shows
     * a non-persistent badge. A server timestamp newer than the stored one is saved, the
     * "_clicked" flag is reset in preferences and cache, and the badge shows. An equal positive
     * timestamp shows it again until it is clicked. Example: stored 100, server 120: 120 is stored
     * and the badge shows; the next fetch with 120 shows it again unless markRead has set the
     * clicked flag.
     */
    private void applyWifiRent(CoreResponseData.WifiRentNotice wifiRent) {
        String wifiRentKey = wifiRentKey();
        String wifiRentReadKey = wifiRentKey + "_clicked";
        if (wifiRent != null && GuestWiFiConstants.isWxPaySupported()) {
            long timeStamp = PreferenceUtil.getLong2(XMRouterApplication.sContext, wifiRentKey, 0);
            if (wifiRent.timestamp > timeStamp) {
                PreferenceUtil.putLong2(XMRouterApplication.sContext, wifiRentKey, wifiRent.timestamp);
                PreferenceUtil.putBoolean2(XMRouterApplication.sContext, wifiRentReadKey, false);
                readFlags.put(wifiRentReadKey, false);
                BadgeManager.getInstance().showBadge(
                        BadgeKeys.KEY_TOOLS,
                        BadgeKeys.KEY_TOOLS_WIFIRENT, false);
            } else if (wifiRent.timestamp > 0 && wifiRent.timestamp == timeStamp && !isRead(wifiRentReadKey)) {
                // 如果小红点未被点击，则一直显示
                readFlags.put(wifiRentReadKey, false);
                BadgeManager.getInstance().showBadge(
                        BadgeKeys.KEY_TOOLS,
                        BadgeKeys.KEY_TOOLS_WIFIRENT, false);
            }
        }
    }

    /**
     * The upgrade badge is shown, non-persistently, if any unread ROM notice targets a known
     * router whose current ROM version differs, or if the app notice is unread and its version is
     * not "5.9.1". The notices are handed to ToolCache in every case, even when null.
     */
    private void applyUpgradeNotices(List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices,
                                     CoreResponseData.AppUpgradeNotice appUpgradeNotice) {
        CoreResponseData.RouterInfo currRouterInfo;
        boolean routerUpgradeNotice = false, appUpgradeNoticeFlag = false;
        // 判断是否有一台没有升级的路由器（第一个判断）
        if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
            for (CoreResponseData.RomUpgradeNotice notice : romUpgradeNotices) {
                String key = romUpgradeKey(notice);
                currRouterInfo = RouterBridge.getInstance().getRouterByPrivateId(notice.routerPrivateId);
                // Notices for routers RouterBridge does not know are skipped. The key joins the
                // private id to the ROM version, so a new version brings a new unread key.
                if (!isRead(key) && currRouterInfo != null && !currRouterInfo.romVersion.equals(notice.romVersion)) {
                    routerUpgradeNotice = true;
                    break;
                }
            }
        }
        if (appUpgradeNotice != null && !isRead(appUpgradeKey(appUpgradeNotice)) && !"5.9.1".equals(appUpgradeNotice.appVersion)) {
            appUpgradeNoticeFlag = true;
        }

        // 只要有其中一个需要提示升级展示角标
        if (routerUpgradeNotice || appUpgradeNoticeFlag) {
            BadgeManager.getInstance().showBadge(
                    BadgeKeys.KEY_TOOLS,
                    BadgeKeys.KEY_TOOLS_UPGRADE, false);
        }
        ToolCache.getInstance().setUpgradeNotices(romUpgradeNotices, appUpgradeNotice);
    }

    /**
     * An empty or null key counts as read. Only a true preference value is cached, so once a key
     * is cached as read, preferences are not checked again.
     */
    private boolean isRead(String key) {
        if (TextUtils.isEmpty(key)) return true;
        boolean readed = readFlags.containsKey(key) ? readFlags.get(key) : false;
        if (readed) return readed;
        readed = PreferenceUtil.getBoolean2(XMRouterApplication.sContext, key, false);
        if (readed) {
            readFlags.put(key, readed);
        }
        return readed;
    }

    /**
     * The weekly report and upgrade badges map to the notice keys of the last fetch. Wifi rent
     * stores a time under its timestamp key plus "_ts" and sets the "_clicked" flag. Any other
     * badge key is saved as it is, which is how plugin appIds get the read times sent by
     * buildRequest. A weekly report with nothing cached for the current router saves nothing.
     */
    public void markRead(String badgeKey) {
        if (badgeKey.equals(BadgeKeys.KEY_TOOLS_WEEKLY_REPORT)) {
            // 每周一次特殊处理
            String routerId = getRouterId();
            CoreResponseData.WeeklyReportNotice weeklyReport = weeklyReports.get(routerId);
            if (weeklyReport != null) {
                String key = weeklyReportKey(weeklyReport);
                saveRead(key);
            }
        } else if (badgeKey.equals(BadgeKeys.KEY_TOOLS_UPGRADE)) {
            if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
                for (CoreResponseData.RomUpgradeNotice romUpgradeNotice : romUpgradeNotices) {
                    String key = romUpgradeKey(romUpgradeNotice);
                    saveRead(key);
                }
            }
            if (appUpgradeNotice != null) {
                String key = appUpgradeKey(appUpgradeNotice);
                saveRead(key);
            }
        } else if (badgeKey.equals(BadgeKeys.KEY_TOOLS_WIFIRENT)) {
            String key = wifiRentKey();
            PreferenceUtil.putLong2(XMRouterApplication.sContext, String.format("%s_ts", key), System.currentTimeMillis());
            saveRead(key + "_clicked");
        } else {
            saveRead(badgeKey);
        }
    }

    /**
     * The network call is not aborted; the callback sees the new generation and ignores the
     * answer.
     */
    public void cancel() {
        fetchGeneration++;
    }

    public void clearFetchTimes() {
        lastFetchTimes.clear();
    }

    /**
     * Writes the flag to the cache and to preferences, plus "<key>_ts" with the current time,
     * which getReadTimestamp reads back for requests.
     */
    private void saveRead(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        readFlags.put(key, true);
        PreferenceUtil.putBoolean2(XMRouterApplication.sContext, key, true);
        PreferenceUtil.putLong2(XMRouterApplication.sContext, String.format("%s_ts", key), System.currentTimeMillis());
    }

    /**
     * Returns 0 for a key never marked read.
     */
    public long getReadTimestamp(String key) {
        return PreferenceUtil.getLong2(XMRouterApplication.sContext, String.format("%s_ts", key), 0);
    }

    private String getRouterId() {
        return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
    }

    /**
     * Example: id "abc" with timestamp 42 gives "abc_42"; a missing id or a zero timestamp gives
     * null.
     */
    private String weeklyReportKey(CoreResponseData.WeeklyReportNotice weeklyReport) {
        return (TextUtils.isEmpty(weeklyReport.routerPrivateId) || weeklyReport.timestamp == 0
                ? null : (weeklyReport.routerPrivateId + "_" + String.valueOf(weeklyReport.timestamp)));
    }

    private String romUpgradeKey(CoreResponseData.RomUpgradeNotice romUpgradeNotice) {
        return (TextUtils.isEmpty(romUpgradeNotice.routerPrivateId) || TextUtils.isEmpty(romUpgradeNotice.romVersion)
                ? null : (romUpgradeNotice.routerPrivateId + "_" + romUpgradeNotice.romVersion));
    }

    /**
     * The app version alone is the key, so marking it read applies to every router.
     */
    private String appUpgradeKey(CoreResponseData.AppUpgradeNotice appUpgradeNotice) {
        return TextUtils.isEmpty(appUpgradeNotice.appVersion)
                ? null : appUpgradeNotice.appVersion;
    }

    /**
     * Returns the same fixed key whatever the notice holds.
     */
    private String wifichainKey(CoreResponseData.WifichainNotice wifichainNotice) {
        return "wifichain_key";
    }

    /**
     * One fixed preference key for all routers, so wifi rent timestamps and the clicked flag are
     * not kept per router.
     */
    private String wifiRentKey() {
        return "wifirentnotice_timestamp";
    }
}
