/*
 * Callback for reporting item totals, successful items and a size value.
 */
package com.xiaomi.router.module.backuppic.upload;

public interface CountListener {
    public void onItemsUpdated(int totalItems, int successItems);

    public void onSizeUpdated(long size);
}
