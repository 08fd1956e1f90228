/*
 * Positive-button listener for the remark-input dialog opened by MiioSubDeviceMenuListener. It
 * hands the pressed dialog to the view's onConfirm; that view was given a RenameCallback in its
 * setup call.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;

import com.xiaomi.router.client.ui.ClientRemarkInputView;

class ConfirmRenameListener implements DialogInterface.OnClickListener
{
    final MiioSubDeviceMenuListener outer;
    final ClientRemarkInputView remarkView;

    ConfirmRenameListener(MiioSubDeviceMenuListener listener, ClientRemarkInputView view)
    {
        outer = listener;
        remarkView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        remarkView.onConfirm(dialogInterface);
    }
}
