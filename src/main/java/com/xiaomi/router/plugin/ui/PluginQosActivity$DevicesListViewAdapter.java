/*
 * Adapter that shows one row per QoS device, with the client name and level name. The constructor
 * keeps only devices that have a client and are not on guest Wi-Fi, so counts and positions refer
 * to that filtered list. Each row gets a background by its position and carries its device as the
 * view tag. A tap on a row opens the level dialog through PluginQosActivity$MyOnClickListener.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;
import com.xiaomi.router.api.RouterApi.QosInfo;
import com.xiaomi.router.api.RouterApi.QosItem;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

class PluginQosActivity$DevicesListViewAdapter extends BaseAdapter {
    final PluginQosActivity activity;
    private Context context;
    private ArrayList<RouterApi.QosDevice> devices = new ArrayList<>();

    public PluginQosActivity$DevicesListViewAdapter(PluginQosActivity activity, Context context, RouterApi.QosInfo qosInfo) {
        this.activity = activity;
        this.context = context;
        // Logs the unfiltered size of the activity's device list; refreshQosUi passes that same
        // qosInfo as the argument.
        MyLog.info("Create device list adapter %d", Integer.valueOf(ContainerUtil.getSize(activity.qosInfo.devices)));
        ArrayList<RouterApi.QosDevice> qosDevices = qosInfo.devices;
        // The client null check here is what lets getView read device.client.name without a check
        // of its own.
        if (!ContainerUtil.isEmpty(qosDevices)) {
            for (RouterApi.QosDevice deviceInfo : qosDevices) {
                if (deviceInfo.client != null && !deviceInfo.client.isGuestWiFi()) {
                    devices.add(deviceInfo);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the filtered list gives null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qos_list_item, null);
        }
        // A single row gets the all-corner background. Otherwise the first, last and middle rows
        // each get their own; for example, 3 rows give first, middle and last.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.bg_square_all_corner_item);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.bg_square_table_first_item);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.bg_square_table_last_item);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_square_table_item);
        }
        RouterApi.QosDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.client_name)).setText(device.client.name);
        ((TextView) convertView.findViewById(R.id.last_item_to_right)).setText(
                RouterApi.QosItem.getLevelName(device.qos.level, context)
        );
        // The click listener reads this tag to find which device was tapped.
        convertView.setTag(device);
        convertView.setOnClickListener(new PluginQosActivity$MyOnClickListener(activity));
        return convertView;
    }
}
