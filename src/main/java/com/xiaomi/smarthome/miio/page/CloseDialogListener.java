/*
 * Negative-button listener for the remark-input dialog opened by MiioSubDeviceMenuListener; on a
 * press it casts the interface to MLAlertDialog and turns on its auto-dismiss.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class CloseDialogListener implements DialogInterface.OnClickListener
{
    final MiioSubDeviceMenuListener outer;

    CloseDialogListener(MiioSubDeviceMenuListener listener)
    {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        ((MLAlertDialog) dialogInterface).setAutoDismiss(true);
    }
}
