/*
 * Base for list rows that wrap an untyped data object. Subclasses report a view type, a sort key
 * and a status rank.
 */
package com.xiaomi.router.client.list;

public abstract class ListDataItem {

    protected Object data;

    public ListDataItem(Object data) {
        this.data = data;
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public abstract int getViewType();

    public abstract long getSortKey();

    public abstract int getStatusRank();
}
