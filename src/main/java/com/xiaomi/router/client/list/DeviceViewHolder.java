/*
 * A view holder for device rows that adds nothing to AbsViewHolder.
 */
package com.xiaomi.router.client.list;

import android.view.View;

public class DeviceViewHolder extends AbsViewHolder {

    public DeviceViewHolder(View itemView) {
        super(itemView);
    }
}
