// Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (com.chad.library 2.x), which no
// registry reached here serves: an item with sub items that can be shown or hidden.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
