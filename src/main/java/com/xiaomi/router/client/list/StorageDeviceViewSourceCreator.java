/*
 * Supplies the layout, the view holder and the click handling for storage-device rows, and keeps
 * their items in the inherited list. A tap opens the camera detail screen for the device. A long
 * press on an unmounted device asks for confirmation, then calls the device API to delete it and
 * reports progress, success or failure to the listener if one is given.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.camera.CameraDetailActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;

public class StorageDeviceViewSourceCreator extends ViewSourceCreator {

    @Override
    public int getLayoutId() {
        return R.layout.client_list_storage_device_item;
    }

    @Override
    public AbsViewHolder create(View itemView, ClientListAdapter adapter) {
        return new StorageDeviceViewHolder(adapter.getContext(), itemView);
    }

    @Override
    public boolean checkWhetherItemLongClickable(DataItem dataItem) {
        // Any other item type throws IllegalArgumentException, so callers must pass only items
        // from this creator.
        if (!(dataItem instanceof StorageDeviceItem)) {
            throw new IllegalArgumentException("Unexpected item " + dataItem);
        }

        StorageDevice storageDevice = (StorageDevice) dataItem.getData();
        // Only unmounted devices can be long-pressed, and a null payload counts as not clickable.
        if (storageDevice != null) {
            return !storageDevice.isMounted();
        }
        return false;
    }

    @Override
    public void onItemClick(final Context context, DataItem dataItem, ItemActionListener listener) {
        // Other item types are ignored here without error, unlike the long-click check, which
        // throws.
        if (!(dataItem instanceof StorageDeviceItem)) {
            return;
        }
        StorageDevice storageDevice = (StorageDevice) dataItem.getData();
        Intent it = new Intent(context, CameraDetailActivity.class);
        it.putExtra("StorageDevice", storageDevice);
        context.startActivity(it);
    }

    @Override
    public void onItemLongClick(final Context context, final DataItem dataItem, final ItemActionListener listener) {
        // This reuses the check, so a non-storage item throws here too, and a mounted device gets
        // no dialog.
        if (!checkWhetherItemLongClickable(dataItem)) {
            return;
        }

        // Deletion starts only from the OK button, and the cancel button has no handler.
        new MLAlertDialog.MLAlertBuilder(context)
                .setTitleRes(R.string.client_list_delete_offline_device)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOfflineStorageDevice(context, dataItem, listener);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private void deleteOfflineStorageDevice(final Context context, final DataItem dataItem, final ItemActionListener listener) {
        StorageDevice storageDevice = (StorageDevice) dataItem.getData();

        // The listener may be null. Every callback below checks it, so the deletion still runs
        // without one.
        if (listener != null) {
            listener.showProgress(context.getString(R.string.common_waiting));
        }
        // Deletes by the device id, and the result arrives later through the callback.
        DeviceApi.deleteStorageDevice(storageDevice.id, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onResponse(EmptyDef var) {
                if (listener != null) {
                    // The listener receives the same item that was long-pressed. This class does
                    // not remove the item from its own list.
                    listener.onDeleted(dataItem);
                }
            }

            @Override
            public void onError(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                // The error toast is shown even when there is no listener.
                ToastUtil.showErrorToast(error);
            }
        });
    }

    /**
     * Wraps the device in a StorageDeviceItem so callers need not build the item themselves.
     */
    public void addDataItem(StorageDevice storageDevice) {
        addDataItem(new StorageDeviceItem(storageDevice));
    }
}
