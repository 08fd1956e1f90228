/*
 * Handles the item chosen in a Miio sub-device's menu. Item 0 opens a remark-input dialog for
 * renaming, item 1 starts MiioTaskActivity for the device, and item 2 asks the Miio manager to
 * delete it; any other item does nothing. The dialog buttons and the rename path run through
 * ConfirmRenameListener, CloseDialogListener, RenameCallback and RenameResponseHandler, and
 * deletion runs through DeleteMiioDeviceHandler. Each of these reaches back through this
 * listener's page and device fields.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.pstack.TaskManager;
import com.xiaomi.smarthome.miio.MiioTaskActivity;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

class MiioSubDeviceMenuListener implements DialogInterface.OnClickListener
{
    final ClientAllPage page;
    final MiioSubDevice device;

    MiioSubDeviceMenuListener(ClientAllPage clientAllPage, MiioSubDevice subDevice)
    {
        page = clientAllPage;
        device = subDevice;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which) {
            // A null or empty name prefills the field with an empty string. The dialog cannot be
            // cancelled, so only its buttons close it. setup follows show because it needs the
            // dialog that show returns.
            case 0: {
                String name;
                if (!TextUtils.isEmpty(device.name)) {
                    name = device.name;
                } else {
                    name = "";
                }
                ClientRemarkInputView view = (ClientRemarkInputView) (page.getActivity().getLayoutInflater().inflate(2130903080, null));
                MLAlertDialog dialog = new MLAlertDialog.Builder(page.appContext).setTitle(2131231907).setView(view).setCancelable(false).setPositiveButton(2131232217, new ConfirmRenameListener(this, view)).setNegativeButton(2131232220, new CloseDialogListener(this)).show();
                view.setup(new RenameCallback(this), dialog, name);
                break;
            }
            // The parent and sub-device ids travel as the "pdid" and "sdid" longs, and the task is
            // keyed by the parent's model.
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putLong("pdid", device.pdId);
                bundle.putLong("sdid", device.sdId);
                TaskManager.getInstance().startTask(page.appContext, MiioTaskActivity.class.getName(), device.parentModel, bundle);
                break;
            }
            // Local lists change only in DeleteMiioDeviceHandler, after the manager reports
            // success.
            case 2:
                SHManager.getInstance().getMiioManager().deleteSubDevice(device, new DeleteMiioDeviceHandler(this));
                break;
        }
    }
}
