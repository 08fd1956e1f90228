/*
 * Base for the transfer-list screens: a sticky-header list of transfers that can be put into
 * multi-select edit mode. onResume loads the list, resumes transfers in error state and registers
 * for TransferManager events, and onPause unregisters, so the callbacks only run while the adapter
 * exists. Each refresh either creates the adapter or swaps its data while moving the selection to
 * the rows' new positions. The fragment owns the selected positions and pushes a copy to the
 * adapter and a count to the ActionBarEditor. Subclasses supply the transfers and an adapter that
 * fills each row's footer in bindExtraInfo.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersAdapter;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;
import com.xiaomi.router.file.transfer.CopyTaskItem;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.main.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseTransferFragment extends BaseFragment  implements ActionBarEditor.EditMenuCallback, TransferManager.TransferListener {
    /**
     * Created on the first refresh and reused after that; null until onResume has run.
     */
    BaseTransferAdapter adapter;
    StickyListHeadersListView listView;
    XQProgressDialog progressDialog;
    TextView emptyTextView;
    View contentView;
    /**
     * Built in onActivityCreated, so refreshList relies on being called after that point.
     */
    ViewSwitcher viewSwitcher;
    boolean editMode = false;
    /**
     * Row indexes into the adapter's current list; they go stale when the list changes, so they
     * are remapped on data swaps.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public abstract List<? extends TransferTask> getTransfers();

    public abstract BaseTransferAdapter createAdapter(List<? extends TransferTask> transfers);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The local root shadows the field: the field holds only the has_content_view child, while
        // the whole root is returned.
        View contentView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.transfer_list_fragment, container, false);
        listView =  (StickyListHeadersListView) contentView.findViewById(R.id.transfer_list);
        emptyTextView = (TextView) contentView.findViewById(R.id.empty_text_view);
        this.contentView = contentView.findViewById(R.id.has_content_view);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewSwitcher = new ViewSwitcher(getActivity())
                .addView(contentView)
                .addView(emptyTextView);
    }

    ActionBarEditor getEditor() {
        // Assumes the host is a TransferListActivity; any other host makes this cast throw.
        return ((TransferListActivity) getActivity()).getActionBarEditor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so events never reach a paused fragment.
        TransferManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed first. Failed transfers from it are then passed to resumeTasks
        // before global events resume.
        List<? extends TransferTask> transfers = getTransfers();
        // Error-state transfers are collected from the list fetched just above.
        refreshList(getTransfers());
        List<TransferTask> pendings = new ArrayList<TransferTask>();
        for (TransferTask transfer : transfers) {
            if (TransferStatus.isError(transfer.getTask().getState())) {
                pendings.add(transfer);
            }
        }
        TransferManager.getInstance().resumeTasks(pendings);
        TransferManager.getInstance().addListener(this);
    }

    public void showProgress(String text) {
        // Does nothing when the fragment is detached, because the dialog needs the activity.
        if (!isAdded()) {
            return;
        }

        // The dialog is built once and reused; later calls only change its message, and show is
        // skipped when it is already visible.
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(getActivity());
            // Delayed showing is turned on with a delay of 1000, and the dialog is made not
            // cancelable.
            progressDialog.setDelayedShow(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);
        }
        progressDialog.setMessageText(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void refreshList(List<? extends TransferTask> transfers) {
        // First call: build the adapter and install a click interceptor. In edit mode it turns a
        // row click into a selection toggle and returns true, so the row does not expand.
        if (adapter == null) {
            adapter = createAdapter(transfers);
            adapter.setInterceptor(new AnimExpandableListAdapter.ItemClickInterceptor() {
                @Override
                public boolean onInterceptClick(View view, View expandTrigger, int position) {
                    boolean handled = false;
                    if (editMode) {
                        toggleItem(expandTrigger, position);
                        handled = true;
                    }
                    return handled;
                }
            });
        } else {
            // Later calls keep the same adapter and carry the selection over to the new rows.
            setTransfersKeepingSelection(transfers);
        }
        listView.setAdapter(adapter);
        // Only one of the two views stays visible: the empty text when there are no rows,
        // otherwise the list content.
        if (adapter.isEmpty()) {
            viewSwitcher.showOnly(emptyTextView);
        } else {
            viewSwitcher.showOnly(contentView);
        }
        onDataChanged();
    }

    /**
     * Called after each list refresh; subclasses update views that depend on the list here.
     */
    public void onDataChanged() {
    }

    @Override
    public void onChanged(TransferTask... transfers) {

    }

    @Override
    public void onAdded(TransferTask... transfers) {
        // Each added transfer is checked on its own, so several successful ones in one call
        // trigger several full refreshes; any other state only redraws the rows.
        for (TransferTask transfer : transfers) {
            // Completed transfers and status 23 need a full list refresh
            if (TransferStatus.isSuccess(transfer.getTask().getState())) {
                refreshList(getTransfers());
            } else if(transfer.getTask().getState() == 23) {
                refreshList(getTransfers());
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRemoved(TransferTask... transfer) {
        refreshList(getTransfers());
    }

    @Override
    public void onProgress(TransferTask transfer, long speed, long percent) {
        // Every progress event redraws the whole list instead of one row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        // Swaps the data but, unlike refreshList, does not change the empty/content view or call
        // onDataChanged.
        setTransfersKeepingSelection(getTransfers());
    }

    private void setTransfersKeepingSelection(List<? extends TransferTask> transfers) {
        // The selected transfers are captured before the swap, while the old positions still index
        // the old list.
        List<TransferTask> selected = getSelectedTransfers();
        adapter.setTransfers(transfers);
        if (editMode) {
            // Positions shift when the list is rebuilt, so the chosen transfers are selected again
            // at their new rows.
            selectedPositions.clear();
            for (int i = 0, c = adapter.getCount(); i < c; i++) {
                // Matches by contains, i.e. equals on the transfer objects. Example: selected row
                // 3 moves to row 1 after an earlier row is removed, so position 1 is selected.
                if (selected.contains(adapter.getTransfer(i))) {
                    selectedPositions.add(i);
                }
            }
            refreshSelection();
        }
    }


    /**
     * The first long press enters edit mode and selects the pressed row; it returns false once
     * already editing.
     */
    public boolean handleItemLongClick(View v, int position) {
        boolean handle = false;
        if (!editMode) {
            enterEditMode(position);
            toggleItem(v, position);
            handle = true;
        }
        return handle;
    }

    public void enterEditMode(int position) {
        editMode = true;
        // Always clears the previous selection, so edit mode starts empty before the long-pressed
        // row is toggled in.
        if (selectedPositions == null) {
            selectedPositions = new HashSet<Integer>();
        } else {
            selectedPositions.clear();
        }
        setupEditor(position);
        adapter.setEditMode(true);
        adapter.setSelectedPositions(selectedPositions);
        // Long clicks are turned off while editing and turned back on by exitEditMode.
        listView.setLongClickable(false);
    }

    public boolean exitEditMode() {
        boolean handle = false;
        // Long clicks are re-enabled even when not in edit mode. The true result, used for back
        // presses, is returned only when edit mode was actually left.
        listView.setLongClickable(true);
        if (editMode) {
            editMode = false;
            selectedPositions.clear();
            adapter.setEditMode(false);
            getEditor().endEdit();
            handle = true;
        }
        return handle;
    }

    public void setupEditor(int position) {
        ActionBarEditor editor = getEditor();
        editor.setCallback(this);
        // The editor gets the wrapped inner list; cancel exits edit mode and select-all calls
        // selectAll.
        editor.startEditWithData(listView.getWrappedList(), null);
        editor.setSelectListener(new ActionBarEditor.SelectionListener() {
            @Override
            public void onCancelItem(int id) {
                exitEditMode();
            }

            @Override
            public void onSelectAllItems(int id) {
                selectAll();
            }
        });
    }

    protected void toggleItem(View v, int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        // Each change is pushed to the adapter and to the editor's count right away.
        refreshSelection();
    }

    protected void selectAll() {
        // Acts as a toggle: with 3 of 5 rows selected all 5 become selected, and with 5 of 5 they
        // are all cleared. An empty list leaves the selection empty.
        boolean select = selectedPositions.size() != adapter.getCount();
        for (int i = 0, c = adapter.getCount(); i < c; i++) {
            if (select) {
                selectedPositions.add(i);
            } else {
                selectedPositions.remove(i);
            }
        }
        refreshSelection();
    }

    private void refreshSelection() {
        // The adapter copies the set, so it has to be given the set again after every change.
        adapter.setSelectedPositions(selectedPositions);
        getEditor().updateSelectedCount(selectedPositions.size(), adapter.getCount());
    }

    public List<TransferTask> getSelectedTransfers() {
        List<TransferTask> transfers = new ArrayList<TransferTask>();
        for (int position : selectedPositions) {
            // Positions at or past the current count are skipped; e.g. position 4 after the list
            // shrinks to 3 rows. The order follows the set's iteration, not the row order.
            if (position < adapter.getCount()) {
                transfers.add(adapter.getTransfer(position));
            }
        }
        return transfers;
    }

    public boolean handleBackPressed() {
        // True only when edit mode was active, so the host handles back normally otherwise.
        return exitEditMode();
    }

    /**
     * Rows are expandable items grouped under sticky section headers by task type. The adapter
     * keeps its own copy of the selected positions and the edit flag. Subclasses fill each row's
     * footer through bindExtraInfo and setupFooter.
     */
    public abstract static class BaseTransferAdapter extends AnimExpandableListAdapter implements AnimExpandableListAdapter.ExpandListener, StickyListHeadersAdapter
    {
        protected List<? extends TransferTask> transfers;
        BaseTransferFragment fragment;
        protected Context context;
        protected HashSet<Integer> selectedPositions;
        protected boolean editMode;

        public BaseTransferAdapter(BaseTransferFragment fragment, List<? extends TransferTask> transfers) {
            this.fragment = fragment;
            this.context = fragment.getActivity();
            this.transfers = transfers;
            this.selectedPositions = new HashSet<Integer>();
            // Registers itself as the expand listener, so the switcher arrow follows expand and
            // collapse.
            setListener(this);
        }

        @Override
        public void onExpand(View item, View parent, int position) {
            View switchButton = item.findViewById(R.id.switcher);
            switchButton.setSelected(true);
        }

        @Override
        public void onCollapse(View item, View parent, int position) {
            View switchButton = item.findViewById(R.id.switcher);
            switchButton.setSelected(false);
        }

        public void setTransfers(List<? extends TransferTask> transfers) {
            this.transfers = transfers;
            this.notifyDataSetChanged();
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            if (this.editMode) {
                // Expanded rows are collapsed on entering edit mode, because clicks are then used
                // to toggle selection.
                collapse();
            }
            notifyDataSetChanged();
        }

        public void setSelectedPositions(HashSet<Integer> selectedPositions) {
            this.selectedPositions.clear();
            this.selectedPositions.addAll(selectedPositions);
            notifyDataSetChanged();
        }

        @Override
        public View getCollapsedView(View contentGroup) {
            return contentGroup.findViewById(R.id.group);
        }

        @Override
        public Object getItem(int position) {
            return getTransfer(position);
        }

        @Override
        public View getExpandedView(View contentGroup) {
            return contentGroup.findViewById(R.id.footer);
        }

        public int getCount() {
            return transfers.size();
        }

        public TransferTask getTransfer(int position) {
            return transfers.get(position);
        }

        /**
         * Returns a new list, so callers can change it without touching the adapter's data.
         */
        public List<TransferTask> getTransferList() {
            List<TransferTask> list = new ArrayList<TransferTask>();
            list.addAll(transfers);
            return list;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the task ids, not positions.
            return getTransfer(position).getTask().getTaskId();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
               convertView = LayoutInflater.from(context).inflate(R.layout.transfer_section_header, parent, false);
            }

            TextView headerView = (TextView) ViewHolder.findViewCached(convertView, R.id.textView);
            TransferTask transfer = getTransfer(position);

            // The header text is chosen by task type: upload, delete-file and copy tasks each get
            // their own string.
            if (transfer instanceof UploadTask) {
                headerView.setText(R.string.transfer_title_upload);
            }  else if (transfer instanceof DeleteFileTask) {
                headerView.setText(R.string.transfer_title_download);
            } else if (transfer instanceof CopyTaskItem) {
                headerView.setText(R.string.transfer_title_copy);
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            TransferTask transfer = getTransfer(position);
            // Consecutive rows with the same id share one header: DeleteFileTask is 1, UploadTask
            // 2, CopyTaskItem 3 and any other type 0.
            long section = 0;
            if (transfer instanceof DeleteFileTask) {
                section = 1;
            } else if (transfer instanceof UploadTask) {
                section = 2;
            } else if (transfer instanceof CopyTaskItem) {
                section = 3;
            }
            return section;
        }

        @Override
        public View getChildView(final int position, View convertView, ViewGroup parent) {
            final TransferTask transfer = getTransfer(position);
            final long id = transfer.getTask().getTaskId();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.transfer_list_item, parent, false);
            }

            ViewGroup group = (ViewGroup) ViewHolder.findViewCached(convertView, R.id.group);
            ViewGroup footer = (ViewGroup) ViewHolder.findViewCached(convertView, R.id.footer);
            TextView titleView = (TextView) ViewHolder.findViewCached(convertView, R.id.title);
            TextView sizeView = (TextView) ViewHolder.findViewCached(convertView, R.id.transfer_size);
            XmProgressBar progressBar = (XmProgressBar) ViewHolder.findViewCached(convertView, R.id.progressbar);
            View transferDetailCancel = ViewHolder.findViewCached(convertView, R.id.transfer_detail_cancel);
            View transferDetailRetry = ViewHolder.findViewCached(convertView, R.id.transfer_detail_retry);
            CheckBox checkBox = (CheckBox) ViewHolder.findViewCached(convertView, R.id.checkbox);
            ImageView arrow = (ImageView) ViewHolder.findViewCached(convertView, R.id.switcher);

            // Rows are recycled, so the cancel and retry buttons are hidden on every bind;
            // subclasses show them again through setupFooter.
            transferDetailCancel.setVisibility(View.GONE);
            transferDetailRetry.setVisibility(View.GONE);
            // The checkbox and the arrow swap visibility; INVISIBLE keeps their layout space, so
            // the row does not shift.
            checkBox.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            arrow.setVisibility(!editMode ? View.VISIBLE : View.INVISIBLE);
            checkBox.setChecked(selectedPositions.contains(position));
            titleView.setText(transfer.getExtra());
            sizeView.setText(transfer.getFormattedSize());
            // Finished transfers hide the bar. Otherwise it shows the running, failed or paused
            // look, in that order of checks.
            if (TransferStatus.isSuccess(transfer.getTask().getState())) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(transfer.getProgressPercent(100));
                progressBar.setTag(transfer);
                if (TransferStatus.isRunning(transfer.getTask().getState())) {
                    progressBar.showRunning();
                } else if (TransferStatus.isError(transfer.getTask().getState())) {
                    progressBar.showFail();
                } else {
                    progressBar.showPause();
                }
            }
            group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    fragment.handleItemLongClick(v, position);
                    // Always consumes the long press, even when the fragment ignores it because it
                    // is already editing.
                    return true;
                }
            });

            bindExtraInfo(convertView, transfer, position);
            return convertView;
        }

        abstract void bindExtraInfo(View group, TransferTask transfer, int position);

        protected void setupFooter(View v, TextView extraButton, int resId, String text, final View.OnClickListener listener) {
            // The icon goes in the top slot; the compound drawable order is left, top, right,
            // bottom.
            extraButton.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            extraButton.setText(text);
            extraButton.setOnClickListener(listener);
            // Makes the footer container v visible, reversing the hiding done in getChildView.
            v.setVisibility(View.VISIBLE);
        }
    }
}
