/*
 * Wires the WAN info screen's views and click handlers into a WanInfoActivity and returns an
 * unbinder that undoes this. bind looks up each view by id in the given source, casts it into the
 * activity's fields, and attaches debounced click listeners that call onCurrentInfo, onReturn and
 * onSwitchMode. The three clickable views are kept on the unbinder so their listeners can be
 * removed later. unbind may run only once, after bind.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class WanInfoActivity$$ViewBinder<T extends WanInfoActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so each clickable view can be stored on it as soon as it
        // is found.
        InfoUnbinder<T> unbinder = createUnbinder(target);
        View view;
        target.mStatus = finder.castView(view = finder.findRequiredView(source, R.id.wan_status, "field 'mStatus'"), R.id.wan_status, "field 'mStatus'");
        target.mIpInfo = finder.castView(view = finder.findRequiredView(source, R.id.wan_ip_info, "field 'mIpInfo'"), R.id.wan_ip_info, "field 'mIpInfo'");
        target.mIp = finder.castView(view = finder.findRequiredView(source, R.id.wan_ip, "field 'mIp'"), R.id.wan_ip, "field 'mIp'");
        target.mGatewayInfo = finder.castView(view = finder.findRequiredView(source, R.id.wan_gateway_info, "field 'mGatewayInfo'"), R.id.wan_gateway_info, "field 'mGatewayInfo'");
        target.mGateway = finder.castView(view = finder.findRequiredView(source, R.id.wan_gateway, "field 'mGateway'"), R.id.wan_gateway, "field 'mGateway'");
        // This one view is both the mCurrentInfo field and a click target, so the lookup's
        // description names both the field and the method. The view stays in view for the listener
        // set just below.
        target.mCurrentInfo = finder.castView(view = finder.findRequiredView(source, R.id.wan_current_info, "field 'mCurrentInfo' and method 'onCurrentInfo'"), R.id.wan_current_info, "field 'mCurrentInfo'");
        unbinder.currentInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCurrentInfo();
            }
        });
        // findRequiredView fails on a missing id, so the layout must contain every id bound here.
        unbinder.returnView = view = finder.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onReturn();
            }
        });
        unbinder.switchModeView = view = finder.findRequiredView(source, R.id.wan_switch_mode, "method 'onSwitchMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSwitchMode();
            }
        });
        return unbinder;
    }

    /**
     * Override point that lets a subclass supply its own unbinder type.
     */
    protected InfoUnbinder<T> createUnbinder(T target) {
        return new InfoUnbinder<T>(target);
    }

    protected static class InfoUnbinder<T extends WanInfoActivity> implements Unbinder {
        private T target;

        View currentInfoView;

        View returnView;

        View switchModeView;

        protected InfoUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws, because target is set to null after the first release.
         */
        @Override public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);
            this.target = null;
        }

        /**
         * Clears the fields and removes the listeners so the released views no longer call back
         * into the activity.
         */
        protected void releaseViews(T target) {
            target.mStatus = null;
            target.mIpInfo = null;
            target.mIp = null;
            target.mGatewayInfo = null;
            target.mGateway = null;
            currentInfoView.setOnClickListener(null);
            target.mCurrentInfo = null;
            returnView.setOnClickListener(null);
            switchModeView.setOnClickListener(null);
        }
    }
}
