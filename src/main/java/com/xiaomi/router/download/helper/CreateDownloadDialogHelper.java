/*
 * Shows a dialog where the user enters a download URL, optionally pre-filled and with a router
 * list, and hands the submitted URL and chosen router to DownloadManager2. The input view owns
 * submission: the OK button only asks it to submit, and the view reports back through the listener
 * installed after the dialog is built.
 */
package com.xiaomi.router.download.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.widget.CreateDownloadInputView;

/**
 * 添加离线下载任务帮助类
 */

public class CreateDownloadDialogHelper {

    /**
     * Opens the dialog with an empty field and the router list hidden.
     */
    public static void showDownloadInput(final Context context) {
        showCreateDialog(context, R.string.download_input_download_url, R.string.common_ok_button, null, false);
    }

    /**
     * @param titleID  输入对话框标题
     * @param okID     确定按钮文字ID
     * @param url      要添加到输入框的链接
     * @param showList 是否显示路由器列表
     */
    public static void showCreateDialog(final Context context, @StringRes int titleID, @StringRes int okID, @Nullable String url, boolean showList) {

        final CreateDownloadInputView inputView = (CreateDownloadInputView) LayoutInflater.from(context).inflate(R.layout.download_create_input_view, null);
        // Auto-dismiss is off, so a button click does not by itself close the dialog; only the
        // cancel listener turns it back on.
        final MLAlertDialog confirmDialog = new MLAlertDialog.MLAlertBuilder(context)
                .setTitle(titleID)
                .setCustomView(inputView)
                .setAutoDismiss(false)
                .setNeutralButton(okID, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves auto-dismiss off; the input view, which is handed this dialog
                        // below, performs the submission.
                        inputView.submitUrl();
                    }
                })
                .setPositiveButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MLAlertDialog alertDialog = (MLAlertDialog) dialog;
                        alertDialog.setAutoDismiss(true);
                    }
                })
                .create();
        // The dialog must already exist here, since the view is given both the dialog and the
        // listener in one call.
        inputView.setDialogAndCallback(new CreateDownloadInputView.OnUrlSubmitListener() {
            @Override
            public void onSubmit(String url, String routerId) {
                // An empty or null URL adds nothing and shows a failure toast instead.
                if (!TextUtils.isEmpty(url)) {
                    DownloadManager2.getInstance().addDownloadUrl(context, routerId, url);
                } else {
                    Toast.makeText(context, R.string.resourcesearch_add_task_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }, confirmDialog);
        // Only a non-empty URL is pre-filled, so null leaves the field as inflated.
        if (!TextUtils.isEmpty(url)) {
            inputView.setUrl(url);
        }
        inputView.setRouterListVisible(showList);
        confirmDialog.show();
    }
}
