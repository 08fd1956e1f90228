/*
 * Supplies rows for devices under child protection. It builds ChildProtectionDeviceViewHolder on
 * the item_child_protection layout, and addDevice wraps each device in ChildProtectionDeviceItem.
 * A click on such a row saves the device's protection flag to shared preferences, opens
 * ChildOnlineProtectionModeActivity with the device, and then reports a stat event. Long clicks do
 * nothing and are reported as not allowed.
 */
package com.xiaomi.router.client.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.detail.ChildOnlineProtectionModeActivity;
import com.xiaomi.router.client.list.AbsViewHolder;
import com.xiaomi.router.client.list.DataItem;
import com.xiaomi.router.client.list.ItemActionListener;
import com.xiaomi.router.client.list.ViewSourceCreator;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.SharedPrefsHelper;

public class ChildProtectionItemCreator extends ViewSourceCreator {

    /**
     * Replaced with a new helper on every click; it holds no state between clicks.
     */
    private SharedPrefsHelper prefs;

    @Override
    public AbsViewHolder create(View itemView, ClientListAdapter adapter) {
        return newViewHolder(itemView, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_child_protection;
    }


    public ChildProtectionDeviceViewHolder newViewHolder(View itemView, ClientListAdapter adapter) {
        ChildProtectionDeviceViewHolder holder =
                new ChildProtectionDeviceViewHolder(adapter.getContext(), itemView);
        return holder;
    }

    @Override
    public void onItemClick(Context context, DataItem item, ItemActionListener actionListener) {
        // Clicks on any other item type are ignored.
        if (!(item instanceof ChildProtectionDeviceItem)) {
            return;
        }

        ClientDevice device = (ClientDevice) item.getData();
        // The preference file and key share one name. The flag is written before the protection
        // screen is started.
        prefs = new SharedPrefsHelper(XMRouterApplication.sContext, "children_protection_enabled:");
        prefs.put("children_protection_enabled:", device.childrenProtectionEnabled);
        Intent intent = new Intent(context, ChildOnlineProtectionModeActivity.class);
        // The whole device goes in as the "clientDevice" extra, so ClientDevice has to fit one of
        // Intent's putExtra parameter types.
        intent.putExtra("clientDevice", device);
        context.startActivity(intent);
        StatLogUploader.reportDefault(false,"ui_device_user_2");
    }


    @Override
    public void onItemLongClick(Context context, DataItem item, ItemActionListener actionListener) {

    }

    public void addDevice(ClientDevice device) {
        addDataItem(new ChildProtectionDeviceItem(device));
    }

    @Override
    public boolean checkWhetherItemLongClickable(DataItem item) {
        // No row from this creator accepts a long click, which matches the empty onItemLongClick.
        return false;
    }
}
