/*
 * Makes the weekly report a toolbox entry that opens WeekReportActivity and logs each launch to
 * both RouterStatistics and UMeng. It reports itself available only for routers whose country code
 * is CN or UNKNOWN.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.toolbox.view.WeekReportActivity;

public class WeekReport extends EmbededTool{
    @Override
    public String getKey() {
        return "week_report";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.toolbox_weeklyreport_ic);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_portraitwek_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_portraitwek_content);
    }

    @Override
    public void launch(Context context) {
        // Each launch makes two separate analytics calls: this one before the activity starts, and
        // the UMeng report after it.
        RouterStatistics.recordEvent(context, false, "ui_tool_report_user_2");
        Intent intent = new Intent(context, WeekReportActivity.class);
        context.startActivity(intent);
        UMengUtils.reportEvent(context, "toolbox_weeklyreport");
    }

    @Override
    public boolean isAvailable() {
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        // Calling equals on the literals means a null countryCode yields false instead of
        // throwing; any other code, such as US, also yields false.
        return "CN".equals(countryCode) || "UNKNOWN".equals(countryCode);
    }
}
