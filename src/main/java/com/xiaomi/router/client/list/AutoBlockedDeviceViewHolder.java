/*
 * Row holder for a device that the router blocked on its own, shown as an icon, a name and an
 * event line. bindItem fills these from the RiskDevice carried by the item. onRead runs on a tap
 * of the known button: it sends the device's MAC through DeviceApi and then asks the listener to
 * remove the item from the list.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;

public class AutoBlockedDeviceViewHolder extends AbsViewHolder {
    @BindView(R.id.client_icon)
    ImageView mIcon;
    @BindView(R.id.client_name)
    TextView mName;
    @BindView(R.id.event)
    TextView mEvent;

    public AutoBlockedDeviceViewHolder(Context context, View itemView) {
        super(context, itemView);
    }


    @Override
    public void bindItem(DataItem item, boolean isNext) {
        super.bindItem(item, isNext);

        // Items of this row type must carry a RiskDevice. With null data the divider is still
        // updated, but the other views keep what they showed before.
        RiskDevice device = (RiskDevice) item.getData();
        if (device == null) {
            return;
        }

        // The invader drawable is shown while loading, on failure and for an empty icon URL.
        ImageLoader.getInstance().displayImage(device.getIconUrl(), mIcon,
                getDisplayOptions(R.drawable.client_block_invader));
        mName.setText(ClientDeviceUtils.getRiskDeviceName(device));
        mEvent.setText(ClientDeviceUtils.getRiskEventText(device));
    }

    @OnClick(R.id.known)
    void onRead() {
        // item is set by bindItem, so this click handler assumes the row was bound first.
        RiskDevice device = (RiskDevice) item.getData();
        if (device == null) {
            return;
        }

        // The callback is null, so the listener is told right away, without waiting for the
        // request's result.
        DeviceApi.updateRiskDevice(device.mac, false, null);
        if (listener != null) {
            listener.onDeleted(item);
        }
    }
}
