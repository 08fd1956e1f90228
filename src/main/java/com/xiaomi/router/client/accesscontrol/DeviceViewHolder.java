/*
 * Fills one row of the client device list: bindViews caches the row's child views, and bindDevice
 * writes a device's icon, name, status text and badges into them. The adapter keeps the holder in
 * the row view's tag. bindViews must run first, because bindDevice reads itemView and the cached
 * views.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.constants.RouterModule;

public class DeviceViewHolder {

    ImageView icon;
    TextView nameText;
    TextView detailText;
    View moreView;
    View selfBadge;
    View guestBadge;

    View itemView;

    /**
     * Children are looked up only while some cached field is null, so a holder reused on the same
     * row view finds them once; itemView is replaced on every call.
     */
    public void bindViews(View item) {
        itemView = item;
        if (icon == null || nameText == null || detailText == null || selfBadge == null || moreView == null || guestBadge == null) {
            icon = (ImageView) item.findViewById(R.id.client_device_icon);
            nameText = (TextView) item.findViewById(R.id.client_device_name_text);
            detailText = (TextView) item.findViewById(R.id.client_device_content_text);
            moreView = item.findViewById(R.id.more_btn);
            selfBadge = item.findViewById(R.id.self_phone_badge);
            guestBadge = item.findViewById(R.id.guest_badge);
        }
    }

    public void bindDevice(RouterApi.ClientDevice device) {
        // A null device leaves the row showing whatever it held before.
        if (null == device) {
            MyLog.warn("null info");
            return;
        }
        ClientDeviceViewManager.resetItemView(itemView, device);

        boolean supportGuest = RouterModule.isGuestWifiEnabled();
        MyLog.debug("Visitor wifi debug info for %s, support %b, being %b", device.name, supportGuest, device.isGuestWiFi());
        // The guest badge needs both the module-wide guest Wi-Fi switch and the device's own guest
        // flag; if either is false, the badge is hidden.
        if (supportGuest && device.isGuestWiFi()) {
            guestBadge.setVisibility(View.VISIBLE);
        } else {
            guestBadge.setVisibility(View.GONE);
        }

        ClientDeviceViewManager.loadDeviceIcon(icon, device);

        // Mark the row of the phone this app runs on
        if (WifiUtil.getMacAddress(itemView.getContext()).equalsIgnoreCase(device.mac)) {
            selfBadge.setVisibility(View.VISIBLE);
        } else {
            selfBadge.setVisibility(View.GONE);
        }
        nameText.setText(ClientDeviceViewManager.getDeviceName(device));

        detailText.setText(ClientDeviceViewManager.getStatusText(device));
    }
}
