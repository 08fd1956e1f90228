/*
 * Shows the finished-transfer list with per-row open and delete actions, a clear-all footer button
 * and an edit-mode delete menu. The fragment takes transfers from TransferManager, sorts them and
 * hands them to CompletedTransferAdapter, whose rows bind a timestamp and two action buttons. The
 * row delete button, the edit menu and clear-all all go through showDeleteDialog. That dialog
 * picks a warning by task type. It then either removes tasks directly through
 * TransferManager.setTasks or first batch-deletes upload targets on the router via
 * deleteRemoteFiles. SingleImageStream wraps one transfer so an image opened from a row can be
 * shown in ImageExplorerActivity.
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
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.PagedInfoProivder;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.explorer.ImageExplorerProvider;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfer.Download;
import com.xiaomi.router.file.transfer.FolderDownload;
import com.xiaomi.router.file.transfer.FolderUpload;
import com.xiaomi.router.file.transfer.TransferComparator;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.Upload;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the clear-all button only; row actions and menu items use their
 * own listeners.
 */
public class CompletedTransferFragment extends BaseTransferFragment implements View.OnClickListener {

    /**
     * Container of the clear-all button; made visible once in onCreateView and not hidden anywhere
     * in this class.
     */
    View footerView;
    /**
     * Shown only while the adapter has rows; updated in both refreshList and onResume so it
     * follows list changes and returns to this screen.
     */
    View clearAllButton;

