/*
 * Callback from the rename dialog: either a confirmed name or a cancel.
 */
package com.xiaomi.router.client.accesscontrol;

public interface RenameDeviceDialog$OnNameDecidedListener {
    public void onNameDecided(String name);

    public void onNameCancelled();
}
