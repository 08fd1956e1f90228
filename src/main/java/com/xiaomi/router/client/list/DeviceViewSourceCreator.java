/*
 * Supplies the client list with device rows: the row layout, the holder factory, the item list,
 * and tap handling. A tap opens either the standard detail screen or a custom detail view. A long
 * press on an offline device asks for confirmation, then deletes the device through the API. Only
 * on success does it remove the item from this creator's list and report it through the callback.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDetailActivity;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceViewSourceCreator implements ViewSourceCreator {

    /**
     * addItem, getItems and removeDevice all share this list. getItems hands out the list itself,
     * so a removal after deletion shows up for any caller holding it.
     */
    List<DataItem> dataItems = new ArrayList<>();

    @Override
    public AbsViewHolder createViewHolder(View rootView, ClientListAdapter adapter) {
        return newViewHolder(rootView, adapter);
    }

    /**
     * Returns the concrete DeviceViewHolder type, so callers of this method need no cast.
     */
    public DeviceViewHolder newViewHolder(View rootView, ClientListAdapter adapter) {
        return new DeviceViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_item;
    }

    @Override
    public List<DataItem> getItems() {
        return dataItems;
    }

    @Override
    public boolean isOfflineItem(DataItem item) {
        // A device item whose device is null counts as not offline. Any other item type throws
        // rather than returning false.
        if (item instanceof DeviceDataItem) {
            ClientDevice device = ((DeviceDataItem) item).getDevice();
            return device != null && !device.isOnline();
        }
        throw new IllegalArgumentException("Unexpected item " + item);
    }

    @Override
    public void onItemClick(Context context, DataItem item, final ViewSourceCreator.OnItemProcessed processed) {
        // Unlike isOfflineItem, a non-device item is silently ignored here.
        if (!(item instanceof DeviceDataItem)) {
            return;
        }

        ClientDevice device = ((DeviceDataItem) item).getDevice();

        if (!ClientHelpers.hasCustomDetail(device)) {
            Intent intent = new Intent(context, ClientDetailActivity.class);
            // The detail activity receives the device under the extra key "ClientDevice". The
            // statistic below is recorded on both branches.
            intent.putExtra("ClientDevice", device);
            context.startActivity(intent);
        } else {
            ClientHelpers.showCustomDetail(context, device);
        }
        RouterStatistics.recordEvent(false, "ui_device_user_2");
    }

    @Override
    public void onItemLongClick(Context context, final DataItem item, final OnItemProcessed processed) {
        // Because isOfflineItem throws for non-device items, a long press on another item type
        // raises before any dialog appears.
        if (!isOfflineItem(item)) {
            return;
        }
        new MLAlertDialog.Builder(context).setMessage(R.string.client_list_remove_client)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDevice(item, processed);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public void addItem(DataItem item) {
        dataItems.add(item);
    }

    private void removeDevice(final DataItem item, final OnItemProcessed processed) {
        // The cast holds because this is only reached from the confirm button after isOfflineItem
        // accepted the item.
        String mac = ((DeviceDataItem) item).getDevice().mac;
        DeviceApi.deleteDevice(mac, new ApiRequest.Listener<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                // The callback fires only if the item was still present. A second success for the
                // same item, for example after confirming twice, changes nothing.
                if (dataItems.remove(item)) {
                    processed.onItemProcessed(item);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure the list and callback are left untouched and only the error is shown.
                UiUtil.showError(error);
            }
        });
    }
}
