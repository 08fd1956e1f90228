// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library 2.x), which no
// registry reached here serves: an item that tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
