/*
 * Content view of a delete confirmation dialog that holds either one path or a list of paths, plus
 * a checkbox. Each bind method stores the callback, sets one target, clears the other, and sets
 * the checkbox. onConfirm then passes the stored paths and the checkbox state to the callback.
 * Binding has to happen after inflation, because the checkbox is found in onFinishInflate.
 */
package com.xiaomi.router.download;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.widget.BaseDownloadView;

import java.util.List;

public class DeleteDownloadReminder extends LinearLayout {

    private BaseDownloadView callback;
    private String singlePath;
    private List<String> multiplePaths;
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

        // The checkbox exists only after inflation, so calling bind before this point fails.
        checkBox = ((CheckBox) this.findViewById(R.id.remote_delete_download_and_file_check));
    }

    public void showSinglePath(BaseDownloadView callback, String path) {
        bindSinglePath(callback, path, false);
    }

    public void bindSinglePath(BaseDownloadView callback, String path, boolean isCheckBoxChecked) {
        this.callback = callback;
        this.singlePath = path;
        // The list is cleared so that onConfirm takes the single-path branch.
        this.multiplePaths = null;
        checkBox.setChecked(isCheckBoxChecked);    
    }
    
    public void showMultiplePaths(BaseDownloadView callback, List<String> paths) {
        bindMultiplePaths(callback, paths, false);
    }

    public void bindMultiplePaths(BaseDownloadView callback, List<String> paths, boolean isCheckBoxChecked) {
        this.callback = callback;
        // The single path is cleared; otherwise onConfirm would prefer it over the list.
        this.singlePath = null;
        this.multiplePaths = paths;
        checkBox.setChecked(isCheckBoxChecked);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * The dialog passed in must be an MLAlertDialog, or the cast at the end throws. With no
     * callback it returns before touching the dialog.
     */
    public void onConfirm(DialogInterface dialogInterface) {
        if (callback == null) {
            return ;
        }

        // The single path takes precedence. If both targets are null, no callback is made, but the
        // dialog is still changed.
        if (singlePath != null) {
            callback.onItemSelected(singlePath, checkBox.isChecked());
        } else if (multiplePaths != null) {
            callback.onBatchAction(multiplePaths, checkBox.isChecked());
        }

        ((MLAlertDialog)dialogInterface).setInverseBackground(true);
    }
}
