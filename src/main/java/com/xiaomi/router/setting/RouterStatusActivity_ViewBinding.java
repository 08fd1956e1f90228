/*
 * Binds the router status screen. The name, location, ROM version, model, serial number, MAC
 * address, WAN status, IP and gateway rows, and the upload and download labels, become activity
 * fields. The name and location rows also route clicks to the activity's name and location
 * handlers, and only those two views are held here for listener removal. Every lookup is required,
 * so a layout that lacks any of these ids fails at construction. unbind nulls all the fields,
 * removes the two listeners, and throws if called again.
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

public class RouterStatusActivity_ViewBinding implements Unbinder {
    private RouterStatusActivity target;

    /**
     * Only the clickable views are kept, because the display-only fields need no listener cleanup.
     */
    private View routerNameItemView;
    private View routerLocationItemView;

    @UiThread
    public RouterStatusActivity_ViewBinding(RouterStatusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RouterStatusActivity_ViewBinding(final RouterStatusActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The name label and its containing row have separate ids: the label gets only a field,
        // while the row gets a field and a click handler.
        target.mRouterName = Utils.findRequiredViewAsType(source, R.id.router_name, "field 'mRouterName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
        // The same view object serves as both the mRouterNameItem field and the click source, so
        // one lookup covers both.
        target.mRouterNameItem = Utils.castView(view, R.id.router_name_item, "field 'mRouterNameItem'", LinearLayout.class);
        routerNameItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNameClick();
            }
        });
        target.mRouterLocation = Utils.findRequiredViewAsType(source, R.id.router_location, "field 'mRouterLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.router_location_item, "field 'mRouterLocationItem' and method 'onLocationClick'");
        target.mRouterLocationItem = Utils.castView(view, R.id.router_location_item, "field 'mRouterLocationItem'", LinearLayout.class);
        routerLocationItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationClick();
            }
        });
        // From here on every binding is display-only: typed lookups with no listener, so nothing
        // is added to the listeners unbind must remove.
        target.mRouterRomVersion = Utils.findRequiredViewAsType(source, R.id.router_rom_version, "field 'mRouterRomVersion'", TextView.class);
        target.mRouterModelTv = Utils.findRequiredViewAsType(source, R.id.router_model_tv, "field 'mRouterModelTv'", TextView.class);
        target.mRouterSNTv = Utils.findRequiredViewAsType(source, R.id.router_sn_tv, "field 'mRouterSNTv'", TextView.class);
        target.mRouterMacAddressTv = Utils.findRequiredViewAsType(source, R.id.router_mac_address_tv, "field 'mRouterMacAddressTv'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.wan_status, "field 'mStatus'", TextView.class);
        // Typed as LinearLayout, unlike the TextView fields around it; changing this container's
        // type in the layout breaks the cast, and the same holds for mGatewayInfo.
        target.mIpInfo = Utils.findRequiredViewAsType(source, R.id.wan_ip_info, "field 'mIpInfo'", LinearLayout.class);
        target.mIp = Utils.findRequiredViewAsType(source, R.id.wan_ip, "field 'mIp'", TextView.class);
        target.mGatewayInfo = Utils.findRequiredViewAsType(source, R.id.wan_gateway_info, "field 'mGatewayInfo'", LinearLayout.class);
        target.mGateway = Utils.findRequiredViewAsType(source, R.id.wan_gateway, "field 'mGateway'", TextView.class);
        target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.setting_router_status_upload_tv, "field 'mUploadTv'", TextView.class);
        target.mDownloadTv = Utils.findRequiredViewAsType(source, R.id.setting_router_status_download_tv, "field 'mDownloadTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so a second unbind throws at the guard rather than
        // failing on a null listener field.
        this.target = null;

        target.mTitleBar = null;
        target.mRouterName = null;
        target.mRouterNameItem = null;
        target.mRouterLocation = null;
        target.mRouterLocationItem = null;
        target.mRouterRomVersion = null;
        target.mRouterModelTv = null;
        target.mRouterSNTv = null;
        target.mRouterMacAddressTv = null;
        target.mStatus = null;
        target.mIpInfo = null;
        target.mIp = null;
        target.mGatewayInfo = null;
        target.mGateway = null;
        target.mUploadTv = null;
        target.mDownloadTv = null;

        // Detaching the listeners drops the references back to the activity that the anonymous
        // classes hold through these views.
        routerNameItemView.setOnClickListener(null);
        routerNameItemView = null;
        routerLocationItemView.setOnClickListener(null);
        routerLocationItemView = null;
    }
}
