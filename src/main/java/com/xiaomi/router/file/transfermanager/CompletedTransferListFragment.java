/*
 * Shows finished file transfers in a list whose rows each offer an open button and a delete
 * button, plus a clear-record button and an edit-mode delete menu. Every delete path ends in
 * confirmDelete, which builds a dialog whose reminder text depends on whether the chosen transfers
 * include downloads, uploads or both, and reads the dialog's checkbox to decide whether files go
 * too. When uploads are chosen and the box is checked, deleteTransfersRemotely deletes the
 * uploaded paths through RouterFileHelper.runBatch and drops the records only on success.
 * Otherwise TransferManager removes the records at once. The clear button is shown or hidden again
 * on resume and after each refresh, hidden whenever the adapter has no rows.
 */
package com.xiaomi.router.file.transfermanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.actionbaredit.BaseActionBarEditMenuItem;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.explorer.ImageDataSource;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.MediaSource;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfer.DownloadTask;
import com.xiaomi.router.file.transfer.FolderDownloadItem;
import com.xiaomi.router.file.transfer.FolderUploadItem;
import com.xiaomi.router.file.transfer.TransferComparator;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * List of finished transfers. Each row has open and delete buttons, there is a clear-record button,
 * and multi-select delete is available through the edit menu.
 */
public class CompletedTransferListFragment extends TransferListFragment implements View.OnClickListener {
    /**
     * Id of the only edit-mode action. createMenuItem and onMenuItemSelected both compare against
     * it, so any other id gets icon and title ids of 0 and triggers nothing when selected.
     */
    private static final int REQUEST_DELETE = 3001;

    /**
     * Made visible in onCreateView, which expects the inherited layout to contain it.
     */
    View clearContainer;
    /**
     * onResume and refreshList dereference this without a null check, so they rely on onCreateView
     * having assigned it first.
     */
    View clearButton;

    /**
     * Fills each completed row with its finish time and with open and delete buttons.
     */
    private class CompletedTransferAdapter extends TransferAdapter {

