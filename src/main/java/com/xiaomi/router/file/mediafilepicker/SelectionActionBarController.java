/*
 * Keeps an ActionBarEditTop edit bar in step with a MediaPickerController's selection. The
 * constructor makes this object the bar's listener, and bindListController makes it the
 * controller's listener, so bar buttons drive the controller and the controller can ask for title
 * refreshes. bindListController must run before refreshTitle or any button callback, because those
 * use the controller without a null check.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class SelectionActionBarController implements ActionBarEditTop.ActionBarEditTopListener, TitleRefreshable {
    private MediaPickerController listController = null;
    private ActionBarEditTop actionBar;
    private String normalTitle;

    public SelectionActionBarController(ActionBarEditTop actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null) {
            actionBar.setActionBarListener(this);
        }

    }

    @Override
    public void refreshTitle() {
        if (this.actionBar != null) {
            // The selection count replaces the normal title whenever something is selected or no
            // normal title was set.
            if (this.listController.hasSelection() || TextUtils.isEmpty(this.normalTitle)) {
                this.actionBar.setSelectedCount(this.listController.count());
            } else {
                this.actionBar.setTitle(this.normalTitle);
            }

            // The select-all checkbox always mirrors isAllSelected.
            this.actionBar.setSelectAllChecked(this.listController.isAllSelected());
        }

    }

    public void onModeChanged(int type) {
        // show() is called only when the bar is not already visible.
        if (this.actionBar != null && this.actionBar.getVisibility() != View.VISIBLE) {
            this.actionBar.show(!this.listController.isAllSelected());
        }

        this.listController.deleteSelection();
    }

    public void exitSelectionMode() {
        if (this.listController != null && !this.listController.isAllSelected()) {
            this.listController.hasSelection();
            this.listController.finishSelection();
            this.refreshTitle();
        }

    }

    /**
     * Registers this object with the controller so that the controller can call back into
     * refreshTitle.
     */
    public void bindListController(MediaPickerController listController) {
        this.listController = listController;
        listController.setListener(this);
    }

    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
    }

    @Override
    public void onSelectAll(View view) {
        this.listController.selectAllItems();
    }

    @Override
    public void onSelectCancel(View view) {
        // Cancel clears the selection when nothing is selected or everything is selected;
        // otherwise it leaves selection mode.
        if (!this.listController.hasSelection() || this.listController.isAllSelected()) {
            this.listController.cancelSelection();
        } else {
            this.exitSelectionMode();
        }

    }
}
