/*
 * Shared screen logic for a list of transfer tasks: subclasses supply the tasks through
 * getControllers and the adapter through createAdapter, while this class keeps the list in step
 * with the global transfer manager and runs a multi-select edit mode. While resumed it is
 * registered as a manager listener, and added, started or progressing tasks cause a full rebuild
 * or a redraw. A long press enters edit mode via beginSelection, the action bar editor drives
 * cancel and select-all, and each selection change passes through updateSelection. Selection is
 * held as row positions and remapped to tasks on every rebuild.
 */
package com.xiaomi.router.file.transfermanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor$EditMenuCallback;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferManager$GlobalTransferListener;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseTransferFragment extends BaseFragment implements ActionBarEditor$EditMenuCallback, TransferManager$GlobalTransferListener {

    BaseTransferFragment$BaseTransferAdapter adapter;
    StickyListHeadersListView listView;
    TextView emptyText;
    View contentView;
    ViewSwitcher viewSwitcher;
    XQProgressDialog progressDialog;



    /**
     * True between startEditMode and stopEditMode; read by the toggle-click listener and by
     * refreshList.
     */
    boolean editMode = false;
    /**
     * Row positions chosen in edit mode; the adapter only holds a copy, so every change here must
     * be followed by updateSelection before it shows.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();


    public abstract List<TransferController> getControllers();

    public abstract BaseTransferFragment$BaseTransferAdapter createAdapter(List<TransferController> controllers);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentRootView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.transfer_list_content, container, false);
        listView = (StickyListHeadersListView) fragmentRootView.findViewById(R.id.transfer_list);
        emptyText = (TextView) fragmentRootView.findViewById(R.id.empty);
        contentView = fragmentRootView.findViewById(R.id.list_container);
        // The adapter starts empty; data arrives in onResume through refreshList.
        adapter = createAdapter(new ArrayList<TransferController>());
        listView.setAdapter(adapter);
        return fragmentRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshList depends on this switcher, so it must not run before onActivityCreated.
        viewSwitcher = new ViewSwitcher(getActivity())
                .addViews(new View[]{contentView})
                .addViews(new View[]{emptyText});

    }


    /**
     * The host activity must be a TransferListActivity; any other host makes the cast throw
     * ClassCastException.
     */
    ActionBarEditor getActionBarEditor() {
        return ((TransferListActivity) getActivity()).getActionBarEditor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops list callbacks while paused; onResume registers the listener again.
        TransferManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is filled first, then every task with a rejected status is passed to the
        // manager for removal, and only after that does the fragment start listening.
        List<TransferController> allControllers = getControllers();
        refreshList(getControllers());

        // drop rejected tasks
        List<TransferController> selected = new ArrayList<TransferController>();
        for (TransferController controller : allControllers) {
            if (Status.isRejected(controller.getRequest().getStatus())) {
                selected.add(controller);
            }
        }
        TransferManager.getInstance().remove(selected);
        TransferManager.getInstance().addListener(this);

    }

    /**
     * Does nothing unless the fragment is attached. The dialog is made once, indeterminate and not
     * cancelable, then reused; calling again while it is showing only changes the message.
     */
    public void showProgress(String text) {
        if (isAdded()) {
            if (progressDialog == null) {
                progressDialog = new XQProgressDialog(getActivity());
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setShowDelay(1000);
            }

            progressDialog.setMessage(text);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void refreshList(List<TransferController> list) {
        // The toggle listener is installed again on every refresh.
        adapter.setOnToggleButtonClickListener(new BaseTransferFragment$1(this));

        // Selected tasks are captured before setControllers, while positions still point into the
        // old list.
        List<TransferController> selectedItems = editMode ? getSelectedItems() : null;
        adapter.setControllers(list);
        if (editMode) {
            // Positions shift when the list is rebuilt, so map the chosen tasks to their new rows.
            selectedPositions.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                // For example, with tasks A, B, C and B selected at position 1, a rebuild to B, C
                // finds B at 0, so position 0 becomes selected; tasks no longer in the list drop
                // out.
                if (selectedItems.contains(adapter.getController(i))) {
                    selectedPositions.add(i);
                }
            }
            updateSelection();
        }
        // Shows the empty text when no tasks remain, otherwise the list.
        if (adapter.isEmpty()) {
            viewSwitcher.showOnly(emptyText);
        } else {
            viewSwitcher.showOnly(contentView);
        }
    }

    @Override
    public void onTasksAdded(TransferController... controllers) {
        boolean needRefresh = false;
        for (TransferController controller : controllers) {
            int s = controller.getRequest().getStatus();
            // Any added task that is suspended, queued or has status 22 forces a full rebuild;
            // otherwise the existing rows are only redrawn.
            if (Status.isSuspended(s) || Status.isQueued(s) || 22 == s) {
                // if some task is suspended or queued, we should refresh all.
                needRefresh = true;
            }
        }
        if (needRefresh) {
            refreshList(getControllers());
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onTasksPaused(TransferController... controllers) {
    }

    @Override
    public void onTasksStarted(TransferController... controllers) {
        // 开始了就得刷
        refreshList(getControllers());
    }

    /**
     * Each progress callback redraws every row; the values passed here are ignored because rows
     * read progress from their task.
     */
    @Override
    public void onProgress(TransferController controller, long progress, long duration) {
        adapter.notifyDataSetChanged();
    }


    /**
     * Called on a row long click. If edit mode is already on it changes nothing and returns false;
     * otherwise it starts edit mode and selects the pressed row, so the first count shown is 1.
     */
    public boolean beginSelection(View clickedView, int position) {
        if (!editMode) {
            startEditMode(position);
            toggleSelection(clickedView, position);
            return true;
        }

        return false;
    }


    /**
     * Clears any earlier selection, opens the editor, switches rows to checkboxes and turns off
     * list long clicks while editing; position is passed to setupEditor, which does not use it.
     */
    public void startEditMode(int position) {
        editMode = true;
        if (selectedPositions == null) {
            selectedPositions = new HashSet<Integer>();
        } else {
            selectedPositions.clear();
        }

        setupEditor(position);
        adapter.setSelectionMode(true);
        adapter.setSelectedPositions(selectedPositions);
        listView.setLongClickable(false);
    }

    /**
     * Long clicks are turned back on even when not editing; the return value says whether edit
     * mode was actually left, and onExitEditMode hands it back to the editor.
     */
    public boolean stopEditMode() {
        listView.setLongClickable(true);
        if (editMode) {
            editMode = false;
            selectedPositions.clear();

            adapter.setSelectionMode(false);
            getActionBarEditor().endEditing();
            return true;
        }
        return false;
    }

    public void setupEditor(int position) {
        ActionBarEditor editor = getActionBarEditor();
        editor.setEditMenuCallback(this);
        // Gives the editor the list view inside the sticky-header wrapper, with null as the second
        // argument.
        editor.startEditingWithData(listView.getWrappedList(), null);
        // here adds onTopbarMenuClickListener to process main logic
        editor.setOnTopbarMenuClickListener(new BaseTransferFragment$2(this));
    }

    protected void toggleSelection(View view, int position) {
        if (selectedPositions.contains(position)) {
            // position is boxed here, so this removes that value from the set; a Set has no
            // index-based remove.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        updateSelection();
    }

    protected void toggleSelectAll() {

        // Selects all unless every row is already selected: with 3 of 5 selected it selects all 5,
        // and with 5 of 5 it clears them.
        boolean selectAll = selectedPositions.size() != adapter.getCount();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (selectAll) {
                selectedPositions.add(i);

            } else {
                selectedPositions.remove(i);
            }
        }
        updateSelection();
    }

    /**
     * Publishes the selection in one place: adapter checkboxes, the editor's selected-of-total
     * count, and the bottom menu, shown only when at least one row is selected.
     */
    private void updateSelection() {
        adapter.setSelectedPositions(selectedPositions);
        getActionBarEditor().updateSelectionCount(selectedPositions.size(), adapter.getCount());

        getActionBarEditor().setBottomMenuVisible(selectedPositions.size() > 0);
    }


    /**
     * Maps positions to tasks and skips any position at or beyond the current count, as after the
     * list shrank; HashSet iteration leaves the result order unspecified.
     */
    public List<TransferController> getSelectedItems() {
        List<TransferController> selections = new ArrayList<TransferController>();
        Iterator<Integer> it = selectedPositions.iterator();
        while (it.hasNext()) {
            int i = it.next();
            if (i < adapter.getCount()) {
                selections.add(adapter.getController(i));
            }
        }
        return selections;
    }

    /**
     * Called when the editor asks to leave edit mode; the result tells whether the fragment was
     * editing.
     */
    @Override
    public boolean onExitEditMode() {
        return stopEditMode();
    }


}
