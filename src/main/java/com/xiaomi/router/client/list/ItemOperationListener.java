package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.RouterError;

/**
 * 客户端功能-功能列表 item操作监听器
 */
public interface ItemOperationListener {
    /**
     * 错误监听
     *
     * @param error RouterError
     */
    void onError(RouterError error);

    /**
     * @param message message
     */
    void onMessage(String message);

    /**
     * @param listDataItem listDataItem
     */
    void onItemClick(ListDataItem listDataItem);

    /**
     * @param listDataItem listDataItem
     */
    void onItemLongClick(ListDataItem listDataItem);
}
