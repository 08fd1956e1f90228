/*
 * Copies references to the Wi-Fi settings screen's views from an inflated hierarchy into fields of
 * a WiFiSettingActivity, and clears them again. One constructor looks up every required view by
 * id. The other passes the window's decor view in as the search root. unbind nulls each field so
 * the activity no longer holds the views. No click listeners are attached here, so unbind has only
 * fields to clear, and it can succeed once per binding.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WiFiSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private WiFiSettingActivity target;

    @UiThread
    public WiFiSettingActivity_ViewBinding(WiFiSettingActivity target) {
        // The lookup searches the whole window from its decor view, so the activity's content view
        // must already be set; otherwise the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WiFiSettingActivity_ViewBinding(WiFiSettingActivity target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is absent from source, naming the field through
        // the quoted description. The AsType variant also fails when the view is not of the given
        // class, so a layout mismatch shows up here rather than as a later null or cast error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // Rows bound with plain findRequiredView, such as mBsdView, keep the View type. Their
        // switches are bound separately below under their own ids.
        target.mBsdView = Utils.findRequiredView(source, R.id.wifi_bsd_row, "field 'mBsdView'");
        target.mBsdSwitch = Utils.findRequiredViewAsType(source, R.id.bsd_switch, "field 'mBsdSwitch'", SlidingButton.class);
        target.mWifiFusionTitle = Utils.findRequiredViewAsType(source, R.id.wifi_fusion_title, "field 'mWifiFusionTitle'", TextView.class);
        target.mWifi24Panel = Utils.findRequiredViewAsType(source, R.id.wifi_24_setting, "field 'mWifi24Panel'", WiFiItemView.class);
        target.mWifi50Panel = Utils.findRequiredViewAsType(source, R.id.wifi_50_setting, "field 'mWifi50Panel'", WiFiItemView.class);
        target.mWifi51Panel = Utils.findRequiredViewAsType(source, R.id.wifi_51_setting, "field 'mWifi51Panel'", WiFiItemView.class);
        target.mWifiGuestPanel = Utils.findRequiredViewAsType(source, R.id.wifi_guest_setting, "field 'mWifiGuestPanel'", WiFiItemView.class);
        target.mWifiPanel = Utils.findRequiredViewAsType(source, R.id.wifi_panel, "field 'mWifiPanel'", ScrollView.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.wifi_setting_confirm_btn, "field 'mConfirmBtn'", TextView.class);
        target.mGuestWiFiHint = Utils.findRequiredViewAsType(source, R.id.wifi_fangke_wifi_hint, "field 'mGuestWiFiHint'", TextView.class);
        target.mMIIOview = Utils.findRequiredView(source, R.id.mu_mimo, "field 'mMIIOview'");
        target.mOFDMAview = Utils.findRequiredView(source, R.id.ofdma_wifi_six, "field 'mOFDMAview'");
        target.mWiFi6 = Utils.findRequiredView(source, R.id.wifi_six, "field 'mWiFi6'");
        target.mAIOTscanView = Utils.findRequiredView(source, R.id.aiot_scan, "field 'mAIOTscanView'");
        target.mEasyConnectView = Utils.findRequiredView(source, R.id.easy_connect, "field 'mEasyConnectView'");
        target.mWiFi6Switch = Utils.findRequiredViewAsType(source, R.id.wifi_six_switch, "field 'mWiFi6Switch'", SlidingButton.class);
        target.mMiioSwitch = Utils.findRequiredViewAsType(source, R.id.miio_switch, "field 'mMiioSwitch'", SlidingButton.class);
        target.mOFDMaSwitch = Utils.findRequiredViewAsType(source, R.id.ofdma_switch, "field 'mOFDMaSwitch'", SlidingButton.class);
        target.mAIOtSwitch = Utils.findRequiredViewAsType(source, R.id.aiot_scan_switch, "field 'mAIOtSwitch'", SlidingButton.class);
        target.mEasyConnectSwitch = Utils.findRequiredViewAsType(source, R.id.easy_connect_switch, "field 'mEasyConnectSwitch'", SlidingButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiSettingActivity target = this.target;
        // Reading and then clearing this.target first makes a repeated unbind throw instead of
        // running the nulling again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's references are dropped; the views themselves are not changed.
        target.mTitleBar = null;
        target.mBsdView = null;
        target.mBsdSwitch = null;
        target.mWifiFusionTitle = null;
        target.mWifi24Panel = null;
        target.mWifi50Panel = null;
        target.mWifi51Panel = null;
        target.mWifiGuestPanel = null;
        target.mWifiPanel = null;
        target.mConfirmBtn = null;
        target.mGuestWiFiHint = null;
        target.mMIIOview = null;
        target.mOFDMAview = null;
        target.mWiFi6 = null;
        target.mAIOTscanView = null;
        target.mEasyConnectView = null;
        target.mWiFi6Switch = null;
        target.mMiioSwitch = null;
        target.mOFDMaSwitch = null;
        target.mAIOtSwitch = null;
        target.mEasyConnectSwitch = null;
    }
}
