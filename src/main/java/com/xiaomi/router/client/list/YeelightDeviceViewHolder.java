/*
 * Renders a Zigbee bulb row. The name is shortened by ClientDeviceUtils to a length of 20, and the
 * second line is a localized label followed by the bulb's brightness. The generated binder fills
 * the fields.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;

public class YeelightDeviceViewHolder extends AbsViewHolder {
    @BindView(R.id.yeelight_name)
    TextView mName;
    @BindView(R.id.yeelight_event)
    TextView mEvent;

    public YeelightDeviceViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindItem(DataItem dataItem, boolean hasCheckBox) {
        // The base binding runs first, even when the payload is null, in which case the row texts
        // keep their earlier values.
        super.bindItem(dataItem, hasCheckBox);
        ZigbeeDevice device = (ZigbeeDevice) dataItem.getData();
        if (device == null) {
            return;
        }
        mName.setText(ClientDeviceUtils.ellipsizeZigbeeName(device, 20));
        mEvent.setText(describeDevice(device));
    }

    private String describeDevice(ZigbeeDevice device) {
        // For a brightness of 80 the text is the light_des string, then a space, then 80.
        StringBuilder builder = new StringBuilder(context.getString(R.string.light_des));
        builder.append(" ").append(String.valueOf(device.origin_info.bright));
        return builder.toString();
    }
}
