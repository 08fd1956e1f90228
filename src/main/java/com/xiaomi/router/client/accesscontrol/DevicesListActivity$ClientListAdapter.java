/*
 * Backs the list from which the user picks a device to block. The constructor turns the router's
 * MAC filter list into ClientDevice rows, dropping this phone and any MAC already blocked. getView
 * draws each row through a DeviceViewHolder kept in the row's tag. The list is built only once, so
 * showing a different list needs a new adapter.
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

class DevicesListActivity$ClientListAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<RouterApi.ClientDevice> devices;

    public DevicesListActivity$ClientListAdapter(Context context, RouterApi.WifiMacFilterInfo filterInfo) {
        this.context = context;

        // devices stays null when flist is empty, and getCount reads it through
        // ContainerUtil.size.
        RouterApi.ClientDeviceInfo[] origDevices = filterInfo.flist;

        if (!ContainerUtil.isEmpty(origDevices)) {
            devices = new ArrayList<>();

            // Called once, before the isCurrentDevice and isMacBlocked checks in the loop.
            DeviceWifiAccessController.refreshCache();

            for (RouterApi.ClientDeviceInfo clientDeviceInfo : origDevices) {
                RouterApi.ClientDevice clientDevice = RouterApi.ClientDeviceInfo.toClientDevice(clientDeviceInfo);

                // For example, three entries where one is this phone and one is already blocked
                // leave a single row.
                if (DeviceWifiAccessController.isCurrentDevice(clientDevice)) {
                    MyLog.debug("ignore me %s %s", clientDevice.name, clientDevice.mac);
                } else if (DeviceWifiAccessController.isMacBlocked(clientDevice.mac)) {
                    MyLog.debug("ignore blocked device %s", clientDevice.name, clientDevice.mac);
                } else {
                    MyLog.debug("add device to devices list %s", clientDevice.mac);
                    devices.add(clientDevice);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return ContainerUtil.size(devices);
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 give null instead of throwing.
        return (position >= 0) && (position < getCount()) ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder = null;

        // A fresh row is inflated. A recycled row brings its holder back from the tag, and a row
        // with no tag gets a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_item, null);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        if (viewHolder == null) {
            viewHolder = new DeviceViewHolder();
            convertView.setTag(viewHolder);
        }

        viewHolder.bindViews(convertView);
        RouterApi.ClientDevice device = (RouterApi.ClientDevice) getItem(position);

        MyLog.debug("%d device company %s, %s", position, device.company, DevicesListActivity.class);

        viewHolder.bindDevice(device);

        return convertView;
    }
}
