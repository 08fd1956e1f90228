/*
 * Lists every task from TransferManager in sorted order and lets the user act on them, either on
 * all rows at once from the bottom bar or on a selection in edit mode. Edit mode fills the bottom
 * menu with items 1001 to 1003, whose listeners lead back to onMenuItemSelected. There, 1001
 * resumes through TransferManagerNetworkProxy, 1002 calls TransferManager.pause and 1003 calls
 * TransferManager.setTasks with false. The bottom bar's run-all and cancel-all buttons use the
 * same resume and pause paths on the adapter's controllers. Rows are drawn by
 * InprogressTransferAdapter.
 */
package com.xiaomi.router.file.transfermanager;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.file.transfer.TransferComparator;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferManagerNetworkProxy;
import com.xiaomi.router.file.transfer.core.TransferController;

import java.util.Collections;
import java.util.List;

public class InProgressTransferFragment extends BaseTransferFragment implements View.OnClickListener {

    /**
     * Found and made visible in onCreateView; its two buttons send their clicks to this fragment's
     * onClick.
     */
    private View bottomBar;

    @Override
    public BaseTransferFragment$BaseTransferAdapter createAdapter(List<TransferController> controllers) {
        return createInProgressAdapter(controllers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        emptyText.setText(R.string.transfer_inprogress_list_empty_text);

        bottomBar = v.findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.findViewById(R.id.run_all_btn).setOnClickListener(this);
        bottomBar.findViewById(R.id.cancel_all_btn).setOnClickListener(this);

        return v;
    }

    @Override
    public List<TransferController> getControllers() {
        List<TransferController> dataList = TransferManager.getInstance().getAllTasks();
        // The sort works in place on the list that getAllTasks returns, and that same list is
        // returned.
        Collections.sort(dataList, new TransferComparator(2));
        return dataList;
    }

    public InProgressTransferFragment$InprogressTransferAdapter createInProgressAdapter(List<TransferController> controllers) {
        return new InProgressTransferFragment$InprogressTransferAdapter(this, controllers);
    }

    @Override
    public void onEditStarted(ActionBarEditor editor, ActionBarEditTop top, ActionBarEditBottomMenu bottomMenu, Object savedState) {
        // The menu is cleared before the three items are added, so restarting edit mode never
        // stacks duplicate items.
        bottomMenu.clearItems();

        // menu ids 1001..1003
        for (int i = 1001; i <= 1003; i++) {
            ActionBarEditBottomMenuItem item = createMenuItem(i);
            bottomMenu.addItem(item);
        }
    }

    @Override
    public void onMenuItemSelected(int which) {
        List<TransferController> selectedItems = getSelectedItems();
        // With nothing selected the method returns early and edit mode stays on; otherwise edit
        // mode is stopped after the action runs.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }

        if (which == 1001) {
            proxyTransfers(selectedItems);
        } else if (which == 1002) {
            cancelTransfers(selectedItems);
        } else if (which == 1003) {
            deleteTransfers(selectedItems);
        }

        stopEditMode();
    }

    public void proxyTransfers(@NonNull List<TransferController> transfers) {
        TransferManagerNetworkProxy.resumeTransfers(this.getActivity(), transfers);
    }

    public void cancelTransfers(@NonNull List<TransferController> transfers) {
        // Despite the method name, this pauses the given transfers through TransferManager.
        TransferManager.getInstance().pause(transfers);
    }

    public void deleteTransfers(@NonNull List<TransferController> transfers) {
        TransferManager.getInstance().setTasks(transfers, false);
    }

    @Override
    public void startEditMode(int position) {
        super.startEditMode(position);
    }

    /**
     * Only ids 1001, 1002 and 1003 get an icon and title; each item's listener carries its id back
     * to onMenuItemSelected.
     */
    public ActionBarEditBottomMenuItem createMenuItem(int which) {
        int titleRes = 0;
        int icon = 0;
        if (which == 1001) {
            icon = R.drawable.storage_toolbar_icon_start;
            titleRes = R.string.common_start;
        } else if (which == 1002) {
            icon = R.drawable.storage_toolbar_icon_pause;
            titleRes = R.string.common_pause;
        } else if (which == 1003) {
            icon = R.drawable.storage_toolbar_icon_delete;
            titleRes = R.string.common_delete;
        }

        return ActionBarEditBottomMenuItem.create(getAppContext(), icon, getAppContext().getString(titleRes), new InProgressTransferFragment$1(this, which));
    }

    @Override
    public void onClick(View v) {
        // Bottom-bar actions apply to every controller the adapter holds, not only to the selected
        // ones.
        List<TransferController> controllers = adapter.copyControllers();
        if (v.getId() == R.id.run_all_btn) {
            proxyTransfers(controllers);
        } else if (v.getId() == R.id.cancel_all_btn) {
            cancelTransfers(controllers);
        }
    }
}
