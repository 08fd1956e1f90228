/*
 * Callbacks that list items use to report a message or a RouterError, and clicks or long clicks on
 * a DataItem.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.RouterError;

public interface OnItemOperationListener {
    void onMessage(String msg);

    void onError(RouterError error);

    void onItemLongClick(DataItem dataItem);

    void onItemClick(DataItem dataItem);
}
