/*
 * A ListView that tracks which rows are checked and reports selection and edit-mode events to an
 * OperationListener. Its inner SelectionState owns the set of selected positions and observes the
 * bound adapter. When that adapter is a SelectionModel, SelectionState pushes each change to it
 * and takes the selectable rows from it. setAdapter binds the adapter and enters edit mode at
 * once, because canGoBack always returns true here. Row clicks then toggle positions, report
 * entries of type 99 through onEndEdit, or report directory checks. The MediaPickerController
 * methods mostly forward to OperationListener callbacks. operationListener must be set before an
 * adapter, since entering edit mode calls it without a null check.
 */
package com.xiaomi.router.file.mediafilepicker;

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
import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashSet;

public class EditableListView extends ListView implements MediaPickerController {

    /**
     * Selection queries and bulk actions; SelectionState implements them and
     * getEditableListViewCheckable hands them out.
     */
    public static interface Checkable2 {
        
        public boolean hasSelectable();
        
        public void selectAll();
        
        public void deselectAll();
        
        public int getSelectedCount();
        
        public HashSet<Integer> getSelectedPositions();

        public boolean isAllSelected();
    }
    
    public static interface OperationListener {
        public void onEditModeEnter();
        public void onEditModeExit();
        public void onSelectAll2();
        public void onDeselectAll();
        public void onOperationDone();
        public void onOperationEnabled(boolean enabled);
        public void onItemChecked(String filename, boolean checked);
        public void onItemSelected(int count);
        public void onSelectionCleared();
        public void onRefresh();
        public void onItemChanged(Object item);
        public void onEndEdit();
    }
    
    protected ActionBarPresenter editModeCallback = null;
    
    protected int lastCheckPosition;
    public int getLastCheckPosition() {
        return lastCheckPosition;
    }

