/*
 * Asks the server at most once every three minutes per router for weekly-report, upgrade and
 * plugin notices, and lights badges through BadgeManager for those the user has not dismissed.
 * fetchBadges sends the local dismissal timestamps built by buildBadgeRequest, and applyNotice
 * stores the reply before splitting it into the weekly-report, upgrade and plugin handlers.
 * Dismissal state is kept both in an in-memory map and in preferences, under keys built from
 * notice fields. clearBadge turns a badge tag back into those same keys, so it can only dismiss
 * notices that applyNotice has already stored.
 */
package com.xiaomi.router.module.badge;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.NoticeRequest;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.CoreApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.tools.MPKTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServerBadgeChecker {

	/**
	 * Time of the last request for each router id, in epoch milliseconds. It is cleared by
	 * resetCheckTimes.
	 */
	private Map<String, Long> lastCheckTimes = new HashMap<>();

	/**
	 * Cache that only ever holds true entries; keys not found here are looked up again in
	 * preferences.
	 */
	private Map<String, Boolean> dismissedBadges = new HashMap<>();

	/**
	 * Latest weekly-report notice for each router, kept so clearBadge can rebuild its dismissal
	 * key.
	 */
	private Map<String, CoreResponseData.WeeklyReportNotice> weeklyReportNotices = new HashMap<>();

	/**
	 * Most recent notice lists from any router. Each reply overwrites them, and a null reply
	 * clears them.
	 */
	private List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices;

	private CoreResponseData.AppUpgradeNotice appUpgradeNotice;

	public void fetchBadges() {
		// 每3分钟去拉一次消息
		String routerId = getRouterId();
		// A router never checked before counts from 0, so its first call always passes the
		// three-minute test.
		long lastCheckTime = lastCheckTimes.containsKey(routerId) ? lastCheckTimes.get(routerId) : 0;
		long offset = System.currentTimeMillis() - lastCheckTime;
		// toMinutes truncates, so 179,999 ms gives 2 and nothing is fetched. The time is recorded
		// before the request, so a failed request still waits the full interval.
		if (TimeUnit.MILLISECONDS.toMinutes(offset) >= 3) {
			lastCheckTimes.put(routerId, System.currentTimeMillis());

			final String badgeKey = getRouterId();
			NoticeRequest.PayloadRequest payloadRequest = new NoticeRequest.PayloadRequest("app", DebugFlags.getVersionName(XMRouterApplication.application),
					String.valueOf(VersionUtils.getVersionCode(XMRouterApplication.application)));
			NoticeRequest.BadgeRequest badgeRequest = buildBadgeRequest();
			CoreApi.getNotices(badgeKey, payloadRequest, badgeRequest, new ApiRequest.Listener<CoreResponseData.NoticeResult>() {
				@Override
				public void onSuccess(CoreResponseData.NoticeResult response) {
					// The reply is dropped if the user switched routers while the request was in
					// flight, so it cannot light badges for the wrong router.
					if (badgeKey.equals(getRouterId())) {
						applyNotice(response.data);
					}
				}

				@Override
				public void onFailure(RouterError error) {
				}
			});
		}
	}

	/**
	 * Maps each installed resource or tool plugin appId to the time it was last dismissed, or 0 if
	 * it never was. An appId that appears twice keeps its later entry. The two market entries are
	 * sent under the server keys "toolBox" and "resource".
	 */
	private NoticeRequest.BadgeRequest buildBadgeRequest() {
		NoticeRequest.BadgeRequest badgeRequest = new NoticeRequest.BadgeRequest();
		ArrayList<MPKTool> resourceTools = ToolManager.getInstance().getInstalledTools(ToolManager.RESOURCE_CATEGORY, null);
		ArrayList<MPKTool> tools = ToolManager.getInstance().getInstalledTools(ToolManager.TOOL_CATEGORY, null);
		ArrayList<MPKTool> source = new ArrayList<>();
		source.addAll(resourceTools);
		source.addAll(tools);

		HashMap<String, Long> pluginMap = badgeRequest.getPlugin();
		for (MPKTool tool : source) {
			String appId = tool.getPlugin().appId;
			pluginMap.put(appId, getBadgeTimestamp(appId));
		}

		pluginMap.put("toolBox", getBadgeTimestamp("TOOLS_MARKET"));
		pluginMap.put("resource", getBadgeTimestamp("DOWNLOAD_MARKET"));

		return badgeRequest;
	}

	/**
	 * A null reply clears the stored notices, so a later clearBadge then dismisses nothing.
	 */
	private void applyNotice(CoreResponseData.NoticeData noticeData) {
		String routerId = getRouterId();
		if (noticeData != null) {
			weeklyReportNotices.put(routerId, noticeData.weeklyReportNotice);
			romUpgradeNotices = noticeData.romUpgradeNoticeList;
			appUpgradeNotice = noticeData.appUpgradeNotice;

			applyWeeklyReport(noticeData.weeklyReportNotice);
			applyUpgradeNotices(noticeData.romUpgradeNoticeList,noticeData.appUpgradeNotice);

			if (noticeData.badges != null && noticeData.badges.plugin != null) {
				applyPluginBadges(noticeData.badges.plugin);
			}
		} else {
			weeklyReportNotices.remove(routerId);
			romUpgradeNotices = null;
			appUpgradeNotice = null;
		}
	}

	/**
	 * Each server key is resolved to an installed plugin. A key with no matching plugin counts
	 * only if it is one of the two market keys; any other unknown key is ignored.
	 */
	private void applyPluginBadges(HashMap<String, CoreResponseData.BadgePluginData> plugin) {
		Iterator<Map.Entry<String, CoreResponseData.BadgePluginData>> iterator = plugin.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, CoreResponseData.BadgePluginData> next = iterator.next();
			MPKTool tool = ToolManager.getInstance().findTool(null, next.getKey());
			if (tool != null && tool instanceof MPKTool) {
				// A resource badge lights only when its notice has a postUrl, and it also lights
				// the download tab's movie badge.
				if (tool.getCategory().equals("resource")) { //资源的处理
					// 仅在链接不为空时点亮资源徽标
					if(next.getValue()!=null&&next.getValue() instanceof CoreResponseData.BadgePluginData&&!TextUtils.isEmpty(next.getValue().postUrl)) {
						BadgeManager.getInstance().showBadgeWithTag(null, next.getKey(), true,next.getValue());
						BadgeManager.getInstance().showBadgeWithTag("DOWNLOAD", "TOOLS_NEW_MOVIE", true,"");
					}
				} else {
					BadgeManager.getInstance().showBadgeWithTag("TOOLS", next.getKey(), true, next.getValue());
				}
			} else {
				if ("toolBox".equals(next.getKey())) {
					BadgeManager.getInstance().showBadgeWithTag("TOOLS", "TOOLS_MARKET", true, next.getValue());
				} else if ("resource".equals(next.getKey())) {
					BadgeManager.getInstance().showBadgeWithTag("DOWNLOAD", "DOWNLOAD_MARKET", true, next.getValue());
				}
			}
		}
	}

	private void applyWeeklyReport(CoreResponseData.WeeklyReportNotice weeklyReportNotice) {
		// A notice without a router id or with timestamp 0 has a null key, which isBadgeDismissed
		// treats as dismissed, so no badge is shown.
		if (weeklyReportNotice != null && !isBadgeDismissed(weeklyReportKey(weeklyReportNotice))) {
			BadgeManager.getInstance().showBadge("TOOLS", "TOOLS_WEEKLY_REPORT");
		}
	}

	private void applyUpgradeNotices(List<CoreResponseData.RomUpgradeNotice> romUpgradeNotices, CoreResponseData.AppUpgradeNotice appUpgradeNotice) {
		boolean romUpgradeNeeded = false;
		// A single undismissed notice is enough, but only if that router's info is known and its
		// current ROM version differs from the offered one.
		if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
			for (CoreResponseData.RomUpgradeNotice notice : romUpgradeNotices) {
				String romKey = romUpgradeKey(notice);
				CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo(notice.routerPrivateId);
				if (!isBadgeDismissed(romKey) && routerInfo != null && !routerInfo.romVersion.equals(notice.romVersion)) {
					romUpgradeNeeded = true;
					break;
				}
			}
		}

		// An app notice for one fixed version string never lights the badge.
		boolean appUpgradeNeeded = appUpgradeNotice != null
				&& !isBadgeDismissed(appUpgradeKey(appUpgradeNotice))
				&& !"2.2.31".equals(appUpgradeNotice.appVersion);

		if (romUpgradeNeeded || appUpgradeNeeded) {
			BadgeManager.getInstance().showBadgeWithPersistence("TOOLS", "TOOLS_UPGRADE", false);
		}
	}

	/**
	 * A null or empty key counts as dismissed. A false answer is not cached, so preferences are
	 * read again on every later check.
	 */
	private boolean isBadgeDismissed(String badgeKey) {
		if (TextUtils.isEmpty(badgeKey)) {
			return true;
		}

		boolean dismissed = dismissedBadges.containsKey(badgeKey) ? dismissedBadges.get(badgeKey) : false;
		if (dismissed) {
			return true;
		} else {
			dismissed = PreferenceUtil.getBoolean(XMRouterApplication.application, badgeKey, false);
			if (dismissed) {
				dismissedBadges.put(badgeKey, true);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The two aggregate tags are mapped back to the notice keys stored by applyNotice. Any other
	 * tag is used as the key directly, which is also the key buildBadgeRequest reads timestamps
	 * for.
	 */
	public void clearBadge(String tag) {
		if (tag.equals("TOOLS_WEEKLY_REPORT")) {
			String routerId = getRouterId();
			CoreResponseData.WeeklyReportNotice notice = weeklyReportNotices.get(routerId);
			if (notice != null) {
				dismissBadge(weeklyReportKey(notice));
			}
		} else if (tag.equals("TOOLS_UPGRADE")) {
			if (romUpgradeNotices != null && !romUpgradeNotices.isEmpty()) {
				for (CoreResponseData.RomUpgradeNotice notice : romUpgradeNotices) {
					dismissBadge(romUpgradeKey(notice));
				}
			}

			if (appUpgradeNotice != null) {
				dismissBadge(appUpgradeKey(appUpgradeNotice));
			}
		} else {
			dismissBadge(tag);
		}
	}

	public void resetCheckTimes() {
		lastCheckTimes.clear();
	}

	/**
	 * Stores both the flag and a "<key>_ts" timestamp. For example, "TOOLS_MARKET" writes
	 * "TOOLS_MARKET_ts", and that timestamp is sent with the next request.
	 */
	private void dismissBadge(String badgeKey) {
		if (!TextUtils.isEmpty(badgeKey)) {
			dismissedBadges.put(badgeKey, true);
			PreferenceUtil.putBoolean(XMRouterApplication.application, badgeKey, true);
			PreferenceUtil.putLong(XMRouterApplication.application, String.format("%s_ts", badgeKey), System.currentTimeMillis());
		}
	}

	public long getBadgeTimestamp(String badgeKey) {
		return PreferenceUtil.getLong(XMRouterApplication.application, String.format("%s_ts", badgeKey), 0);
	}

	final String getRouterId() {
		return RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
	}

	/**
	 * Router id "abc" with timestamp 1500 gives "abc_1500". A new report timestamp gives a new
	 * key, so that report can badge again.
	 */
	private String weeklyReportKey(CoreResponseData.WeeklyReportNotice notice) {
		if (!TextUtils.isEmpty(notice.routerPrivateId) && notice.timestamp != 0) {
			return notice.routerPrivateId + "_" + String.valueOf(notice.timestamp);
		} else {
			return null;
		}
	}

	/**
	 * The key includes the offered ROM version, so a newer ROM can badge again even after an older
	 * one was dismissed.
	 */
	private String romUpgradeKey(CoreResponseData.RomUpgradeNotice notice) {
		if (!TextUtils.isEmpty(notice.routerPrivateId) && !TextUtils.isEmpty(notice.romVersion)) {
			return notice.routerPrivateId + "_" + notice.romVersion;
		} else {
			return null;
		}
	}

	private String appUpgradeKey(CoreResponseData.AppUpgradeNotice notice) {
		if (!TextUtils.isEmpty(notice.appVersion)) {
			return notice.appVersion;
		} else {
			return null;
		}
	}
}
