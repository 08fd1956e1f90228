/*
 * Holds the icon, name and attempt-count views of one blocked-device row. bindViews must run
 * before bindDevice, which fills the views from a device and does nothing when given null.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;

class BlockedClientListActivity$ViewHolder {
    ImageView icon;
    TextView nameText;
    TextView timesText;
    View itemView;

    public void bindViews(View view) {
        itemView = view;
        icon = (ImageView) view.findViewById(R.id.icon);
        nameText = (TextView) view.findViewById(R.id.name);
        timesText = (TextView) view.findViewById(R.id.block_tried_times);
    }

    public void bindDevice(RouterApi.ClientDevice device) {
        if (device != null) {
            ClientDeviceViewManager.loadDeviceIcon(icon, device);
            nameText.setText(BlockedClientListActivity.getDeviceLabel(device));
            // The count comes from the device's times field, formatted through a string resource.
            timesText.setText(timesText.getContext().getString(R.string.block_times_desc, device.times));
        }
    }
}
