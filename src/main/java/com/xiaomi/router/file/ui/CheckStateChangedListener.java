/*
 * A single no-argument callback that EditableListView invokes whenever it refreshes its selection
 * state.
 */
package com.xiaomi.router.file.ui;

public interface CheckStateChangedListener {
    void onCheckStateChanged();
}
