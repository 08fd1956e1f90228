/*
 * Base for the providers of each row type. Each provider supplies a layout id and a view-holder
 * factory, keeps its own mutable list of items, and may react to taps and long presses, which do
 * nothing by default.
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import android.view.View;

import com.xiaomi.router.client.ClientListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewSourceCreator {

    abstract public int getLayoutId();

    abstract public AbsViewHolder create(View itemView, ClientListAdapter adapter);

    protected List<DataItem> mDataItems = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made by callers affect this creator.
     */
    public List<DataItem> getDataItems() {
        return mDataItems;
    }

    public void addDataItem(DataItem dataItem) {
        mDataItems.add(dataItem);
    }

    public void removeDataItem(DataItem dataItem) {
        // Removes by equals. DataItem does not override equals, so the same instance must be
        // passed.
        mDataItems.remove(dataItem);
    }

    public void clearDataItems() {
        mDataItems.clear();
    }

    /**
     * Defaults to false, so rows ignore long presses unless a subclass overrides this.
     */
    public boolean checkWhetherItemLongClickable(DataItem dataItem) {
        return false;
    }

    public void onItemClick(final Context context, DataItem dataItem, ItemActionListener listener) {}

    public void onItemLongClick(final Context context, final DataItem dataItem, final ItemActionListener listener) {}
}
