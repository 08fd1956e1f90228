/*
 * Receives the dialog message response and, when it holds at least one message, shows an alert
 * built from the first message's title and HTML content. The agree button passes this callback and
 * the list to AgreeContinueListener, which acknowledges the message through the activity; the
 * cancel button exits the app. Failures, null responses and empty lists are only logged or
 * ignored.
 */
package com.xiaomi.router.main;

import android.text.Html;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.message.DialogTipMessageResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.util.List;

class DialogMessageCallback implements ApiRequest.ResponseCallback<DialogTipMessageResponseData> {
    final MainActivity activity;
    final String userId;

    DialogMessageCallback(final MainActivity activity, final String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.info("getDialogMessage error,{}", error.toString());
    }

    @Override
    public void onSuccess(DialogTipMessageResponseData response) {
        if (response == null || response.data == null) {
            MyLog.info("getDialogMessage error data is NULL");
        } else {
            List<DialogTipMessageResponseData.Data> messageDataList = response.data;

            // show dialog tips
            if (messageDataList != null && !messageDataList.isEmpty()) {
                // setCancelable(false) stops back presses from closing the dialog, so the user
                // must agree or exit.
                new MLAlertDialog.MLAlertBuilder(activity).setTitle(messageDataList.get(0).title).setMessage(Html.fromHtml(messageDataList.get(0).content)).setNeutralButton(R.string.agree_and_continue, new AgreeContinueListener(this, messageDataList)).setPositiveButton(R.string.common_cancel, new CancelExitListener(this)).setCancelable(false).show();
            }
        }
    }
}
