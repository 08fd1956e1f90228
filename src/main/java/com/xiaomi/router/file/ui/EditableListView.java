/*
 * ListView that adds a multi-select edit mode on top of its adapter. Long-pressing a row enters
 * edit mode with that row checked, and while editing, taps toggle rows instead of opening them.
 * The mode flag and checked positions live in the nested EditableListData. That class also
 * observes the adapter and pushes selection changes to an IEditableListViewAdapter, the operation
 * listener and the CheckStateChangedListener. Commands such as download, delete and the more menu
 * are forwarded to the IEditableListViewOperationListener. setOperationListener and
 * setEditModeCallback must run before any click, edit-mode or selection call, because those
 * dereference the listener, callback and listData.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.router.R;
import com.xiaomi.router.file.adapter.IEditableListViewAdapter;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FilePasteHelper;

import java.util.HashSet;
import java.util.List;

public class EditableListView extends ListView implements IEditableListView {
    protected EditModeCallback editModeCallback = null;
    protected EditableListData listData = null;
    protected IEditableListViewOperationListener operationListener = null;
    protected CheckStateChangedListener checkStateListener;
    protected int editModeType = 0;

    public EditableListView(Context context) {
        super(context);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isAllChecked() {
        return false;
    }

    public void setOperationListener(IEditableListViewOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Creates a fresh EditableListData, dropping any previous selection, and installs the click
     * listeners. An adapter set earlier is not handed to the new data, so call this before
     * setAdapter.
     */
    public void setEditModeCallback(EditModeCallback callback) {
        editModeCallback = callback;
        listData = new EditableListData(this);
        initItemClick();
        initItemLongClick();
    }

    protected void initItemClick() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                if (listData.isEditMode()) {
                    listData.toggleItem(arg1, arg2);
                } else {
                    // Outside edit mode, rows are cast to FileInfo. Directories open through the
                    // listener, and files open only when no paste is in progress.
                    FileInfo file = (FileInfo)arg0.getItemAtPosition(arg2);
                    if (file.isDirectory()) {
                        openDirectory(file.getPath());
                    } else if (!FilePasteHelper.getInstance().isPasting()) {
                        operationListener.onItemOpen(file);
                    }
                }
            }
        });
    }

    protected void initItemLongClick() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // Always consumes the long press and enters edit mode with the pressed row
                // checked.
                enterEditMode(arg2);
                return true;
            }
    });
    }

    /**
     * If edit mode is already on, enterEditMode re-notifies the listener and rewires the callback.
     * The data-level call is then a no-op because editMode is already true, so the existing checks
     * are kept.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (listData != null) {
            listData.setAdapter(adapter);
        }
        if (listData != null && isEditMode()) {
            enterEditMode(null);
        }
    }

    public IEditableListViewCheckable getEditableListViewCheckable() {
        return listData;
    }

    /**
     * Returns null when the adapter does not implement IEditableListViewAdapter.
     */
    public IEditableListViewAdapter getEditableListViewAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof IEditableListViewAdapter) {
            return (IEditableListViewAdapter)adapter;
        }
        return null;
    }

    /**
     * Throws a NullPointerException if setEditModeCallback has not run, since listData is still
     * null.
     */
    @Override
    public boolean isEditMode() {
        return listData.isEditMode();
    }

    /**
     * Clears the checked set without touching row checkboxes or notifying any listener.
     */
    public void clearSelection() {
        if (listData.isEditMode()) {
            listData.clearChecked();
        }
    }

    /**
     * The listener and callback are notified before the data changes, even when the data call
     * turns out to be a no-op. Long-click stays off until exitEditMode turns it back on.
     */
    public void enterEditMode(final Integer intPosition) {
        operationListener.onEditModeEnter();
        editModeCallback.setEditableView(this);
        editModeCallback.setEditModeType(getEditModeType());
        listData.enterEditMode(intPosition);
        setLongClickable(false);
    }

    @Override
    public void enterEditMode() {
        enterEditMode(null);
    }

    /**
     * onEditModeExit is called even when the data is not in edit mode or has no adapter. In that
     * case nothing else changes apart from long-click being re-enabled.
     */
    @Override
    public void exitEditMode() {
        operationListener.onEditModeExit();
        listData.exitEditMode();
        setLongClickable(true);
    }

    protected int getEditModeType() {
        return editModeType;
    }

    public void setEditModeType(int editModeType) {
        this.editModeType = editModeType;
    }

    @Override
    public void setCheckStateListener(CheckStateChangedListener checkStateChangedListener) {
        checkStateListener = checkStateChangedListener;
    }

    @Override
    public List<FileActionMenu.MoreItemData> getMoreMenuItems() {
        return operationListener.getMoreMenuItems();
    }

    public void openDirectory(String filePath) {
        operationListener.onDirectoryOpen(filePath);
    }

    @Override
    public void downloadSelected() {
        operationListener.onDownload();
    }

    @Override
    public void deleteSelected() {
        operationListener.onDelete();
    }

    @Override
    public void deselectAll() {
        listData.deselectAll();
    }

    public void copySelected() {
        operationListener.onSelectAll();
    }

    /**
     * Acts as a toggle: if every selectable row is checked it unchecks all, otherwise it checks
     * all. With an empty list in edit mode, isAllChecked is true (0 == 0), so this deselects.
     */
    @Override
    public void selectAll() {
        if (listData.isAllChecked()) {
            listData.deselectAll();
        } else {
            listData.selectAll();
        }
    }

    @Override
    public void showMoreMenu() {
        requestMoreMenu();
    }

    @Override
    public boolean isAllSelected() {
        return listData.isAllChecked();
    }

    @Override
    public boolean hasSelection() {
        return listData.hasCheckedItems();
    }

    @Override
    public int getSelectedCount() {
        return listData.getCheckedCount();
    }

    /**
     * Needs an adapter that both implements IEditableListViewAdapter and extends BaseAdapter;
     * otherwise the null return or the cast fails.
     */
    @Override
    public void refreshSelection() {
        ((BaseAdapter) getEditableListViewAdapter()).notifyDataSetChanged();
        if (isEditMode()) {
            getEditableListViewAdapter().startEditing();
        } else {
            getEditableListViewAdapter().stopEditing();
        }

    }

    public void cutSelected() {
        operationListener.onDeselectAll();
    }

    public void requestMoreMenu() {
        operationListener.onMoreMenuClick();
    }

    /**
     * Receives whether any row is checked and forwards it as onEditStateChanged.
     */
    public void setEditEnabled(boolean enabled) {
        operationListener.onEditStateChanged(enabled);
    }

    @Override
    public void setItemChecked(int position) {
        operationListener.onPositionChanged(position);
    }

    public interface IEditableListViewOperationListener {
        void onEditModeEnter();

        void onItemOpen(Object obj);

        void onDirectoryOpen(String s);

        void onEditStateChanged(boolean flag);

        void onEditModeExit();

        void onPositionChanged(int i);

        void onDownload();

        void onSelectAll();

        void onDelete();

        void onDeselectAll();

        void onMoreMenuClick();

        List<FileActionMenu.MoreItemData> getMoreMenuItems();
    }

    public interface IEditableListViewCheckable {
        HashSet<Integer> getCheckedPositions();
    }

    /**
     * Holds the edit flag and checked positions, and observes the adapter. Every query returns
     * empty, zero or false unless edit mode is on and an adapter is set. skipNextChange swallows
     * the one onChanged produced by its own notifyDataSetChanged, which BaseAdapter delivers
     * synchronously.
     */
    static class EditableListData extends DataSetObserver implements IEditableListViewCheckable {
        final EditableListView listView;
        private ListAdapter adapter;
        private IEditableListViewAdapter editableAdapter;
        private HashSet<Integer> checkedPositions;
        private boolean skipNextChange;
        private boolean editMode;

        public EditableListData(EditableListView editableListView) {
            adapter = null;
            editableAdapter = null;
            checkedPositions = new HashSet<Integer>();
            editMode = false;
            skipNextChange = false;
            listView = editableListView;
        }

        public void clearChecked() {
            checkedPositions.clear();
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * Moves the observer registration from the old adapter to the new one, so onChanged only
         * follows the current adapter. editableAdapter is null unless the adapter implements
         * IEditableListViewAdapter.
         */
        public void setAdapter(ListAdapter listadapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(this);
            }
            adapter = listadapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(this);
            }
            if (adapter instanceof IEditableListViewAdapter) {
                editableAdapter = (IEditableListViewAdapter) adapter;
            } else {
                editableAdapter = null;
            }
        }

        /**
         * Always starts from an empty set. With a position, that row is toggled on: a long press
         * on row 4 yields {4} and enables the edit actions. The adapter must extend BaseAdapter
         * for the refresh cast.
         */
        public void enterEditMode(Integer integer) {
            if (!editMode && adapter != null) {
                editMode = true;
                checkedPositions.clear();
                if (integer != null) {
                    toggleChecked(integer.intValue());
                    updateSelectionUi();
                }
                // Marks the following refresh as self-made, so onChanged does not push the
                // selection a second time.
                skipNextChange = true;
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }

        /**
         * Clears the checks and tells the editable adapter to stop editing before the refresh that
         * redraws the rows.
         */
        public void exitEditMode() {
            if (editMode && adapter != null) {
                editMode = false;
                checkedPositions.clear();
                skipNextChange = true;
                if (editableAdapter != null){
                    editableAdapter.stopEditing();
                }
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }

        /**
         * Flips one position and syncs only that row's checkbox, if the row has one. The full set
         * then reaches the adapter through updateSelectionUi.
         */
        public void toggleItem(View view, int i) {
            if (editMode && adapter != null) {
                boolean flag = toggleChecked(i);
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.router_file_select);
                if (checkbox != null) {
                    checkbox.setChecked(flag);
                }
                updateSelectionUi();
            }
        }

        /**
         * Returns the new state: true if the position is now checked.
         */
        private boolean toggleChecked(int i) {
            boolean flag;
            if (checkedPositions.contains(Integer.valueOf(i))) {
                checkedPositions.remove(Integer.valueOf(i));
                flag = false;
            } else {
                checkedPositions.add(Integer.valueOf(i));
                flag = true;
            }
            return flag;
        }

        /**
         * Sends a copy of the checked set to the editable adapter and enables the edit actions
         * only when at least one row is checked. It then notifies the check-state listener. It
         * reads through listView.listData, which is this object unless setEditModeCallback has
         * since replaced it.
         */
        private void updateSelectionUi() {
            if (editableAdapter != null) {
                editableAdapter.setCheckedPositions(listView.listData.getCheckedPositions());
            }
            listView.setEditEnabled(listView.listData.getCheckedCount() != 0);
            if (listView.checkStateListener != null) {
                listView.checkStateListener.onCheckStateChanged();
            }
        }


        @Override
        public void onChanged() {
            // Changes coming from outside re-push the selection while editing. The skip flag is
            // cleared on every call either way.
            if (!skipNextChange && editMode) {
                updateSelectionUi();
            }
            skipNextChange = false;
        }

        /**
         * Does not look at checkedPositions. It reports whether edit mode is on and at least one
         * selectable row exists, or any row at all when there is no editable adapter.
         */
        public boolean hasCheckedItems() {
            boolean flag;
            if (editMode && adapter != null) {
                if (editableAdapter != null) {
                    if (editableAdapter.getSelectableCount() > 0) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else if (adapter.getCount() > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            return flag;
        }


        /**
         * Adds to the existing set rather than replacing it. Only the currently attached child
         * views get their checkboxes set directly; rows off screen rely on the set that
         * updateSelectionUi hands to the adapter.
         */
        public void selectAll() {
            if (editMode && adapter != null) {
                if (editableAdapter != null) {
                    checkedPositions.addAll(editableAdapter.getSelectablePositions());
                } else {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        checkedPositions.add(Integer.valueOf(i));
                    }

                }
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View view = listView.getChildAt(i);
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.router_file_select);
                    if (checkbox != null) {
                        checkbox.setChecked(true);
                    }
                }
                updateSelectionUi();
            }
        }

        public void deselectAll() {
            if (editMode && adapter != null) {
                checkedPositions.clear();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View view = listView.getChildAt(i);
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.router_file_select);
                    if (checkbox != null) {
                        checkbox.setChecked(false);
                    }
                }
                updateSelectionUi();
            }
        }

        public int getCheckedCount() {
            if (editMode && adapter != null) {
                return checkedPositions.size();
            }
            return 0;
        }

        /**
         * Returns a copy, so callers cannot change the selection through it, and an empty set
         * outside edit mode.
         */
        @Override
        public HashSet<Integer> getCheckedPositions() {
            if (editMode && adapter != null) {
                return new HashSet<Integer>(checkedPositions);
            } else {
                return new HashSet<Integer>();
            }
        }

        /**
         * Compares sizes only. Example: with 5 selectable rows, 5 checked gives true and 4 gives
         * false; with zero rows and zero checks it is true.
         */
        public boolean isAllChecked() {
            boolean flag;
            if (editMode && adapter != null) {
                if (editableAdapter != null) {
                    if (checkedPositions.size() == editableAdapter.getSelectableCount()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else if (checkedPositions.size() == adapter.getCount()) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            return flag;
        }

    }
}
