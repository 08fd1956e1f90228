/*
 * Keeps a top edit action bar in step with an editable list by registering itself as listener on
 * both. On each check-state change it shows either the selected count or a fixed title, along with
 * the select-all state. Action bar taps and delete clicks are forwarded to the list. setListView
 * must be called before any callback fires, because the list is used there without a null check.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop.ActionBarEditTopListener;

/**
 * Callback for editable list mode, especially for the top action bar.
 */
public class EditModeCallback
        implements ActionBarEditTopListener, CheckStateChangedListener {

    private ActionBarEditTop actionBar;
    private IEditableListView listView = null;
    private String title;

    /**
     * A null action bar is allowed; each use of it below is null-checked.
     */
    public EditModeCallback(ActionBarEditTop actionbar) {
        this.actionBar = actionbar;
        if (actionBar != null) {
            actionBar.setActionBarListener(this);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListView(IEditableListView lv) {
        listView = lv;
        listView.setCheckStateListener(this);
    }

    @Override
    public void onCheckStateChanged() {
        if (actionBar != null) {
            // The count replaces the title in edit mode, or whenever no title was set.
            if (listView.isEditMode() || TextUtils.isEmpty(title)) {
                actionBar.setSelectedCount(listView.getSelectedCount());
            } else {
                actionBar.setTitle(title);
            }
            actionBar.setSelectAllChecked(listView.isAllSelected());
        }

    }

    @Override
    public void onSelectCancel(View v) {
        if (listView.isEditMode() && !listView.hasSelection()) {
            exitEditMode();
        } else {
            listView.selectAll();
        }
    }

    @Override
    public void onSelectAll(View v) {
        listView.exitEditMode();
    }

    public void onDeleteClicked(int count) {
        // Re-shows the bar only when it is hidden, and does so before deleting.
        if (actionBar != null && actionBar.getVisibility() != View.VISIBLE) {
            actionBar.show(!listView.hasSelection());
        }
        listView.deleteSelected();
    }

    public void exitEditMode() {
        if (listView == null) {
            return;
        }
        if (!listView.hasSelection()) {
            if (listView.isEditMode() && actionBar != null) {
            }
            listView.enterEditMode();
            onCheckStateChanged();
        }
    }
}
