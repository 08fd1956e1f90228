/*
 * Wires the About screen's widgets into fields of an AboutSettingActivity and sends taps on three
 * rows to its handler methods, and unbind undoes all of it. The constructor finds each view by id
 * under one root view and stores it in the activity. For each clickable row it also keeps the view
 * here, so unbind can later detach that row's listener. Every lookup is required, so the layout
 * must already contain each id, and unbind may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AboutSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which treats null as a sign that it has
     * already run.
     */
    private AboutSettingActivity target;
    /**
     * Kept only so unbind can remove this row's click listener, which holds a reference to the
     * activity.
     */
    private View viewRouterNameItem;
    private View viewRouterLocationItem;
    private View viewSettingCheckUpdate;

    /**
     * Uses the window's decor view as the root, so lookups cover the whole window and the content
     * view must already be set.
     */
    @UiThread
    public AboutSettingActivity_ViewBinding(AboutSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutSettingActivity_ViewBinding(final AboutSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRouterName = Utils.findRequiredViewAsType(source, R.id.router_name, "field 'mRouterName'", TextView.class);
        // One lookup serves both the field and the click handler, and the description names both
        // so a failure message points at each.
        view = Utils.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
        // castView fails if the row is not a LinearLayout, instead of storing a view of the wrong
        // type.
        target.mRouterNameItem = Utils.castView(view, R.id.router_name_item, "field 'mRouterNameItem'", LinearLayout.class);
        viewRouterNameItem = view;
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // handled, so a quick double tap calls onNameClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNameClick();
            }
        });
        target.mRouterLocation = Utils.findRequiredViewAsType(source, R.id.router_location, "field 'mRouterLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.router_location_item, "field 'mRouterLocationItem' and method 'onLocationClick'");
        target.mRouterLocationItem = Utils.castView(view, R.id.router_location_item, "field 'mRouterLocationItem'", LinearLayout.class);
        viewRouterLocationItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationClick();
            }
        });
        target.mRouterRomVersion = Utils.findRequiredViewAsType(source, R.id.router_rom_version, "field 'mRouterRomVersion'", TextView.class);
        target.mProtocolView = Utils.findRequiredViewAsType(source, R.id.setting_protocol, "field 'mProtocolView'", TextView.class);
        // This row only has a handler, so no activity field is set and only the local reference
        // for unbinding is kept.
        view = Utils.findRequiredView(source, R.id.setting_check_update, "method 'onCheckUpdate'");
        viewSettingCheckUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckUpdate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local before clearing the field lets the method still reach the activity's
        // fields after this.target is null.
        AboutSettingActivity target = this.target;
        // A second call fails here instead of touching listener views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRouterName = null;
        target.mRouterNameItem = null;
        target.mRouterLocation = null;
        target.mRouterLocationItem = null;
        target.mRouterRomVersion = null;
        target.mProtocolView = null;

        // Removing each listener breaks the link from a still-living view back to the activity
        // through the anonymous listener.
        viewRouterNameItem.setOnClickListener(null);
        viewRouterNameItem = null;
        viewRouterLocationItem.setOnClickListener(null);
        viewRouterLocationItem = null;
        viewSettingCheckUpdate.setOnClickListener(null);
        viewSettingCheckUpdate = null;
    }
}
