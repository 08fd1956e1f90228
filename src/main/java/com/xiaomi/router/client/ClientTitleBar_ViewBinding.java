/*
 * Binds a ClientTitleBar custom view to its own children. Router identity views, the speed and
 * signal areas, band width and network status texts, the status container and the badge are stored
 * in the title bar's fields. Five clickable areas call the title bar's onNetworkStatusClick,
 * onWifiDetectClick, onClickRouterStatus, onDeviceAdd and onRouterSelect. Three of those areas are
 * also stored as fields, while the add-device icon and the router selector are held only by this
 * binding. unbind nulls the fields, detaches all five listeners and can run once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.xiaomi.router.R;
import com.xiaomi.router.client.status.RouterStatusContainer;
import com.xiaomi.router.common.widget.ValueAndUnitView;

public class ClientTitleBar_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; the null check there turns a second call into IllegalStateException.
     */
    private ClientTitleBar target;
    /**
     * These are the five views that carry listeners, kept so unbind can call
     * setOnClickListener(null) on each. For addDeviceView and routerSelectorView this is the
     * binding's only reference to them.
     */
    private View networkStatusView;
    private View wifiDetectView;
    private View routerStatusView;
    private View addDeviceView;
    private View routerSelectorView;

    @UiThread
    public ClientTitleBar_ViewBinding(ClientTitleBar clientTitleBar) {
        // The title bar is its own search root, so its children must already be inflated into it
        // before this constructor runs; a lookup that finds nothing throws IllegalStateException.
        this(clientTitleBar, clientTitleBar);
    }

    @UiThread
    public ClientTitleBar_ViewBinding(final ClientTitleBar clientTitleBar, View view) {
        this.target = clientTitleBar;
        // Lookups run top to bottom and stop at the first failure. A layout missing router_ip, for
        // example, leaves mRouterIp and every field after it unset, while the seven fields before
        // it are already assigned.
        clientTitleBar.mTopArea = Utils.findRequiredViewAsType(view, R.id.top_area, "field 'mTopArea'", RelativeLayout.class);
        clientTitleBar.mRouterIcon = Utils.findRequiredViewAsType(view, R.id.router_icon, "field 'mRouterIcon'", ImageView.class);
        clientTitleBar.mRouterIspIcon = Utils.findRequiredViewAsType(view, R.id.router_isp_icon, "field 'mRouterIspIcon'", ImageView.class);
        clientTitleBar.mRouterName = Utils.findRequiredViewAsType(view, R.id.router_name, "field 'mRouterName'", TextView.class);
        clientTitleBar.mRouterRelay = Utils.findRequiredViewAsType(view, R.id.router_relay, "field 'mRouterRelay'", TextView.class);
        clientTitleBar.mRouterInvitation = Utils.findRequiredViewAsType(view, R.id.router_invitation, "field 'mRouterInvitation'", TextView.class);
        clientTitleBar.mRouterNew = Utils.findRequiredViewAsType(view, R.id.router_new, "field 'mRouterNew'", ImageView.class);
        clientTitleBar.mRouterIp = Utils.findRequiredViewAsType(view, R.id.router_ip, "field 'mRouterIp'", TextView.class);
        clientTitleBar.mDownArrowIv = Utils.findRequiredViewAsType(view, R.id.title_bar_down_arrow, "field 'mDownArrowIv'", ImageView.class);
        // Type-checked against MultiStateView from com.kennyc.view; a different class at this id
        // throws.
        clientTitleBar.mSwitchView = Utils.findRequiredViewAsType(view, R.id.multiStateView_switch, "field 'mSwitchView'", MultiStateView.class);
        clientTitleBar.mSpeedContainer = Utils.findRequiredViewAsType(view, R.id.speed_container, "field 'mSpeedContainer'", RelativeLayout.class);
        // Upload and download speeds use the same ValueAndUnitView class, each bound to its own
        // id.
        clientTitleBar.mUploadSpeed = Utils.findRequiredViewAsType(view, R.id.upload_speed, "field 'mUploadSpeed'", ValueAndUnitView.class);
        clientTitleBar.mDownloadSpeed = Utils.findRequiredViewAsType(view, R.id.download_speed, "field 'mDownloadSpeed'", ValueAndUnitView.class);
        clientTitleBar.mSignalContainer = Utils.findRequiredViewAsType(view, R.id.signal_container, "field 'mSignalContainer'", RelativeLayout.class);
        clientTitleBar.mSignalSource = Utils.findRequiredViewAsType(view, R.id.signal_source, "field 'mSignalSource'", TextView.class);
        clientTitleBar.mSignalStrength = Utils.findRequiredViewAsType(view, R.id.signal_strength, "field 'mSignalStrength'", TextView.class);
        // No class is given, so this field, like the other untyped lookups below, accepts any
        // View.
        clientTitleBar.mTopContentScrollableLayout = Utils.findRequiredView(view, R.id.top_content_scrollable_layout, "field 'mTopContentScrollableLayout'");
        clientTitleBar.mRouterStatusContainer = Utils.findRequiredViewAsType(view, R.id.client_header, "field 'mRouterStatusContainer'", RouterStatusContainer.class);
        clientTitleBar.mBandWidthTv = Utils.findRequiredViewAsType(view, R.id.client_band_width_tv, "field 'mBandWidthTv'", TextView.class);
        clientTitleBar.mBandWidthOfflineTv = Utils.findRequiredViewAsType(view, R.id.client_band_width_offline_tv, "field 'mBandWidthOfflineTv'", TextView.class);
        // The field receives the found View directly without castView, so mNetworkStatusLayout is
        // a plain View; the same object gets the click listener.
        View networkStatus = Utils.findRequiredView(view, R.id.client_bar_network_status_layout, "field 'mNetworkStatusLayout' and method 'onNetworkStatusClick'");
        clientTitleBar.mNetworkStatusLayout = networkStatus;
        this.networkStatusView = networkStatus;
        // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts to
        // the main thread has run. Its guard flag is shared by all such listeners, so a tap on
        // another debounced view in the same pass is dropped too.
        networkStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientTitleBar.onNetworkStatusClick();
            }
        });
        clientTitleBar.mNetworkStatusSafeLayout = Utils.findRequiredView(view, R.id.client_bar_network_status_safe_layout, "field 'mNetworkStatusSafeLayout'");
        clientTitleBar.mNetworkStatusTv = Utils.findRequiredViewAsType(view, R.id.client_bar_network_status_tv, "field 'mNetworkStatusTv'", TextView.class);
        clientTitleBar.mNetworkStatusOptLayout = Utils.findRequiredView(view, R.id.client_bar_network_status_opt_layout, "field 'mNetworkStatusOptLayout'");
        clientTitleBar.mNetworkStatusOptTv = Utils.findRequiredViewAsType(view, R.id.client_bar_network_status_opt_tv, "field 'mNetworkStatusOptTv'", TextView.class);
        // castView confirms that this view is a TextView before it becomes mWifiDetectTv; the
        // listener is attached to the same object.
        View wifiDetect = Utils.findRequiredView(view, R.id.client_wifi_detect_tool_tv, "field 'mWifiDetectTv' and method 'onWifiDetectClick'");
        clientTitleBar.mWifiDetectTv = Utils.castView(wifiDetect, R.id.client_wifi_detect_tool_tv, "field 'mWifiDetectTv'", TextView.class);
        this.wifiDetectView = wifiDetect;
        wifiDetect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientTitleBar.onWifiDetectClick();
            }
        });
        // The router status frame follows the same pattern: a typed field, a stored view, and
        // clicks routed to onClickRouterStatus.
        View routerStatus = Utils.findRequiredView(view, R.id.router_status, "field 'mRouterStatus' and method 'onClickRouterStatus'");
        clientTitleBar.mRouterStatus = Utils.castView(routerStatus, R.id.router_status, "field 'mRouterStatus'", FrameLayout.class);
        this.routerStatusView = routerStatus;
        routerStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientTitleBar.onClickRouterStatus();
            }
        });
        // Bound between listener registrations. If this id is missing, the network status, wifi
        // detect and router status listeners are already attached, while the add-device and router
        // selector ones are not.
        clientTitleBar.routerNewBadgeIv = Utils.findRequiredViewAsType(view, R.id.router_new_badge_iv, "field 'routerNewBadgeIv'", ImageView.class);
        // No title bar field receives this icon, so addDeviceView is the only way the binding can
        // reach it later.
        View addDevice = Utils.findRequiredView(view, R.id.top_area_add_device_iv, "method 'onDeviceAdd'");
        this.addDeviceView = addDevice;
        addDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientTitleBar.onDeviceAdd();
            }
        });
        View routerSelector = Utils.findRequiredView(view, R.id.router_selector, "method 'onRouterSelect'");
        this.routerSelectorView = routerSelector;
        routerSelector.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientTitleBar.onRouterSelect();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the null check and the clearing use the same reference.
        ClientTitleBar clientTitleBar = this.target;
        if (clientTitleBar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any repeated unbind fail at the check above.
        this.target = null;
        // Clearing the fields lets the title bar drop its references to child views after
        // teardown.
        clientTitleBar.mTopArea = null;
        clientTitleBar.mRouterIcon = null;
        clientTitleBar.mRouterIspIcon = null;
        clientTitleBar.mRouterName = null;
        clientTitleBar.mRouterRelay = null;
        clientTitleBar.mRouterInvitation = null;
        clientTitleBar.mRouterNew = null;
        clientTitleBar.mRouterIp = null;
        clientTitleBar.mDownArrowIv = null;
        clientTitleBar.mSwitchView = null;
        clientTitleBar.mSpeedContainer = null;
        clientTitleBar.mUploadSpeed = null;
        clientTitleBar.mDownloadSpeed = null;
        clientTitleBar.mSignalContainer = null;
        clientTitleBar.mSignalSource = null;
        clientTitleBar.mSignalStrength = null;
        clientTitleBar.mTopContentScrollableLayout = null;
        clientTitleBar.mRouterStatusContainer = null;
        clientTitleBar.mBandWidthTv = null;
        clientTitleBar.mBandWidthOfflineTv = null;
        clientTitleBar.mNetworkStatusLayout = null;
        clientTitleBar.mNetworkStatusSafeLayout = null;
        clientTitleBar.mNetworkStatusTv = null;
        clientTitleBar.mNetworkStatusOptLayout = null;
        clientTitleBar.mNetworkStatusOptTv = null;
        clientTitleBar.mWifiDetectTv = null;
        clientTitleBar.mRouterStatus = null;
        clientTitleBar.routerNewBadgeIv = null;
        // Listeners are removed through the binding's own copies, because mNetworkStatusLayout and
        // the other fields were nulled above and the add-device and selector views never had
        // fields.
        this.networkStatusView.setOnClickListener(null);
        this.networkStatusView = null;
        this.wifiDetectView.setOnClickListener(null);
        this.wifiDetectView = null;
        this.routerStatusView.setOnClickListener(null);
        this.routerStatusView = null;
        this.addDeviceView.setOnClickListener(null);
        this.addDeviceView = null;
        this.routerSelectorView.setOnClickListener(null);
        this.routerSelectorView = null;
    }
}
