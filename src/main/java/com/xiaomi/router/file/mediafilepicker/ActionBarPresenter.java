/*
 * Keeps an ActionBarEditTop in step with a MediaPickerController. It registers itself as the bar's
 * listener and as the controller's Refreshable, and refresh shows either a selected count or the
 * current path. Clicks on the bar are passed back to the controller. setSelection must run before
 * any of the bar or selection callbacks, because those methods use the controller without a null
 * check.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class ActionBarPresenter implements ActionBarEditTop.ActionBarEditTopListener, Refreshable {
    private String currentPath;
    private MediaPickerController selection = null;
    private ActionBarEditTop actionBar;

    public ActionBarPresenter(ActionBarEditTop actionBar) {
        this.actionBar = actionBar;
        if (this.actionBar != null) {
            this.actionBar.setActionBarListener(this);
        }
    }

    public void setPath(String path) {
        this.currentPath = path;
    }

    public void setSelection(MediaPickerController selection) {
        this.selection = selection;
        selection.setRefreshable(this);
    }

    public void onSelectionChanged(int selectedCount) {
        // The bar is shown only when it is hidden, and the argument is true when the controller
        // cannot go back.
        if (actionBar != null && actionBar.getVisibility() != View.VISIBLE) {
            actionBar.show(!selection.canGoBack());
        }
        selection.exitEditing();
    }

    public void exitSelectMode() {
        if (selection != null && !selection.canGoBack()) {
            if (selection.isEditing()) {
                if (actionBar != null) {
                }
            }
            selection.clearSelection();
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (actionBar != null) {
            // While editing, or when no path is set (null or empty), the title area shows the
            // selected count; otherwise it shows the path.
            if (selection.isEditing() || TextUtils.isEmpty(currentPath)) {
                actionBar.setSelectedCount(selection.getSelectedCount());
            } else {
                actionBar.setTitle(currentPath);
            }
            actionBar.setSelectAllChecked(selection.hasSelection());
        }
    }

    @Override
    public void onSelectCancel(View v) {
        // Cancel leaves select mode only while editing at the top level; in any other state this
        // button runs selectAll instead.
        if (selection.isEditing() && !selection.canGoBack()) {
            exitSelectMode();
        } else {
            selection.selectAll();
        }
    }

    @Override
    public void onSelectAll(View v) {
        selection.openSelected();
    }
}
