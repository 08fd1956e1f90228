/*
 * Callbacks a list host implements to learn of row deletion, progress, errors and selection.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.RouterError;

public interface ItemActionListener {
    void onDeleted(DataItem dataItem);

    void showProgress(String msg);

    void onError(RouterError error);

    void onItemSelected(DataItem dataItem);
}
