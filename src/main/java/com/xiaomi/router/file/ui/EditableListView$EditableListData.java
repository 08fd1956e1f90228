package com.xiaomi.router.file.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.file.adapter.IEditableListViewAdapter;

import java.util.HashSet;

/**
 * Holds edit mode and the checked row positions, and observes the adapter so the selection UI
 * follows data changes. Positions are adapter indices and are not remapped when the data changes.
 */
class EditableListView$EditableListData extends DataSetObserver implements EditableListView$IEditableListViewCheckable {
    final EditableListView listView;
    private ListAdapter adapter;
    private IEditableListViewAdapter editableAdapter;
    private HashSet<Integer> checkedPositions;
    private boolean skipNextChange;
    private boolean editMode;

    public EditableListView$EditableListData(EditableListView editableListView) {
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
     * Unregisters from the old adapter before registering on the new one, so only one adapter
     * notifies this observer.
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
        }
    }

    /**
     * Acts only when not already editing and an adapter is set. The adapter must be a BaseAdapter,
     * or the cast throws.
     */
    public void enterEditMode(Integer integer) {
        if (!editMode && adapter != null) {
            editMode = true;
            checkedPositions.clear();
            if (integer != null) {
                toggleChecked(integer.intValue());
                updateSelectionUi();
            }
            // Makes onChanged ignore the notification this method triggers.
            skipNextChange = true;
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        if (editMode && adapter != null) {
            editMode = false;
            checkedPositions.clear();
            skipNextChange = true;
            if (editableAdapter != null){
                editableAdapter.clearCheckedPositions();
            }
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Flips one position and sets the tapped row's checkbox directly, without a full adapter
     * refresh.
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
     * Pushes a copy of the checked set to the adapter. Edit actions are enabled only when at least
     * one row is checked. The check-state listener is notified last.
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


    /**
     * Runs on every adapter change. A change caused by entering or leaving edit mode is skipped
     * once, and the flag is always cleared.
     */
    @Override
    public void onChanged() {
        if (!skipNextChange && editMode) {
            updateSelectionUi();
        }
        skipNextChange = false;
    }

    /**
     * True in edit mode when there is at least one checkable row, whether or not any row is
     * checked.
     */
    public boolean hasCheckedItems() {
        boolean flag;
        if (editMode && adapter != null) {
            if (editableAdapter != null) {
                if (editableAdapter.getCheckableCount() > 0) {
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
     * Adds to the existing set. Only on-screen rows get their checkboxes ticked here; other rows
     * get the state only through setCheckedPositions.
     */
    public void selectAll() {
        if (editMode && adapter != null) {
            if (editableAdapter != null) {
                checkedPositions.addAll(editableAdapter.getCheckablePositions());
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
     * Returns a copy so callers cannot change the selection. Outside edit mode it is empty.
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
     * Compares counts only; for example 3 checked of 3 checkable gives true.
     */
    public boolean isAllChecked() {
        boolean flag;
        if (editMode && adapter != null) {
            if (editableAdapter != null) {
                if (checkedPositions.size() == editableAdapter.getCheckableCount()) {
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
