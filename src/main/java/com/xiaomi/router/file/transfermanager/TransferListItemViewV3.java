/*
 * Renders one row of the transfer list and turns taps on it into transfer actions. A caller hands
 * the row a position, a task and a FileListView through bind, and updateViews then draws name,
 * size, progress, status icon and text from the task's state. The same click listener serves the
 * row, the status icon and the progress bar. In batch mode it toggles the row's selection in the
 * FileListView. Otherwise a finished task is opened by type through openFile, and an unfinished
 * one is paused, cancelled or restarted by one of the inner action handlers, chosen by task type.
 */
package com.xiaomi.router.file.transfermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfer.CopyTaskItem;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.FolderDownloadTask;
import com.xiaomi.router.file.transfer.FolderUploadTask;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.view.FileListView;
import com.xiaomi.router.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransferListItemViewV3 extends LinearLayout {

    @BindView(R.id.transfer_item_view_progressbar)
    CustomCircleProgressBar mProgressbar;
    @BindView(R.id.transfer_item_view_status_icon)
    ImageView mStatusIcon;
    @BindView(R.id.transfer_item_view_status_view)
    FrameLayout mStatusView;
    @BindView(R.id.transfer_item_view_name)
    TextView mName;
    @BindView(R.id.transfer_item_view_status_label1)
    TextView mStatusLabel1;
    @BindView(R.id.transfer_item_view_status_label2)
    TextView mStatusLabel2;
    @BindView(R.id.transfer_item_view_checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.transfer_item_view_checkbox_container)
    View mCheckboxContainer;

    /**
     * Holds batch mode and per-position selection; it is only set by bind, so every listener and
     * updateViews need bind to have run first.
     */
    private FileListView selectionController;
    private TransferTask task;

    /**
     * Draws or clears the status icon for a task in updateViews.
     */
    private FileIconHelper transferActionHelper;
    private Context context;

    /**
     * One listener shared by the row, status icon and progress bar; which of them actually receive
     * it is chosen in updateViews by state and batch mode.
     */
    private OnClickListener itemClickListener;
    private OnClickListener checkboxClickListener;

    public TransferListItemViewV3(Context context) {
        super(context);
    }

    public TransferListItemViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before anything touches the annotated fields, since the generated binder is
        // what fills them.
        ButterKnife.bind(this);
        context = getContext();
        transferActionHelper = new FileIconHelper(getContext());

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only outside batch mode is the long press consumed; returning false in batch
                // mode leaves the press to normal handling.
                if (!selectionController.isBatchMode()) {
                    // 进入多选模式
                    selectionController.onDialogCancel();
                    // 并选中
                    selectionController.setItemSelected(position, true);
                    return true;
                }
                return false;
            }
        });

        itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionController.isBatchMode()) {
                    // Flips the selection to the opposite of what the checkbox shows, then redraws
                    // at once so the checkbox reflects it.
                    selectionController.setItemSelected(position, !mCheckbox.isChecked());
                    updateViews();
                } else {
                    // Finished tasks are opened; unfinished ones go to the handler for their type,
                    // and a task of any other type is left unchanged.
                    if (TransferStatus.isSuccess(task.getTask().getState())) {
                        openFile();
                    } else {
                        if (task instanceof DeleteFileTask) {
                            new UploadActionHandler().handle((DeleteFileTask) task);
                        } else if (task instanceof UploadTask) {
                            new DownloadActionHandler().handle((UploadTask) task);
                        } else if (task instanceof CopyTaskItem) {
                            new LocalTransferActionHandler().handle((CopyTaskItem) task);
                        }
                    }
                    // Refresh the item shortly after the action
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    }, 200);
                }
            }
        };
    }

    /**
     * Redraws every part of the row from the current task and controller, so it can be called
     * again after any state change or when the view is reused for another position.
     */
    private void updateViews() {
        mName.setText(task.getExtra());
        final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mCheckbox.setChecked(selectionController.isItemSelected(position));
        // The checkbox drawable and the container's enabled and clickable flags follow batch mode,
        // so the container only takes touches outside it.
        mCheckbox.setButtonDrawable(selectionController.isBatchMode() ? R.drawable.common_list_check_icon_edit : R.drawable.common_list_check_icon);
        mCheckboxContainer.setEnabled(!selectionController.isBatchMode());
        mCheckboxContainer.setClickable(!selectionController.isBatchMode());

        // Reset on every redraw because the error branch recolors this label; a reused row would
        // otherwise keep the failed color.
        mStatusLabel1.setTextColor(context.getResources().getColor(R.color.common_textcolor_2));

        int status = task.getTask().getState();
        // Finished rows hide the progress bar, show the task icon and make both the row and the
        // icon clickable for opening.
        if (TransferStatus.isSuccess(status)) {
            mProgressbar.setVisibility(View.GONE);
            transferActionHelper.setTransferIcon(task, mStatusIcon);
            mStatusLabel1.setText(task.getFormattedSize());
            mStatusLabel2.setText(timeFormat.format(task.getTask().getTotalBytes()));
            mStatusIcon.setOnClickListener(itemClickListener);
            setOnClickListener(itemClickListener);
        } else {
            transferActionHelper.clearIcon(mStatusIcon);
            mStatusLabel2.setText(task.getFormattedSize());
            mProgressbar.setVisibility(View.VISIBLE);
            mProgressbar.setProgress(task.getProgressPercent(100));
            // Error is tested before the paused and running branches; among error codes, 1001 to
            // 1004 and 1009 each pick their own message, and any other code falls back to the
            // generic failed text.
            if (TransferStatus.isError(status)) {
                mStatusIcon.setImageResource(R.drawable.file_download_icon_refresh);
                String errorText;
                int errorCode = task.getTask().getProgress();
                if (errorCode == 1001) {
                    errorText = context.getString(R.string.file_transfer_status_failed_no_sdcard);
                } else if (errorCode == 1002) {
                    errorText = context.getString(R.string.file_transfer_status_failed_no_enough_space);
                } else if (errorCode == 1004) {
                    errorText = context.getString(R.string.file_transfer_status_failed_file_not_exisited);
                } else if (errorCode == 1003) {
                    errorText = context.getString(R.string.file_transfer_status_failed_remote_not_support);
                } else if (errorCode == 1009) {
                    errorText = context.getString(R.string.file_transfer_status_single_file_operation);
                } else {
                    errorText = context.getString(R.string.file_transfer_status_failed);
                }

                mStatusLabel1.setTextColor(context.getResources().getColor(R.color.file_transfer_status_failed));
                mStatusLabel1.setText(errorText);
            } else if (TransferStatus.isStopped(status)
                    || TransferStatus.isPaused(status)
                    || TransferStatus.isCancelled(status)) {
                mStatusIcon.setImageResource(R.drawable.file_download_icon_continue);
                mStatusLabel1.setText(R.string.file_transfer_status_pause);
            } else if (TransferStatus.isRunning(status) || TransferStatus.isWaiting(status)) {
                mStatusIcon.setImageResource(R.drawable.file_download_icon_stop);
                if (TransferStatus.isWaiting(status)) {
                    mStatusLabel1.setText(R.string.file_transfer_status_waiting);
                } else {
                    // A running task that has not yet reported any bytes shows the waiting text
                    // instead of a speed; for example, 0 shows waiting and any other value is
                    // passed to formatSpeed.
                    if (task.getTask().getLastReportedBytes() == 0) {
                        mStatusLabel1.setText(R.string.file_transfer_status_waiting);
                    } else {
                        mStatusLabel1.setText(StringFormatUtils.formatSpeed(task.getTask().getLastReportedBytes()));
                    }
                }
            }

            // In batch mode only the row reacts, so a tap anywhere selects; the icon and progress
            // bar keep their old listener but are made unclickable.
            if (selectionController.isBatchMode()) {
                mStatusIcon.setClickable(false);
                mProgressbar.setClickable(false);
                setOnClickListener(itemClickListener);
            } else {
                mStatusIcon.setOnClickListener(itemClickListener);
                mProgressbar.setOnClickListener(itemClickListener);
                // setOnClickListener in the Android framework marks the view clickable even for a
                // null listener, so setClickable(false) must follow to stop the row body from
                // taking taps.
                setOnClickListener(null);
                setClickable(false);
            }
        }
    }

    private void openFile() {
        // Folder downloads only show a toast with the local display path; any exception while
        // building it is swallowed, so no toast appears.
        if (task instanceof FolderDownloadTask) {
            try {
                String remotePath = ((FolderDownloadTask) task).getFolderInfo().getPath();
                String localPath = FileVolumeHelper.toLocalDisplayPath(remotePath);
                Toast.makeText(context, context.getString(R.string.file_transfer_tip_file_view_path, localPath), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // ignore
            }

        } else if (task instanceof FolderUploadTask) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            String remotePath = ((FolderUploadTask) task).getFilePath();
            intent.putExtra("extra_data", FileFragmentV3.createArguments(remotePath, FileFragmentV3.tabForPath(remotePath), true));
            // CLEAR_TOP together with SINGLE_TOP lets an existing MainActivity receive the intent
            // instead of starting a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

        } else if (task instanceof DeleteFileTask) {
            String filePath = ((DeleteFileTask) task).getTargetFilePath();

            // getContext() is cast to Activity, so this view must be inflated with an Activity
            // context or the cast throws; the explorer host offers only this task, at index 0.
            FileOpenHelper.openPathWithLocalFlag((Activity) getContext(), filePath, task.getTask().getFileSize(), true, new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public ImageExplorerHost getExplorerHost() {
                    List list = new ArrayList<>();
                    list.add(task);
                    return new TransferDeleteFragment.TransferImageDataSource(list, 0, filePath);
                }
            });
            AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "file_open_in_transferred");
        } else if (task instanceof UploadTask) {
            String filePath = ((UploadTask) task).getFilePath();

            // Same as the branch above except that the local flag passed is false.
            FileOpenHelper.openPathWithLocalFlag((Activity) getContext(), filePath, task.getTask().getFileSize(), false, new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public ImageExplorerHost getExplorerHost() {
                    List list = new ArrayList<>();
                    list.add(task);
                    return new TransferDeleteFragment.TransferImageDataSource(list, 0, filePath);
                }
            });
            AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "file_open_in_transferred");
        } else {
            String filePath = null;

            FileOpenHelper.openPathWithLocalFlag((Activity) getContext(), filePath, task.getTask().getFileSize(), true, new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public ImageExplorerHost getExplorerHost() {
                    List list = new ArrayList<>();
                    list.add(task);
                    return new TransferDeleteFragment.TransferImageDataSource(list, 0, filePath);
                }
            });
            AnalyticsUtils.trackEvent(XMRouterApplication.sContext, "file_open_in_transferred");
        }

    }

    /**
     * Entry point for the list: stores position, controller and task, then redraws; it must be
     * called before the row is shown or clicked.
     */
    public void bind(int position, TransferTask item, FileListView controller) {
        this.position = position;
        this.selectionController = controller;
        this.task = item;
        updateViews();
    }

    /**
     * Row index in the list, used for every selection read and write against the controller.
     */
    private int position;

    /**
     * Reacts to a tap on an unfinished task of one type; the three handlers below act on the state
     * read when the tap happens.
     */
    interface ActionHandler<T> {
        void handle(T item);
    }

    class UploadActionHandler implements ActionHandler<DeleteFileTask> {
        @Override
        public void handle(DeleteFileTask item) {
            // Running or waiting pauses; paused, stopped or error restarts through
            // TransferStarter; cancelled or any other state does nothing.
            int status = item.getTask().getState();
            if (TransferStatus.isRunning(status) || TransferStatus.isWaiting(status)) {
                item.requestPause();
            } else if (TransferStatus.isPaused(status) || TransferStatus.isStopped(status)) {
                TransferStarter.startTransfer(context, item);
            } else if (TransferStatus.isError(status)) {
                TransferStarter.startTransfer(context, item);
            }
        }
    }

    class DownloadActionHandler implements ActionHandler<UploadTask> {
        @Override
        public void handle(UploadTask item) {
            // Waiting pauses but running cancels; cancelled, paused, stopped and error all restart
            // through TransferStarter.
            int status = item.getTask().getState();
            if (TransferStatus.isWaiting(status)) {
                item.requestPause();
            } else if (TransferStatus.isRunning(status)) {
                item.requestCancel();
            } else if (TransferStatus.isCancelled(status)) {
                TransferStarter.startTransfer(context, item);
            } else if (TransferStatus.isPaused(status) || TransferStatus.isStopped(status)) {
                TransferStarter.startTransfer(context, item);
            } else if (TransferStatus.isError(status)) {
                TransferStarter.startTransfer(context, item);
                // Shows the generic failed text right away; the delayed updateViews after the
                // click redraws the label from the task's new state.
                mStatusLabel1.setText(R.string.file_transfer_status_failed);
            }
        }
    }

    class LocalTransferActionHandler implements ActionHandler<CopyTaskItem> {
        @Override
        public void handle(CopyTaskItem item) {
            // Error or cancelled restarts through the task itself, running or waiting cancels, and
            // only stopped goes through TransferStarter; paused does nothing.
            int status = item.getTask().getState();
            if (TransferStatus.isError(status) || TransferStatus.isCancelled(status)) {
                item.requestStart();
            } else if (TransferStatus.isRunning(status)) {
                item.requestCancel();
            } else if (TransferStatus.isWaiting(status)) {
                item.requestCancel();
            } else if (TransferStatus.isStopped(status)) {
                TransferStarter.startTransfer(context, item);
            }
        }
    }
}
