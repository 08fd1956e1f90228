/*
 * Handles type-22 weekly report feeds. It first records a click statistic, then reads the report
 * key from the payload's extra JSON. If a key is present, it shows a cancelable wait dialog and
 * requests the report for the managed router and this phone's MAC address. The callback then opens
 * the report, or only closes the dialog on failure.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.network.WifiUtils;
import com.xiaomi.router.statistics.RouterStatistics;

import org.json.JSONObject;

public class WeekUsageHandler extends DefaultFeedHandler {

    private static int[] weekUsageTypes = new int[]{22};

    @Override
    public int[] getFeedTypes() {
        return weekUsageTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        return true;
    }

    @Override
    public void handleFeed(final Context context, RouterApi.Feed feed) {

        RouterStatistics.recordCountEvent(context, true, "other_weekreport_feedsclick");

        JSONObject payloadExtra = feed.payload.getExtra();
        // Without a "key" value, no dialog is shown and no request is sent. The click statistic
        // above is still recorded because it comes first.
        String extraString = payloadExtra.optString("key", null);
        if (extraString != null) {
            String routerId = XMRouterApplication.routerManager.getManagingRouterId();
            String clientId = WifiUtils.getMacAddress(context);

            final XQProgressDialog dialog = new XQProgressDialog(context);
            dialog.setMessage(context.getString(R.string.common_please_wait));
            dialog.setCancelable(true);
            dialog.show();

            XMRouterApplication.routerManager.getWeekUsageReport(routerId, extraString, clientId, new WeekUsageHandler$1(this, context, dialog));

        }
    }
}
