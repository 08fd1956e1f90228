/*
 * Supplies the list row for a single client device and handles its taps. create builds the row
 * holder from the adapter's context and thumbnail proxy. A tap opens one of three detail screens
 * chosen by device kind. A long press on an eligible row asks for confirmation and then deletes
 * the device through DeviceApi. The outcome is reported back through the ItemActionListener.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.detail.CommonDeviceDetailActivity;
import com.xiaomi.router.client.relay.RelayDetailActivity;
import com.xiaomi.router.client.relay.RelayDetailActivityV2;
import com.xiaomi.router.client.relay.RelayRouterDetailActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class CommonDeviceViewSourceCreator extends ViewSourceCreator {

    @Override
    public CommonDeviceViewHolder create(View view, ClientListAdapter adapter) {
        return new CommonDeviceViewHolder(adapter.getContext(), view, adapter.getThumbProxy());
    }

    /**
     * A row is long-clickable only when its device is present and offline, and is not a MIoT
     * light. For example, an offline phone qualifies, but an online phone or an offline MIoT light
     * does not.
     */
    @Override
    public boolean checkWhetherItemLongClickable(DataItem item) {
        // Any other item type is treated as a programming error rather than answered with false,
        // so onItemLongClick throws on it too.
        if (!(item instanceof ClientDeviceItem)) {
            throw new IllegalArgumentException("Unexpected item " + item);
        }

        ClientDevice clientDevice = (ClientDevice) item.getData();

        return clientDevice != null
                && !clientDevice.isOnline()
                && !(ClientDeviceUtils.isMiotDevice(clientDevice) && ClientDeviceUtils.isLight(clientDevice));
    }

    /**
     * Chooses the detail screen in a fixed order: relay first, then AP router, then everything
     * else. Each branch passes the device under the "clientDevice" extra.
     */
    @Override
    public void onItemClick(final Context context, final DataItem item, ItemActionListener listener) {
        if (!(item instanceof ClientDeviceItem)) {
            return;
        }

        ClientDevice clientDevice = (ClientDevice) item.getData();
        Intent intent;
        if (ClientDeviceUtils.isRelayDevice(clientDevice)) {
            Class<?> clazz;
            // A relay with a non-empty miot_id opens the V2 relay screen; with an empty or null
            // one it opens the older screen.
            if (!TextUtils.isEmpty(clientDevice.miot_id)) {
                clazz = RelayDetailActivityV2.class;
            } else {
                clazz = RelayDetailActivity.class;
            }
            intent = new Intent(context, clazz);
            intent.putExtra("clientDevice", (ClientDevice) item.getData());
            context.startActivity(intent);
        } else if (ClientDeviceUtils.isApRouter(clientDevice)) {
            intent = new Intent(context, RelayRouterDetailActivity.class);
            intent.putExtra("clientDevice", (ClientDevice) item.getData());
            context.startActivity(intent);
        } else {
            intent = new Intent(context, CommonDeviceDetailActivity.class);
            intent.putExtra("clientDevice", (ClientDevice) item.getData());
            context.startActivity(intent);
        }
        // Records the usage event after every click that gets past the item-type check, whichever
        // screen was opened.
        StatLogUploader.logDefault(false, "ui_device_user_2");
    }

    @Override
    public void onItemLongClick(final Context context, final DataItem item, final ItemActionListener listener) {
        // Reuses the eligibility rule, so only offline, non-light devices ever reach the delete
        // confirmation.
        if (!checkWhetherItemLongClickable(item)) {
            return;
        }
        new MLAlertDialog.MLAlertBuilder(context).setTitleRes(R.string.client_list_delete_offline_device)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion starts only from the positive button; cancel simply dismisses
                        // the dialog.
                        deleteOfflineDevice(context, item, listener);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * Shows progress before the request and then hands the result to the listener. onDeleted
     * receives the same item so the caller can remove that row. The listener may be null, in which
     * case only the failure toast is visible.
     */
    private void deleteOfflineDevice(Context context, final DataItem item, final ItemActionListener listener) {
        ClientDevice device = (ClientDevice) item.getData();
        if (listener != null) {
            listener.showProgress(context.getString(R.string.common_waiting));
        }
        // The device is identified to the API by its MAC address.
        DeviceApi.deleteDevice(device.mac, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef emptyDef) {
                if (listener != null) {
                    listener.onDeleted(item);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                // The error toast is shown even when there is no listener.
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * Wraps a device so the list treats it as a single-device row handled by this creator.
     */
    public void addDataItem(ClientDevice device) {
        addDataItem(new ClientDeviceItem(device));
    }

    @Override
    public int getLayoutId() {
        return R.layout.client_list_device_item;
    }
}
