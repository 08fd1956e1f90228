/*
 * Toolbox entry for the thorough speed test, which shows a tip view in a centered dialog rather
 * than starting an activity. open first runs the base router check and records an analytics event.
 * It then refuses with a toast when no network is available or the router is in relay mode.
 * Otherwise it inflates a SpeedTestTipView, builds a CenterDialog with this tool as result
 * listener, sizes it to a quarter of the screen height and shows it; onResult then drops the
 * dialog reference.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.toolbox.tools.wifidetect.SpeedTestTipView;

public class DepthTestTool extends BaseTool2 implements CenterDialog.ResultListener {
    public static final String DEPTH_TEST_ID = "depth_test";
    /**
     * Holds the dialog from the latest open until onResult clears it.
     */
    private CenterDialog dialog;

    @Override
    public String getId() {
        return DEPTH_TEST_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.depth_test_title);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_depth_test_200);
    }


    @Override
    public void open(Context context) {
        super.open(context);
        // Recorded on every open, before the network and relay checks, so refused opens are
        // counted too.
        AnalyticsUtils.recordEvent(context, "thorough_speed_test");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                SpeedTestTipView speedTestTipView = (SpeedTestTipView) layoutInflater.inflate(R.layout.speed_tip_view, null);
                // The view gets from-type 2; NetworkTestTool inflates the same layout with 1.
                speedTestTipView.setFromeType(2);
                dialog = new CenterDialog.Builder(context).setView(speedTestTipView).setResultListener(this).build();
                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                int height = outMetrics.heightPixels;
                // A quarter of the display height in pixels by integer division, e.g. a
                // 2400-pixel-high screen gives 600.
                dialog.setHeight(height / 4);
                dialog.show();
            }
        }
    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }

    @Override
    public String getTag() {
        // The tag depends on the router's country code: null or "CN" fall back to the base
        // "tag_none_tool", and any other code gives "tag_common_tool".
        if (RouterBridge.getInstance().getRouterInfo().countryCode == null) {
            return super.getTag();
        } else {
            if (!"CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
                return "tag_common_tool";
            } else {
                return super.getTag();
            }
        }
    }

    @Override
    public void onResult(int request, int result, Intent data) {
        // A new dialog is built on every successful open, so dropping the reference here only lets
        // the finished one be released.
        dialog = null;
    }
}
