/*
 * Body of a delete confirmation dialog. It remembers the owning view and either one id or a list
 * of ids. On confirm it forwards them to onFileAction or onBatchAction, with the checkbox state as
 * the second argument.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.util.List;

public class DeleteDownloadReminder extends LinearLayout {

    private RemoteDownloadView downloadView;
    private String deletePath;
    private List<String> deletePaths;
    private CheckBox checkBox;

    public DeleteDownloadReminder(Context context) {
        super(context);
    }

    public DeleteDownloadReminder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkBox = (CheckBox) findViewById(R.id.remotedownload_remove_from_disk_checkbox);
    }

    /**
     * The two setters exclude each other: each clears the other target, so onConfirm acts on
     * whichever was set last.
     */
    public void setSingleTarget(RemoteDownloadView view, String path) {
        downloadView = view;
        deletePath = path;
        deletePaths = null;
    }

    public void setMultipleTargets(RemoteDownloadView view, List<String> paths) {
        downloadView = view;
        deletePath = null;
        deletePaths = paths;
    }

    /**
     * Does nothing until a view is set. The checkbox comes from onFinishInflate, so this must run
     * after inflation. Auto-dismiss is turned on only after a target has been forwarded.
     */
    public void onConfirm(DialogInterface dialog) {
        if (downloadView != null) {
            if (deletePath != null) {
                downloadView.onFileAction(deletePath, checkBox.isChecked());
            } else if (deletePaths != null) {
                downloadView.onBatchAction(deletePaths, checkBox.isChecked());
            }

            ((MLAlertDialog) dialog).setAutoDismiss(true);
        }
    }

}