    protected OperationListener operationListener = null;
    public void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }
    
    public void setEditModeCallback(ActionBarPresenter callback) {
        editModeCallback = callback;
    }
    
    /**
     * Toggling in MODE_NORMAL keeps at most one position selected, while the other modes toggle
     * freely. FileListItem shows checkboxes for MODE_SINGLE, and for non-directories in
     * MODE_NORMAL.
     */
    public static final int MODE_NORMAL = 0;

    public static final int MODE_SINGLE = 1;

    public static final int MODE_MULTIPLE = 2;


    /**
     * The selection queries and bulk actions do nothing, or return 0, empty or false, unless
     * editMode is on and an adapter is bound.
     */
    class SelectionState extends DataSetObserver implements Checkable2 {

        public void clearSelection() {
            this.selectedPositions.clear();
        }
        
        private ListAdapter adapter = null;

        private SelectionModel model = null;

        private HashSet<Integer> selectedPositions = new HashSet<Integer>();

        private boolean editMode = false;

        /**
         * Set just before this class calls notifyDataSetChanged, so the onChanged that follows is
         * not treated as an outside data change; onChanged resets it.
         */
        private boolean selfChanged = false;

        public SelectionState() {
            super();
        }

        public boolean isEditMode() {
            return editMode;
        }

        /**
         * Moves the observer registration from the old adapter to the new one, and a null adapter
         * just unregisters. The adapter also serves as the SelectionModel when it implements that
         * interface.
         */
        public void bindAdapter(ListAdapter newAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(this);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(this);
            }
            if (adapter instanceof SelectionModel) {
                model = (SelectionModel) adapter;
            } else {
                model = null;
            }
        }

        /**
         * Clears earlier picks. A non-null index is toggled on first, so entering edit mode from a
         * row starts with that row selected. The adapter must extend BaseAdapter because of the
         * cast below.
         */
        public void startEdit(Integer clickedItemIndex) {
            if (!editMode && adapter != null) {
                editMode = true;
                selectedPositions.clear();
                if (clickedItemIndex != null) {
                    toggleSelected(clickedItemIndex);
                    notifySelectionChanged();
                }
                selfChanged = true;
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }

        /**
         * Leaving edit mode empties the set, and the model, if any, receives selectAll before the
         * list redraws.
         */
        public void endEdit() {
            if (editMode && adapter != null) {
                editMode = false;
                selectedPositions.clear();
                selfChanged = true;
                if (model != null)
                    model.selectAll();
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }

        /**
         * In MODE_NORMAL, tapping an unselected row first clears the others and redraws them
         * unchecked. For example, {2} then tapping 5 gives {5}, and tapping 5 again gives {}. The
         * tapped row's checkbox is set directly so it shows the new state at once.
         */
        public void toggleItem(View itemView, int position) {
            if (editMode && adapter != null) {
                if (editModeType == EditableListView.MODE_NORMAL && !selectedPositions.contains(position)){
                    selectedPositions.clear();
                    selfChanged = true;
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
                boolean nowSelected = toggleSelected(position);
                CheckBox selector = (CheckBox) itemView.findViewById(R.id.file_list_item_selector);
                if (selector != null) {
                    selector.setChecked(nowSelected);
                }
                notifySelectionChanged();
            }
        }

        /**
         * Returns the position's new state: true when added, false when removed.
         */
        private boolean toggleSelected(int position) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
                return false;
            } else {
                selectedPositions.add(position);
                return true;
            }
        }

        /**
         * Pushes a copy of the selection to the model and enables the operation only when at least
         * one position is selected. It then asks the Refreshable, if set, to refresh.
         */
        private void notifySelectionChanged() {
            if (model != null) {
                model.setSelection(EditableListView.this.selectionState.getSelectedPositions());
            }
            setOperationEnabled(EditableListView.this.selectionState.getSelectedCount() != 0);
            if (listener != null) {
                listener.refresh();
            }
        }

        /**
         * Outside data changes during edit mode re-send the current selection. The flag is cleared
         * every time, so it suppresses exactly one notification.
         */
        @Override
        public void onChanged() {
            // skip internal originated change
            if (!selfChanged && editMode) {
                notifySelectionChanged();
            }
            selfChanged = false;
        }

        /**
         * With a model, rows are selectable only when its getSelectionCount is positive; without
         * one, any row counts.
         */
        @Override
        public boolean hasSelectable() {
            if (editMode && adapter != null) {
                if (model != null) {
                    return model.getSelectionCount() > 0;
                }
                return adapter.getCount() > 0;
            }
            return false;
        }

        /**
         * With a model only its getSelection positions are added; without one, every adapter index
         * is. Only child views currently attached get their checkbox ticked here.
         */
        @Override
        public void selectAll() {
            if (editMode && adapter != null) {
                if (model != null) {
                    selectedPositions.addAll(model.getSelection());
                } else {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedPositions.add(i);
                    }
                }
                for (int i=0; i<getChildCount(); i++) {
                    View view = getChildAt(i);
                    CheckBox selector = (CheckBox) view.findViewById(R.id.file_list_item_selector);
                    if (selector != null) {
                        selector.setChecked(true);
                    }
                }
                notifySelectionChanged();
            }
        }

        @Override
        public void deselectAll() {
            if (editMode && adapter != null) {
                selectedPositions.clear();
                for (int i=0; i<getChildCount(); i++) {
                    View view = getChildAt(i);
                    CheckBox selector = (CheckBox) view.findViewById(R.id.file_list_item_selector);
                    if (selector != null) {
                        selector.setChecked(false);
                    }
                }
                notifySelectionChanged();
            }
        }

        @Override
        public int getSelectedCount() {
            if (editMode && adapter != null) {
                return selectedPositions.size();
            }
            return 0;
        }

        /**
         * Returns a copy, so callers cannot change the selection through it.
         */
        @Override
        public HashSet<Integer> getSelectedPositions() {
            if (editMode && adapter != null) {
                return new HashSet<Integer>(this.selectedPositions);
            } else {
                return new HashSet<Integer>();
            }
        }
        
        /**
         * Compares counts, not members. For example, 4 selected against a model getSelectionCount
         * of 4 counts as all selected.
         */
        @Override
        public boolean isAllSelected() {
            if (editMode && adapter != null) {
                if (model != null) {
                    return selectedPositions.size() == model.getSelectionCount();
                }
                return selectedPositions.size() == adapter.getCount();
            }
            return false;
        }

    }

    /**
     * Replaced in onFinishInflate; setAdapter binds whichever instance is current.
     */
    protected SelectionState selectionState = new SelectionState();

    /**
     * Rows carry their position as an Integer tag. Clicks outside edit mode are ignored, and
     * lastCheckPosition records the last toggled row.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectionState.isEditMode()) {
                int position = (Integer) v.getTag();
                selectionState.toggleItem(v, position);
                lastCheckPosition = position;
            }
        }
    };

    public EditableListView(Context context) {
        super(context);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void initExtras() {
    }

    /**
     * The new SelectionState has no adapter, so only an adapter set after this point is tracked.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectionState = new SelectionState();
        initItemClickListener();
        initExtras();
    }

    /**
     * canGoBack returns true here, so every click is handled, and the item must be a
     * FileResponseData.FileInfo. Entries of type 99 raise onEndEdit. Directories report whether
     * their position is currently selected, without toggling it. Other files go through
     * itemClickListener, with their position as tag.
     */
    protected void initItemClickListener() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (canGoBack()) {
                    FileResponseData.FileInfo item = (FileResponseData.FileInfo) adapterView.getItemAtPosition(i);
                    if (item.getType() == 99) {
                        notifyDirectoryOpened();
                    } else if (item.isDirectory()) {
                        boolean isChecked = selectionState.getSelectedPositions().contains(i);
                        notifyItemChecked(item.getName(), isChecked);
                    } else if (itemClickListener != null) {
                        view.setTag(i);
                        itemClickListener.onClick(view);
                    }
                }
            }
        });
    }

    /**
     * A LocalFileListAdapter first gets the row click listener and the current mode. Then
     * selection tracking is bound, and edit mode starts with nothing selected.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LocalFileListAdapter) {
            LocalFileListAdapter localFileListAdapter = (LocalFileListAdapter) adapter;
            localFileListAdapter.setItemClickListener(itemClickListener);
            localFileListAdapter.select(editModeType);
        }
        
        if (this.selectionState != null) {
            selectionState.bindAdapter(adapter);
        }
        if (canGoBack()) {
            enterEditMode(null);
        }
    }

    public Checkable2 getEditableListViewCheckable() {
        return this.selectionState;
    }

    /**
     * Null when no adapter is set or it does not implement SelectionModel.
     */
    public SelectionModel getEditableListViewAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SelectionModel) {
            return (SelectionModel) adapter;
        }
        return null;
    }

    
    @Override
    public boolean isEditing() {
        return this.selectionState.isEditMode();
    }
    /**
     * Empties the selected set but leaves edit mode on and sends no notification.
     */
    public void exitEditMode() {
        if (this.selectionState.isEditMode()) {
            this.selectionState.clearSelection();
        }
    }

    /**
     * Long clicks stay off while editing, and clearSelection turns them back on.
     */
    public void enterEditMode(Integer index) {
        operationListener.onEditModeEnter();
        if (editModeCallback != null) {
            editModeCallback.setSelection(this);
            editModeCallback.onSelectionChanged(getEditModeType());
        }
        this.selectionState.startEdit(index);
        setLongClickable(false);
    }

    @Override
    public void clearSelection() {
        operationListener.onSelectionCleared();
        this.selectionState.endEdit();
        setLongClickable(true);
    }

    /**
     * Defaults to MODE_NORMAL. Change it through setEditModeType so that an existing
     * LocalFileListAdapter follows.
     */
    protected int editModeType = MODE_NORMAL;
    protected int getEditModeType() {
        return editModeType;
    }
    
    /**
     * Also pushed to an existing LocalFileListAdapter so rows render the new mode right away.
     */
    public void setEditModeType(int type) {
        this.editModeType = type;
        if(getAdapter() != null && getAdapter() instanceof LocalFileListAdapter)
            ((LocalFileListAdapter)getAdapter()).select(editModeType);
    }
    

    // Callbacks
    private Refreshable listener;

    @Override
    public void setRefreshable(Refreshable listener) {
        this.listener = listener;
    }

    public void notifyItemChecked(String filename, boolean isChecked) {
        this.operationListener.onItemChecked(filename, isChecked);
    }

    public void notifyDirectoryOpened() {
        this.operationListener.onEndEdit();
    }

    /**
     * The MediaPickerController calls below forward to differently named callbacks. refresh goes
     * to onSelectAll2, showSortMenu to onDeselectAll, setViewMode to onItemSelected, showDetails
     * to onRefresh, selectAll to onEditModeExit and deleteSelected to onOperationDone.
     */
    @Override
    public void refresh() {
        this.operationListener.onSelectAll2();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void showSortMenu() {
        this.operationListener.onDeselectAll();
    }

    @Override
    public void setViewMode(int filesSortOptions) {
        this.operationListener.onItemSelected(filesSortOptions);
    }

    @Override
    public void showDetails() {
        this.operationListener.onRefresh();
    }

    @Override
    public void openSelected() {
        // toggles between selecting all items and deselecting all items
        if (selectionState.isAllSelected()) {
            selectionState.deselectAll();
        } else {
            selectionState.selectAll();
        }
    }

    @Override
    public void selectAll() {
        notifyCancel();
    }

    /**
     * hasSelection returns SelectionState.isAllSelected, and isAllSelected below returns
     * SelectionState.hasSelectable.
     */
    @Override
    public boolean hasSelection() {
        return selectionState.isAllSelected();
    }

    @Override
    public boolean isAllSelected() {
        return selectionState.hasSelectable();
    }

    @Override
    public int getSelectedCount() {
        return selectionState.getSelectedCount();
    }

    /**
     * Needs a SelectionModel adapter, since getEditableListViewAdapter returns null otherwise. It
     * resets the model's selection and mode but not this view's selected positions.
     */
    @Override
    public void exitEditing() {
        getEditableListViewAdapter().clearSelection();
        getEditableListViewAdapter().select(editModeType);
    }

    @Override
    public void deleteSelected() {
        operationListener.onOperationDone();
    }

    public void notifyCancel() {
        operationListener.onEditModeExit();
    }

    public void setOperationEnabled(boolean enabled) {
        operationListener.onOperationEnabled(enabled);
    }

}
