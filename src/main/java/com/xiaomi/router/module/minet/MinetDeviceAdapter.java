/*
 * Feeds a list of device info records into an Android list view, showing only each record's
 * dev_name in one text view per row. Rows are recycled: a holder caching the text view rides on
 * each row's tag, so findViewById runs only when a row is first inflated.
 */
package com.xiaomi.router.module.minet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.ToolResponseData;

import java.util.List;

public class MinetDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<ToolResponseData.MiNETDeviceInfo> devices;

    public MinetDeviceAdapter(Context context, List<ToolResponseData.MiNETDeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Keeps a reference to the given list, not a copy, and asks attached views to redraw; a null
     * list shows no rows.
     */
    public void setDevices(List<ToolResponseData.MiNETDeviceInfo> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    public ToolResponseData.MiNETDeviceInfo getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent, so the item layout's root layout params are not
            // applied from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.minet_connect_item_view, null);
            holder = new DeviceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.minet_connect_device_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (DeviceViewHolder) convertView.getTag();
        }

        ToolResponseData.MiNETDeviceInfo device = getDevice(position);

        holder.nameView.setText(device.dev_name);

        return convertView;
    }

    static class DeviceViewHolder {
        TextView nameView;
    }
}
