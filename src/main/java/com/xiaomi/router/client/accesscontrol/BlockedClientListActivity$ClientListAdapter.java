/*
 * Turns router MAC filter info into rows for the blocked list. updateDevices rebuilds the private
 * device list from scratch on each call, and the list-view methods read only that list, so callers
 * must refresh the view after an update. Rows reuse a ViewHolder stored in the row view's tag.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.ClientDeviceInfo;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

class BlockedClientListActivity$ClientListAdapter extends BaseAdapter {
    /**
     * Rebuilt by updateDevices, in the order of the filtered MACs.
     */
    private ArrayList<RouterApi.ClientDevice> devices;
    private Context context;

    public BlockedClientListActivity$ClientListAdapter(Context context, RouterApi.WifiMacFilterInfo filterInfo) {
        devices = new ArrayList<RouterApi.ClientDevice>();
        this.context = context;
        updateDevices(filterInfo);
    }

    /**
     * A filtered MAC is kept only if a matching entry exists in flist and it converts to a
     * non-null device. Example: three filtered MACs, two of them found in flist, give two rows.
     * With an empty flist, no rows are produced whatever the filtered count.
     */
    public void updateDevices(RouterApi.WifiMacFilterInfo filterInfo) {
        devices.clear();

        MyLog.debug("mac filter : black list size %d, all devices size %d",
                ContainerUtil.sizeOf(filterInfo.macfilter), ContainerUtil.sizeOf(filterInfo.flist));

        final RouterApi.ClientDeviceInfo[] allDevices = filterInfo.flist;
        if (!ContainerUtil.isEmpty(allDevices)) {
            final int targetSize = filterInfo.getFilteredSize();
            for (int i = 0; i < targetSize; i++) {
                final RouterApi.ClientDeviceInfo deviceInfo = DeviceWifiAccessController.findDeviceInfo(filterInfo.getFilteredMac(i), allDevices);
                if (deviceInfo != null) {
                    RouterApi.ClientDevice device = RouterApi.ClientDeviceInfo.toClientDevice(deviceInfo);
                    if (device != null) {
                        devices.add(device);
                    }
                }
            }

            // mark all offline
            for (RouterApi.ClientDevice black : devices) {
                black.setOnline(false);
            }
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, so callers must handle a null
        // item.
        if (position >= 0 && position < getCount()) {
            return devices.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        BlockedClientListActivity$ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; a fresh row has no holder yet, so one is created below.
            convertView = LayoutInflater.from(context).inflate(R.layout.blocked_device, null);
            holder = null;
        } else {
            holder = (BlockedClientListActivity$ViewHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new BlockedClientListActivity$ViewHolder();
            convertView.setTag(holder);
        }

        // Views are looked up again on every bind, even for a reused holder.
        holder.bindViews(convertView);

        RouterApi.ClientDevice device = devices.get(position);
        // Looked up again by MAC in the same list; if that gives null, bindDevice leaves the row's
        // views as they were.
        device = DeviceWifiAccessController.findDevice(device.mac, devices);

        holder.bindDevice(device);
        MyLog.debug("%d device company %s, %s", position, device != null ? device.company : null,
                BlockedClientListActivity.class);

        return convertView;
    }
}
