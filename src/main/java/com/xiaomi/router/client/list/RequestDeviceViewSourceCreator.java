/*
 * Supplies the layout and the RequestDeviceViewHolder for request rows, and wraps RequestDevice
 * data in RequestDeviceItem when items are added.
 */
package com.xiaomi.router.client.list;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.model.device.RequestDevice;

public class RequestDeviceViewSourceCreator extends ViewSourceCreator {

    @Override
    public int getLayoutId() {
        return R.layout.client_list_request_device_item;
    }

    @Override
    public AbsViewHolder create(View root, ClientListAdapter adapter) {
        return new RequestDeviceViewHolder(adapter.getContext(), root);
    }

    /**
     * Wraps the device so the adapter can hold it alongside items of other row types.
     */
    public void addDataItem(RequestDevice device) {
        addDataItem(new RequestDeviceItem(device));
    }
}
