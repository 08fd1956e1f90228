/*
 * Wires the settings screen's layout views into the activity's fields and clears them again. bind
 * looks up each required view by its resource id in source. Where the field's type is narrower
 * than View, it casts the view to that type, then stores it on the target. bind returns an
 * Unbinder that holds the target. Calling unbind nulls every field bind set, and a second unbind
 * call throws because the held target is already null.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * The binder assigns target fields directly, so those fields must stay non-private in the
 * activity. The type bound lets a subclass of WiFiSettingActivity reuse the same field list.
 */
public class WiFiSettingActivity$$ViewBinder<T extends WiFiSettingActivity>
    implements ViewBinder<T>
{
    /**
     * The Unbinder is created first so it already holds the target. Each findRequiredView call
     * throws, with the quoted field description in its message, if source lacks the id. castView
     * throws if the found view is not of the expected class. Fields typed as plain View take the
     * lookup result without a cast. Lookups run in field order, so a missing view stops binding
     * partway, with earlier fields already set.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        ViewUnbinder<T> viewUnbinder = createUnbinder(target);
        View view;
        view = (View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar)finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View)finder.findRequiredView(source, R.id.wifi_bsd_row, "field 'mBsdView'");
        target.mBsdView = (View)view;
        view = (View)finder.findRequiredView(source, R.id.bsd_switch, "field 'mBsdSwitch'");
        target.mBsdSwitch = (SlidingButton)finder.castView(view, R.id.bsd_switch, "field 'mBsdSwitch'");
        view = (View)finder.findRequiredView(source, R.id.wifi_fusion_title, "field 'mWifiFusionTitle'");
        target.mWifiFusionTitle = (TextView)finder.castView(view, R.id.wifi_fusion_title, "field 'mWifiFusionTitle'");
        view = (View)finder.findRequiredView(source, R.id.wifi_24_setting, "field 'mWifi24Panel'");
        target.mWifi24Panel = (WiFiItemView)finder.castView(view, R.id.wifi_24_setting, "field 'mWifi24Panel'");
        view = (View)finder.findRequiredView(source, R.id.wifi_50_setting, "field 'mWifi50Panel'");
        target.mWifi50Panel = (WiFiItemView)finder.castView(view, R.id.wifi_50_setting, "field 'mWifi50Panel'");
        view = (View)finder.findRequiredView(source, R.id.wifi_51_setting, "field 'mWifi51Panel'");
        target.mWifi51Panel = (WiFiItemView)finder.castView(view, R.id.wifi_51_setting, "field 'mWifi51Panel'");
        view = (View)finder.findRequiredView(source, R.id.wifi_guest_setting, "field 'mWifiGuestPanel'");
        target.mWifiGuestPanel = (WiFiItemView)finder.castView(view, R.id.wifi_guest_setting, "field 'mWifiGuestPanel'");
        view = (View)finder.findRequiredView(source, R.id.wifi_panel, "field 'mWifiPanel'");
        target.mWifiPanel = (ScrollView)finder.castView(view, R.id.wifi_panel, "field 'mWifiPanel'");
        view = (View)finder.findRequiredView(source, R.id.wifi_setting_confirm_btn, "field 'mConfirmBtn'");
        target.mConfirmBtn = (TextView)finder.castView(view, R.id.wifi_setting_confirm_btn, "field 'mConfirmBtn'");
        view = (View)finder.findRequiredView(source, R.id.wifi_fangke_wifi_hint, "field 'mGuestWiFiHint'");
        target.mGuestWiFiHint = (TextView)finder.castView(view, R.id.wifi_fangke_wifi_hint, "field 'mGuestWiFiHint'");
        view = (View)finder.findRequiredView(source, R.id.mu_mimo, "field 'mMIIOview'");
        target.mMIIOview = (View)view;
        view = (View)finder.findRequiredView(source, R.id.ofdma_wifi_six, "field 'mOFDMAview'");
        target.mOFDMAview = (View)view;
        view = (View)finder.findRequiredView(source, R.id.wifi_six, "field 'mWiFi6'");
        target.mWiFi6 = (View)view;
        view = (View)finder.findRequiredView(source, R.id.aiot_scan, "field 'mAIOTscanView'");
        target.mAIOTscanView = (View)view;
        view = (View)finder.findRequiredView(source, R.id.easy_connect, "field 'mEasyConnectView'");
        target.mEasyConnectView = (View)view;
        view = (View)finder.findRequiredView(source, R.id.wifi_six_switch, "field 'mWiFi6Switch'");
        target.mWiFi6Switch = (SlidingButton)finder.castView(view, R.id.wifi_six_switch, "field 'mWiFi6Switch'");
        view = (View)finder.findRequiredView(source, R.id.miio_switch, "field 'mMiioSwitch'");
        target.mMiioSwitch = (SlidingButton)finder.castView(view, R.id.miio_switch, "field 'mMiioSwitch'");
        view = (View)finder.findRequiredView(source, R.id.ofdma_switch, "field 'mOFDMaSwitch'");
        target.mOFDMaSwitch = (SlidingButton)finder.castView(view, R.id.ofdma_switch, "field 'mOFDMaSwitch'");
        view = (View)finder.findRequiredView(source, R.id.aiot_scan_switch, "field 'mAIOtSwitch'");
        target.mAIOtSwitch = (SlidingButton)finder.castView(view, R.id.aiot_scan_switch, "field 'mAIOtSwitch'");
        view = (View)finder.findRequiredView(source, R.id.easy_connect_switch, "field 'mEasyConnectSwitch'");
        target.mEasyConnectSwitch = (SlidingButton)finder.castView(view, R.id.easy_connect_switch, "field 'mEasyConnectSwitch'");
        return viewUnbinder;
    }

    /**
     * Hook for subclasses to supply their own unbinder, for example one whose clearFields also
     * nulls extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target)
    {
        return new ViewUnbinder<>(target);
    }

    /**
     * Holds the bound activity until unbind. The held reference doubles as the already-unbound
     * flag.
     */
    protected static class ViewUnbinder<T extends WiFiSettingActivity>
        implements Unbinder
    {
        private T target;

        protected ViewUnbinder(T target)
        {
            this.target = target;
        }

        /**
         * Declared final so every subclass keeps the one-shot rule. The first call clears the
         * fields and drops the target; a second call finds null and throws IllegalStateException.
         */
        @Override
        public final void unbind()
        {
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        /**
         * Nulls exactly the fields that bind sets, in the same order. A field added to bind must
         * be added here too, or its view stays referenced after unbind.
         */
        protected void clearFields(T target)
        {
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
}
