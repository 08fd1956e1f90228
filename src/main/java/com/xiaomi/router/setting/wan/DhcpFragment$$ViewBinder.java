/*
 * Binds DhcpFragment's views by resource id after the parent binder has bound its own views, and
 * wires the config-type row to open the mode dialog. bind relies on the parent's bind returning
 * the DhcpUnbinder built by createUnbinder. That unbinder keeps the clicked view so its listener
 * can be removed later. Its unbindFields runs the parent cleanup first, then clears that listener
 * and nulls each field this binder set.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class DhcpFragment$$ViewBinder<T extends DhcpFragment> extends WanSettingFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast succeeds only because super.bind returns the object from the createUnbinder
        // override below; any other unbinder type would throw ClassCastException here.
        DhcpUnbinder<T> dhcpUnbinder = (DhcpUnbinder) super.bind(finder, target, source);
        View view = (View) finder.findRequiredView(source, R.id.wan_dhcp_config_type, "field 'mConfigType' and method 'onConfig'");
        target.mConfigType = (TextView) finder.castView(view, R.id.wan_dhcp_config_type, "field 'mConfigType'");
        // Kept on the unbinder so unbindFields can detach the click listener; the listener
        // captures target, so the view would otherwise keep the fragment reachable.
        dhcpUnbinder.configTypeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens a single dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfig();
            }
        });
        // findRequiredView fails when an id is missing from the inflated layout, so the DHCP
        // layout must contain all six ids bound here.
        View view2 = (View) finder.findRequiredView(source, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'");
        target.mDnsContainer = (LinearLayout) finder.castView(view2, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'");
        view2 = (View) finder.findRequiredView(source, R.id.wan_dhcp_dns1, "field 'mDns1'");
        target.mDns1 = (EditText) finder.castView(view2, R.id.wan_dhcp_dns1, "field 'mDns1'");
        view2 = (View) finder.findRequiredView(source, R.id.wan_dhcp_dns2, "field 'mDns2'");
        target.mDns2 = (EditText) finder.castView(view2, R.id.wan_dhcp_dns2, "field 'mDns2'");
        view2 = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mConfirm = (TextView) finder.castView(view2, R.id.confirm, "field 'mConfirm'");
        return dhcpUnbinder;
    }

    @Override
    protected DhcpUnbinder<T> createUnbinder(T target) {
        return new DhcpUnbinder(target);
    }

    protected static class DhcpUnbinder<T extends DhcpFragment> extends WanSettingFragment$$ViewBinder.WanSettingUnbinder<T> {
        View configTypeView;

        protected DhcpUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbindFields(T target) {
            super.unbindFields(target);
            // Needs bind to have run first; configTypeView is only assigned there, so unbinding an
            // instance that was never bound would throw NullPointerException.
            configTypeView.setOnClickListener(null);
            target.mConfigType = null;
            target.mDnsContainer = null;
            target.mDns1 = null;
            target.mDns2 = null;
            target.mConfirm = null;
        }
    }
}
