/*
 * Handles one poll of the router's paste progress. While the paste is unfinished, it shows a
 * determinate percentage and posts the view's poll runnable again two seconds later. Polling
 * therefore runs as a chain of one request per tick, and each tick waits for the previous
 * response. When the paste finishes, or the poll fails, it closes the dialog, reloads the
 * directory, clears the paste helper and resets menus, logging a success or error stat. Once the
 * view's cancelled flag is set, both paths do nothing, which ends the chain.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.PasteProgressInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.file.helper.FilePasteHelper;
import com.xiaomi.router.common.stat.StatReporter;

class RouterFileExplorerView$2$1 implements AsyncResponseHandler {
    final RouterFileExplorerView$2 task;

    RouterFileExplorerView$2$1(RouterFileExplorerView$2 task) {
        this.task = task;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((RouterApi.PasteProgressInfo) object);
    }

    public void handleSuccess(RouterApi.PasteProgressInfo result) {
        if (!this.task.view.cancelled) {
            if (!result.finished) {
                this.task.view.progressDialog.setIndeterminate(false);
                // The percentage comes from the counts: 30 uploaded of 120 total gives 0.25 * 100
                // = 25. A zero total divides to NaN, which the int cast turns into 0.
                this.task.view.progressDialog.setProgress((int) ((((double) result.uploaded) / ((double) result.total)) * 100.0d));
                // Reposts the same runnable instead of looping here, so only one poll request is
                // outstanding at a time.
                this.task.view.handler.postDelayed(this.task.view.pollPasteProgress, 2000);
                return;
            }
            if (this.task.view.progressDialog.isShowing()) {
                this.task.view.progressDialog.dismiss();
            }
            this.task.view.refresh();
            // The paste helper is cleared once the paste ends, whether it succeeded or failed, so
            // the same pending files are not offered again.
            FilePasteHelper.getInstance().clear();
            this.task.view.updateMenuState(true, false);
            StatReporter.log(GlobalData.getAppContext(), true, "file_paste_success_count");
            Toast.makeText(this.task.view.context, R.string.file_paste_ok, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        if (!this.task.view.cancelled) {
            if (this.task.view.progressDialog.isShowing()) {
                this.task.view.progressDialog.dismiss();
            }
            this.task.view.refresh();
            FilePasteHelper.getInstance().clear();
            this.task.view.updateMenuState(true, false);
            StatReporter.log(GlobalData.getAppContext(), true, "file_paste_error_count");
            Toast.makeText(this.task.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
        }
    }
}
