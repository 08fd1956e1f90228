/*
 * Attaches the activity's layout views to its fields and wires click handlers for it, using
 * ButterKnife's Finder to look each view up by id in the given source. bind fills the target's
 * fields and records every clickable view in a BindingHolder, which it returns as the Unbinder.
 * Calling unbind on that holder removes the click listeners and nulls the target's fields. It
 * works once per bind, and a second call throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

@SuppressWarnings("unchecked")
public class BlockSettingActivityV3$$ViewBinder<T extends BlockSettingActivityV3> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any lookup so each clickable view can be recorded as it is
        // found; createHolder lets a subclass supply its own holder.
        BindingHolder<T> bindingHolder = createHolder(target);
        // ButterKnife's findRequiredView throws when the id is not found in the source, and the
        // quoted text names the field in that error; castView then checks the view against the
        // field's type.
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        // One lookup serves both the field and the click handler, so the description names both.
        View view = (View) finder.findRequiredView(source, R.id.more_btn, "field 'moreButton' and method 'onMore'");
        target.moreButton = (ImageView) finder.castView(view, R.id.more_btn, "field 'moreButton'");
        // The view reference is copied into the holder before the local variable is reused for the
        // next row, so unbind can still reach this view.
        bindingHolder.moreView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so onMore is
        // not fired twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onMore();
            }
        });
        // The switcher has no click handler here, so it gets only a field and no holder entry; its
        // toggle listener is set by the activity itself.
        target.mWifiBlockSwitcher = (TitleDescriptionAndSwitcher) finder.castView((View) finder.findRequiredView(source, R.id.block_device_wifi_block_switch
                , "field 'mWifiBlockSwitcher'"), R.id.block_device_wifi_block_switch, "field 'mWifiBlockSwitcher'");
        // Each following row repeats the same steps: look up, cast into the field, keep in the
        // holder, then attach a debounced click that calls the matching activity method.
        view = (View) finder.findRequiredView(source, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
        target.blockDeviceSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'");
        bindingHolder.securityLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onBlockDeviceSecurityLevel();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.block_device_black_list, "field 'blockDeviceBlackList' and method 'onBlackList'");
        target.blockDeviceBlackList = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_black_list, "field 'blockDeviceBlackList'");
        bindingHolder.blackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onBlackList();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.block_device_white_list, "field 'blockDeviceWhiteList' and method 'onWhiteList'");
        target.blockDeviceWhiteList = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_white_list, "field 'blockDeviceWhiteList'");
        bindingHolder.whiteListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onWhiteList();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.block_device_record, "field 'blockDeviceRecord' and method 'onRecord'");
        target.blockDeviceRecord = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.block_device_record, "field 'blockDeviceRecord'");
        bindingHolder.recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onRecord();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
        target.wifiPasswordSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'");
        bindingHolder.wifiPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onWifiPasswordSecurityLevel();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' " +
                "and method 'onRouterManagementPasswordSecurityLevel'");
        target.managementPasswordSecurityLevel = (TitleDescriptionStatusAndMore) finder.castView(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'");
        bindingHolder.managementPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onRouterManagementPasswordSecurityLevel();
            }
        });
        // The return button has no field on the target; only the holder keeps it, so its listener
        // can be removed on unbind.
        bindingHolder.returnView = (View) finder.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
        bindingHolder.returnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                 target.onReturn();
            }
        });
        // The caller must keep this Unbinder to release the bindings later.
        return bindingHolder;
    }

    /**
     * Overridable hook, so a subclass binder can return a holder subclass that resets extra
     * fields.
     */
    protected BindingHolder<T> createHolder(T target) {
        return new BindingHolder<T>(target);
    }

    /**
     * Keeps the bound target and the clickable views so their listeners can be detached later.
     */
    protected static class BindingHolder<T extends BlockSettingActivityV3> implements Unbinder {
        /**
         * Only views that received click listeners are kept; views bound purely to fields are not.
         */
        View moreView, securityLevelView, blackListView, whiteListView, recordView, wifiPasswordView, managementPasswordView, returnView;
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        /**
         * Final so the once-only check below cannot be bypassed by subclasses.
         */
        @Override
        public final void unbind() {
            // A null target means unbind already ran; repeating it throws instead of silently
            // succeeding.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            resetFields(target);
            // Clearing the reference releases the activity and marks the holder as used.
            target = null;
        }

        /**
         * titleView and mWifiBlockSwitcher are only nulled, the return button only loses its
         * listener, and every other row loses both its listener and its field.
         */
        protected void resetFields(final T target) {
            target.titleView = null;
            moreView.setOnClickListener(null);
            target.moreButton = null;
            target.mWifiBlockSwitcher = null;
            securityLevelView.setOnClickListener(null);
            target.blockDeviceSecurityLevel = null;
            blackListView.setOnClickListener(null);
            target.blockDeviceBlackList = null;
            whiteListView.setOnClickListener(null);
            target.blockDeviceWhiteList = null;
            recordView.setOnClickListener(null);
            target.blockDeviceRecord = null;
            wifiPasswordView.setOnClickListener(null);
            target.wifiPasswordSecurityLevel = null;
            managementPasswordView.setOnClickListener(null);
            target.managementPasswordSecurityLevel = null;
            returnView.setOnClickListener(null);
        }
    }
}
