/*
 * A client-list section for auto-blocked risk devices: addDevice wraps each RiskDevice in an
 * AutoBlockedDeviceItem, view holders are built with the adapter's context, and tapping an item
 * opens the blocked-device detail screen with that device attached.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedDeviceDetailActivity;

public class AutoBlockedDeviceDelegate extends ListSection {

    @Override
    public AbsViewHolder createViewHolder(View v, ClientListAdapter adapter) {
        // Returns the concrete holder through newViewHolder, which callers can use directly to get
        // the AutoBlockedDeviceViewHolder type.
        return newViewHolder(v, adapter);
    }

    public AutoBlockedDeviceViewHolder newViewHolder(View v, ClientListAdapter adapter) {
        return new AutoBlockedDeviceViewHolder(adapter.getContext(), v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_auto_blocked_device_item;
    }

    @Override
    public void onItemClick(Context context, ListItem item, ItemCallback callback) {
        // The cast assumes every item in this section carries a RiskDevice; null data makes the
        // tap do nothing.
        RiskDevice backedDevice = (RiskDevice) item.getData();
        if (backedDevice != null) {

            Intent intent = new Intent(context, BlockedDeviceDetailActivity.class);
            intent.putExtra("blockDeviceInfo", backedDevice);
            context.startActivity(intent);
        }
    }

    public void addDevice(RiskDevice device) {
        AutoBlockedDeviceItem item = new AutoBlockedDeviceItem(device);
        addItem(item);
    }
}