    @Override
    public BaseTransferAdapter createAdapter(List items) {
        return buildAdapter(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must be inflated first, since the footer lookup and emptyText both depend
        // on it.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        footerView = contentView.findViewById(R.id.clear_all_button_container);
        footerView.setVisibility(View.VISIBLE);
        clearAllButton = footerView.findViewById(R.id.clear_all_button);
        clearAllButton.setOnClickListener(this);
        emptyText.setText(R.string.completed_transfer_empty_title);
        return contentView;
    }

    @Override
    protected void refreshList(List<TransferController> items) {
        super.refreshList(items);
        // A null adapter counts as empty, so the button stays hidden until rows exist.
        clearAllButton.setVisibility(adapter == null || adapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearAllButton.setVisibility(adapter == null || adapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public List<TransferController> getControllers() {
        // Takes every transfer that getFileTransfers returns; no status filter is applied here.
        List<TransferController> completedTransfers = TransferManager.getInstance().getFileTransfers();
        return sortTransfers(completedTransfers);
    }

    private List sortTransfers(List<TransferController> transfers) {
        // Sorts in place, so the list handed back is the same object TransferManager returned,
        // reordered by a TransferComparator built with argument 2.
        Collections.sort(transfers, new TransferComparator(2));
        return transfers;
    }

    public CompletedTransferAdapter buildAdapter(List<TransferController> items) {
        return new CompletedTransferAdapter(this, this, items);
    }

    @Override
    public void onCreateEditMenu(ActionBarEditor actionBarEditor, ActionBarEditTop editTop, ActionBarEditBottomMenu editMenu, Object data) {
        // Cleared first so entering edit mode again does not stack duplicate delete items.
        editMenu.clear();
        editMenu.addItem(createMenuItem(3001));
    }

    @Override
    public void onEditMenuItemClick(int menuId) {
        // The selection is read before stopEditMode, so the dialog works on what was chosen in
        // edit mode.
        List<TransferController> selectedItems = getSelectedItems();
        stopEditMode();
        // 3001 is the only menu id this fragment creates, and createMenuItem maps it to delete.
        if (menuId == 3001) {
            showDeleteDialog(selectedItems);
        }
    }

    public ActionBarEditBottomMenuItem createMenuItem(int id) {
        int iconId = 0;
        int textId = 0;
        if (id == 3001) {
            iconId = R.drawable.action_icon_delete;
            textId = R.string.file_delete_text;
        }
        // The listener routes back through onEditMenuItemClick with the same id, so the menu item
        // and its handler always agree on the id.
        return ActionBarEditBottomMenuItem.create(getHostActivity(), iconId, getHostActivity().getString(textId), new AbsActionBarBottomMenuItem.OnActionMenuItemClickListener() {
            @Override
            public void onActionMenuItemClick(AbsListView parent) {
                onEditMenuItemClick(id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_all_button) {
            // Clear-all passes a fresh getControllers result, so it covers every listed transfer
            // rather than a selection.
            showDeleteDialog(getControllers());
        }
    }

    final void showDeleteDialog(List<TransferController> transfers) {
        // Null or empty input returns without showing a dialog.
        if (transfers == null || transfers.isEmpty()) {
            return;
        }
        boolean containDownload = false;
        boolean containUpload = false;
        // Scans until both kinds are seen; e.g. [Download, Upload, Download] stops at the second
        // item with both flags true, which selects the local-and-remote warning.
        for (TransferController controller : transfers) {
            if (controller instanceof Download) {
                containDownload = true;
            } else if (controller instanceof Upload) {
                containUpload = true;
            }
            if (containDownload && containUpload) {
                break;
            }
        }
        final View warningContainer;
        // Tasks that are neither Download nor Upload get no warning view and so no checkbox, which
        // leaves deleteLocal false on confirm.
        if (containDownload || containUpload) {
            warningContainer = LayoutInflater.from(getHostActivity()).inflate(R.layout.transfer_delete_dialog_content_layout, null);
            TextView warningText = (TextView) warningContainer.findViewById(R.id.warning_text);
            if (containDownload && !containUpload) {
                warningText.setText(R.string.transfer_delete_local_only);
            } else if (!containDownload && containUpload) {
                warningText.setText(R.string.transfer_delete_remote_only);
            } else {
                warningText.setText(R.string.transfer_delete_local_and_remote);
            }
        } else {
            warningContainer = null;
        }
        // Copied into a final local so the anonymous click listener can read it.
        final boolean uploadIncluded = containUpload;
        new MLAlertDialog.Builder(getActivity())
                .setTitle(2131231538)
                .setView(warningContainer)
                .setPositiveButton(2131231409, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean deleteLocal = false;
                        if (warningContainer != null) {
                            deleteLocal = ((CheckBox) warningContainer.findViewById(R.id.check_box)).isChecked();
                        }
                        // Remote deletion runs only when an upload is present and the checkbox is
                        // ticked. Otherwise the tasks are removed at once, with the checkbox value
                        // passed to setTasks.
                        if (uploadIncluded && deleteLocal) {
                            deleteRemoteFiles(transfers);
                        } else {
                            TransferManager.getInstance().setTasks(transfers, deleteLocal);
                            Toast.makeText(getHostActivity(), R.string.transfer_task_deleted, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(2131231357, null)
                .create()
                .show();
    }

    /**
     * Collects the router target paths of upload tasks and batch-deletes them. Task records are
     * removed with setTasks(transfers, true) only after the router reports success, so on error
     * every task stays listed. Non-upload tasks are still passed to setTasks but add no path.
     */
    final void deleteRemoteFiles(final List<TransferController> transfers) {
        List<String> paths = new ArrayList<String>();
        for (TransferController controller : transfers) {
            if ((controller instanceof Upload) && controller instanceof Upload) {
                paths.add(((Upload) controller).getTargetPath());
            }
        }
        // With no upload paths, no request is sent and the tasks are left as they are.
        if (!paths.isEmpty()) {
            showProgress(getString(R.string.delete_loading));
            RouterFileHelper.batchDelete(paths, null, null, null, new RouterFileHelper.FileBatchDeleteRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    dismissProgress();
                    TransferManager.getInstance().setTasks(transfers, true);
                    // The callback may arrive after the fragment is detached, so only the toast is
                    // guarded by isAdded; task removal happens either way.
                    if (isAdded()) {
                        Toast.makeText(getHostActivity(), R.string.transfer_task_deleted, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(RouterError error) {
                    dismissProgress();
                    if (isAdded()) {
                        Toast.makeText(getHostActivity(), R.string.request_timeout_prompt, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onProgress(int completed, int total) {
                    if (isAdded()) {
                        // Percent by integer division, e.g. 3 of 4 gives 300 / 4 = 75.
                        showProgress(getString(R.string.delete_loading_with_progress, (100 * completed / total)));
                    }
                }
            });
        }
    }

    /**
     * Image source over a copied list of transfers for ImageExplorerActivity; it has no paging and
     * reports a fixed start index.
     */
    static class SingleImageStream implements ImageExplorerProvider {
        final List<TransferController> items;
        final int startIndex;
        final String sourceTitle;

        public SingleImageStream(List<TransferController> data, int startIndex, String sourceTitle) {
            // Copied so delete can remove entries without touching the caller's list.
            this.items = new ArrayList<TransferController>(data);
            this.startIndex = startIndex;
            this.sourceTitle = sourceTitle;
        }

        @Override
        public void loadPage(PagedInfoProivder.PageLoadCallback callback) {

        }


        @Override
        public ImageExplorerActivity.ImageData getImageData(int index) {
            final TransferController item = items.get(index);
            // Only the title, request time and file name are filled; the other fields are null or
            // -1.
            return new ImageExplorerActivity.ImageData(null, null, null, -1,
                    sourceTitle, item.getRequest().getTime(), item.getRequest().getFileName());
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public int getCurrentIndex() {
            return startIndex;
        }

        @Override
        public boolean canDelete() {
            // Reports deletion as unsupported, yet delete still removes entries from the local
            // copy.
            return false;
        }

        @Override
        public void delete(int index, boolean localOnly, BaseRequestListener<BaseResponse> callback) {
            // Out-of-range indexes are ignored, but the callback still receives success with an
            // empty BaseResponse.
            if (index >= 0 && index < items.size()) {
                items.remove(index);
            }
            if (callback != null) {
                callback.onSuccess(new BaseResponse());
            }
        }

        @Override
        public void refresh() {
        }
    }

    /**
     * Keeps the fragment as its concrete type so row actions can call showDeleteDialog and
     * getHostActivity on it.
     */
    class CompletedTransferAdapter extends BaseTransferAdapter {

        /**
         * Formats request times with minute precision; each adapter has its own instance.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final CompletedTransferFragment fragment2;

        public CompletedTransferAdapter(CompletedTransferFragment fragment, BaseTransferFragment baseTransferFragment, List<TransferController> items) {
            super(baseTransferFragment, items);
            fragment2 = fragment;
        }

        @Override
        void bindItemView(View view, final TransferController controller, int position) {
            TextView timeText = ViewHolder.findViewCached(view, R.id.transfer_time);
            View barButton1 = ViewHolder.findViewCached(view, R.id.bar_button_1);
            View barButton2 = ViewHolder.findViewCached(view, R.id.bar_button_2);

            TextView actionText1 = ViewHolder.findViewCached(view, R.id.button_action_text_1);
            TextView actionText2 = ViewHolder.findViewCached(view, R.id.button_action_text_2);

            // The Date constructor reads getTime as epoch milliseconds.
            timeText.setText(dateFormat.format(new Date((controller.getRequest().getTime()))));

            setupAction(barButton1, actionText1, R.drawable.ic_action_open, activity.getString(R.string.file_open_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideActions();
                    String savePath = null;
                    boolean isDownload = true;

                    // The folder checks come before the Download and Upload checks, so a folder
                    // task takes its own branch and returns before any file is opened.
                    if (controller instanceof FolderDownload) {
                        // special handling for folder download task
                        try {
                            // Any exception while building the message is swallowed, so the tap
                            // then shows nothing.
                            String title = RouterFileHelper.toLocalDisplayPath(((FolderDownload) controller).getRequest2().getLocalPath());
                            Toast.makeText(activity, activity.getString(R.string.dir_download_folder_open_tips, title),
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                        return;
                    } else if (controller instanceof FolderUpload) {
                        // special handling for folder upload task
                        Intent folderIntent = new Intent(activity, MainActivity.class);
                        // Reopens MainActivity with action, tab and extra data pointing at the
                        // uploaded folder's router path; CLEAR_TOP with SINGLE_TOP reuses an
                        // existing MainActivity instead of stacking a new one.
                        folderIntent.putExtra("key_intent_action", 7);
                        folderIntent.putExtra("extra_tab_id", 1);
                        folderIntent.putExtra("extra_data", FileFragment.buildExtraData(((FolderUpload) controller).getRequest4().getRouterPath(),
                                "directory", true));
                        folderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(folderIntent);
                        return;
                    } else if (controller instanceof Download) {
                        // A download opens its local save path, while an upload opens its router
                        // target path with isDownload false. If no type matches, savePath stays
                        // null and isDownload stays true.
                        savePath = ((Download) controller).getSavePath();
                        isDownload = true;
                    } else if (controller instanceof Upload) {
                        savePath = ((Upload) controller).getTargetPath();
                        isDownload = false;
                    }

                    // Effectively final copy of savePath for the provider callback, which builds a
                    // one-item image stream titled with this path.
                    String targetPath = savePath;
                    FileOpenHelper.openFile(fragment2.getActivity(), savePath, controller.getRequest().getFileName(), isDownload, new FileOpenHelper.NoOpOpenCallback() {
                        @Override
                        public ImageExplorerProvider createProvider() {
                            List<TransferController> one = new ArrayList<>();
                            one.add(controller);
                            return new SingleImageStream(one, 0, targetPath);
                        }
                    });
                    // Reported only on the file-opening path; the folder branches return before
                    // reaching this line.
                    UMengUtils.reportEvent(fragment2.getHostActivity(), "file_open_in_transferred");
                }
            });
            setupAction(barButton2, actionText2, R.drawable.action_icon_delete, activity.getString(R.string.file_delete_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideActions();
                            // show the delete dialog here
                            List<TransferController> transfers = new ArrayList<TransferController>();
                            transfers.add(controller);
                            fragment2.showDeleteDialog(transfers);
                        }
                    });
        }

    }
}
