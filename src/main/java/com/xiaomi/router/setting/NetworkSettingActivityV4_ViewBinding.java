/*
 * Connects the version-four network settings screen to its layout. The title bar, VPN row and
 * label, business-feature row, current-mode label and confirm button go into activity fields.
 * Clicks on the VPN, business-feature, confirm and WAN-mode views call the matching activity
 * handlers, and these four views are also held here so unbind can detach their listeners. unbind
 * nulls the activity fields, then removes each listener, and throws if called a second time.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkSettingActivityV4_ViewBinding implements Unbinder {
    private NetworkSettingActivityV4 target;

    private View vpnView;
    private View businessFeatureView;
    private View confirmView;
    private View wanModeView;

    @UiThread
    public NetworkSettingActivityV4_ViewBinding(NetworkSettingActivityV4 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetworkSettingActivityV4_ViewBinding(final NetworkSettingActivityV4 target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        // Views are looked up in this order; if any id is missing, binding stops with an exception
        // and the fields assigned before it stay set.
        view = Utils.findRequiredView(source, R.id.setting_vpn, "field 'mVpn' and method 'onVPNSet'");
        target.mVpn = Utils.castView(view, R.id.setting_vpn, "field 'mVpn'", LinearLayout.class);
        vpnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVPNSet();
            }
        });
        // Label next to the VPN row; it is only a field, so no listener is attached here or
        // removed later.
        target.mVpnTv = Utils.findRequiredViewAsType(source, R.id.setting_vpn_tv, "field 'mVpnTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_business_feature, "field 'mBusinessFeature' and method 'onBusinessFeatureSet'");
        target.mBusinessFeature = Utils.castView(view, R.id.setting_business_feature, "field 'mBusinessFeature'", LinearLayout.class);
        businessFeatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBusinessFeatureSet();
            }
        });
        // The WAN-mode label gets a field here, while its row, setting_wan_mode, gets only a click
        // handler further down.
        target.mCurrentInfo = Utils.findRequiredViewAsType(source, R.id.setting_wan_mode_tv, "field 'mCurrentInfo'", TextView.class);
        // castView requires a TextView here; changing the layout to another widget type makes the
        // constructor throw.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_wan_mode, "method 'onSwitchMode'");
        wanModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchMode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkSettingActivityV4 target = this.target;
        // A null target means unbind already ran; this guard keeps a second call from reaching the
        // listener fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mVpn = null;
        target.mVpnTv = null;
        target.mBusinessFeature = null;
        target.mCurrentInfo = null;
        target.mConfirm = null;

        vpnView.setOnClickListener(null);
        vpnView = null;
        businessFeatureView.setOnClickListener(null);
        businessFeatureView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        wanModeView.setOnClickListener(null);
        wanModeView = null;
    }
}
