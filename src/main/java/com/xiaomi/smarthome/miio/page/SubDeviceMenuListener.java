/*
 * Handles the item chosen in a router sub-device's menu. Item 0 opens a non-cancellable
 * remark-input dialog for the device name. Item 1 asks the router manager to remove the device by
 * id, and RemoveSubDeviceHandler finishes the job; other items do nothing. The dialog's buttons
 * and rename hook are the SubDeviceMenuListener$1, $2 and $3 classes, each built around this
 * listener.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class SubDeviceMenuListener implements DialogInterface.OnClickListener
{
    final ClientAllPage page;
    final RouterApi.SHSubDevice device;

    SubDeviceMenuListener(ClientAllPage clientAllPage, RouterApi.SHSubDevice subDevice)
    {
        page = clientAllPage;
        device = subDevice;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which) {
            // A null or empty name prefills the field with an empty string. setup follows show
            // because it needs the dialog that show returns.
            case 0: {
                String plainDeviceName;
                if (!TextUtils.isEmpty(device.name)) {
                    plainDeviceName = device.name;
                } else {
                    plainDeviceName = "";
                }
                ClientRemarkInputView remarkView = (ClientRemarkInputView) (page.getActivity().getLayoutInflater().inflate(2130903080, null));
                MLAlertDialog dialog = new MLAlertDialog.Builder(page.appContext).setTitle(2131231907).setView(remarkView).setCancelable(false).setPositiveButton(2131232217, new SubDeviceMenuListener$2(this, remarkView)).setNegativeButton(2131232220, new SubDeviceMenuListener$1(this)).show();
                remarkView.setup(new SubDeviceMenuListener$3(this), dialog, plainDeviceName);
                break;
            }
            // Removal is keyed by the router's device id; local lists change only in
            // RemoveSubDeviceHandler.
            case 1:
                XMRouterApplication.routerManager.removeSubDevice(device.id, new RemoveSubDeviceHandler(this));
                break;
            default:
                break;
        }
    }
}
