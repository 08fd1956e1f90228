/*
 * Base fragment for transfer lists. It inflates a sticky-header list, fills it from the subclass's
 * getTransfers, and keeps it current by listening to TransferManager between onResume and onPause.
 * It also runs a long-press multi-select edit mode whose selection lives in selectedPositions, is
 * copied into the adapter, and is reported to the hosting activity's ActionBarEditController.
 * Subclasses supply the adapter (createAdapter), the data (getTransfers) and the per-row buttons
 * (bindItem). The calls must come in order: onCreateView builds the adapter, onActivityCreated
 * builds the empty-state switcher that refreshList uses, and onResume refreshes the list and
 * registers the listener.
 */
package com.xiaomi.router.file.transfermanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.sticklistheaders.StickyHeaderAdapter;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.file.transfer.CopyTaskItem;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.view.ViewSwitcher;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class TransferListFragment extends LazyPermissionFragment implements ActionBarEditController.EditorStateListener, TransferManager.TransferListener {
    StickyListHeadersListView listView;
    /**
     * Created once in onCreateView; later data changes only replace its items through setItems.
     */
    BaseTransferAdapter adapter;
    TextView emptyText;
    View contentContainer;

    /**
     * Switches between contentContainer and emptyText. It is built in onActivityCreated, so
     * refreshList must not run before that.
     */
    ViewSwitcher emptyStateHelper;

    /**
     * Created lazily by showProgress and reused for every later message.
     */
    CombinedProgressDialog progressDialog;

    /**
     * True between enterEditMode and exitEditMode; while true, row clicks toggle selection instead
     * of expanding.
     */
    private boolean editMode = false;
    /**
     * Selection is stored as adapter positions, not task ids. A list refresh can shift what a
     * stored position points to, so positions are remapped by task id whenever the items are
     * replaced.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater localInflater = LayoutInflater.from(getActivity().getApplicationContext());
        View wrapper = localInflater.inflate(R.layout.file_fragment_transfer, container, false);
        listView = (StickyListHeadersListView) wrapper.findViewById(R.id.list);
        emptyText = (TextView) wrapper.findViewById(R.id.file_transfer_list_empty);
        contentContainer = wrapper.findViewById(R.id.content_container);

        // The adapter starts empty. createAdapter is the subclass hook and runs here, before the
        // subclass's own onCreateView continues.
        adapter = createAdapter(new ArrayList<TransferTask>());
        listView.setAdapter(adapter);

        return wrapper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyStateHelper = new ViewSwitcher(getActivity())
                .addViews(contentContainer)
                .addViews(emptyText);
    }

    /**
     * Returns the edit controller of the hosting TransferListActivity; any other host fails this
     * cast.
     */
    ActionBarEditController onDialogCancel() {
        return ((TransferListActivity) getActivity()).getActionBarEdit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener at the end of onResume, so list updates arrive only while the
        // fragment is resumed.
        TransferManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<TransferTask> allItems = getTransfers();
        refreshList(getTransfers());

        // Tasks in an error state are collected from the fetched list and handed back to
        // TransferManager to resume.
        List<TransferTask> items = new ArrayList<>();
        for (TransferTask item : allItems) {
            if (TransferStatus.isError(item.getTask().getState())) {
                items.add(item);
            }
        }
        TransferManager.getInstance().resumeTasks(items);

        // Registered only after the first refresh, so callbacks always find items already set.
        TransferManager.getInstance().addListener(this);
    }

    /**
     * Does nothing while the fragment is detached. The dialog is indeterminate, cannot be
     * cancelled, and waits one second before appearing. Repeated calls only update the message of
     * the same dialog.
     */
    public void showProgress(String message) {
        if (!isAdded())
            return;

        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void refreshList(List<TransferTask> items) {
        // The interceptor is set again on every refresh. In edit mode it toggles the row's
        // selection and consumes the click; otherwise it returns false so the adapter's default
        // expand handling runs.
        adapter.setInterceptor(new AnimExpandableListAdapter.ItemClickInterceptor() {
            @Override
            public boolean onInterceptClick(View header, View itemView, int position) {
                if (editMode) {
                    toggleSelection(itemView, position);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Whether to show the empty text or the list is decided from the adapter after its items
        // have been replaced.
        setItemsKeepingSelection(items);
        if (adapter.isEmpty()) {
            emptyStateHelper.showOnly(emptyText);
        } else {
            emptyStateHelper.showOnly(contentContainer);
        }
    }

    /**
     * Keeps the selection tied to tasks rather than rows. Example: position 2 held task id 7; if
     * the new list puts task 7 at position 0, the selection becomes {0}, and tasks that are no
     * longer listed drop out.
     */
    private void setItemsKeepingSelection(List<TransferTask> items) {
        HashSet<Long> selectedIds = new HashSet<>();
        // The ids must be read before setItems, because getSelectedTransfers resolves positions
        // against the current items.
        for (TransferTask task : getSelectedTransfers()) {
            selectedIds.add((long) task.getTask().getTaskId());
        }
        adapter.setItems(items);
        selectedPositions.clear();
        for (int pos = 0, N = adapter.getCount(); pos < N; ++pos) {
            if (selectedIds.contains((long) adapter.getTransfer(pos).getTask().getTaskId())) {
                selectedPositions.add(pos);
            }
        }
        // The action bar count is pushed only while editing, since outside edit mode there is no
        // count to show.
        if (editMode) {
            updateSelectionState();
        }
    }

    public abstract BaseTransferAdapter createAdapter(List<TransferTask> items);

    /**
     * A full refresh happens only when some added task is cancelled, successful or in state 22.
     * For any other state the current rows are just redrawn.
     */
    @Override
    public void onAdded(TransferTask... transfers) {
        boolean needRefresh = false;
        for (TransferTask transfer : transfers) {
            int status = transfer.getTask().getState();
            if (TransferStatus.isCancelled(status) || TransferStatus.isSuccess(status) || 22 == status) {
                needRefresh = true;
            }
        }
        if (needRefresh) {
            refreshList(getTransfers());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoved(TransferTask... transfer) {
        refreshList(getTransfers());
    }

    /**
     * Change notifications are ignored; row updates come from onProgress, onAdded and onRemoved.
     */
    @Override
    public void onChanged(TransferTask... transfers) {

    }

    @Override
    public void onProgress(TransferTask transfer, long soFar, long total) {
        // Every progress tick redraws the whole list rather than a single row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        // Replaces the items but does not touch the empty-state view or the click interceptor the
        // way refreshList does.
        setItemsKeepingSelection(getTransfers());
    }

    /**
     * A long press while not editing enters edit mode with the pressed row selected. It returns
     * false while already editing.
     */
    public boolean onItemLongClick(View view, int position) {
        if (!editMode) {
            enterEditMode(position);
            toggleSelection(view, position);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return exitEditMode();
    }

    /**
     * Starts from an empty selection, opens the action-bar editor, shows checkboxes, and disables
     * long-click so a long press cannot restart edit mode.
     */
    public void enterEditMode(int position) {
        editMode = true;
        if (selectedPositions == null) {
            selectedPositions = new HashSet<>();
        } else {
            selectedPositions.clear();
        }
        setupActionBarEdit(position);
        adapter.setSelectable(true);
        adapter.setSelectedPositions(selectedPositions);
        listView.setLongClickable(false);
    }

    /**
     * Long-click is re-enabled on every call. The return value is true only if edit mode was
     * active. The adapter keeps its own copied positions until the next setSelectedPositions, but
     * setSelectable(false) hides the checkboxes.
     */
    public boolean exitEditMode() {
        listView.setLongClickable(true);
        if (editMode) {
            editMode = false;
            selectedPositions.clear();
            adapter.setSelectable(false);
            onDialogCancel().stopEditing();
            return true;
        }
        return false;
    }

    /**
     * Makes this fragment the controller's state listener and starts editing on the wrapped list.
     * The controller's cancel callback maps to exitEditMode and its select callback maps to
     * toggleSelectAll.
     */
    public void setupActionBarEdit(int position) {
        ActionBarEditController controller = onDialogCancel();
        controller.setStateListener(this);
        controller.startEditingWithData(listView.getWrappedList(), null);
        controller.setSelectionCallback(new ActionBarEditController.SelectionCallback() {
            @Override
            public void onItemCancelled(int position) {
                exitEditMode();
            }

            @Override
            public void onItemSelected(int position) {
                toggleSelectAll();
            }
        });
    }

    protected void toggleSelection(View view, int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        updateSelectionState();
    }

    protected void toggleSelectAll() {
        // Selects everything unless everything is already selected. For example, 3 of 5 selected
        // becomes all 5, and 5 of 5 becomes none.
        boolean selectAll = selectedPositions.size() != adapter.getCount();
        for (int pos = 0, N = adapter.getCount(); pos < N; ++pos) {
            if (selectAll) {
                selectedPositions.add(pos);
            } else {
                selectedPositions.remove(pos);
            }
        }
        updateSelectionState();
    }

    private void updateSelectionState() {
        // The adapter copies the set into its own, so this push is needed after every change to
        // selectedPositions.
        adapter.setSelectedPositions(selectedPositions);

        onDialogCancel().updateCount(selectedPositions.size(), adapter.getCount());
        // The bottom menu is shown only while at least one row is selected.
        onDialogCancel().setBottomMenuVisible(selectedPositions.size() > 0);
    }

    /**
     * Results follow HashSet iteration order, not list order. Positions at or beyond the current
     * count are stale after the list shrank and are skipped.
     */
    public List<TransferTask> getSelectedTransfers() {
        List<TransferTask> items = new ArrayList<>();
        for (int pos : selectedPositions) {
            if (pos < adapter.getCount()) {
                items.add(adapter.getTransfer(pos));
            }
        }
        return items;
    }

    public abstract List<TransferTask> getTransfers();

    /**
     * Expandable rows with sticky section headers grouped by task type. getChildView fills the
     * shared fields of each row, then calls the subclass's bindItem for its buttons.
     */
    public abstract static class BaseTransferAdapter extends AnimExpandableListAdapter implements AnimExpandableListAdapter.ExpandListener, StickyHeaderAdapter {
        /**
         * The adapter's own set, filled by copying in setSelectedPositions, so changes to the
         * fragment's set must be pushed here.
         */
        protected HashSet<Integer> selectedPositions;
        protected Activity activity;
        protected List<TransferTask> items;
        protected boolean selectable;
        private TransferListFragment owner;

        @Override
        public Object getItem(int position) {
            return getTransfer(position);
        }

        public BaseTransferAdapter(TransferListFragment owner, List<TransferTask> items) {
            this.owner = owner;
            this.activity = owner.getActivity();
            // The list is held by reference; getItemsCopy is what hands out an independent list.
            this.items = items;
            this.selectedPositions = new HashSet<>();
            // The adapter acts as its own expand listener, flipping the selected state of
            // icon_expand on expand and collapse.
            setListener(this);
        }

        @Override
        public void onExpand(View item, View content, int position) {
            item.findViewById(R.id.icon_expand).setSelected(true);
        }

        @Override
        public void onCollapse(View item, View content, int position) {
            item.findViewById(R.id.icon_expand).setSelected(false);
        }

        public void setItems(List<TransferTask> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
            // Entering selectable mode collapses any expanded row first.
            if (this.selectable) {
                collapse();
            }
            notifyDataSetChanged();
        }

        public void setSelectedPositions(HashSet<Integer> positions) {
            this.selectedPositions.clear();
            this.selectedPositions.addAll(positions);
            notifyDataSetChanged();
        }

        @Override
        public View getCollapsedView(View item) {
            return item.findViewById(R.id.top_container);
        }

        @Override
        public View getExpandedView(View item) {
            return item.findViewById(R.id.expand_container);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Header views are reused; a task of any other type leaves the previous text in place.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.file_transfer_list_header, parent, false);
            }
            TextView text = (TextView) ViewTagCache.findCachedView(convertView, R.id.file_transfer_list_header);
            TransferTask task = getTransfer(position);
            if (task instanceof UploadTask) {
                text.setText(R.string.file_transfer_section_header_upload_to_router);
            } else if (task instanceof DeleteFileTask) {
                text.setText(R.string.file_transfer_section_header_download_to_phone);
            } else if (task instanceof CopyTaskItem) {
                text.setText(R.string.file_transfer_section_header_copy_file);
            }
            return convertView;
        }

        /**
         * Groups rows into sections: DeleteFileTask is 1, UploadTask 2, CopyTaskItem 3, and
         * anything else 0. The label chosen in getHeaderView follows the same type checks.
         */
        @Override
        public long getHeaderId(int position) {
            TransferTask task = getTransfer(position);
            if (task instanceof DeleteFileTask) {
                return 1;
            } else if (task instanceof UploadTask) {
                return 2;
            } else if (task instanceof CopyTaskItem) {
                return 3;
            } else {
                return 0;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public TransferTask getTransfer(int position) {
            return items.get(position);
        }

        public List<TransferTask> getItemsCopy() {
            List<TransferTask> result = new ArrayList<>();
            result.addAll(items);
            return result;
        }

        @Override
        public long getItemId(int position) {
            // The stable id is the task id, which is the same key setItemsKeepingSelection uses to
            // carry the selection across refreshes.
            return getTransfer(position).getTask().getTaskId();
        }

        @Override
        public View getChildView(final int position, View convertView, ViewGroup parent) {
            TransferTask transfer = getTransfer(position);
            long id = transfer.getTask().getTaskId();

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.file_transfer_list_item, parent, false);
            }

            ViewGroup topContainer = (ViewGroup) ViewTagCache.findCachedView(convertView, R.id.top_container);
            ViewGroup expandContainer = (ViewGroup) ViewTagCache.findCachedView(convertView, R.id.expand_container);
            TextView transferName = (TextView) ViewTagCache.findCachedView(convertView, R.id.transfer_name);
            TextView transferLength = (TextView) ViewTagCache.findCachedView(convertView, R.id.transfer_length);
            XmProgressBar progressBar = (XmProgressBar) ViewTagCache.findCachedView(convertView, R.id.file_transfer_progress);
            View btnOneWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_one_wrapper);
            View btnTwoWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_two_wrapper);
            CheckBox selectBox = (CheckBox) ViewTagCache.findCachedView(convertView, R.id.file_list_item_selector);
            ImageView expandIcon = (ImageView) ViewTagCache.findCachedView(convertView, R.id.icon_expand);

            // The scale of 1000 matches getProgressPercent(1000); for example, a transfer half
            // done gives 500.
            progressBar.setMax(1000);
            // Recycled rows may carry buttons from an earlier binding, so both are hidden first;
            // setupButton in bindItem shows the ones a subclass uses.
            btnOneWrapper.setVisibility(View.GONE);
            btnTwoWrapper.setVisibility(View.GONE);
            // Using INVISIBLE rather than GONE keeps the row layout stable while the checkbox and
            // the expand icon swap places.
            selectBox.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            expandIcon.setVisibility(selectable ? View.INVISIBLE : View.VISIBLE);

            selectBox.setChecked(selectedPositions.contains(position));

            transferName.setText(transfer.getExtra());
            transferLength.setText(transfer.getFormattedSize());
            int status = transfer.getTask().getState();
            // Completed transfers hide the bar. Other states show it styled as running, failed or
            // paused.
            if (TransferStatus.isSuccess(status)) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Only running tasks pass their task id along with the animated progress; other
                // states pass null.
                progressBar.setProgressAnimated(transfer.getProgressPercent(1000), TransferStatus.isRunning(status) ? String.valueOf(transfer.getTask().getTaskId()) : null);
                progressBar.setTag(transfer);
                if (TransferStatus.isRunning(status)) {
                    progressBar.showRunning();
                } else if (TransferStatus.isError(status)) {
                    progressBar.showFail();
                } else {
                    progressBar.showPause();
                }
            }

            // Routes a long press on the top area to the owning fragment and always consumes the
            // event.
            topContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    owner.onItemLongClick(view, position);
                    return true;
                }
            });

            bindItem(convertView, transfer, position);
            return convertView;
        }

        /**
         * Called last, after the shared fields of the row are set, so subclasses can add to or
         * override them.
         */
        abstract void bindItem(View convertView, TransferTask transfer, final int position);

        /**
         * Puts the icon above the label, sets the text and click listener, and makes the wrapper
         * visible again after getChildView hid it.
         */
        protected void setupButton(View container, TextView button, int check, String label, View.OnClickListener onClickListener) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, check, 0, 0);
            button.setText(label);
            button.setOnClickListener(onClickListener);
            container.setVisibility(View.VISIBLE);
        }
    }
}
