/*
 * Supplies the layout, the holder and the tap handling for Zigbee bulb rows. A tap opens the bulb
 * screen with the device and logs a usage event, and devices enter the list wrapped as
 * ZigbeeDeviceItem.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.yeelight.YeeLinkBulbActivity;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.stat.StatLogUploader;

public class YeelightDeviceViewSourceCreator extends ViewSourceCreator {

    @Override
    public int getLayoutId() {
        return R.layout.client_list_yeelight_device_item;
    }

    @Override
    public YeelightDeviceViewHolder create(View itemView, ClientListAdapter adapter) {
        // Built as an AbsViewHolder and cast back, and the narrower return type lets callers use
        // the holder without a cast.
        AbsViewHolder viewHolder = new YeelightDeviceViewHolder(adapter.getContext(), itemView);
        return (YeelightDeviceViewHolder) viewHolder;
    }

    @Override
    public void onItemClick(final Context context, DataItem dataItem, ItemActionListener listener) {
        // There is no type check here, so any item passed must carry a ZigbeeDevice or the cast
        // fails.
        ZigbeeDevice device = (ZigbeeDevice) dataItem.getData();
        Intent intent = new Intent(context, YeeLinkBulbActivity.class);
        // The whole device goes under the extra key yeelink_mac, not only its address.
        intent.putExtra("yeelink_mac", device);
        context.startActivity(intent);
        StatLogUploader.logEvent(false, "ui_device_user_2");
    }

    public void addDataItem(ZigbeeDevice yeeLinkDevice) {
        addDataItem(new ZigbeeDeviceItem(yeeLinkDevice));
    }

}
