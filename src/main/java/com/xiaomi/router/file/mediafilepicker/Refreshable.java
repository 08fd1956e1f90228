/*
 * Single callback that ActionBarPresenter implements to redraw its bar from the selection state.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface Refreshable {
    void refresh();
}
