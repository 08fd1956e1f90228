/*
 * Shows a dialog for entering a download URL and hands the URL to DownloadManager2 as a new task.
 * showInputDialog inflates the input view, builds the dialog around it, then links the two both
 * ways: the positive button calls the view's submit, and the view receives the OnOkCallback
 * together with the dialog. The callback adds a task for the URL and path it is given, or shows a
 * failure toast when the URL is empty. showDefaultInputDialog uses the standard title and OK
 * label, with no prefilled URL and the router list hidden.
 */
package com.xiaomi.router.download.task;

import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.widget.CreateDownloadInputView;

public class CreateDownloadDialog {
    
    public static void showInputDialog(final Context context, @StringRes int titleId, @StringRes int positiveButtonId, @Nullable String url, boolean showRouterList) {
        final CreateDownloadInputView inputView = (CreateDownloadInputView) LayoutInflater.from(context).inflate(R.layout.download_create_input_view, null);
        final MLAlertDialog alertDialog = new MLAlertDialog.MLAlertBuilder(context)
                .setMessageRes(titleId)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputView.submit();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                })
                .create();
        // The dialog must already be created here, because it is passed to the view together with
        // the callback; the callback checks only the URL and passes the path through unchanged.
        inputView.setCallbackAndDialog(new CreateDownloadInputView.OnOkCallback() {
            @Override
            public void onOk(String taskUrl, String path) {
                if (!TextUtils.isEmpty(taskUrl)) {
                    DownloadManager2.getInstance().addUrlTask(context, path, taskUrl);
                } else {
                    Toast.makeText(context, R.string.resourcesearch_add_task_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }, alertDialog);
        // A null or empty url leaves the input as inflated instead of setting it.
        if (!TextUtils.isEmpty(url)) {
            inputView.setUrl(url);
        }
        inputView.showRouterList(showRouterList);
        alertDialog.show();
    }

    public static void showDefaultInputDialog(Context context) {
        showInputDialog(context, R.string.download_input_download_url, R.string.common_ok_button, null, false);
    }
}
