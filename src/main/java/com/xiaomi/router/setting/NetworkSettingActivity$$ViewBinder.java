/*
 * Binds the advanced network settings screen. It fills the title bar, VPN and business-feature
 * fields, and sends clicks on the VPN, business-feature and WAN rows to NetworkSettingActivity.
 * bind looks each view up by id, casts those that back a field, attaches a ButterKnife debouncing
 * listener and keeps each clicked view in the unbinder. unbind nulls the fields, detaches the
 * listeners and succeeds only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkSettingActivity$$ViewBinder<T extends NetworkSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        NetworkSettingActivity$$ViewBinder.NetworkSettingActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        // The same view backs mVpn and the onVPNSet click; its description names both for the
        // missing-view error.
        View view = (View)finder.findRequiredView(source, R.id.setting_vpn, "field \'mVpn\' and method \'onVPNSet\'");
        target.mVpn = (LinearLayout)finder.castView(view, R.id.setting_vpn, "field \'mVpn\'");
        unbinder.vpnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVPNSet();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.setting_business_feature, "field \'mBusinessFeature\' and method \'onBusinessFeatureSet\'");
        target.mBusinessFeature = (LinearLayout)finder.castView(view, R.id.setting_business_feature, "field \'mBusinessFeature\'");
        unbinder.businessFeatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBusinessFeatureSet();
            }
        });
        // The WAN row has no activity field, so wanView on the unbinder is the only reference kept
        // for clearing its listener.
        view = (View)finder.findRequiredView(source, R.id.setting_wan, "method \'onWanSet\'");
        unbinder.wanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWanSet();
            }
        });
        return unbinder;
    }

    protected NetworkSettingActivity$$ViewBinder.NetworkSettingActivityUnbinder<T> createUnbinder(T target) {
        return new NetworkSettingActivity$$ViewBinder.NetworkSettingActivityUnbinder<>(target);
    }

    protected static class NetworkSettingActivityUnbinder<T extends NetworkSettingActivity> implements Unbinder {
        private T target;
        View vpnView;
        View businessFeatureView;
        View wanView;

        protected NetworkSettingActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and raises IllegalStateException.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Listeners are removed through the unbinder's own view references, since each one
         * captures target and would keep the activity reachable from the view.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            this.vpnView.setOnClickListener(null);
            target.mVpn = null;
            this.businessFeatureView.setOnClickListener(null);
            target.mBusinessFeature = null;
            this.wanView.setOnClickListener(null);
        }
    }
}
