package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.view.DailyReportActivity;
import com.xiaomi.router.toolbox.view.WeekReportActivity;

/**
 * Toolbox entry for router usage reports. It shows the weekly report, or a combined daily and
 * weekly entry when the router can produce daily reports, and it is limited by country code and
 * router support.
 */
public class WeekReportTool extends BaseTool2 {
    public static final String TOOL_ID = "week_report";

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
        return String.valueOf(R.drawable.tool_icon_report);
    }

    @Override
    public String getTitle() {
        // Builds the title by concatenation: with daily support it is the daily string, "&", then
        // the weekly string; without it, only the weekly string.
        String title = "";
        if (supportsDailyReport()) {
            title += XMRouterApplication.sContext.getString(R.string.tool_update_dayly_report) + "&";
        }
        title += XMRouterApplication.sContext.getString(R.string.tool_update_week_report);
        return title;
    }

    @Override
    public String getDescription() {
        return supportsDailyReport() ? XMRouterApplication.sContext.getString(R.string.tool_update_daily_report_desc) :
                XMRouterApplication.sContext.getString(R.string.tool_update_week_report_desc);
    }

    @Override
    public void open(Context context) {
        super.open(context);
        StatLogUploader.log(context, false, "ui_tool_report_user_2");
        // Opens the daily report screen when daily reports are supported, otherwise the weekly
        // one; a stat log entry is written before the screen starts.
        context.startActivity(new Intent(context, !supportsDailyReport() ? WeekReportActivity.class : DailyReportActivity.class));
        AnalyticsUtils.trackEvent(context, "toolbox_dailyreport_weeklyreport");
    }

    @Override
    public boolean isAvailable() {
        // A null country code fails both equality checks, so it is treated like any country other
        // than "CN" or "UNKNOWN".
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        // Available only for "CN" or "UNKNOWN" routers that also support week reports, e.g. "US"
        // gives false whatever the router supports.
        if ((!"CN".equals(countryCode) && !"UNKNOWN".equals(countryCode))
            || !RouterBridge.getInstance().getRouterInfo().isSupportWeekReport()) {
            return false;
        }
        return true;
    }

    /**
     * Needs the "used_app_state" capability and a router not in relay mode; either failing falls
     * back to weekly only.
     */
    private boolean supportsDailyReport() {
        return RouterBridge.getInstance().getRouterInfo().hasCapability("used_app_state")
                && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode();
    }
}
