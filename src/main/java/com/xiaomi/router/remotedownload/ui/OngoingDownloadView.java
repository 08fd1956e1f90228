/*
 * Shows the router's ongoing downloads and turns row taps into task commands. The adapter reads
 * the list from RemoteDownloadManager, and row buttons come back through onItemAction. That method
 * reads the resume/pause button's tag (1 resume, 2 pause, 3 retry), sets actionInProgress and
 * calls the fragment with a callback that may repaint the row and clears the flag. The batch and
 * delete handlers match ids against the same manager list before calling the fragment, and show a
 * toast when nothing matches. updateStatusView sets the tag that onItemAction reads; it runs on
 * every bind and after a confirmed single resume or pause.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadItemExpandAnimation;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.RemoteDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class OngoingDownloadView extends RemoteDownloadView {
    /**
     * These are the codes updateStatusView stores as the button's tag and onItemAction compares
     * against.
     */
    private final int actionResume = 1;
    private final int actionPause = 2;
    private final int actionRetry = 3;

    /**
     * Set just before resumeTask, pauseTask or redownloadTask, and cleared by their callbacks on
     * success or error. While it is set, further taps on the resume or pause button are ignored.
     */
    boolean actionInProgress = false;

    public OngoingDownloadView(Context context) {
        super(context);
    }

    public OngoingDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        TextView emptyText = (TextView) emptyView.findViewById(R.id.remote_download_empty_text);
        emptyText.setText(R.string.remote_download_empty_tip1);

        // 列表
        listView = (RemoteDownloadListView) findViewById(R.id.list_ongoing_download_list);
        // The adapter is built over the list from RemoteDownloadManager, the same source that the
        // batch and delete handlers search by id.
        adapter = new OngoingDownloadView$OngoingDownloadListAdapter(this, activity, RemoteDownloadManager.getInstance().getOngoingList());
    }

    @Override
    protected void onItemClick(final View itemView, int position) {
        // If the list view reports the tap as handled, the row's panel is not animated and the
        // arrow is left alone.
        if (listView.handleItemCheck(itemView, position))
            return;

        // 正常模式
        super.onItemClick(itemView, position);

        View detailPanel = itemView.findViewById(R.id.item_detail);
        DownloadItemExpandAnimation anim = new DownloadItemExpandAnimation(detailPanel);
        detailPanel.startAnimation(anim);

        ImageView arrowIcon = (ImageView) itemView.findViewById(R.id.item_status_arrow);
        // The arrow is chosen from selectedPosition after super.onItemClick has run. A value of -1
        // means no row is open, so the closed arrow is shown.
        if (selectedPosition == -1) {
            arrowIcon.setImageResource(R.drawable.remote_download_item_arrow_close);
        } else {
            arrowIcon.setImageResource(R.drawable.remote_download_item_arrow);
        }
    }

    @Override
    protected void onBindView(View convertView) {
        // Runs the detail panel's animation and sets the closed arrow. onItemAction calls this
        // right after clearSelection, so the tapped row matches the cleared selection.
        View detailPanel = convertView.findViewById(R.id.item_detail);
        DownloadItemExpandAnimation anim = new DownloadItemExpandAnimation(detailPanel);
        detailPanel.startAnimation(anim);

        ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.item_status_arrow);
        arrowIcon.setImageResource(R.drawable.remote_download_item_arrow_close);
    }

    @Override
    protected void onItemAction(final View itemView, View actionView, int position) {
        // Only the resume/pause button is handled here; every other button id, including delete,
        // goes to the superclass.
        switch (actionView.getId()) {
            case R.id.ongoing_resume_pause:
                if (actionInProgress)
                    return;

                // The tag must already hold an action code from updateStatusView, which getView
                // sets on every bind.
                int action = (Integer) actionView.getTag();
                if (action == actionResume) {
                    // clear selection
                    clearSelection();
                    onBindView(itemView);

                    // continue task
                    OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
                    // If the adapter returns no item for this position, nothing is sent and the
                    // busy flag stays clear.
                    if (info != null) {
                        actionInProgress = true;
                        // The callback gets this row's views, so it can repaint them as waiting
                        // once the router's reply lacks the task id.
                        fragment.resumeTask(info, new OngoingDownloadView$1(this, info, itemView, actionView));
                    }
                } else if (action == actionPause) {
                    // clear selection
                    clearSelection();
                    onBindView(itemView);

                    // pause task
                    OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
                    if (info != null) {
                        actionInProgress = true;
                        // On a matching success the pause callback repaints the row as paused and
                        // switches the button to resume.
                        fragment.pauseTask(info, new OngoingDownloadView$2(this, info, itemView, actionView));
                    }
                } else if (action == actionRetry) {
                    // clear selection
                    clearSelection();
                    onBindView(itemView);

                    OngoingDownloadFileInfo info = (OngoingDownloadFileInfo) adapter.getItem(position);
                    if (info != null) {
                        // The retry callback only clears the flag and does not repaint the row.
                        actionInProgress = true;
                        // Tag 3 goes to rows whose status is not 1, 2 or 32, and this branch
                        // downloads the task again.
                        fragment.redownloadTask(info, new OngoingDownloadView$3(this));
                    }
                }
                break;
            default:
                super.onItemAction(itemView, actionView, position);
                break;
        }
    }

    @Override
    protected void onPauseList(List<String> ids) {
        // pause tasks
        List<OngoingDownloadFileInfo> tasks = new ArrayList<OngoingDownloadFileInfo>();
        // Each id is matched to the first manager entry with an equal id, and ids with no entry
        // are skipped. For example, three ids with one stale id give a batch of two.
        for (String id : ids) {
            for (OngoingDownloadFileInfo info : RemoteDownloadManager.getInstance().getOngoingList()) {
                if (info.getId().equals(id)) {
                    tasks.add(info);
                    break;
                }
            }
        }

        // When nothing matches, including an empty id list, no request is sent and the list-empty
        // toast is shown.
        if (!tasks.isEmpty()) {
            fragment.pauseTasks(tasks, new OngoingDownloadView$4(this));
        } else {
            Toast.makeText(activity, R.string.remote_download_list_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResumeList(List<String> ids) {
        // resume tasks
        List<OngoingDownloadFileInfo> tasks = new ArrayList<OngoingDownloadFileInfo>();
        // Same id lookup as onPauseList: the first equal id wins and unmatched ids are dropped.
        for (String id : ids) {
            for (OngoingDownloadFileInfo info : RemoteDownloadManager.getInstance().getOngoingList()) {
                if (info.getId().equals(id)) {
                    tasks.add(info);
                    break;
                }
            }
        }

        if (!tasks.isEmpty()) {
            fragment.resumeTasks(tasks, new OngoingDownloadView$5(this));
        } else {
            Toast.makeText(activity, R.string.remote_download_list_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFileAction(final String path, final boolean removeFile) {
        // path is compared with task ids, and only the first matching entry is deleted. removeFile
        // is passed through to deleteTask unchanged.
        OngoingDownloadFileInfo info = null;
        for (OngoingDownloadFileInfo item : RemoteDownloadManager.getInstance().getOngoingList()) {
            if (item.getId().equals(path)) {
                info = item;
                break;
            }
        }
        if (info != null) {
            fragment.deleteTask(info, removeFile, new OngoingDownloadView$6(this, path));
        } else {
            Toast.makeText(activity, R.string.remote_download_list_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onBatchAction(List<String> ids, boolean removeFile) {
        // delete tasks
        List<DownloadFileInfo> tasks = new ArrayList<DownloadFileInfo>();
        // Unlike the other handlers, this one passes no callback, so nothing here calls
        // updateVisibility after the delete.
        for (String id : ids) {
            for (OngoingDownloadFileInfo info : RemoteDownloadManager.getInstance().getOngoingList()) {
                if (info.getId().equals(id)) {
                    tasks.add(info);
                    break;
                }
            }
        }
        if (!tasks.isEmpty()) {
            fragment.deleteTasks(tasks, removeFile);
        } else {
            Toast.makeText(activity, R.string.remote_download_list_null, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the action code as the view's tag, then sets the matching icon and label. For
     * example, code 2 shows the grey pause icon with the pause text. A code other than 1, 2 or 3
     * still sets the tag but leaves the icon and text as they were.
     */
    final void updateStatusView(View statusView, int action) {
        statusView.setTag(action);
        ImageView actionIcon = (ImageView) statusView.findViewById(R.id.ongoing_action_icon);
        TextView actionTxt = (TextView) statusView.findViewById(R.id.ongoing_action_text);
        if (action == actionResume) {
            actionIcon.setImageResource(R.drawable.remote_download_progress_resume_blue);
            actionTxt.setText(getResources().getString(R.string.remote_download_resume));
        } else if (action == actionPause) {
            actionIcon.setImageResource(R.drawable.remote_download_progress_pause_grey);
            actionTxt.setText(getResources().getString(R.string.remote_download_pause));
        } else if (action == actionRetry) {
            actionIcon.setImageResource(R.drawable.remote_download_progress_resume_blue);
            actionTxt.setText(getResources().getString(R.string.common_retry_button));
        }
    }
}
