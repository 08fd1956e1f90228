/*
 * Base for list entries: it holds one untyped payload, and subclasses cast that payload to their
 * device type to give a sort key, a group and a view type.
 */
package com.xiaomi.router.client.list;

public abstract class DataItem {

    /**
     * Subclasses cast this without checks, so it must match the type the subclass expects.
     */
    protected Object data;

    public DataItem(Object data) {
        this.data = data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final Object getData() {
        return data;
    }

    abstract public long getSortKey();

    abstract public int getSortGroup();

    abstract public int getItemType();
}
