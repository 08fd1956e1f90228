/*
 * Supplies the rows for a child-protection device list. Each ClientDevice added is wrapped in a
 * ChildProtectionDeviceItem and shown with the item_child_protection layout and its view holder.
 * Tapping a row saves the device's childrenProtectionEnabled flag to a JsonCache, then opens
 * ChildOnlineProtectionModeActivity for that device. Long presses do nothing.
 */
package com.xiaomi.router.client.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientListAdapter;
import com.xiaomi.router.client.detail.ChildOnlineProtectionModeActivity;
import com.xiaomi.router.client.list.BaseDeviceViewSource;
import com.xiaomi.router.client.list.ItemOperationListener;
import com.xiaomi.router.client.list.ListDataItem;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.statistics.StatBase;
import com.xiaomi.router.common.util.JsonCache;

public class ChildProtectionDelegate extends BaseDeviceViewSource {

    /**
     * A new cache object is made on every click, so this field only ever holds the cache from the
     * latest tap.
     */
    private JsonCache prefs;

    @Override
    public void onItemClick(Context context, ListDataItem dataItem, ItemOperationListener listener) {
        // Other item types are ignored, so the getData cast below only runs on items this delegate
        // built in addDataItem.
        if (!(dataItem instanceof ChildProtectionDeviceItem)) return;

        ClientDevice device = (ClientDevice) dataItem.getData();
        // The cache name and the key written below are the same string, and the flag is stored
        // before the activity is started.
        prefs = new JsonCache(XMRouterApplication.appContext, "children_protection_enabled:");
        prefs.put("children_protection_enabled:", device.childrenProtectionEnabled);
        Intent goChildProtection = new Intent(context, ChildOnlineProtectionModeActivity.class);
        // The whole device is passed as the "clientDevice" extra for the started activity to read.
        goChildProtection.putExtra("clientDevice", device);
        context.startActivity(goChildProtection);

        StatBase.recordSimple(false, "ui_device_user_2");
    }

    @Override
    public void onItemLongClick(final Context context, final ListDataItem dataItem, final ItemOperationListener listener) {

    }

    @Override
    public boolean checkWhetherItemLongClickable(ListDataItem dataItem) {
        // Rows from this delegate are never long-clickable, which fits the empty onItemLongClick.
        return false;
    }

    @Override
    public ChildProtectionDeviceViewHolder create(View view, ClientListAdapter adapter) {
        return new ChildProtectionDeviceViewHolder(adapter.getContext(), view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_child_protection;
    }

    public void addDataItem(ClientDevice device) {
        super.addDataItem(new ChildProtectionDeviceItem(device));
    }
}
