/*
 * Holds the views of one blocked-list row and fills them. Both bind methods reduce their model to
 * an icon URL, a label and a count, then share bindRow, so the two kinds of row differ only in
 * their data.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;

class BlockedClientListActivity1$ViewHolder {
    ImageView icon;
    TextView name;
    TextView times;
    CheckBox selector;

    public BlockedClientListActivity1$ViewHolder(View view) {
        // Fills the four view fields from the row view, so they are set before any bind call.
        ButterKnife.inject(this, view);
    }

    public void bindClientInfo(Context context, WifiMacFilterInfo.ClientDeviceInfo clientDeviceInfo, boolean isInEditMode, boolean isSelected) {
        // The icon URL depends on isOnline, which updateData has set to false for every listed
        // client.
        bindRow(context, ClientDevice.getWifiBlockedUrl(clientDeviceInfo.isOnline(), clientDeviceInfo.company.icon),
                ClientHelpers.getClientInfoDisplayName(clientDeviceInfo), clientDeviceInfo.times, isInEditMode, isSelected);
    }

    public void bindMacElement(Context context, WifiMacFilterInfo.MacFilterElement macElement, int times, boolean isInEditMode, boolean isSelected) {
        // MAC-only entries have no icon URL, so the default drawable is used; the MAC becomes the
        // label when the name is empty.
        bindRow(context, null, TextUtils.isEmpty(macElement.name) ? macElement.mac : macElement.name,
                times, isInEditMode, isSelected);
    }

    private void bindRow(Context context, String url, String label, int times, boolean isInEditMode, boolean isSelected) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, icon);
        } else {
            icon.setImageResource(R.drawable.home_device_list_device_default);
        }
        name.setText(label);
        this.times.setText(context.getString(R.string.toolbox_accesscontrol_rule_block_times, times));
        // The checkbox uses GONE outside edit mode, so it takes no space in the row.
        if (isInEditMode) {
            selector.setVisibility(View.VISIBLE);
            selector.setChecked(isSelected);
        } else {
            selector.setVisibility(View.GONE);
        }
    }
}
