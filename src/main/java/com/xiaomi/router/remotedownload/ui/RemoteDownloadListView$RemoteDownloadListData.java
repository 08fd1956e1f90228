/*
 * Holds the edit-mode flag and the set of checked positions for one RemoteDownloadListView, keeps
 * the visible checkboxes in step, and asks the list's editor to refresh its selection after each
 * change. It is registered as an observer on the list's adapter. Data changes that come from
 * elsewhere trigger an editor refresh while editing. The flag ignoreNextChange suppresses the
 * single notification this class raises itself when entering or leaving edit mode. Outside edit
 * mode, or without an adapter, the queries return 0, an empty set or false.
 */
package com.xiaomi.router.remotedownload.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.xiaomi.router.R;

import java.util.HashSet;

/**
 * 保存文件列表的编辑状态及选中条目，并监听适配器的数据变化
 */
class RemoteDownloadListView$RemoteDownloadListData extends DataSetObserver implements RemoteDownloadListView$IRemoteDownloadListViewCheckable {

    private RemoteDownloadView$DownloadListAdapter adapter = null;
    /**
     * Holds adapter positions; selectAll fills it with 0 to getCount()-1, so header rows are not
     * counted.
     */
    private HashSet<Integer> checkedItems = new HashSet<Integer>();
    private boolean editing = false;
    /**
     * Set just before this class calls notifyDataSetChanged, so the onChanged that follows skips
     * one refresh. onChanged clears the flag on every call.
     */
    private boolean ignoreNextChange = false;
    final RemoteDownloadListView listView;

    public RemoteDownloadListView$RemoteDownloadListData(RemoteDownloadListView listView) {
        this.listView = listView;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter keeps this observer from listening to two adapters at
        // once.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this);
        }
        // A null adapter is accepted. Any other adapter type throws ClassCastException here.
        this.adapter = (RemoteDownloadView$DownloadListAdapter) adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(this);
        }
    }

    /**
     * Does nothing if already editing or if there is no adapter. The set was just cleared, so
     * toggling startPosition always checks it. A null startPosition starts with nothing checked.
     */
    public void startEditing(Integer startPosition) {
        if (!editing) {
            if (adapter != null) {
                editing = true;
                checkedItems.clear();
                if (startPosition != null) {
                    toggleChecked(startPosition.intValue());
                    refreshEditor();
                }
                // BaseAdapter.notifyDataSetChanged calls observers synchronously, so the flag must
                // be set first, or onChanged would refresh the editor a second time.
                ignoreNextChange = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void stopEditing() {
        if (editing) {
            if (adapter != null) {
                editing = false;
                checkedItems.clear();
                ignoreNextChange = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The item is toggled, not forced checked. The checkbox id depends on whether the page is the
     * ongoing or the complete list. If the row has no checkbox, only the set changes.
     */
    public void updateCheckBox(View item, int position) {
        if (editing) {
            if (adapter != null) {
                boolean newChecked = toggleChecked(position);
                CheckBox box;
                if (listView.downloadView instanceof OngoingDownloadView) {
                    box = (CheckBox) item.findViewById(R.id.download_ongoing_check_box);
                } else {
                    box = (CheckBox) item.findViewById(R.id.download_complete_check_box);
                }
                if (box != null) {
                    box.setChecked(newChecked);
                }
                refreshEditor();
            }
        }
    }

    /**
     * Returns the new state. For example, with {2} checked, toggling 2 gives {} and false, and
     * toggling 5 gives {2,5} and true.
     */
    private boolean toggleChecked(int position) {
        boolean newChecked;
        if (checkedItems.contains(position)) {
            checkedItems.remove(position);
            newChecked = false;
        } else {
            checkedItems.add(position);
            newChecked = true;
        }
        return newChecked;
    }

    private void refreshEditor() {
        if (listView.editor != null) {
            listView.editor.refreshSelection();
        }
    }


    @Override
    public void onChanged() {
        if (!ignoreNextChange && editing) {
            // 非本类触发的数据变化时刷新编辑器的选中状态
            refreshEditor();
        }
        // The flag is reset even when not editing, so a stale flag cannot swallow a later outside
        // change.
        ignoreNextChange = false;
    }

    @Override
    public boolean isCheckable() {

        return true;
    }

    @Override
    public void selectAll() {

        if (editing) {
            if (adapter != null) {
                // The whole data set is marked, but only rows attached as children get their
                // checkbox ticked below.
                for (int i = 0; i < adapter.getCount(); ++i) {
                    checkedItems.add(i);
                }
                // Skips header rows still on screen. With 2 headers and first visible 0, the loop
                // starts at child 2. Once the list is scrolled to first visible 3, max(0, -1)
                // gives 0.
                for (int i = Math.max(0, listView.getHeaderViewsCount() - listView.getFirstVisiblePosition()); i < listView.getChildCount(); ++i) {
                    View item = listView.getChildAt(i);
                    CheckBox box;
                    if (listView.downloadView instanceof OngoingDownloadView) {
                        box = (CheckBox) item.findViewById(R.id.download_ongoing_check_box);
                    } else {
                        box = (CheckBox) item.findViewById(R.id.download_complete_check_box);
                    }
                    if (box != null) {
                        box.setChecked(true);
                    }
                }

                refreshEditor();
            }
        }
    }

    @Override
    public void deselectAll() {
        if (editing) {
            if (adapter != null) {
                checkedItems.clear();
                // Same child range as in selectAll, so visible header rows are not searched for a
                // checkbox.
                for (int i = Math.max(0, listView.getHeaderViewsCount() - listView.getFirstVisiblePosition()); i < listView.getChildCount(); ++i) {
                    View item = listView.getChildAt(i);
                    CheckBox box;
                    if (listView.downloadView instanceof OngoingDownloadView) {
                        box = (CheckBox) item.findViewById(R.id.download_ongoing_check_box);
                    } else {
                        box = (CheckBox) item.findViewById(R.id.download_complete_check_box);
                    }
                    if (box != null) {
                        box.setChecked(false);
                    }
                }
                refreshEditor();
            }
        }
    }

    @Override
    public int getCheckedCount() {
        if (editing) {
            if (adapter != null) {
                return checkedItems.size();
            }
        }
        return 0;
    }

    @Override
    public HashSet<Integer> getCheckedItems() {
        if (editing) {
            if (adapter != null) {
                // A copy is returned, so callers iterating or changing it do not touch the stored
                // selection.
                return new HashSet<Integer>(checkedItems);
            }
        }
        return new HashSet<Integer>();
    }

    @Override
    public boolean isAllChecked() {
        if (editing) {
            if (adapter != null) {
                // Compares counts only. An empty adapter with nothing checked gives 0 == 0, so it
                // returns true.
                return checkedItems.size() == adapter.getCount();
            }
        }
        return false;
    }

}
