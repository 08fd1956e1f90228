/*
 * Supplies the row that groups guest devices and opens the guest-group screen when it is tapped.
 * The addDataItem overloads wrap a device list in one of two item types.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.GuestGroupActivity;
import com.xiaomi.router.common.api.model.device.ClientDevice;

import java.util.List;

public class GuestGroupViewSourceCreator extends ViewSourceCreator {

    @Override
    public GuestGroupViewHolder create(View view, ClientListAdapter adapter) {
        return new GuestGroupViewHolder(adapter.getContext(), view);
    }

    @Override
    public void onItemClick(Context context, DataItem item, ItemActionListener listener) {
        // Any other item type is ignored.
        if (!(item instanceof ClientDeviceListItem)) {
            return;
        }
        // No extras are passed, so the opened screen cannot learn which devices this row held.
        Intent intent = new Intent(context, GuestGroupActivity.class);
        context.startActivity(intent);
    }

    public void addDataItem(List<ClientDevice> devices) {
        addDataItem(new ClientDeviceListItem(devices));
    }

    /**
     * isOnline only chooses the item wrapper; the device list is passed through as given.
     */
    public void addDataItem(List<ClientDevice> devices, boolean isOnline) {
        if (isOnline) {
            addDataItem(new OnlineClientListItem(devices));
        } else {
            addDataItem(new ClientDeviceListItem(devices));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_guest_group_item;
    }
}
