/*
 * Notified when an item's check state changes in an editable list.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface CheckStateChangedListener {
    
    void onCheckStateChanged();
    
}
