/*
 * Opens the client detail screen for the device named in a feed of type 2, 3 or 27. It does so
 * only when that MAC is among the devices ClientDeviceManager currently lists; otherwise an
 * offline toast is shown. acceptsFeed lets every feed through, so the device check happens in
 * handleFeed.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.client.ui.ClientInfoActivity;

public class DeviceAccessHandler extends DefaultFeedHandler {

    private static int[] deviceAccessTypes = new int[]{2, 3, 27};

    @Override
    public int[] getFeedTypes() {
        return deviceAccessTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        return true;
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed feed) {

        boolean isDeviceExist = false;
        // A null device list counts as "device absent" and leads to the toast. MACs are compared
        // ignoring case, so "AA:BB:CC:00:00:01" matches "aa:bb:cc:00:00:01". The loop stops at the
        // first match.
        if (ClientDeviceManager.getInstance().getClientDevices() != null) {
            for (RouterApi.ClientDevice device : ClientDeviceManager.getInstance().getClientDevices()) {
                if (device.mac.equalsIgnoreCase(feed.payload.mac)) {
                    isDeviceExist = true;
                    break;
                }
            }
        }

        if (isDeviceExist) {
            Intent intent = new Intent(context, ClientInfoActivity.class);
            intent.putExtra("mac", feed.payload.mac);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.tip_lately_router_device_offline, Toast.LENGTH_SHORT).show();
        }
    }

}
