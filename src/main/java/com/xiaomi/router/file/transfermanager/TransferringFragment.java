/*
 * Fills the transfer list with tasks from TransferManager, sorted by creation time, and binds each
 * row's state text and two buttons. The first button pauses a running or waiting task and starts
 * any other; the second hands that single task to setTasksState with true. In edit mode the bottom
 * menu holds one delete item, whose callback goes through onCountChanged with ACTION_DELETE. That
 * call leaves edit mode and then passes the selected tasks to the same setTasksState call the row
 * button uses.
 */
package com.xiaomi.router.file.transfermanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.file.transfer.TaskComparator;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "transferring" tab of TransferListActivity: the current router's tasks that are still in
 * the queues. A row can be paused or started, and rows are deleted together with their partial
 * files.
 */
public class TransferringFragment extends TransferListFragment {

    /**
     * Action code sent from the delete menu item to onCountChanged; any other code only leaves
     * edit mode there.
     */
    private static final int ACTION_DELETE = 3002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The wrapper built by the superclass is returned as is; only the empty-list message is
        // replaced.
        View wrapper = super.onCreateView(inflater, container, savedInstanceState);
        emptyText.setText(R.string.file_transfer_no_inporgress_task);
        return wrapper;
    }

    @Override
    public List<TransferTask> getTransfers() {
        List<TransferTask> tasks = TransferManager.getInstance().getCompletedTasks();
        // Sorts the returned list in place, so the adapter sees the order TaskComparator gives for
        // creation time.
        Collections.sort(tasks, new TaskComparator(TaskComparator.SORT_BY_CREATE_TIME));
        return tasks;
    }

    @Override
    public BaseTransferAdapter createAdapter(List<TransferTask> items) {
        return new TransferringAdapter(this, items);
    }

    @Override
    public void onEditorReady(ActionBarEditController controller,
            ActionBarEditTop actionBar,
            ActionBarEditBottomMenu bottomMenu,
            Object data) {
        // Clearing first keeps repeated calls from stacking more than one delete item in the
        // bottom menu.
        bottomMenu.removeAllMenuItems();
        bottomMenu.addMenuItem(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(
                getAppContext(),
                R.drawable.common_menu_icon_delete,
                getAppContext().getString(R.string.common_delete),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        // This item's scroll callback is what runs the delete action, by reporting
                        // ACTION_DELETE.
                        onCountChanged(ACTION_DELETE);
                    }
                }));
    }

    @Override
    public void onCountChanged(int action) {
        // The selection is read before exitEditMode is called, and edit mode is left even when the
        // action is not delete or nothing is selected.
        List<TransferTask> transfers = getSelectedTransfers();
        exitEditMode();
        if (action == ACTION_DELETE && !transfers.isEmpty()) {
            TransferManager.getInstance().setTasksState(transfers, true);
        }
    }

    private class TransferringAdapter extends BaseTransferAdapter {

        public TransferringAdapter(TransferListFragment owner, List<TransferTask> items) {
            super(owner, items);
        }

        @Override
        void bindItem(View convertView, final TransferTask transfer, final int position) {
            TextView state = (TextView) ViewTagCache.findCachedView(convertView, R.id.file_transfer_state);
            View btnOneWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_one_wrapper);
            View btnTwoWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_two_wrapper);
            TextView btnOne = (TextView) ViewTagCache.findCachedView(convertView, R.id.btn_one);
            TextView btnTwo = (TextView) ViewTagCache.findCachedView(convertView, R.id.btn_two);

            // The state is read once per bind and captured in active, so the button's icon, label
            // and click action all agree with the state at bind time.
            final int status = transfer.getTask().getState();
            state.setText(TransferStatus.getStatusText(activity, status));

            // Running and waiting both count as active, so a queued task shows pause; every other
            // state shows start.
            final boolean active = TransferStatus.isRunning(status) || TransferStatus.isWaiting(status);
            setupButton(btnOneWrapper, btnOne,
                    active ? R.drawable.common_menu_icon_suspend : R.drawable.common_menu_icon_start,
                    activity.getString(active ? R.string.file_transfer_action_pause : R.string.file_transfer_action_start),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is collapsed before acting, and the task is wrapped in a
                            // one-element list because the manager calls take lists.
                            collapse();
                            List<TransferTask> items = new ArrayList<>();
                            items.add(transfer);
                            if (active) {
                                TransferManager.getInstance().pauseTasks(items);
                            } else {
                                TransferManager.getInstance().startTasks(items);
                            }
                        }
                    });
            setupButton(btnTwoWrapper, btnTwo, R.drawable.common_menu_icon_delete, activity.getString(R.string.common_delete),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            collapse();
                            List<TransferTask> items = new ArrayList<>();
                            items.add(transfer);
                            // Same call and flag as the delete menu's onCountChanged path, here
                            // for this row's task alone.
                            TransferManager.getInstance().setTasksState(items, true);
                        }
                    });
        }
    }
}
