/*
 * Suggests switching the phone to another Wi-Fi network, given by SSID, and performs the switch
 * when attached. SwitchMode decides both Type and detail: a known band change gives
 * SWITCH_WIFI_INNER with a band hint, while UNKNOWN gives SWITCH_WIFI and no detail. On attach it
 * marks the listener as loading, suspends ReminderManager and connects through WifiConnector.
 * Either outcome posts the type, lifts the suspension and may show a toast.
 */
package com.xiaomi.router.module.reminder;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.WifiConnector;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ActivityStatistics;
import com.xiaomi.router.common.util.AnalyticsUtils;

public class SwitchWifiReminder extends BaseReminder {

    private String ssid;
    private int routerId;
    private SwitchMode mode;

    public enum SwitchMode {
        FROM_24G_TO_5G,
        FROM_5G_TO_24G,
        UNKNOWN
    }

    public SwitchWifiReminder(int routerId, String ssid) {
        // Without a mode the reminder is the plain SWITCH_WIFI kind with no detail text.
        this(routerId, ssid, SwitchMode.UNKNOWN);
    }

    public SwitchWifiReminder(int routerId, String ssid, SwitchMode mode) {
        this.mode = mode;
        this.routerId = routerId;
        this.ssid = ssid;
    }

    @Override
    public Type getType() {
        // Both band-change directions map to the same SWITCH_WIFI_INNER type, so the base equals
        // alone cannot tell them apart.
        if (mode == SwitchMode.FROM_24G_TO_5G || mode == SwitchMode.FROM_5G_TO_24G) {
            return Type.SWITCH_WIFI_INNER;
        }
        return Type.SWITCH_WIFI;
    }

    @Override
    public Level getLevel() {
        return Level.INFO;
    }

    @Override
    public String getMessage() {
        return XMRouterApplication.sContext.getString(R.string.reminder_switch_wifi, ssid);
    }

    @Override
    public String getDetail() {
        if (mode == SwitchMode.FROM_24G_TO_5G) {
            return XMRouterApplication.sContext.getString(R.string.reminder_switch_wifi_5G);
        } else if (mode == SwitchMode.FROM_5G_TO_24G) {
            return XMRouterApplication.sContext.getString(R.string.reminder_switch_wifi_24G);
        } else {
            return null;
        }
    }

    @Override
    public String getButtonText() {
        return XMRouterApplication.sContext.getString(R.string.reminder_switch_wifi_button);
    }

    @Override
    public void attach(final Activity activity, ReminderListener reminderListener) {
        super.attach(activity, reminderListener);

        // The switch starts only when a listener is attached, still reachable and already reports
        // loading; otherwise attach just records the listener.
        if (isListenerActive()) {
            listener.get().setLoading(true);
            AnalyticsUtils.trackEvent(activity, "router_switch_wifi");
            // Suspension is set before connecting and lifted in applyResult, whichever callback
            // fires.
            ReminderManager.getInstance().setSuspended(true);
            WifiConnector toastUtil = new WifiConnector(XMRouterApplication.sContext, new WifiConnector.ConnectCallback() {
                @Override
                public void onSuccess() {
                    applyResult(true);
                }

                @Override
                public void onFailure() {
                    applyResult(false);
                }

                private void applyResult(boolean showSuccess) {
                    // Posts this reminder's type to ReminderManager on success and on failure
                    // alike.
                    ReminderManager.postReminderType(getType());
                    ReminderManager.getInstance().setSuspended(false);
                    // The toast appears only while ActivityStatistics reports a count above zero.
                    // A true result picks the success text and false the failure text, both filled
                    // with the ssid.
                    if (ActivityStatistics.getInstance().getCount() > 0) {
                        int stringId = showSuccess ?
                                R.string.reminder_auto_switch_wifi_success : R.string.reminder_auto_switch_wifi_failed;
                        String message = XMRouterApplication.sContext.getString(stringId, ssid);
                        Toast.makeText(XMRouterApplication.sContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The network id for the ssid is looked up through WifiUtil and passed to connect
            // together with the ssid.
            toastUtil.connect(WifiUtil.getNetworkIdBySsid(XMRouterApplication.sContext, ssid), ssid);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof SwitchWifiReminder) {
            SwitchWifiReminder reminder = (SwitchWifiReminder) o;
            // Equality needs the same Type, routerId and ssid, so the same SSID on two routers
            // gives two distinct reminders.
            return getType() == reminder.getType()
                    && routerId == reminder.routerId
                    && ssid.equals(reminder.ssid);
        }
        return false;
    }

    @Override
    public int getPriority() {
        return PRIORITY_SWITCH_WIFI;
    }

    @Override
    public int getIconRes() {
        return R.drawable.common_tips_icon_switch_wifi;
    }

    @Override
    public boolean isActionable() {
        return true;
    }
}
