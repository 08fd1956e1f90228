/*
 * Handles the agree button of a message dialog: it reports the first message's id for the
 * callback's user to the activity, then closes the dialog.
 */
package com.xiaomi.router.main;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.model.message.DialogTipMessageResponseData;

import java.util.List;

class AgreeContinueListener implements DialogInterface.OnClickListener {
    final DialogMessageCallback callback;
    final List messageDataList;

    AgreeContinueListener(final DialogMessageCallback callback, final List messageDataList) {
        this.callback = callback;
        this.messageDataList = messageDataList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the first entry is read; the dialog is shown only for a non-empty list.
        callback.activity.acknowledgeDialogMessage(callback.userId, ((DialogTipMessageResponseData.Data) messageDataList.get(0)).messageId);
        dialog.dismiss();
    }
}
