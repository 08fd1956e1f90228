/*
 * Receives state snapshots and the protection switch position from the presenter.
 */
package com.xiaomi.router.toolbox.tools.security;

public interface IVirusScanView {
    void showState(DiskVirusScanState state);
    void setToggleChecked(boolean checked);
}
