/*
 * Holds a list of ListDataItem rows for one kind of device row. Subclasses supply the layout id
 * and build an AbsViewHolder for an inflated view. They may also override the click, long-click
 * and long-click check hooks, which by default do nothing and return false.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.view.View;

import com.xiaomi.router.client.ClientListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDeviceViewSource {
    protected List<ListDataItem> mDataItems = new ArrayList<>();

    public abstract AbsViewHolder create(View view, ClientListAdapter mListAdapter);

    public abstract int getLayoutId();

    /**
     * 添加设备Item
     */
    public void addDataItem(ListDataItem device) {
        mDataItems.add(device);
    }

    /**
     * 移除设备Item
     */
    public void removeDataItem(ListDataItem device) {
        // List.remove matches by equals and drops only the first equal item.
        mDataItems.remove(device);
    }

    /**
     * 清除设备Item
     */
    public void clearDataItems() {
        mDataItems.clear();
    }

    /**
     * 获取设备Items
     */
    public List<ListDataItem> getDataItems() {
        // Returns the live list, not a copy, so a caller's changes alter this source's items.
        return mDataItems;
    }

    /**
     * 设备Item被点击
     */
    public void onItemClick(Context context, ListDataItem listDataItem, ItemOperationListener listener) {
    }

    /**
     * 设备Item被长按
     */
    public void onItemLongClick(Context context, ListDataItem listDataItem, ItemOperationListener listener) {
    }

    /**
     * 检查设备Item是否可以长按
     */
    public boolean checkWhetherItemLongClickable(ListDataItem listDataItem) {
        return false;
    }

}
