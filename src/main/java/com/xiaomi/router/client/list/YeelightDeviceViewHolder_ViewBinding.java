/*
 * Binds a Yeelight device row's name and event labels on top of the base bottom-line binding. It
 * sets no listeners, so unbind only nulls the two fields, clears its target and then calls the
 * parent.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class YeelightDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    private YeelightDeviceViewHolder target;

    @UiThread
    public YeelightDeviceViewHolder_ViewBinding(YeelightDeviceViewHolder yeelightDeviceViewHolder, View view) {
        super(yeelightDeviceViewHolder, view);
        this.target = yeelightDeviceViewHolder;
        // Uses yeelight-specific ids, so this holder's layout need not contain the client_name id
        // used by other rows.
        yeelightDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.yeelight_name, "field 'mName'", TextView.class);
        yeelightDeviceViewHolder.mEvent = Utils.findRequiredViewAsType(view, R.id.yeelight_event, "field 'mEvent'", TextView.class);
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        YeelightDeviceViewHolder yeelightDeviceViewHolder = this.target;
        if (yeelightDeviceViewHolder == null) {
            // Thrown on a second unbind, before any field is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        yeelightDeviceViewHolder.mName = null;
        yeelightDeviceViewHolder.mEvent = null;
        super.unbind();
    }
}
