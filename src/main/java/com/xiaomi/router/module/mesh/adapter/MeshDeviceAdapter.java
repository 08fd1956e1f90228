/*
 * Fills a grid of mesh devices from a list that the adapter keeps by reference. getView reuses or
 * inflates a mesh_device_grid_item cell and passes it to bindItem. bindItem finds the icon, name,
 * channel and signal views by id and sets each one. It can fill any view that has the same ids.
 */
package com.xiaomi.router.module.mesh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.module.mesh.bean.MeshDeviceInfo;

import java.util.List;

/**
 * One grid cell per mesh device: its icon (type 2 is the gateway router, any other a node), name,
 * channel and signal level. bindItem also draws a cell the caller laid out itself.
 */
public class MeshDeviceAdapter extends BaseAdapter {
    private final Context context;
    private final List<MeshDeviceInfo> devices;

    public MeshDeviceAdapter(Context context, List<MeshDeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public MeshDeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a device that moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and bindItem sets all of its views again, so no old device's
        // text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mesh_device_grid_item, parent, false);
        }
        bindItem(getItem(position), convertView, parent);
        return convertView;
    }

    public void bindItem(MeshDeviceInfo info, View itemView, ViewGroup parent) {
        ImageView typeView = (ImageView) itemView.findViewById(R.id.mesh_device_item_type_iv);
        // Type 2 gets the gateway picture; every other type gets the node picture.
        typeView.setImageResource(info.type == 2 ? R.drawable.common_realism_new : R.drawable.mesh_icon_re);
        ((TextView) itemView.findViewById(R.id.mesh_device_item_name_tv)).setText(info.name);
        ((TextView) itemView.findViewById(R.id.mesh_device_item_channel_tv))
                .setText(context.getString(R.string.mesh_device_item_channel, info.channel));
        ((TextView) itemView.findViewById(R.id.mesh_device_item_signal_tv))
                .setText(context.getString(R.string.mesh_device_item_signal, info.signalLevel));
    }
}
