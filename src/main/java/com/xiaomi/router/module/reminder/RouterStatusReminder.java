/*
 * Maps one router status snapshot onto the icon, message, detail text and tap action of a
 * reminder. Every getter branches on statusData.status, which ranges from 0 to 4 as the field
 * comment lists. The detail text also folds in statusData.time through formatTime. getLevel
 * returns null, so this reminder carries no warning level.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ClientRouterStatusData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.device.DeviceStatusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RouterStatusReminder extends BaseReminder {
    // status: 0 phone network error, 1 network problem, 2 router offline, 3 connecting, 4 normal
    private ClientRouterStatusData statusData;

    public RouterStatusReminder(ClientRouterStatusData statusData) {
        this.statusData = statusData;
    }

    @Override
    public Type getType() {
        return Type.ROUTER_STATUS;
    }

    @Override
    public int getIconRes() {
        // Statuses 0 and 1 share the network-error icon. Status 2, and any value outside 0 to 4,
        // falls through to the offline icon.
        if (statusData.status == 0 ||
                statusData.status == 1) {
            return R.drawable.router_status_network_error;
        } else if (statusData.status == 4) {
            return R.drawable.router_status_ok;
        } else if (statusData.status == 3) {
            return R.drawable.router_status_loading;
        } else {
            return R.drawable.router_status_offline;
        }
    }

    @Override
    public String getMessage() {
        // Unlike getIconRes, a status outside 0 to 4 gets no text here and returns null.
        if (statusData.status == 0) {
            return XMRouterApplication.appContext.getString(R.string.router_status_phone_network_unusual);
        } else if (statusData.status == 1) {
            return XMRouterApplication.appContext.getString(R.string.router_status_network_problem);
        } else if (statusData.status == 2) {
            return XMRouterApplication.appContext.getString(R.string.router_status_router_offline);
        } else if (statusData.status == 3) {
            return XMRouterApplication.appContext.getString(R.string.router_status_connecting);
        } else if (statusData.status == 4) {
            return XMRouterApplication.appContext.getString(R.string.router_status_network_usual);
        }
        return null;
    }

    @Override
    public String getDetail() {
        if (statusData.status == 0) {
            return XMRouterApplication.appContext.getString(R.string.router_status_check_network_tip);
        } else if (statusData.status == 1) {
            // For statuses 1 and 2, the offline-time label is prefixed only when formatTime is
            // non-empty, that is, when time is not -1. formatTime is evaluated twice, once for the
            // test and once for the text.
            return formatTime().isEmpty() ? "" : XMRouterApplication.appContext.getString(R.string.router_status_router_offline_time) + formatTime();
        } else if (statusData.status == 2) {
            return formatTime().isEmpty() ? "" : XMRouterApplication.appContext.getString(R.string.router_status_router_offline_time) + formatTime();
        } else if (statusData.status == 3) {
            return "";
        } else if (statusData.status == 4) {
            // When the router is normal, only the time itself is shown, with no label.
            return formatTime();
        }
        // Only a status outside 0 to 4 reaches the base class detail.
        return super.getDetail();
    }

    /**
     * Time 0 yields the default text and -1 yields an empty string. Any other value is read as
     * seconds and scaled to milliseconds. For example, time 2 becomes new Date(2000).
     */
    private String formatTime() {
        SimpleDateFormat dateFormat;
        if (statusData.time == 0) {
            return DeviceStatusUtil.getDefaultTimeText();
        } else if (statusData.time == -1) {
            return "";
        } else {
            // The pattern puts the AM/PM marker "a" before 24-hour "HH". Spaces pad both ends, and
            // the leading newline pushes the time onto its own line.
            dateFormat = new SimpleDateFormat(" MM/dd  aHH:mm:ss ", Locale.CHINA);
            return "\n" + dateFormat.format(new Date(statusData.time * 1000L));
        }
    }

    @Override
    public void performAction(Activity activity) {
        // Status 0 opens the phone's network settings. Status 4 simulates a tap on the main
        // devices view. Status 3 does the same only after the user has agreed. Statuses 1 and 2 do
        // nothing.
        if (statusData.status == 0) {
            NetworkUtils.openNetworkSettings(activity);
        } else if (statusData.status == 4) {
            activity.findViewById(R.id.main_devices).performClick();
        } else if (statusData.status == 3) {
            if (XMRouterApplication.userAgreed) {
                activity.findViewById(R.id.main_devices).performClick();
            }
        }
    }

    @Override
    public Level getLevel() {
        return null;
    }
}
