/*
 * Holds the label TextView of one sub-device config row, so a recycled row can be bound without
 * another findViewById.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.TextView;

   class ClientAllPage$SubDeviceConfigListAdapter$ViewHolder {
    final ClientAllPage$SubDeviceConfigListAdapter adapter;

    TextView label;

    ClientAllPage$SubDeviceConfigListAdapter$ViewHolder(ClientAllPage$SubDeviceConfigListAdapter adapter) {
        this.adapter = adapter;
    }
}
