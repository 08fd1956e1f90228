/*
 * Shows one download in a list, either a running task or a finished file, with a selection
 * checkbox beside it. A running task gets a progress circle, speed or status text, and a pause or
 * resume icon; a finished file gets a type icon and its finish time. onFinishInflate binds the
 * child views and builds the two icon click listeners. setHost must supply the FileListView, whose
 * batch mode and selection drive clickability and the checkbox, before setItem supplies the index
 * and data and triggers updateViews. Each listener changes the current item's status locally,
 * redraws at once, then asks DownloadManager2 to resume or pause it.
 */
package com.xiaomi.router.download;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.download.task.ResultCallback;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.file.view.FileListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadItemViewV3 extends LinearLayout {
    private Fragment fragment;
    /**
     * updateViews dereferences this on every redraw, so setHost has to run before the first
     * setItem.
     */
    private FileListView selector;
    private View.OnClickListener retryClickListener;
    private View.OnClickListener stopClickListener;
    private FileIconHelper statusIconHelper;

    private int position;
    /**
     * Its runtime type, ongoing or complete, picks the layout of the status area; both listeners
     * cast it to OngoingDownloadFileInfo.
     */
    private DownloadFileInfo fileInfo;

    public DownloadItemViewV3(Context context) {
        super(context);
    }

    public DownloadItemViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CombinedProgressDialog progressCallback;

    @BindView(R.id.download_item_view_progressbar)
    CustomCircleProgressBar progressbar;
    @BindView(R.id.download_item_view_status_icon)
    ImageView statusIcon;
    @BindView(R.id.download_item_view_name)
    TextView name;
    @BindView(R.id.download_item_view_status_label)
    TextView statusLabel;
    @BindView(R.id.download_item_view_file_size)
    TextView fileSize;
    @BindView(R.id.download_item_view_checkbox)
    CheckBox checkbox;
    @BindView(R.id.download_item_view_checkbox_container)
    View checkboxContainer;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields refer to children that exist only once inflation is done, so they stay
        // null until this call.
        ButterKnife.bind(this);

        statusIconHelper = new FileIconHelper(getContext());

        // Sets the status to 32, which updateViews shows as waiting, so the icon changes before
        // the router answers.
        retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OngoingDownloadFileInfo> list = new ArrayList<>();
                // updateViews attaches this listener only in the failed and paused cases of an
                // ongoing item, so the cast holds there.
                list.add((OngoingDownloadFileInfo) fileInfo);

                ((OngoingDownloadFileInfo) fileInfo).setDownloadStatus(32);
                updateViews();

                // Both callbacks are empty, so the locally set status remains until a later
                // setItem brings new data.
                DownloadManager2.getInstance().resumeTasks(
                        list,
                        new ResultCallback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> rslt) {
                            }

                            @Override
                            public void onError(RouterError error) {
                            }
                        });
            }
        };
        // Sets the status to 2, which updateViews shows as paused, and redraws before the pause
        // request is sent.
        stopClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OngoingDownloadFileInfo> list = new ArrayList<>();
                list.add((OngoingDownloadFileInfo) fileInfo);
                ((OngoingDownloadFileInfo) fileInfo).setDownloadStatus(2);
                updateViews();

                DownloadManager2.getInstance().pauseTasks(
                        list,
                        new ResultCallback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> rslt) {
                            }

                            @Override
                            public void onError(RouterError error) {
                            }
                        });
            }
        };
    }

    public void setHost(Fragment fragment, FileListView selector) {
        this.fragment = fragment;
        this.selector = selector;
    }

    /**
     * position is the index later passed to selector.isItemSelected, so it must match the selector's
     * indexing.
     */
    public void setItem(int position, DownloadFileInfo fileInfo) {
        this.position = position;

        // Only when old and new items are the same ongoing task id with equal status is the old
        // status written onto the new object; otherwise the new object keeps its own.
        if (this.fileInfo != null
                && this.fileInfo instanceof OngoingDownloadFileInfo
                && fileInfo instanceof OngoingDownloadFileInfo
                && ((OngoingDownloadFileInfo) this.fileInfo).id().equals(((OngoingDownloadFileInfo) fileInfo).id())
                && ((OngoingDownloadFileInfo) this.fileInfo).downloadStatus() == ((OngoingDownloadFileInfo) fileInfo).downloadStatus()) {
            int downloadStatus = ((OngoingDownloadFileInfo) this.fileInfo).downloadStatus();
            ((OngoingDownloadFileInfo) fileInfo).setDownloadStatus(downloadStatus);
        }

        this.fileInfo = fileInfo;
        updateViews();
    }

    public void updateViews() {
        name.setText(fileInfo.name());
        // A size of 0 or below is treated as unknown, so the size text is blanked rather than
        // showing zero bytes.
        if (fileInfo.totalSize() > 0) {
            fileSize.setText(getResources().getString(R.string.download_file_size, StringFormatUtils.formatBytes(fileInfo.totalSize())));
        } else {
            fileSize.setText("");
        }
        // Hidden first, so a reused row showing a finished file does not keep an earlier item's
        // progress circle.
        progressbar.setVisibility(GONE);
        if (fileInfo instanceof OngoingDownloadFileInfo) {
            // Removes any file-type icon left on a reused row before a status icon is set.
            statusIconHelper.clearIcon(statusIcon);
            OngoingDownloadFileInfo downloadFileInfo = (OngoingDownloadFileInfo) this.fileInfo;
            progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(downloadFileInfo.getProgress());
            // Reset to the normal colour on every redraw, because the failed case changes it and
            // rows are reused.
            statusLabel.setTextColor(getResources().getColor(R.color.common_textcolor_2));
            View.OnClickListener statusActionClickListener = null;
            // For a status no case matches, the icon stays cleared, while the label text and the
            // icon's listener keep whatever the previous bind set.
            switch (downloadFileInfo.downloadStatus()) {
                // failed
                case 16:
                    statusIcon.setImageResource(R.drawable.file_download_icon_refresh);
                    // In batch mode the icon gets no listener and is made unclickable, so tapping
                    // it starts nothing.
                    statusActionClickListener = selector.isBatchMode() ? null : retryClickListener;
                    statusIcon.setOnClickListener(statusActionClickListener);
                    statusIcon.setClickable(!selector.isBatchMode());

                    // fromCodeOr is given the task's error code along with the download-engine
                    // error as the alternative; the generic failed string is passed to getMsgOr
                    // the same way.
                    RouterError error = RouterError.fromCodeOr(downloadFileInfo.errorCode(), RouterError.ERROR_DATACENTER_DOWNLOAD_THUNDER_ENGINE);
                    statusLabel.setText(error.getMsgOr(R.string.download_status_failed));
                    statusLabel.setTextColor(getResources().getColor(R.color.common_textcolor_14));
                    break;
                // paused
                case 2:
                    statusIcon.setImageResource(R.drawable.file_download_icon_continue);
                    // Paused shares the retry listener with failed, since both restart the task
                    // through resumeTasks.
                    statusActionClickListener = selector.isBatchMode() ? null : retryClickListener;
                    statusIcon.setOnClickListener(statusActionClickListener);
                    statusIcon.setClickable(!selector.isBatchMode());
                    statusLabel.setText(R.string.download_status_pause);
                    break;
                // downloading
                case 1:
                    statusIcon.setImageResource(R.drawable.file_download_icon_stop);
                    // Downloading and waiting both offer the stop listener, which pauses the task.
                    statusActionClickListener = selector.isBatchMode() ? null : stopClickListener;
                    statusIcon.setOnClickListener(statusActionClickListener);
                    statusIcon.setClickable(!selector.isBatchMode());

                    String label = StringFormatUtils.formatSpeed(downloadFileInfo.currentSpeed());
                    // With extra speed the label becomes "<speed>[(+<extra>)]", and that string,
                    // bracket markers included, is handed to createColoredText with the normal
                    // text colour.
                    if (downloadFileInfo.currentSpeedExtra() > 0) {
                        label += "[(+" + StringFormatUtils.formatSpeed(downloadFileInfo.currentSpeedExtra()) + ")]";
                        int normalColor = getResources().getColor(R.color.common_textcolor_5);
                        statusLabel.setText(DisplayUtil.createColoredText(label, normalColor,
                                -1, false, null));
                    } else {
                        statusLabel.setText(label);
                    }
                    break;
                // waiting
                case 32:
                    statusIcon.setImageResource(R.drawable.file_download_icon_stop);
                    statusActionClickListener = selector.isBatchMode() ? null : stopClickListener;
                    statusIcon.setOnClickListener(statusActionClickListener);
                    statusIcon.setClickable(!selector.isBatchMode());
                    statusLabel.setText(R.string.download_status_waiting);
                    break;
            }

        } else if (fileInfo instanceof CompleteDownloadFileInfo) {
            CompleteDownloadFileInfo completeFileInfo = (CompleteDownloadFileInfo) this.fileInfo;
            // Finished files get a type icon from FileIconHelper instead of a status control, and
            // the progress bar stays hidden from the reset above.
            statusIconHelper.setDownloadIcon((CompleteDownloadFileInfo) fileInfo, statusIcon);
            // finishedTime is read as epoch milliseconds by Date and shown to the minute in the
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(completeFileInfo.finishedTime());
            statusLabel.setText(sdf.format(date));
        }

        // Checked state is read afresh on every redraw, so a reused row does not keep the previous
        // item's check.
        checkbox.setChecked(selector.isItemSelected(position));
        // Batch mode switches the checkbox to the edit-style drawable.
        checkbox.setButtonDrawable(selector.isBatchMode()
                ? R.drawable.common_list_check_icon_edit : R.drawable.common_list_check_icon);
        // The container is disabled and unclickable in batch mode, and active otherwise.
        checkboxContainer.setEnabled(!selector.isBatchMode());
        checkboxContainer.setClickable(!selector.isBatchMode());
    }

}
