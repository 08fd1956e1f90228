/*
 * Shows transfer tasks from the TransferManager singleton in one pinned-section list with two
 * sections. Each section starts with a header row and holds its tasks or an empty placeholder.
 * reloadTasks rebuilds the flat item list on activation and on each add, remove, change or empty
 * callback, while progress callbacks only redraw. Batch mode is the list's multiple choice mode.
 * When the host activity provides an editor, it starts through setItemSelected or onDialogCancel,
 * drives a bottom menu of start, pause and delete, and ends through exitBatchMode. The header
 * holders and the adapter share the fragment's task lists and checked positions.
 */
package com.xiaomi.router.file.transfermanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ListUtils;
import com.xiaomi.router.common.widget.PinnedSectionListView;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.listview.BatchSelectHelper;
import com.xiaomi.router.file.ViewPagerItem;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TaskComparator;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.view.FileListView;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferListFragmentV3 extends LazyPermissionFragment implements BatchSelectHelper.ItemClickListener, ViewPagerItem, TransferManager.TransferListener, FileListView {

    /**
     * Headers and empty rows are stored in the item list as these Integers, so the values must
     * stay below getViewTypeCount (5) for getItemViewType to accept them.
     */
    private static final int TYPE_UNCOMPLETE_HEADER = 0;
    private static final int TYPE_EMPTY_IN_PROGRESS = 1;
    private static final int TYPE_COMPLETE_HEADER = 2;
    private static final int TYPE_EMPTY_COMPLETED = 3;
    private static final int TYPE_ITEM = 4;
    private static final int TAB_IN_PROGRESS = 0;
    private static final int TAB_COMPLETED = 1;
    /**
     * Bottom menu ids. runBatchAction and setChildVisibleDelayed both key on these values.
     */
    private static final int ACTION_START = 0;
    private static final int ACTION_PAUSE = 1;
    private static final int ACTION_DELETE = 2;
    /**
     * Set in onCreateView. When false, batch mode is never entered, because setItemSelected and
     * onDialogCancel return at once.
     */
    private boolean hostIsActionBarEdit;
    private TaskListAdapter listAdapter;
    private BatchSelectHelper batchSelectFeature;
    /**
     * Obtained from the host in onDialogCancel. exitBatchMode and refreshBatchMenu need it to have
     * been set.
     */
    private ActionBarEditController actionBarEditController;
    @BindView(R.id.list_view)
    PinnedSectionListView mListView;
    /**
     * Rebuilt by reloadTasks. The header holders, selection helpers and count updates read both
     * lists, so they are null until the first reload.
     */
    private List<TransferTask> uncompletedTasks;
    private List<TransferTask> completedTasks;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View root = inflater.inflate(R.layout.file_transfer_list_fragment_v3, null);
        ButterKnife.bind(this, root);
        listAdapter = new TaskListAdapter();
        mListView.setAdapter(listAdapter);
        mListView.setShadowVisible(false);
        // Item touches come back to onItemTouchClick because this fragment is the helper's click
        // listener.
        batchSelectFeature = new BatchSelectHelper.Builder(mListView).setClickListener(this).setTagResId(R.id.transfer_item_view_checkbox_container).build();
        mListView.setBatchSelectFeature(batchSelectFeature);
        // Checked on each view creation. Only an EditorProvider host can supply the action bar
        // editor used for batch mode.
        hostIsActionBarEdit = getActivity() instanceof EditorProvider;
        return root;
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // Tasks load before the listener is added, and onDeactivate removes it, so manager
        // callbacks reach this fragment only while it is active.
        reloadTasks();
        TransferManager.getInstance().addListener(this);
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Batch mode is left first so the editor and choice state do not outlive the page.
        if (isBatchMode()) {
            exitBatchMode();
        }
        TransferManager.getInstance().removeListener(this);
    }

    /**
     * Builds the flat list [header, tasks or empty marker, header, tasks or empty marker], so it
     * always has at least four entries. Example: 2 tasks in the first section and 0 in the second
     * gives [0, t1, t2, 2, 3]. In batch mode, checked tasks are checked again at their positions in
     * this new list.
     */
    private void reloadTasks() {
        // Checked tasks are captured as objects before the list is replaced, because the old
        // checked positions would point at different rows afterwards.
        List<TransferTask> checkedBefore = isBatchMode() ? getCheckedTasks() : null;
        // Section headers and empty placeholders are stored as their Integer view type.
        List<Object> listData = new ArrayList<>();
        listData.add(TYPE_UNCOMPLETE_HEADER);
        // The first section is filled from getCompletedTasks and the second, sorted with
        // TaskComparator(2), from getRunnableTasks. The header holders read these fields under the
        // uncompleted and completed names.
        uncompletedTasks = TransferManager.getInstance().getCompletedTasks();
        if (uncompletedTasks.size() == 0) {
            listData.add(TYPE_EMPTY_IN_PROGRESS);
        } else {
            listData.addAll(uncompletedTasks);
        }
        listData.add(TYPE_COMPLETE_HEADER);
        completedTasks = TransferManager.getInstance().getRunnableTasks();
        Collections.sort(completedTasks, new TaskComparator(2));
        if (completedTasks.size() == 0) {
            listData.add(TYPE_EMPTY_COMPLETED);
        } else {
            listData.addAll(completedTasks);
        }
        listAdapter.setItems(listData);
        if (checkedBefore != null) {
            // Positions are cleared, then each row whose object equals a previously checked task
            // is checked again. A task that vanished stays unchecked, and matching relies on
            // TransferTask equals.
            mListView.clearChoices();
            for (int i = 0; i < listData.size(); i++) {
                if (checkedBefore.contains(listData.get(i))) {
                    mListView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Enters batch mode: fetches the host's editor, registers callbacks, switches the list to
     * multiple choice and starts editing on it. setItemSelected calls it when the first item is
     * checked outside batch mode.
     */
    @Override
    public void onDialogCancel() {

        if (!hostIsActionBarEdit) {
            return;
        }

        actionBarEditController
                = ((EditorProvider) getActivity()).getEditor();
        actionBarEditController.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemCancelled(int position) {
                exitBatchMode();
            }
        });

        actionBarEditController.setStateListener(new ActionBarEditController.EditorStateListener() {
            @Override
            public void onEditorReady(ActionBarEditController controller, ActionBarEditTop top,
                                      ActionBarEditBottomMenu menu, Object data) {

                controller.resetBottomMenu();

                // Each row is {menu id, icon, label}. The id is both the action passed to
                // runBatchAction and the child key used by setChildVisibleDelayed.
                final int[][] imgs = new int[][]{
                        {
                                ACTION_START,
                                R.drawable.common_menu_icon_start,
                                R.string.common_menu_start},
                        {
                                ACTION_PAUSE,
                                R.drawable.common_menu_icon_suspend,
                                R.string.common_menu_pause},
                        {
                                ACTION_DELETE,
                                R.drawable.common_menu_icon_delete,
                                R.string.common_delete
                        }

                };

                for (final int[] item : imgs) {
                    // The menu item's ListViewCallback.onScroll runs the batch action whose id
                    // item[0] holds. The final loop variable keeps each item's own id.
                    controller.setBottomMenu(ActionBarEditBottomMenuItem.createMenuItem(getContext(), item[0], item[1], getString(item[2]), new ActionBarEditMenuBase.ListViewCallback() {
                        @Override
                        public void onScroll(AbsListView view) {
                            runBatchAction(item[0]);
                        }
                    }));
                }

                top.setDefaultTitle(getString(R.string.common_select_0));
                top.configureCancelButton(R.id.remote_download_action_bar_select_cancel, R.drawable.title_bar_return, true);
                top.configureSelectAllButton(0, 0, -1, false);
                controller.setBottomMenuVisible(true);
                // The total counts tasks in both sections rather than rows, so headers and empty
                // placeholders are excluded. For example, 2 tasks in the first section and 3 in
                // the second give a total of 5.
                controller.updateCount(getCheckedTasks().size(), uncompletedTasks.size() + completedTasks.size());
            }

            @Override
            public void onCountChanged(int currentCount) {
            }
        });

        // isBatchMode tests exactly this mode, so from here on the list counts as being in batch
        // mode.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        actionBarEditController.startEditingWithData(mListView, null);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches a bottom menu id to its action. Unknown ids do nothing.
     */
    private void runBatchAction(int id) {
        switch (id) {
            case ACTION_START: {
                batchStart();
                break;
            }

            case ACTION_PAUSE: {
                batchPause();
                break;
            }

            case ACTION_DELETE: {
                batchDelete();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Starts only the checked tasks that are paused, stopped, cancelled or in error, leaving
     * running or waiting ones alone, then leaves batch mode.
     */
    private void batchStart() {
        List<TransferTask> filtered = ListUtils.filter(getCheckedTasks(), new ListUtils.ListFilter<TransferTask>() {
            @Override
            public boolean accept(TransferTask element) {
                int status = element.getTask().getState();
                return TransferStatus.isPaused(status)
                        || TransferStatus.isStopped(status)
                        || TransferStatus.isCancelled(status)
                        || TransferStatus.isError(status);
            }
        });
        TransferStarter.startTransfer(getActivity(), filtered);
        exitBatchMode();
    }

    /**
     * Pauses only the checked tasks that are running or waiting. The filter drops all others.
     */
    private void batchPause() {

        List<TransferTask> filtered = ListUtils.filter(getCheckedTasks(), new ListUtils.ListFilter<TransferTask>() {
            @Override
            public boolean accept(TransferTask element) {
                int status = element.getTask().getState();
                return TransferStatus.isRunning(status)
                        || TransferStatus.isWaiting(status);
            }
        });

        TransferManager.getInstance().pauseTasks(filtered);
        exitBatchMode();
    }

    /**
     * Hands every checked task to setTasksState with false, without filtering by state, then
     * leaves batch mode.
     */
    private void batchDelete() {
        List<TransferTask> tasks = getCheckedTasks();
        TransferManager.getInstance().setTasksState(tasks, false);
        exitBatchMode();
    }

    /**
     * Undoes the entry done in onDialogCancel: resets the editor, clears checks and sets choice
     * mode to none, which makes isBatchMode false.
     */
    @Override
    public void exitBatchMode() {
        actionBarEditController.reset();
        mListView.clearChoices();
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Batch mode has no separate flag and is read from the list's choice mode.
     */
    @Override
    public boolean isBatchMode() {
        return mListView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    /**
     * Checks or unchecks one row, entering batch mode first if needed, then refreshes the menu,
     * both headers and the count. Removing the last check ends batch mode; for example, unchecking
     * the only checked task exits at once.
     */
    @Override
    public void setItemSelected(int position, boolean val) {
        if (!hostIsActionBarEdit) return;
        if (!isBatchMode()) {
            onDialogCancel();
        }
        mListView.setItemChecked(position, val);
        mListView.invalidateViews();
        refreshBatchMenu();
        // Header rows are located by the list_item_type tag that getView sets, and their holder is
        // read from the plain view tag.
        for (View headerView : mListView.findViewsWithTag(R.id.list_item_type, TYPE_UNCOMPLETE_HEADER)) {
            ((UnCompleteHeaderVH) headerView.getTag()).refreshView();
        }
        for (View headerView : mListView.findViewsWithTag(R.id.list_item_type, TYPE_COMPLETE_HEADER)) {
            ((CompleteHeaderVH) headerView.getTag()).refreshView();
        }
        actionBarEditController.updateCount(getCheckedTasks().size(), uncompletedTasks.size() + completedTasks.size());

        // Header and empty rows add no task, so checking one in a fresh batch leaves zero checked
        // tasks and exits again.
        if (getCheckedTasks().size() == 0) {
            exitBatchMode();
        }
    }

    /**
     * Returns the checked tasks that appear in uncompletedTasks. The header holders compare its
     * size with the section size to choose between select all and select none.
     */
    private List<TransferTask> getSelectedUncompleted() {
        List<TransferTask> tasks = getCheckedTasks();
        List<TransferTask> result = new ArrayList<>();
        for (TransferTask task : tasks) {
            if (uncompletedTasks.contains(task)) {
                result.add(task);
            }
        }

        return result;
    }

    private List<TransferTask> getSelectedCompleted() {
        List<TransferTask> tasks = getCheckedTasks();
        List<TransferTask> result = new ArrayList<>();
        for (TransferTask task : tasks) {
            if (completedTasks.contains(task)) {
                result.add(task);
            }
        }

        return result;
    }

    /**
     * Collects checked rows in ascending position order and skips any row whose view type is not
     * TYPE_ITEM. Returns an empty list when nothing is checked or no positions are tracked.
     */
    private List<TransferTask> getCheckedTasks() {
        List<TransferTask> tasks = new ArrayList<>();

        SparseBooleanArray array = mListView.getCheckedItemPositions();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                int pos = array.keyAt(i);
                // The array may hold false entries for unchecked positions, so the value is tested
                // and not just the key.
                if (array.get(pos)) {
                    if (listAdapter.getItemViewType(pos) != TYPE_ITEM) {
                        continue;
                    }
                    TransferTask task = (TransferTask) listAdapter.getItem(pos);
                    tasks.add(task);
                }
            }
        }

        return tasks;
    }

    /**
     * Each checked task sets at most one flag. Running or waiting enables pause; stopped, paused,
     * error or cancelled enables start; otherwise isPausedOrEnded enables delete. Delete shows
     * when any flag is set, so one running and one error task show all three items.
     */
    private void refreshBatchMenu() {
        boolean startEnabled = false;
        boolean pauseEnabled = false;
        boolean deleteEnabled = false;

        List<TransferTask> tasks = getCheckedTasks();
        for (TransferTask task : tasks) {
            int status = task.getTask().getState();

            if (TransferStatus.isRunning(status)
                    || TransferStatus.isWaiting(status)) {
                pauseEnabled = true;
                continue;
            }

            if (TransferStatus.isStopped(status)
                    || TransferStatus.isPaused(status)
                    || TransferStatus.isError(status)
                    || TransferStatus.isCancelled(status)) {
                startEnabled = true;
                continue;
            }

            if (TransferStatus.isPausedOrEnded(status)) {
                deleteEnabled = true;
            }
        }

        actionBarEditController.setChildVisibleDelayed(ACTION_START, startEnabled);
        actionBarEditController.setChildVisibleDelayed(ACTION_PAUSE, pauseEnabled);
        actionBarEditController.setChildVisibleDelayed(ACTION_DELETE, pauseEnabled || startEnabled || deleteEnabled);
    }

    /**
     * Outside batch mode every row reads as unselected. Inside it the list's checked positions
     * decide, and an absent position counts as false.
     */
    @Override
    public boolean isItemSelected(int position) {
        if (isBatchMode()) {
            return mListView.getCheckedItemPositions().get(position);
        } else {
            return false;
        }
    }

    /**
     * Each add, remove, change or empty notification rebuilds the whole list, and the task
     * arguments are not used.
     */
    @Override
    public void onAdded(TransferTask... task) {
        reloadTasks();
    }

    @Override
    public void onRemoved(TransferTask... task) {
        reloadTasks();
    }

    @Override
    public void onChanged(TransferTask... task) {
        reloadTasks();
    }

    /**
     * Progress only redraws rows from the existing item list; the lists are not rebuilt.
     */
    @Override
    public void onProgress(TransferTask task, long current, long total) {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        reloadTasks();
    }

    /**
     * Leaving batch mode here also reports that a refresh is needed, so returning while tasks were
     * checked discards the selection.
     */
    @Override
    public boolean shouldRefreshOnResume() {
        if (isBatchMode()) {
            exitBatchMode();
            return true;
        }
        return super.shouldRefreshOnResume();
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_transfer_fragment_title);
    }

    /**
     * Returns a new empty list; this page adds no extra views.
     */
    @Override
    public List<View> createViews(Context context) {
        return new ArrayList<>();
    }

    /**
     * Toggles the touched row. When the host provides an editor, a touch outside batch mode checks
     * the row and enters batch mode through setItemSelected.
     */
    @Override
    public void onItemTouchClick(AdapterView<?> adapterView, View view, int i, long l) {
        setItemSelected(i, !isItemSelected(i));
    }

    /**
     * Holder for the first section's header, stored as the header view's tag. It reads the
     * fragment's uncompletedTasks and selection state.
     */
    class UnCompleteHeaderVH {
        private static final int ACTION_RESUME_ALL = 0;
        private static final int ACTION_PAUSE_ALL = 1;
        @BindView(R.id.transfer_header_label)
        TextView label;
        @BindView(R.id.transfer_header_batch_btn)
        TextView batchBtn;
        @BindView(R.id.transfer_header_batch_select)
        TextView batchSelect;
        /**
         * Set by refreshView and read by onBatchbtnClick. ACTION_RESUME_ALL leads to pausing all
         * first-section tasks, and any other value leads to starting them.
         */
        private int pendingBatchAction;

        public UnCompleteHeaderVH(View view) {
            ButterKnife.bind(this, view);
        }

        public void refreshView() {
            if (batchBtn == null) {
                return;
            }
            int runningOrWaiting = 0;
            for (TransferTask task : uncompletedTasks) {
                int status = task.getTask().getState();
                if (TransferStatus.isRunning(status) || TransferStatus.isWaiting(status)) {
                    runningOrWaiting++;
                }
            }
            // With at least one running or waiting task the button reads pause all. For example, 1
            // running and 2 paused tasks show pause all, while 0 running or waiting show resume
            // all.
            if (runningOrWaiting > 0) {
                batchBtn.setText(R.string.file_btn_pause_all);
                pendingBatchAction = ACTION_RESUME_ALL;
            } else {
                batchBtn.setText(R.string.file_btn_resume_all);
                pendingBatchAction = ACTION_PAUSE_ALL;
            }
            // Outside batch mode the batch button shows when the section has tasks. Inside batch
            // mode the select button takes its place, and both hide for an empty section.
            batchBtn.setVisibility(!isBatchMode() && uncompletedTasks.size() > 0 ? View.VISIBLE : View.GONE);
            batchSelect.setVisibility(!isBatchMode() || uncompletedTasks.size() <= 0 ? View.GONE : View.VISIBLE);
            if (isBatchMode()) {
                // Shows select all while any task of the section is unchecked, and select none
                // once all are checked.
                if (getSelectedUncompleted().size() < uncompletedTasks.size()) {
                    batchSelect.setText(R.string.common_select_all);
                } else {
                    batchSelect.setText(R.string.common_select_none);
                }
            }
        }

        /**
         * Acts on the whole section rather than on checked tasks, and does nothing before the
         * first reload.
         */
        @OnClick(R.id.transfer_header_batch_btn)
        void onBatchbtnClick() {
            if (uncompletedTasks != null) {
                if (pendingBatchAction == ACTION_RESUME_ALL) {
                    TransferManager.getInstance().pauseTasks(uncompletedTasks);
                } else {
                    TransferStarter.startTransfer(getContext(), uncompletedTasks);
                }
            }
        }

        /**
         * Checks the whole section if any task is unchecked, otherwise unchecks it all. Unchecking
         * all ends batch mode when no task stays checked.
         */
        @OnClick(R.id.transfer_header_batch_select)
        void onBatchSelectClick() {
            if (getSelectedUncompleted().size() < uncompletedTasks.size()) {
                selectByTab(TAB_IN_PROGRESS, true);
            } else {
                selectByTab(TAB_IN_PROGRESS, false);
            }
        }

    }

    /**
     * Holder for the second section's header; it reads completedTasks.
     */
    class CompleteHeaderVH {
        @BindView(R.id.transfer_complete_header_clear_history)
        TextView clearHistory;
        @BindView(R.id.transfer_header_batch_select)
        TextView batchSelect;

        public CompleteHeaderVH(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Asks for confirmation before passing every task of the second section to setTasksState
         * with false. Cancel only closes the dialog.
         */
        @OnClick(R.id.transfer_complete_header_clear_history)
        void onClearHistoryClick() {
            MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(getContext());
            builder.setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.file_transfer_delete_history)
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TransferManager.getInstance().setTasksState(completedTasks, false);
                    // The header is redrawn at once from the current completedTasks, while the
                    // list itself changes only when reloadTasks runs.
                    refreshView();
                    dialog.dismiss();
                }
            }).create().show();
        }

        @OnClick(R.id.transfer_header_batch_select)
        void onBatchSelectClick() {
            if (getSelectedCompleted().size() < completedTasks.size()) {
                selectByTab(TAB_COMPLETED, true);
            } else {
                selectByTab(TAB_COMPLETED, false);
            }
        }

        /**
         * Works like the first header's refreshView. Clear history shows outside batch mode when
         * tasks exist, select all or select none shows inside batch mode, and both hide for an
         * empty section.
         */
        public void refreshView() {
            if (clearHistory == null) {
                return;
            }
            clearHistory.setVisibility(!isBatchMode() && completedTasks.size() > 0 ? View.VISIBLE : View.GONE);
            batchSelect.setVisibility(!isBatchMode() || completedTasks.size() <= 0 ? View.GONE : View.VISIBLE);
            if (isBatchMode()) {
                if (getSelectedCompleted().size() < completedTasks.size()) {
                    batchSelect.setText(R.string.common_select_all);
                } else {
                    batchSelect.setText(R.string.common_select_none);
                }
            }
        }
    }

    /**
     * Adapter over the mixed list built by reloadTasks. Integer entries become header or empty
     * rows, every other entry is a task row, and the two header types are pinned.
     */
    class TaskListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

        private List<Object> items;

        public void setItems(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<Object> getItems() {
            return items;
        }

        /**
         * An Integer below 5 is read as its own view type, so 3 gives the completed-empty row. Any
         * other object, including null past the end, is a task row.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = getItem(position);
            if (o instanceof Integer && ((Integer) o) < getViewTypeCount()) {
                return (Integer) o;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        /**
         * Every row reports id 0, so this fragment tracks selection by position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Returns null before setItems or past the end instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            if (items == null || position >= items.size()) {
                return null;
            }

            return items.get(position);
        }

        /**
         * Header rows reuse the holder kept in the view tag and refresh it on each bind. The empty
         * row's text depends on which section it belongs to.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int currentViewType = getItemViewType(position);
            switch (currentViewType) {
                case TYPE_UNCOMPLETE_HEADER: {
                    if (convertView == null) {
                        // A recycled convertView comes from the same view type, since the adapter
                        // reports its types, so its tag holds the matching holder.
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.transfer_uncomplete_header_v3, null);
                        convertView.setTag(new UnCompleteHeaderVH(convertView));
                    }
                    UnCompleteHeaderVH vh = (UnCompleteHeaderVH) convertView.getTag();
                    vh.refreshView();
                    break;
                }
                case TYPE_EMPTY_IN_PROGRESS:
                case TYPE_EMPTY_COMPLETED: {
                    if (convertView == null) {
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.download_empty_view_v3, null);
                    }
                    TextView textView = (TextView) convertView.findViewById(R.id.common_empty_text);
                    if (currentViewType == TYPE_EMPTY_IN_PROGRESS) {
                        textView.setText(R.string.file_transfer_no_inporgress_task);
                    } else {
                        textView.setText(R.string.file_transfer_no_completed_task);
                    }
                    break;
                }
                case TYPE_COMPLETE_HEADER: {
                    if (convertView == null) {
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.transfer_complete_header_v3, null);
                        convertView.setTag(new CompleteHeaderVH(convertView));
                    }
                    CompleteHeaderVH vh = (CompleteHeaderVH) convertView.getTag();
                    vh.refreshView();
                    break;
                }
                case TYPE_ITEM: {
                    if (convertView == null) {
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.file_transfer_list_item_v3, null);
                    }
                    // Task rows are TransferListItemViewV3 views, which receive the position, the
                    // task and this fragment.
                    TransferListItemViewV3 taskView = (TransferListItemViewV3) convertView;
                    taskView.bind(position, (TransferTask) getItem(position), TransferListFragmentV3.this);
                    break;
                }
            }
            // Tagging every row with its type lets setItemSelected find header views by
            // R.id.list_item_type.
            convertView.setTag(R.id.list_item_type, currentViewType);
            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == TYPE_UNCOMPLETE_HEADER || viewType == TYPE_COMPLETE_HEADER;
        }

        /**
         * Must cover all five TYPE_ constants, because getItemViewType compares Integer entries
         * against it.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }
    }

    /**
     * Walks all rows and sets each task of the chosen section through setItemSelected, so the
     * menu, headers and count refresh for each row. When unselecting, batch mode can end partway
     * through once no check remains.
     */
    void selectByTab(int tab, boolean selectAll) {
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (tab == TAB_IN_PROGRESS && uncompletedTasks.contains(listAdapter.getItem(i))) {
                setItemSelected(i, selectAll);
            } else if (tab == TAB_COMPLETED && completedTasks.contains(listAdapter.getItem(i))) {
                setItemSelected(i, selectAll);
            }
        }
    }
}
