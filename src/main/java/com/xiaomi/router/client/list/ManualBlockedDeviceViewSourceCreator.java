/*
 * Supplies the row for an unblocked risky device and opens the device's detail screen when it is
 * tapped. It passes the device under the "blockDeviceInfo" extra.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.toolbox.tools.accesscontrol.DangerousDeviceDetailActivity;

public class ManualBlockedDeviceViewSourceCreator extends ViewSourceCreator {

    @Override
    public ManualBlockedDeviceViewHolder create(View view, ClientListAdapter adapter) {
        return new ManualBlockedDeviceViewHolder(adapter.getContext(), view);
    }

    @Override
    public void onItemClick(Context context, DataItem item, ItemActionListener listener) {
        // Casts without a type check, so any other item type throws ClassCastException here
        // instead of being ignored.
        UnblockedRiskDeviceItem data = (UnblockedRiskDeviceItem) item;
        RiskDevice blockDevice = (RiskDevice) data.getData();
        if (blockDevice == null) {
            return;
        }

        Intent intent = new Intent(context, DangerousDeviceDetailActivity.class);
        intent.putExtra("blockDeviceInfo", blockDevice);
        context.startActivity(intent);
    }

    /**
     * Wraps the device in the item type that onItemClick expects.
     */
    public void addDataItem(RiskDevice device) {
        addDataItem(new UnblockedRiskDeviceItem(device));
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_manual_blocked_device_item;
    }
}
