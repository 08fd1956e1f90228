/*
 * Rename hook given to the remark-input view. The new name, together with the sub-device held by
 * the owning menu listener, goes to the Miio manager's renameSubDevice, and RenameResponseHandler
 * handles its reply.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.smarthome.SHManager;

class RenameCallback implements ClientRemarkInputView.RenameInterface
{
    final MiioSubDeviceMenuListener outer;

    RenameCallback(MiioSubDeviceMenuListener listener)
    {
        outer = listener;
    }

    @Override
    public void onRename(String newName)
    {
        SHManager.getInstance().getMiioManager().renameSubDevice(outer.device, newName, new RenameResponseHandler(this));
    }
}
