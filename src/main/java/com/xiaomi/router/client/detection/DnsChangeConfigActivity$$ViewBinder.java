/*
 * Connects DnsChangeConfigActivity to its layout: bind fills six view fields and attaches
 * debounced click listeners to the confirm button and the config-type row. It records those two
 * clickable views on the returned bindings object. Unbinding that object once nulls all six fields
 * and removes both listeners, and a repeated unbind throws.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DnsChangeConfigActivity$$ViewBinder<T extends DnsChangeConfigActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        DnsConfigBindings<T> unbinder = createBindings(target);
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.findRequiredView(view, R.id.title_bar, "field 'mTitleBar'");
        // The confirm view is both a field and a click target, so one lookup serves both and the
        // description names both.
        view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirmClick'");
        target.mConfirm = (TextView) finder.findRequiredView(view, R.id.confirm, "field 'mConfirm'");
        // Kept here so clearViews can still detach the listener after the activity's field has
        // been nulled.
        unbinder.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
        view = finder.findRequiredView(source, R.id.wan_dhcp_config_type, "field 'mConfigType' and method 'onConfig'");
        target.mConfigType = (TextView) finder.findRequiredView(view, R.id.wan_dhcp_config_type, "field 'mConfigType'");
        unbinder.configTypeView = view;
        // Tapping the config-type row opens the automatic/manual choice dialog through onConfig.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfig();
            }
        });
        // The DNS container and both DNS inputs are plain fields with no listener, so the bindings
        // object keeps no reference to them.
        view = finder.findRequiredView(source, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'");
        target.mDnsContainer = (LinearLayout) finder.findRequiredView(view, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'");
        view = finder.findRequiredView(source, R.id.wan_dhcp_dns1, "field 'mDns1'");
        target.mDns1 = (EditText) finder.findRequiredView(view, R.id.wan_dhcp_dns1, "field 'mDns1'");
        view = finder.findRequiredView(source, R.id.wan_dhcp_dns2, "field 'mDns2'");
        target.mDns2 = (EditText) finder.findRequiredView(view, R.id.wan_dhcp_dns2, "field 'mDns2'");
        return unbinder;
    }

    protected DnsConfigBindings<T> createBindings(T target) {
        return new DnsConfigBindings<>(target);
    }

    protected static class DnsConfigBindings<T extends DnsChangeConfigActivity> implements Unbinder {
        private T target;
        View confirmView;
        View configTypeView;

        protected DnsConfigBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled right after clearing, so a second unbind call lands here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Nulling the fields lets callbacks that test a bound field for null, such as the
         * activity's WAN-info response, detect that the screen is gone.
         */
        protected void clearViews(T target) {
            target.mTitleBar = null;
            confirmView.setOnClickListener(null);
            target.mConfirm = null;
            configTypeView.setOnClickListener(null);
            target.mConfigType = null;
            target.mDnsContainer = null;
            target.mDns1 = null;
            target.mDns2 = null;
        }
    }
}
