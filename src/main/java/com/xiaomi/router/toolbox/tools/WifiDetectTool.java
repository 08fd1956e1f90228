/*
 * Supplies the toolbox entry for network testing: its tag is chosen from the router's country
 * code, and launching it records an analytics event and shows a centered dialog holding a
 * speed-test tip view. The dialog and the context it was built with are kept in fields so later
 * launches can reuse it.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.toolbox.tools.wifidetect.SpeedTestTipView;

public class WifiDetectTool extends RouterToolBase {

	public static final String WIFI_DETECT_ID = "wifi_detect";

	private CenterDialog speedTestDialog;

	/**
	 * Compared by reference in launch to decide whether the cached dialog must be rebuilt.
	 */
	private Context speedTestDialogContext;

	@Override
	public String getTag() {
		// A known non-"CN" code such as "US" disables the tool, while "CN" or a null code keeps it
		// as a common tool.
		if (RouterBridge.getInstance().getRouterInfo().countryCode != null && !"CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)) {
			return "tag_disable_tool";
		} else {
			return "tag_common_tool";
		}

	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public boolean hasDescription() {
		return false;
	}

	@Override
	public String getIconResource(int width, int height) {
		return String.valueOf(R.drawable.tool_icon_test);
	}

	@Override
	public void launch(Context context) {
		super.launch(context);
		AnalyticsTracker.trackEventWithArgs(context, "speed_test_toolbox");
		// With a null country code the event is still tracked but no dialog is shown.
		if (RouterBridge.getInstance().getRouterInfo().countryCode != null) {
			// The dialog is built once and reused on later launches. It is rebuilt when launched
			// from a different context.
			if (speedTestDialog == null || speedTestDialogContext != context) {
				SpeedTestTipView speedTip = (SpeedTestTipView) LayoutInflater.from(context).inflate(R.layout.speed_tip_view, null);
				speedTip.setFromeType(1);
				speedTestDialog = new CenterDialog.Builder(context)
						.setView(speedTip)
						.build();
				speedTestDialogContext = context;
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				// The 268 dp height is converted to pixels for the launching context's screen
				// density.
				speedTestDialog.setHeight(DisplayUtil.dpToPx(context, 268.0f));

			}
			speedTestDialog.show();
		}
	}

	@Override
	public String getId() {
		return WIFI_DETECT_ID;
	}

	@Override
	public String getName() {
		// Resolved from the application context, so the name does not depend on any launch
		// context.
		return XMRouterApplication.appContext.getString(R.string.tool_network_test);
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean isRomSupported() {
		return false;
	}
}
