/*
 * Fetches router and app notices from the router API, at most once per interval per router, turns
 * them into badges through BadgeManager, and records which notices the user has cleared.
 * fetchNotices sends a badge request built from plugins' last-clear times, and its callback hands
 * the response to handleNotices, which caches the weekly report and the upgrade notices and lights
 * the matching badges. Dismissal state lives both in the noticeDismissed map and in preferences
 * under the same keys. markNoticeRead writes both, plus a companion "_ts" time that
 * getLastFetchTime later reads back for the next request.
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
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolboxManager;
import com.xiaomi.router.toolbox.tools.MpkPluginTool;

import config.ChannelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NoticeBadgeLoader {
    /**
     * Compared against elapsed time truncated to whole minutes, so a gap of 2 min 59 s counts as 2
     * and the fetch is skipped.
     */
    private static final int MIN_FETCH_INTERVAL_MINUTES = 3;

    /**
     * Milliseconds of the last fetch attempt per router private id, held only in memory. It is
     * stored before the request is sent, so a failed request still blocks another try until the
     * interval passes.
     */
    private Map<String, Long> lastFetchTimes = new HashMap<>();
    /**
     * Last weekly report notice per router, kept so that clearing the weekly badge can mark the
     * right notice read.
     */
    private Map<String, CoreResponseData.WeeklyReportNotice> weeklyReports = new HashMap<>();
    /**
     * Replaced or nulled on every handleNotices call; onBadgeCleared marks these as read when the
     * upgrade badge is cleared.
     */
    private List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices;

    private CoreResponseData.AppUpgradeNotice appUpgradeNotice;

    /**
     * Memory cache of dismissal flags under the same keys as the preferences; true means read.
     */
    private Map<String, Boolean> noticeDismissed = new HashMap<>();

    /**
     * Maps each installed resource and tool plugin's appId to the time its badge was last cleared,
     * or 0 if never, and adds the two market entries.
     */
    private NoticeRequest.BadgeRequest buildBadgeRequest() {
        NoticeRequest.BadgeRequest badge = new NoticeRequest.BadgeRequest();

        ArrayList<MpkPluginTool> resource = ToolManager.getInstance().getInstalledTools(ToolManager.RESOURCE_CATEGORY, null);
        ArrayList<MpkPluginTool> tool = ToolManager.getInstance().getInstalledTools(ToolManager.TOOL_CATEGORY, null);
        ArrayList<MpkPluginTool> toolList = new ArrayList<>();
        toolList.addAll(resource);
        toolList.addAll(tool);

        HashMap<String, Long> plugin = badge.getPlugin();

        for (MpkPluginTool pluginTool : toolList) {
            String appId = pluginTool.getPlugin().appId;
            plugin.put(appId, getLastFetchTime(appId));
        }

        // The server-facing names "toolBox" and the resource key carry the times of the local
        // market badge keys; handlePlugins maps the same names back to those badges.
        plugin.put("toolBox", getLastFetchTime(BadgeKeys.TOOLS_MARKET));
        plugin.put(BadgeKeys.RESOURCE, getLastFetchTime(BadgeKeys.DOWNLOAD_MARKET));

        return badge;
    }

    /**
     * An empty version gives null, which isNoticeDismissed treats as dismissed and markNoticeRead
     * ignores, so such a notice never raises a badge.
     */
    private String appVersionKey(CoreResponseData.AppUpgradeNotice notice) {
        return !TextUtils.isEmpty(notice.appVersion) ? notice.appVersion : null;
    }

    /**
     * Router id "r1" with ROM "2.0" gives "r1_2.0", so a newer ROM version gets a fresh key and an
     * earlier dismissal does not hide it. A missing part gives null.
     */
    private String romKey(CoreResponseData.RomUpgradeNotice notice) {
        return !TextUtils.isEmpty(notice.routerPrivateId) && !TextUtils.isEmpty(notice.romVersion)
                ? notice.routerPrivateId + "_" + notice.romVersion
                : null;
    }

    private String currentRouterId() {
        return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
    }

    /**
     * Router id "r1" with timestamp 1000 gives "r1_1000"; a zero timestamp gives null.
     */
    private String weeklyReportKey(CoreResponseData.WeeklyReportNotice notice) {
        return !TextUtils.isEmpty(notice.routerPrivateId) && notice.timestamp != 0
                ? notice.routerPrivateId + "_" + String.valueOf(notice.timestamp)
                : null;
    }

    /**
     * Returns the same key for every notice, so one read flag covers all of them.
     */
    private String wifichainKey(CoreResponseData.WifichainNotice notice) {
        return "wifichain_key";
    }

    /**
     * Stores the newest rent notice timestamp seen, not a read flag; the read flag sits under this
     * key plus "_clicked".
     */
    private String wifiRentKey() {
        return "wifirentnotice_timestamp";
    }

    /**
     * A null response clears the current router's cached notices, so later badge clears mark
     * nothing; badges already shown are not hidden here.
     */
    private void handleNotices(CoreResponseData.NoticeData noticeData) {
        String routerId = currentRouterId();

        if (noticeData != null) {
            weeklyReports.put(routerId, noticeData.weeklyReportNotice);
            romUpgradeNotices = noticeData.romUpgradeNoticeList;
            appUpgradeNotice = noticeData.appUpgradeNotice;

            updateWeeklyBadge(noticeData.weeklyReportNotice);
            updateWifiRentBadge(noticeData.wifiRentNotice);
            updateUpgradeBadges(noticeData.romUpgradeNoticeList, noticeData.appUpgradeNotice);
            if (noticeData.badges != null && noticeData.badges.plugin != null) {
                handlePlugins(noticeData.badges.plugin);
            }
        } else {
            weeklyReports.remove(routerId);
            romUpgradeNotices = null;
            appUpgradeNotice = null;
        }
    }

    /**
     * Installed resource plugins are badged only when their data has a postUrl; other installed
     * plugins are badged under tools. Unknown ids matter only if they are one of the two market
     * names.
     */
    private void handlePlugins(HashMap<String, CoreResponseData.BadgePluginData> plugins) {
        for (Map.Entry<String, CoreResponseData.BadgePluginData> entry : plugins.entrySet()) {
            MpkPluginTool pluginTool = ToolManager.getInstance().findInstalledToolById(null, entry.getKey());

            if (pluginTool != null) {
                if (pluginTool.getCategoryTag().equals(BadgeKeys.RESOURCE)) {
                    if (entry.getValue() != null && entry.getValue() instanceof CoreResponseData.BadgePluginData
                            && !TextUtils.isEmpty(entry.getValue().postUrl)) {

                        // 资源类插件同时点亮下载页的新影片角标
                        BadgeManager.getInstance().showBadgeWithData(null, entry.getKey(), true, entry.getValue());
                        BadgeManager.getInstance().showBadgeWithData(BadgeKeys.DOWNLOAD, BadgeKeys.TOOLS_NEW_MOVIE, true, "");
                    }
                } else {
                    BadgeManager.getInstance().showBadgeWithData(BadgeKeys.TOOLS, entry.getKey(), true, entry.getValue());
                }
            } else {
                if ("toolBox".equals(entry.getKey())) {
                    BadgeManager.getInstance().showBadgeWithData(BadgeKeys.TOOLS, BadgeKeys.TOOLS_MARKET, true, entry.getValue());
                } else if (BadgeKeys.RESOURCE.equals(entry.getKey())) {
                    BadgeManager.getInstance().showBadgeWithData(BadgeKeys.DOWNLOAD, BadgeKeys.DOWNLOAD_MARKET, true, entry.getValue());
                }
            }
        }
    }

    /**
     * Lights the upgrade badge for an undismissed ROM notice whose router is known and runs a
     * different romVersion, or for an undismissed app notice not matching the excluded literal. It
     * never hides the badge. The notices always go on to ToolboxManager.
     */
    private void updateUpgradeBadges(List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices, CoreResponseData.AppUpgradeNotice appUpgradeNotice) {
        boolean hasRomUpgrade = false;

        if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
            for (CoreResponseData.RomUpgradeNotice rom : romUpgradeNotices) {
                String key = romKey(rom);
                CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().findRouterByPrivateId(rom.routerPrivateId);

                if (!isNoticeDismissed(key) && routerInfo != null && !routerInfo.romVersion.equals(rom.romVersion)) {
                    hasRomUpgrade = true;
                    // One qualifying ROM notice is enough to show the badge.
                    break;
                }
            }
        }

        boolean hasAppUpgrade = appUpgradeNotice != null
                && !isNoticeDismissed(appVersionKey(appUpgradeNotice))
                && !"5.8.8".equals(appUpgradeNotice.appVersion);

        if (hasRomUpgrade || hasAppUpgrade) {
            BadgeManager.getInstance().showBadgeRouterAssociated(BadgeKeys.TOOLS, BadgeKeys.TOOLS_UPGRADE, false);
        }

        ToolboxManager.getInstance().setUpgradeNotices(romUpgradeNotices, appUpgradeNotice);
    }

    private void updateWeeklyBadge(CoreResponseData.WeeklyReportNotice notice) {
        if (notice != null && !isNoticeDismissed(weeklyReportKey(notice))) {
            BadgeManager.getInstance().showBadge(BadgeKeys.TOOLS, BadgeKeys.TOOLS_WEEKLY_REPORT);
        }
    }

    /**
     * With a stored timestamp of 100, a notice at 150 stores 150, resets the clicked flag and
     * shows the badge. A notice at 100 shows it again only while unclicked; a notice at 90 does
     * nothing.
     */
    private void updateWifiRentBadge(CoreResponseData.WifiRentNotice notice) {
        String key = wifiRentKey();
        String clickKey = key + "_clicked";
        if (notice != null && GuestWiFiConstants.isWxPaySupported()) {
            long ts = PreferenceUtil.getLongWithDefault(XMRouterApplication.appContext, key, 0);
            if (notice.timestamp > ts) {
                PreferenceUtil.putLong2(XMRouterApplication.appContext, key, notice.timestamp);
                PreferenceUtil.putBoolean2(XMRouterApplication.appContext, clickKey, false);
                // Keeps the memory cache in step with the preference just reset; a cached true
                // from an earlier click would otherwise hide the new notice.
                noticeDismissed.put(clickKey, false);
                BadgeManager.getInstance().showBadgeRouterAssociated(BadgeKeys.TOOLS, BadgeKeys.TOOLS_WIFIRENT, false);
            } else if (notice.timestamp > 0 && notice.timestamp == ts && !isNoticeDismissed(clickKey)) {
                noticeDismissed.put(clickKey, false);
                BadgeManager.getInstance().showBadgeRouterAssociated(BadgeKeys.TOOLS, BadgeKeys.TOOLS_WIFIRENT, false);
            }
        }
    }

    /**
     * A null or empty key counts as dismissed. Memory is checked first, then preferences, and a
     * true found there is cached. A false is not cached, so preferences are read again on the next
     * call.
     */
    private boolean isNoticeDismissed(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        boolean dismissed = noticeDismissed.containsKey(key) ? noticeDismissed.get(key) : false;
        if (dismissed) {
            return true;
        }

        if (PreferenceUtil.getBoolean2(XMRouterApplication.appContext, key, false)) {
            noticeDismissed.put(key, true);
            return true;
        }

        return false;
    }

    private void markNoticeRead(String key) {
        if (!TextUtils.isEmpty(key)) {
            noticeDismissed.put(key, true);
            PreferenceUtil.putBoolean2(XMRouterApplication.appContext, key, true);
            // For plugin and market keys this stamp is what buildBadgeRequest later sends through
            // getLastFetchTime.
            String timeKey = String.format("%s_ts", key);
            PreferenceUtil.putLong2(XMRouterApplication.appContext, timeKey, System.currentTimeMillis());
        }
    }

    /**
     * If this router was fetched at 10:00:00, a call at 10:02:50 is 2 whole minutes later and
     * returns at once.
     */
    public void fetchNotices() {
        String routerId = currentRouterId();
        long fetchedAt = lastFetchTimes.containsKey(routerId) ? lastFetchTimes.get(routerId) : 0;
        long timeDiff = System.currentTimeMillis() - fetchedAt;
        if (TimeUnit.MILLISECONDS.toMinutes(timeDiff) < MIN_FETCH_INTERVAL_MINUTES) {
            return;
        }

        lastFetchTimes.put(routerId, System.currentTimeMillis());

        // Captured so the callback can drop a response that arrives after the user switched
        // routers.
        String requestRouterId = currentRouterId();
        int apiLevel = VersionUtils.getVersionCode(XMRouterApplication.appContext);
        RouterApi.getNotices(requestRouterId, new NoticeRequest.PayloadRequest("app", ChannelConfig.CHANNEL, String.valueOf(apiLevel)), buildBadgeRequest(), new ApiRequest.ResponseCallback<CoreResponseData.NoticeResult>() {
            @Override
            public void onResponse(CoreResponseData.NoticeResult response) {
                String currentId = currentRouterId();
                if (!requestRouterId.equals(currentId)) {
                    return;
                }

                handleNotices(response.data);
            }

            // Errors leave cached notices and badges unchanged; because the fetch time is already
            // stored, the next attempt waits out the interval.
            @Override
            public void onError(RouterError error) {

            }
        });
    }

    /**
     * Reads the "<key>_ts" value written by markNoticeRead or by the rent branch of
     * onBadgeCleared, with 0 when nothing was written.
     */
    public long getLastFetchTime(String key) {
        String timeKey = String.format("%s_ts", key);
        return PreferenceUtil.getLongWithDefault(XMRouterApplication.appContext, timeKey, 0);
    }

    /**
     * Weekly clears mark the current router's cached report read, and upgrade clears mark every
     * cached ROM notice and the app notice read. Rent clears only store a time under the rent key
     * plus "_ts". Any other key, such as a plugin id, is marked read directly.
     */
    public void onBadgeCleared(String key) {
        if (key.equals(BadgeKeys.TOOLS_WEEKLY_REPORT)) {
            String routerId = currentRouterId();
            CoreResponseData.WeeklyReportNotice notice = weeklyReports.get(routerId);
            if (notice != null) {
                markNoticeRead(weeklyReportKey(notice));
            }
        } else if (key.equals(BadgeKeys.TOOLS_UPGRADE)) {
            if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
                for (CoreResponseData.RomUpgradeNotice notice : romUpgradeNotices) {
                    markNoticeRead(romKey(notice));
                }
            }
            if (appUpgradeNotice == null) {
                return;
            }
            markNoticeRead(appVersionKey(appUpgradeNotice));
        } else if (key.equals(BadgeKeys.TOOLS_WIFIRENT)) {
            String timeKey = String.format("%s_ts", wifiRentKey());
            PreferenceUtil.putLong2(XMRouterApplication.appContext, timeKey, System.currentTimeMillis());
        } else {
            markNoticeRead(key);
        }
    }

    /**
     * Lets the next fetchNotices call run at once for any router.
     */
    public void clearFetchTimes() {
        lastFetchTimes.clear();
    }
}