        /**
         * Formats to minute precision, so seconds in the timestamp are dropped from the row.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public CompletedTransferAdapter(TransferListFragment transferFragment, List<TransferController> transfers) {
            super(transferFragment, transfers);
        }

        @Override
        void bindItemView(View convertView, final TransferController transfer, int position) {
            TextView txtState = ViewHolder.findViewCached(convertView, R.id.file_transfer_state);
            View btnOneWrapper = ViewHolder.findViewCached(convertView, R.id.btn_one_wrapper);
            View btnTwoWrapper = ViewHolder.findViewCached(convertView, R.id.btn_two_wrapper);
            TextView btnOne = ViewHolder.findViewCached(convertView, R.id.btn_one);
            TextView btnTwo = ViewHolder.findViewCached(convertView, R.id.btn_two);

            // The state text slot shows the completion time, with the info's timestamp read as
            // epoch milliseconds, as Date requires.
            txtState.setText(dateFormat.format(new Date(transfer.getInfo().getTimestamp())));
            // Folder items are tested before DownloadTask and UploadTask, and each folder branch
            // returns early, so only other transfers reach FileOpenHelper.
            setupButton(btnOneWrapper, btnOne, R.drawable.common_menu_icon_open, activity.getString(R.string.common_menu_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseAll();
                    String path = null;
                    boolean isDownload = true;
                    if (transfer instanceof FolderDownloadItem) {
                        // A folder download is not opened; a long toast shows its localized local
                        // path instead. Any exception while resolving the path is swallowed, so
                        // the tap then shows nothing.
                        try {
                            String localPath = ((FolderDownloadItem) transfer).getInfo().getLocalPath();
                            localPath = RouterFileHelper.localizeVolumePath(localPath);
                            Toast.makeText(activity, activity.getString(R.string.file_transfer_tip_file_view_path, localPath), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            //ignored
                        }
                        return;
                    }

                    if (transfer instanceof FolderUploadItem) {
                        // A folder upload is shown by relaunching MainActivity with FileFragment
                        // arguments for its remote directory. CLEAR_TOP with SINGLE_TOP clears
                        // activities above an existing MainActivity in the task and hands it the
                        // intent instead of stacking a new copy.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("key_intent_action", 9);
                        intent.putExtra("extra_tab_id", 1);
                        String remotePath = ((FolderUploadItem) transfer).getInfo().getRemotePath();
                        Bundle args = FileFragment.newArguments(remotePath, "directory", true);
                        intent.putExtra("extra_data", args);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        return;
                    }


                    // If the transfer is neither a DownloadTask nor an UploadTask, path stays null
                    // and isDownload stays true when passed to openFile.
                    if (transfer instanceof DownloadTask) {
                        path = ((DownloadTask) transfer).getFilePath();
                        isDownload = true;
                    } else if (transfer instanceof UploadTask) {
                        path = ((UploadTask) transfer).getFilePath();
                        isDownload = false;
                    }
                    // Final copy so the anonymous callback below can capture the path.
                    final String filePath = path;

                    // The data source given to the image viewer holds only this one transfer at
                    // position 0, so an opened image has no neighbours to page to.
                    FileOpenHelper.openFile(getActivity(), path, transfer.getInfo().getFileSize(), isDownload, new FileOpenHelper.NoOpOpenCallback() {
                        @Override
                        public ImageDataSource createDataSource() {
                            List<TransferController> target = new ArrayList<TransferController>();
                            target.add(transfer);
                            return new TransferImageDataSource(target, 0, filePath);
                        }
                    });
                    AnalyticsTracker.trackEventWithArgs(getAppContext(), "file_open_in_transferred");
                }
            });
            // The single transfer is wrapped in a list so it goes through the same confirmation as
            // multi-select and clear-record.
            setupButton(btnTwoWrapper, btnTwo, R.drawable.common_menu_icon_delete, activity.getString(R.string.common_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapseAll();
                    List<TransferController> deletes = new ArrayList<TransferController>();
                    deletes.add(transfer);
                    confirmDelete(deletes);
                }
            });
        }
    }

    @Override
    public CompletedTransferAdapter createAdapter(List<TransferController> transfers) {
        return new CompletedTransferAdapter(this, transfers);
    }

    /**
     * The click listener ignores the list view and routes back through onMenuItemSelected with the
     * captured id.
     */
    public ActionBarEditBottomMenuItem createMenuItem(final int menuId) {
        int iconId = 0, titleId = 0;
        if (menuId == REQUEST_DELETE) {
            iconId = R.drawable.common_menu_icon_delete;
            titleId = R.string.common_delete;
        }
        return ActionBarEditBottomMenuItem.create(getAppContext(),
                iconId,
                getAppContext().getString(titleId),
                new BaseActionBarEditMenuItem.MenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(AbsListView targetListView) {
                        onMenuItemSelected(menuId);
                    }
                });
    }

    /**
     * The bottom menu is emptied before the delete item is added, so starting edit mode again does
     * not stack duplicate items.
     */
    @Override
    public void onEditStarted(ActionBarEditor editor,
                              ActionBarEditTop editTop,
                              ActionBarEditBottomMenu menu,
                              Object extraData) {
        menu.removeAllMenuItems();
        menu.addMenuItem(createMenuItem(REQUEST_DELETE));
    }

    @Override
    public void onMenuItemSelected(int menuItemId) {
        // The selection is captured before exitEditMode runs, so confirmDelete receives the list
        // chosen in edit mode.
        List<TransferController> selections = getSelectedTransfers();
        exitEditMode();
        if (menuItemId == REQUEST_DELETE) {
            confirmDelete(selections);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear_record) {
            // Reloads the full sorted list from TransferManager rather than reading the adapter,
            // then asks for confirmation like any other delete.
            List<TransferController> allCompleted = loadTransfers();
            confirmDelete(allCompleted);
        }
    }

