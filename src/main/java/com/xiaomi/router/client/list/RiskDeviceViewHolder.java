/*
 * A view holder for risk device rows that adds nothing to AbsViewHolder.
 */
package com.xiaomi.router.client.list;

import android.view.View;

public class RiskDeviceViewHolder extends AbsViewHolder {

    public RiskDeviceViewHolder(View itemView) {
        super(itemView);
    }
}
