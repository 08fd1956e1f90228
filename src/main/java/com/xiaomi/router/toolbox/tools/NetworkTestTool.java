/*
 * Toolbox entry that shows the network speed test tip in a CenterDialog instead of starting an
 * activity. open runs the base router check, records an analytics event, and shows the dialog only
 * when the router reports a country code. The dialog and the context it was built with are kept in
 * fields between opens. isAvailable is fixed to false, and the tag depends on the country code.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.CenterDialog;
import com.xiaomi.router.toolbox.tools.wifidetect.SpeedTestTipView;

public class NetworkTestTool extends BaseTool2 {
    private CenterDialog dialog;
    /**
     * Compared by reference with the context passed to open; any other context object forces a
     * rebuild.
     */
    private Context dialogContext;
    public static final String WIFI_DETECT_ID = "wifi_detect";

    @Override
    public String getId() {
        return WIFI_DETECT_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_network_test);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public void open(Context context) {
        super.open(context);
        // Recorded on every open, including when a null country code below shows nothing.
        AnalyticsUtils.recordEvent(context,"speed_test_toolbox");
        // A null country code skips the dialog with no toast.
        if(RouterBridge.getInstance().getRouterInfo().countryCode != null){
            // The dialog is built once and reused on later opens. It is rebuilt when opened from a
            // different context.
            if (dialog == null || dialogContext != context) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                SpeedTestTipView speedTestTipView = (SpeedTestTipView) layoutInflater.inflate(R.layout.speed_tip_view, null);
                // From-type 1; DepthTestTool inflates the same layout with 2.
                speedTestTipView.setFromeType(1);
                dialog = new CenterDialog.Builder(context).setView(speedTestTipView).build();
                dialogContext = context;
                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                // A fixed height of 268 dp, converted to pixels for this context by DisplayUtil,
                // unlike DepthTestTool's quarter-screen height.
                dialog.setHeight(DisplayUtil.dpToPx(context,268.0F));
            }
            // Runs for both a fresh and a reused dialog.
            dialog.show();
        }
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.tool_icon_test);
    }

    @Override
    public boolean isAvailable() {
        // Fixed to false whatever the router reports.
        return false;
    }

    @Override
    public String getTag() {
        // Any country code other than "CN" gives "tag_disable_tool"; "CN" and a null code both
        // give "tag_common_tool".
        if(RouterBridge.getInstance().getRouterInfo().countryCode != null){
            if(!"CN".equals(RouterBridge.getInstance().getRouterInfo().countryCode)){
                return "tag_disable_tool";
            }else{
                return "tag_common_tool";
            }
        }else {
            return "tag_common_tool";
        }
    }
}
