/*
 * Shows copy, upload and download tasks in one list and passes every user action to the
 * TransferManager singleton. The bottom bar's start-all and stop-all buttons act on every task in
 * the adapter's list. The edit menu acts only on the selected tasks and then leaves edit mode.
 * Menu ids 1001, 1002 and 1003 link createMenuItem, the per-item callback and onEditMenuItemClick,
 * so those three must stay in step.
 */
package com.xiaomi.router.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.TransferManager;

import java.util.ArrayList;
import java.util.List;

public class InProgressTransferFragment extends BaseTransferFragment
        implements View.OnClickListener {

    /**
     * The layout's bottom bar. It is made visible and wired in onCreateView.
     */
    private View bottomBar;

    @Override
    public BaseTransferFragment.BaseTransferAdapter createAdapter(List transfers) {
        // Every call builds a new adapter around the given list. No earlier adapter is reused.
        return refreshList(transfers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyTextView.setText(R.string.no_transfer_task_transferring);
        bottomBar = view.findViewById(R.id.bottom_bar);
        // The bottom bar is shown unconditionally. Both of its buttons route to this fragment's
        // onClick.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.findViewById(R.id.start_all_btn).setOnClickListener(this);
        bottomBar.findViewById(R.id.stop_all_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public List<? extends TransferTask> getTransfers() {
        // A fresh list on each call, in the order copies, then uploads, then downloads. A null
        // from any getter would make addAll throw.
        List<TransferTask> inprogressTransferList = new ArrayList<TransferTask>();
        inprogressTransferList.addAll(TransferManager.getInstance().getCopies());
        inprogressTransferList.addAll(TransferManager.getInstance().getUploads());
        inprogressTransferList.addAll(TransferManager.getInstance().getDownloads());
        return inprogressTransferList;
    }

    public InProgressTransferFragment$InprogressTransferAdapter refreshList(List<? extends TransferTask> inprogressTransferList) {
        InProgressTransferFragment$InprogressTransferAdapter adapter = new InProgressTransferFragment$InprogressTransferAdapter(this,
                inprogressTransferList);

        return adapter;
    }

    @Override
    public void onCreateEditMenu(ActionBarEditTop actionBarEditTop, ActionBarEditBottomMenu actionBarEditBottomMenu, Object selectAll) {
        // Existing items are cleared first, so repeated calls leave exactly three items instead of
        // adding more each time.
        actionBarEditBottomMenu.removeAllMenuItems();
        actionBarEditBottomMenu.addMenuItem(createMenuItem(1001));
        actionBarEditBottomMenu.addMenuItem(createMenuItem(1002));
        actionBarEditBottomMenu.addMenuItem(createMenuItem(1003));
    }

    @Override
    public void onEditMenuItemClick(int menuId) {
        List<TransferTask> selectedTransfers = getSelectedTransfers();
        // With no selection, the method returns before exitEditMode, so the user stays in edit
        // mode.
        if (selectedTransfers == null || selectedTransfers.isEmpty()) {
            return;
        }
        if (menuId == 1001) {
            resumeTransfers(selectedTransfers);
        } else if (menuId == 1002) {
            pauseTransfers(selectedTransfers);
        } else if (menuId == 1003) {
            cancelTransfers(selectedTransfers);
        }
        // Edit mode is left after every non-empty selection, even when the id matches none of the
        // three actions.
        exitEditMode();
    }

    public void resumeTransfers(List<TransferTask> selectedTransferList) {
        TransferManager.getInstance().startTasks(selectedTransferList);
    }

    public void pauseTransfers(List<TransferTask> selectedTransferList) {
        TransferManager.getInstance().pauseTasks(selectedTransferList);
    }

    public void cancelTransfers(List<TransferTask> selectedTransferList) {
        // Cancel hands the selection to setTasksState with false. It does not use a delete call.
        TransferManager.getInstance().setTasksState(selectedTransferList, false);
    }

    @Override
    public void enterEditMode(int transferType) {
        super.enterEditMode(transferType);
    }

    // Menu ids: 1001 resume, 1002 pause, 1003 cancel
    public ActionBarEditBottomMenuItem createMenuItem(int menuId) {
        int iconResId = 0;
        int textResId = 0;
        if (menuId == 1001) {
            iconResId = 2130837780;
            textResId = R.string.common_start;
        } else if (menuId == 1002) {
            iconResId = 2130837784;
            textResId = R.string.common_pause;
        } else if (menuId == 1003) {
            iconResId = 2130837743;
            textResId = R.string.common_delete;
        }
        // Each item gets its own callback carrying its id. For example, the item built for 1002
        // later leads to pauseTransfers on the selection.
        return ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getActivity(), iconResId, getActivity().getString(textResId),
                new InProgressTransferFragment$1(this, menuId));
    }

    @Override
    public void onClick(View v) {
        // Start-all and stop-all ignore the selection and take the adapter's whole list. This
        // relies on the base class's adapter field being set before a click.
        List<TransferTask> transferList = adapter.getTransferList();
        if (v.getId() == R.id.start_all_btn) {
            resumeTransfers(transferList);
        } else if (v.getId() == R.id.stop_all_btn) {
            pauseTransfers(transferList);
        }
    }
}