    private void confirmDelete(final List<TransferController> transfers) {
        // A null or empty list returns here without showing any dialog.
        if (transfers == null || transfers.isEmpty()) {
            return;
        }
        boolean hasDownloadTransfer = false;
        boolean hasUploadTransfer = false;
        // The scan stops once both kinds are found. For example, a download followed by an upload
        // sets both flags and selects the both-kinds reminder text below.
        for (TransferController transfer : transfers) {
            if (transfer instanceof DownloadTask) {
                hasDownloadTransfer = true;
            } else if (transfer instanceof UploadTask) {
                hasUploadTransfer = true;
            }
            if (hasDownloadTransfer && hasUploadTransfer) {
                break;
            }
        }
        // Final copy of the upload flag so the dialog callback can capture it.
        final boolean hasUploadCopy = hasUploadTransfer;
        View reminder = null;
        // A list with neither a DownloadTask nor an UploadTask gets no reminder view, so the
        // dialog has no checkbox and files are never deleted.
        if (hasDownloadTransfer || hasUploadTransfer) {
            // Inflated without a parent because the dialog hosts the view.
            reminder = LayoutInflater.from(getAppContext()).inflate(R.layout.download_delete_reminder, null);
            TextView content = (TextView) reminder.findViewById(R.id.remote_delete_with_file);
            if (hasDownloadTransfer && !hasUploadTransfer) {
                content.setText(R.string.file_transfer_delete_with_downloaded_files);
            } else if (!hasDownloadTransfer && hasUploadTransfer) {
                content.setText(R.string.file_transfer_delete_with_uploaded_files);
            } else {
                content.setText(R.string.file_transfer_delete_with_files_both);
            }
        }
        final View reminderRef = reminder;
        // OK is the neutral button and cancel the positive one; the null cancel listener only
        // closes the dialog.
        new MLAlertDialog.MLAlertBuilder(getActivity())
                .setTitle3(R.string.download_delete_reminder)
                .setCustomView(reminder)
                .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checkbox is read when OK is tapped, not when the dialog is built;
                        // with no reminder view the answer is false.
                        boolean reallyDeleteFiles = reminderRef != null
                                ? ((CheckBox) reminderRef.findViewById(R.id.remote_delete_download_and_file_check)).isChecked()
                                : false;
                        // Uploads with the box checked go to the remote delete, which removes
                        // records only after the batch succeeds. Otherwise records are removed
                        // immediately with the checkbox value passed on, and the success toast
                        // shows at once; for example, downloads only with the box checked call
                        // removeTransfers(transfers, true).
                        if (hasUploadCopy && reallyDeleteFiles) {
                            deleteTransfersRemotely(transfers);
                        } else {
                            TransferManager.getInstance().removeTransfers(transfers, reallyDeleteFiles);
                            Toast.makeText(getAppContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setPositiveButton(R.string.common_cancel, null)
                .create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent view builds the list and emptyView used below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        clearContainer = view.findViewById(R.id.clear_container);
        clearContainer.setVisibility(View.VISIBLE);
        clearButton = clearContainer.findViewById(R.id.btn_clear_record);
        clearButton.setOnClickListener(this);
        emptyView.setText(R.string.file_transfer_no_completed_task);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter may have changed while the fragment was paused, so the clear button is
        // recomputed here.
        clearButton.setVisibility(adapter == null || adapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public List<TransferController> loadTransfers() {
        // Collections.sort sorts the list returned by getFileTransfers in place, then returns that
        // same list.
        return sortTransfers(TransferManager.getInstance().getFileTransfers());
    }

    @Override
    protected void refreshList(List<TransferController> transfers) {
        super.refreshList(transfers);
        // Runs after the parent refresh so the emptiness check sees the new adapter contents.
        clearButton.setVisibility(adapter == null || adapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sorts the caller's list in place and returns the same instance.
     */
    private List<TransferController> sortTransfers(List<TransferController> transfers) {
        Collections.sort(transfers, new TransferComparator(2));
        return transfers;
    }

    /**
     * Only UploadTask paths are gathered, yet on success every transfer in the list, downloads
     * included, is removed with file deletion requested. confirmDelete calls this only when at
     * least one upload is present, so the path list is not empty there.
     */
    private void deleteTransfersRemotely(final List<TransferController> transfers) {
        List<String> filePathsToDelete = new ArrayList<String>();
        for (TransferController transfer : transfers) {
            boolean isUpload = transfer instanceof UploadTask;
            if (isUpload && isUpload) {
                filePathsToDelete.add(((UploadTask) transfer).getFilePath());
            }
        }
        if (!filePathsToDelete.isEmpty()) {
            showProgress(getString(R.string.file_deletting_message_no_progress));
            // A progress message is shown before the batch starts and replaced by percentage
            // updates as it runs.
            RouterFileHelper.runBatch(
                    filePathsToDelete,
                    null,
                    null,
                    null,
                    new RouterFileHelper.BatchCallback<BaseResponse>() {
                        @Override
                        public void onFailure(RouterError routerError) {
                            // On failure the progress is dismissed and all records stay. The toast
                            // is skipped if the fragment is no longer added, since the callback
                            // may arrive after detach.
                            dismissProgress();
                            if (isAdded()) {
                                Toast.makeText(getAppContext(),
                                        R.string.file_tip_message_delete_failed, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBatchProgress(int current, int total) {
                            if (isAdded()) {
                                // Multiplying before dividing keeps integer division from
                                // truncating to 0. For example, current 3 of total 8 gives 300 / 8
                                // = 37 percent.
                                showProgress(getString(R.string.file_deletting_message_with_progress,
                                        (current * 100 / total)));
                            }
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            dismissProgress();
                            // Records are dropped only here, after the router delete succeeds, and
                            // this runs even if the fragment has been detached.
                            TransferManager.getInstance().removeTransfers(transfers, true);
                            if (isAdded()) {
                                Toast.makeText(getAppContext(),
                                        R.string.file_delete_success, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Image viewer source over a fixed list of transfers. Every item reports the same filePath,
     * and load and reload do nothing, so the count never grows.
     */
    public static class TransferImageDataSource implements ImageDataSource {
        final List<TransferController> transfers;
        final int initPosition;
        final String filePath;

        public TransferImageDataSource(List<TransferController> transfers, int initPosition, String filePath) {
            // Copied so that deleteImage changes only this source's list, not the caller's.
            this.transfers = new ArrayList<TransferController>(transfers);
            this.initPosition = initPosition;
            this.filePath = filePath;
        }

        @Override
        public void load(MediaSource.LoadCallback callback) {

        }

        @Override
        public boolean canLoadMore() {
            return false;
        }

        @Override
        public boolean supportsDelete() {
            return false;
        }

        @Override
        public void deleteImage(int imagePosition, boolean confirmed, TypedCallback<BaseResponse> callback) {
            // An out-of-range index removes nothing but still reports success. Only the in-memory
            // list changes and no file is touched.
            if (imagePosition >= 0 && imagePosition < transfers.size()) {
                transfers.remove(imagePosition);
            }
            if (callback != null) {
                callback.onSuccess(new BaseResponse());
            }
        }

        @Override
        public int getCurrentPosition() {
            return initPosition;
        }

        @Override
        public void reload() {

        }

        @Override
        public int getCount() {
            // Guards a null list, which the constructor's copy would not produce.
            return transfers == null ? 0 : transfers.size();
        }

        @Override
        public ImageExplorerActivity.ImageData getItem(int position) {
            TransferController transfer = transfers.get(position);
            // Passes nulls and -1L for the first four fields, so only the shared path and the
            // transfer's timestamp and size vary per item.
            return new ImageExplorerActivity.ImageData(null, null, null, -1L, filePath,
                    transfer.getInfo().getTimestamp(), transfer.getInfo().getFileSize());
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
    }
}
