/*
 * Describes the blocked-device row type for the client list: its layout, how its holder is built
 * and what a tap does. A tap opens BlockedDeviceDetailActivity with the RiskDevice under the
 * "blockDeviceInfo" extra, and addDataItem wraps a RiskDevice in a RiskDeviceItem.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.toolbox.tools.accesscontrol.BlockedDeviceDetailActivity;

public class AutoBlockedDeviceViewSourceCreator extends ViewSourceCreator {
    @Override
    public int getLayoutId() {
        return R.layout.client_list_auto_blocked_device_item;
    }

    @Override
    public AutoBlockedDeviceViewHolder create(View itemView, ClientListAdapter adapter) {
        // The holder gets the adapter's context, not the item view's.
        return new AutoBlockedDeviceViewHolder(adapter.getContext(), itemView);
    }

    @Override
    public void onItemClick(Context context, DataItem item,
                            ItemActionListener listener) {
        RiskDevice device = (RiskDevice) item.getData();
        // Items without data ignore the tap, and no screen is opened.
        if (device == null) {
            return;
        }

        Intent intent = new Intent(context, BlockedDeviceDetailActivity.class);
        intent.putExtra("blockDeviceInfo", device);
        context.startActivity(intent);
    }

    /**
     * Wraps the device and passes it to the inherited overload that takes a DataItem.
     */
    public void addDataItem(RiskDevice info) {
        addDataItem(new RiskDeviceItem(info));
    }
}
