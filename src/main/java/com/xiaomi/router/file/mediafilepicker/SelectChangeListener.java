/*
 * Callback made after a group selection changes, receiving the owning AllSelectable.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface SelectChangeListener {
    void onSelectChanged(AllSelectable allSelectable);
}
