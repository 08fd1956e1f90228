/*
 * Lists the page's subDeviceConfigs by name, reading the page's list on every call rather than
 * keeping a copy, so changes show once the adapter is notified. Rows follow the view-holder
 * pattern: a new row looks up its label once and stores the holder as its tag, and a recycled row
 * takes the holder back from that tag.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.smarthome.miio.config.MiioSubDeviceConfig;

   class ClientAllPage$SubDeviceConfigListAdapter extends BaseAdapter {
    final ClientAllPage page;

    ClientAllPage$SubDeviceConfigListAdapter(ClientAllPage page) {
        super();
        this.page = page;
    }

    @Override
    public int getCount() {
        // Reads straight from the page each time, so subDeviceConfigs must be non-null whenever
        // the list asks.
        return this.page.subDeviceConfigs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.page.subDeviceConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClientAllPage$SubDeviceConfigListAdapter$ViewHolder viewHolder = null;

        // Recycled rows are expected to carry a holder tag set by this branch, since the else
        // branch casts the tag directly.
        if (convertView == null) {
            viewHolder = new ClientAllPage$SubDeviceConfigListAdapter$ViewHolder(this);
            convertView = this.page.getActivity().getLayoutInflater().inflate(2130903218, null);
            viewHolder.label = (TextView) convertView.findViewById(2131165366);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClientAllPage$SubDeviceConfigListAdapter$ViewHolder) convertView.getTag();
        }

        MiioSubDeviceConfig config = this.page.subDeviceConfigs.get(position);

        viewHolder.label.setText(config.name);
        return convertView;
    }
}
