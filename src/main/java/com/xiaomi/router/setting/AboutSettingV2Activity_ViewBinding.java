/*
 * Binds the second About screen by fetching the title bar, a RecyclerView, an icon, several text
 * views and the router-name row into AboutSettingV2Activity fields. It also sends debounced taps
 * on that row to onNameClick. Unbind nulls those fields and removes the one listener, and it may
 * run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AboutSettingV2Activity_ViewBinding implements Unbinder {
    private AboutSettingV2Activity target;

    /**
     * Only the name row gets a listener, so this is the single view unbind has to detach.
     */
    private View viewRouterNameItem;

    @UiThread
    public AboutSettingV2Activity_ViewBinding(AboutSettingV2Activity target) {
        // The decor view as root means lookups search the whole window, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutSettingV2Activity_ViewBinding(final AboutSettingV2Activity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // Each required lookup fails with the quoted field name if the id is missing or the view
        // is not of the given type.
        target.routerInfoList = Utils.findRequiredViewAsType(source, R.id.router_info_grid, "field 'routerInfoList'", RecyclerView.class);
        target.iconRouter = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconRouter'", ImageView.class);
        target.name =
                Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.protocol =
                Utils.findRequiredViewAsType(source, R.id.wifi_protocol, "field 'protocol'", TextView.class);
        target.mRouterName = Utils.findRequiredViewAsType(source, R.id.router_name, "field 'mRouterName'", TextView.class);
        // Found as a plain View first because both the LinearLayout field and the click handler
        // use it.
        view = Utils.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
        target.mRouterNameItem = Utils.castView(view, R.id.router_name_item, "field 'mRouterNameItem'", LinearLayout.class);
        viewRouterNameItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNameClick();
            }
        });
        target.mRouterRomVersion = Utils.findRequiredViewAsType(source, R.id.router_rom_version, "field 'mRouterRomVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutSettingV2Activity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on a null
        // viewRouterNameItem.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.routerInfoList = null;
        target.iconRouter = null;
        target.name = null;
        target.protocol = null;
        target.mRouterName = null;
        target.mRouterNameItem = null;
        target.mRouterRomVersion = null;

        // Without this, the listener would keep the activity reachable from the view.
        viewRouterNameItem.setOnClickListener(null);
        viewRouterNameItem = null;
    }
}
