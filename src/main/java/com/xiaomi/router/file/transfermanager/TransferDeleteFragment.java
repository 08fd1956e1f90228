/*
 * Lists the transfers that TransferManager reports as runnable, sorted with TaskComparator(2), and
 * lets the user remove their records in three ways: one row's delete button, a multi-selection
 * through the edit-mode bottom menu, or the clear button for the whole list. All three paths end
 * in confirmDelete. It shows a confirmation dialog and, when downloads or uploads are involved, a
 * checkbox asking whether to remove the files as well. Checked uploads are first deleted on the
 * router in batches, and only then is the task state updated. The inner adapter gives each row an
 * open button and a delete button, and TransferImageDataSource feeds an opened image to the image
 * explorer.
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
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.FolderDownloadTask;
import com.xiaomi.router.file.transfer.FolderUploadTask;
import com.xiaomi.router.file.transfer.TaskComparator;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TransferDeleteFragment extends TransferListFragment implements View.OnClickListener {

    /**
     * Action code that the bottom-menu item passes back into onCountChanged; it is the only action
     * this fragment handles.
     */
    private static final int ACTION_DELETE = 3001;
    /**
     * The clear-records row and its button. The button is shown only while the adapter holds
     * items, and this is rechecked on refresh and on resume.
     */
    View clearContainer;
    View clearButton;

    /**
     * The base class calls this from its onCreateView with an empty list; it delegates so the
     * typed TransferAdapter is built in one place.
     */
    @Override
    public BaseTransferAdapter createAdapter(List items) {
        return createAdapter2(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The superclass inflates the shared layout and assigns listView, emptyText and adapter,
        // so the lookups and the emptyText call below depend on it running first.
        View wrapper = super.onCreateView(inflater, container, savedInstanceState);

        clearContainer = wrapper.findViewById(R.id.clear_container);
        clearContainer.setVisibility(View.VISIBLE);
        clearButton = clearContainer.findViewById(R.id.btn_clear_record);
        clearButton.setOnClickListener(this);
        emptyText.setText(R.string.file_transfer_no_completed_task);
        return wrapper;
    }

    @Override
    protected void refreshList(List<TransferTask> items) {
        super.refreshList(items);
        // Offering "clear" on an empty list would only lead to confirmDelete returning early. The
        // null check covers any call made before the adapter exists.
        clearButton.setVisibility(adapter != null && !adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same visibility rule as refreshList once resume has finished.
        clearButton.setVisibility(adapter != null && !adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<TransferTask> getTransfers() {
        // This is the data source for every refresh and for the clear button.
        return sortTransfers(TransferManager.getInstance().getRunnableTasks());
    }

    private List<TransferTask> sortTransfers(List<TransferTask> completedTask) {
        // Collections.sort reorders the list it is given in place and returns that same object, so
        // the list from getRunnableTasks is itself reordered.
        Collections.sort(completedTask, new TaskComparator(2));
        return completedTask;
    }

    public TransferAdapter createAdapter2(List<TransferTask> items) {
        return new TransferAdapter(this, items);
    }

    @Override
    public void onEditorReady(ActionBarEditController controller,
            ActionBarEditTop actionBar,
            ActionBarEditBottomMenu bottomMenu,
            Object data) {
        // Drops any items left from an earlier edit session so that the menu holds exactly one
        // delete item.
        bottomMenu.removeAllMenuItems();
        bottomMenu.addMenuItem(createDeleteMenuItem(ACTION_DELETE));
    }

    @Override
    public void onCountChanged(int action) {
        // The selection must be read before exitEditMode clears selectedPositions; in the other
        // order confirmDelete would get an empty list and return without asking.
        List<TransferTask> transfers = getSelectedTransfers();
        exitEditMode();
        if (action == ACTION_DELETE) {
            confirmDelete(transfers);
        }
    }

    /**
     * The item's ListViewCallback.onScroll is wired to onCountChanged with this action, which is
     * the point where the current selection is sent to confirmDelete.
     */
    public ActionBarEditBottomMenuItem createDeleteMenuItem(final int action) {
        int icon = 0;
        int iconText = 0;
        // Only ACTION_DELETE sets an icon and a label.
        if (action == ACTION_DELETE) {
            icon = R.drawable.common_menu_icon_delete;
            iconText = R.string.common_delete;
        }
        final ActionBarEditBottomMenuItem menuItem = ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(
                getAppContext(),
                icon,
                getAppContext().getString(iconText),
                new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView view) {
                        onCountChanged(action);
                    }
                });
        return menuItem;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_clear_record) {
            // Passes every listed transfer, not just the selected ones, so confirming clears the
            // whole list.
            confirmDelete(getTransfers());
        }
    }

    /**
     * Returns at once for a null or empty list. DeleteFileTask entries count as downloads and
     * UploadTask entries as uploads. If neither kind is present, no reminder view is attached and
     * the dialog asks only for confirmation.
     */
    private void confirmDelete(final List<TransferTask> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean hasDownload = false;
        boolean hasUpload = false;
        for (TransferTask task : list) {
            if (task instanceof DeleteFileTask) {
                hasDownload = true;
            } else if (task instanceof UploadTask) {
                hasUpload = true;
            }
            // Once both flags are set nothing further can change the text choice, so the scan
            // stops.
            if (hasDownload && hasUpload) {
                break;
            }
        }

        View contentView = null;
        if (hasDownload || hasUpload) {
            contentView = LayoutInflater.from(getAppContext()).inflate(R.layout.download_delete_reminder, null);
            TextView text = (TextView) contentView.findViewById(R.id.remote_delete_with_file);
            // Example: one DeleteFileTask and two UploadTasks set both flags, so the "both" text
            // is chosen.
            if (hasDownload && !hasUpload) {
                text.setText(R.string.file_transfer_delete_with_downloaded_files);
            } else if(!hasDownload && hasUpload) {
                text.setText(R.string.file_transfer_delete_with_uploaded_files);
            } else {
                text.setText(R.string.file_transfer_delete_with_files_both);
            }
        }

        // Final copies so the anonymous listener can read the view and the upload flag.
        final View reminderView = contentView;
        final boolean uploadFlag = hasUpload;
        new MLAlertDialog.Builder(getActivity())
                .setMessageRes(R.string.download_delete_reminder)
                .setView(contentView)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no reminder view there is no checkbox, so deleteWithFile stays
                        // false and only the records are affected.
                        boolean deleteWithFile = false;
                        if (null != reminderView) {
                            CheckBox cb = (CheckBox) reminderView.findViewById(R.id.remote_delete_download_and_file_check);
                            deleteWithFile = cb.isChecked();
                        }
                        // The router is contacted only when an upload is in the list and the box
                        // is checked. A download-only list with the box checked goes straight to
                        // setTasksState(list, true).
                        if (uploadFlag && deleteWithFile) {
                            deleteFilesFromRouter(list);
                        } else {
                            TransferManager.getInstance().setTasksState(list, deleteWithFile);
                            // This toast appears immediately, because setTasksState is called
                            // synchronously here and there is no callback to wait for.
                            Toast.makeText(getAppContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    /**
     * Collects the file paths of the UploadTask items only and deletes them on the router with
     * FileVolumeHelper.sendInBatches, showing a progress dialog meanwhile. On success every task
     * in taskList, uploads or not, gets setTasksState(..., true). On failure the task state is
     * left unchanged. If the list holds no uploads, nothing happens at all.
     */
    private void deleteFilesFromRouter(final List<TransferTask> taskList) {
        List<String> deleteFilesList = new ArrayList<>();
        for (TransferTask item : taskList) {
            boolean isUploadItem = item instanceof UploadTask;
            if (isUploadItem && isUploadItem) {
                deleteFilesList.add(((UploadTask) item).getFilePath());
            }
        }

        if (!deleteFilesList.isEmpty()) {
            showProgress(getString(R.string.file_deletting_message_no_progress));
            FileVolumeHelper.sendInBatches(deleteFilesList, null, null, null, new FileVolumeHelper.ProgressCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    dismissProgress();
                    // The state update runs even if the fragment has been detached; only the toast
                    // is guarded by isAdded.
                    TransferManager.getInstance().setTasksState(taskList, true);
                    if (isAdded()) {
                        Toast.makeText(getAppContext(), R.string.file_delete_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    // The progress dialog is dismissed before the isAdded check, so it is closed
                    // whether or not a toast can be shown.
                    dismissProgress();
                    if (isAdded()) {
                        Toast.makeText(getAppContext(), R.string.file_tip_message_delete_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onProgress(int progress, int total) {
                    if (isAdded()) {
                        // The percentage uses integer arithmetic: progress 3 of total 8 gives 300
                        // / 8 = 37. Each call reuses the same dialog and only replaces its
                        // message.
                        showProgress(getString(R.string.file_deletting_message_with_progress, progress * 100 / total));
                    }
                }
            });
        }
    }

    /**
     * Presents a fixed list of transfers as an ImageExplorerHost. Every image entry carries the
     * shared sourcePath plus that task's start time and size. getCurrentIndex returns the category
     * passed in, and isRemoteSource is true only once the list is empty.
     */
    public static class TransferImageDataSource implements ImageExplorerHost {
        final List<TransferTask> items;
        final String sourcePath;
        final int category;

        public TransferImageDataSource(List<TransferTask> items, int category, String sourcePath) {
            // A copy is made so that removals in loadImageInfo never change the caller's list.
            this.items = new ArrayList<>(items);
            this.category = category;
            this.sourcePath = sourcePath;
        }

        @Override
        public ImageExplorerActivity.ImageData getImageDataAt(int position) {
            TransferTask item = items.get(position);
            return new ImageExplorerActivity.ImageData(
                    null, null, null,
                    -1,
                    sourcePath,
                    item.getTask().getStartTime(),
                    item.getTask().getFileSize());
        }

        @Override
        public int getCurrentIndex() {
            // The constructor's category argument is what the explorer sees as the current index;
            // the open button passes 0.
            return category;
        }

        @Override
        public boolean isRemoteSource() {
            return getCount() == 0;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void loadImageInfo(int position, boolean immediately, TypedCallback<BaseResponse> callback) {
            // An out-of-range position is ignored, but the callback still receives a success
            // response.
            if (position >= 0 && position < items.size()) {
                items.remove(position);
            }
            if (callback != null) {
                callback.onSuccess(new BaseResponse());
            }
        }

        @Override
        public void setSortOrder(MediaInfoSource.AlbumLoadCallback callback) {

        }

        @Override
        public boolean toggleBars() {
            return false;
        }

        @Override
        public void refresh() {

        }

        @Override
        public boolean isLoading() {
            return false;
        }
    }

    /**
     * Adds a start-time line and two action buttons, open and delete, to each row built by
     * BaseTransferAdapter.
     */
    private class TransferAdapter extends BaseTransferAdapter {
        /**
         * Formats with minute precision; it is used only from bindItem.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        public TransferAdapter(TransferListFragment owner, List<TransferTask> items) {
            super(owner, items);
        }

        @Override
        void bindItem(View convertView, final TransferTask transfer, final int position) {
            TextView date = (TextView) ViewTagCache.findCachedView(convertView, R.id.file_transfer_state);
            final View btnOneWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_one_wrapper);
            final View btnTwoWrapper = ViewTagCache.findCachedView(convertView, R.id.btn_two_wrapper);
            final TextView btnOne = (TextView) ViewTagCache.findCachedView(convertView, R.id.btn_one);
            final TextView btnTwo = (TextView) ViewTagCache.findCachedView(convertView, R.id.btn_two);

            // The start time is taken as epoch milliseconds by Date.
            date.setText(dateFormat.format(new Date(transfer.getTask().getStartTime())));

            setupButton(btnOneWrapper, btnOne, R.drawable.common_menu_icon_open, activity.getString(R.string.common_menu_open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses the expanded row before acting, so it does not stay open behind
                    // the next screen.
                    collapse();

                    // Folder downloads are not opened. Instead a toast shows their local display
                    // path, and if the path lookup throws, the exception is swallowed and no toast
                    // appears.
                    if (transfer instanceof FolderDownloadTask) {
                        try {
                            String path = ((FolderDownloadTask)transfer).getFolderInfo().getPath();
                            path = FileVolumeHelper.toLocalDisplayPath(path);
                            Toast.makeText(activity, activity.getString(R.string.file_transfer_tip_file_view_path, path), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                        return;
                    } else if (transfer instanceof FolderUploadTask) {
                        // Folder uploads open MainActivity on tab 1 with FileFragment arguments
                        // for the folder path. CLEAR_TOP together with SINGLE_TOP brings an
                        // existing MainActivity forward instead of stacking a new one.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("key_intent_action", 9);
                        intent.putExtra("extra_tab_id", 1);
                        intent.putExtra("extra_data", FileFragment.newArguments(((FolderUploadTask)transfer).getFolderInfo().getPath(), "directory", true));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        return;
                    }
                    // For single files, a DeleteFileTask opens its target path as a local file and
                    // an UploadTask opens its router path as remote. Any other type keeps isLocal
                    // true with a null path.
                    boolean isLocal = true;
                    String path = null;
                    if (transfer instanceof DeleteFileTask) {
                        isLocal = true;
                        path = ((DeleteFileTask)transfer).getTargetFilePath();
                    } else if (transfer instanceof UploadTask) {
                        isLocal = false;
                        path = ((UploadTask)transfer).getFilePath();
                    }
                    final String localPath = path;
                    // If the opener needs an image explorer, it gets a host over just this one
                    // transfer at index 0, built with this path.
                    FileOpenHelper.openPathWithLocalFlag(getActivity(), path, transfer.getTask().getFileSize(),
                            isLocal, new FileOpenHelper.NoOpOpenCallback() {
                                @Override
                                public ImageExplorerHost getExplorerHost() {
                                    final List<TransferTask> items = new ArrayList<>();
                                    items.add(transfer);
                                    return new TransferImageDataSource(items, 0, localPath);
                                }
                            });
                    // Only single-file opens reach this event; both folder branches return
                    // earlier.
                    AnalyticsUtils.trackEvent(getAppContext(), "file_open_in_transferred");
                }
            });
            setupButton(btnTwoWrapper, btnTwo, R.drawable.common_menu_icon_delete, activity.getString(R.string.common_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                    // Wraps the one task in a list so a single delete uses the same confirmation
                    // dialog as multi-selection and clear.
                    List<TransferTask> items = new ArrayList<>();
                    items.add(transfer);
                    confirmDelete(items);
                }
            });
        }
    }
}
