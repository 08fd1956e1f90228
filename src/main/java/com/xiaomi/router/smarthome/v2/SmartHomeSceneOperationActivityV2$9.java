/*
 * Rename button handler for the dialog built in showRenameDialog. It passes the dialog to
 * onConfirm of the ClientRemarkInputView shown in it. That view was initialised with the activity
 * as its rename callback.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.DialogInterface;

import com.xiaomi.router.client.ui.ClientRemarkInputView;

class SmartHomeSceneOperationActivityV2$9 implements DialogInterface.OnClickListener {
    final SmartHomeSceneOperationActivityV2 activity;
    final ClientRemarkInputView view;


    SmartHomeSceneOperationActivityV2$9(SmartHomeSceneOperationActivityV2 activity, ClientRemarkInputView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.onConfirm(dialog);
    }
}
