/*
 * Keeps a ViewQueue message panel in step with TransferManager events once setListening(true) has
 * registered this object. While the manager reports tasks, refreshState shows a progress entry
 * under the STATE_ACTIVE id. That entry is built from a TaskCollector, which gathers the tasks for
 * the current router and sums their bytes, speed and kinds into a TransferState. With no tasks, it
 * queues one warning, error or success item instead. onChanged adds an "added" item at most once
 * every three seconds; MessageItem and TransferStateItem bind these entries to their layouts.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import androidx.annotation.PluralsRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.file.transfer.CopyTaskItem;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.transfermanager.TransferListActivity;
import com.xiaomi.router.file.view.queue.QueueEntry;
import com.xiaomi.router.file.view.queue.QueueItem;
import com.xiaomi.router.file.view.queue.QueueView;
import com.xiaomi.router.file.view.queue.ViewQueue;
import com.xiaomi.router.main.LazyPermissionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Turns TransferManager events into entries in messagePanel. The STATE_* values serve as entry
 * ids, so each one marks at most one entry that can later be tested with contains or removed with
 * removeById.
 */
public class TransferNotifier implements TransferManager.TransferListener {
    /**
     * Entry ids for messagePanel; STATE_ACTIVE is the id of the progress entry shown by
     * refreshState while tasks exist.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_STOPPED = 3;

    /**
     * Supplies strings, resources, the activity and app context, and starts activities for every
     * message click.
     */
    private LazyPermissionFragment host;
    private ViewQueue messagePanel;
    /**
     * Holds the tasks of the current router that feed the progress entry built in refreshState.
     */
    private TaskCollector taskCollector;
    // time the last "added" message was shown.
    private long lastAddTime = 0;

    /**
     * The collector starts with no router id, so its first reload or addTasks call loads the
     * router's tasks from TransferManager.
     */
    public TransferNotifier(LazyPermissionFragment host, ViewQueue messagePanel) {
        this.host = host;
        this.messagePanel = messagePanel;
        taskCollector = new TaskCollector();
    }

    /**
     * Both branches act on the TransferManager singleton; passing false does the same as
     * stopListening.
     */
    public void setListening(boolean listening) {
        if (listening) {
            TransferManager.getInstance().addListener(this);
        } else {
            TransferManager.getInstance().removeListener(this);
        }
    }

    private String getString(int resId) {
        return host.getString(resId);
    }

    private String getFormattedString(int resId, Object... args) {
        return host.getString(resId, args);
    }

    /**
     * Picks the plural form for quantity from the host's resources, then formats it with args.
     */
    private String getPluralString(@PluralsRes int res, int quantity, Object... args) {
        return host.getResources().getQuantityString(res, quantity, args);
    }

    private Activity getActivity() {
        return host.getActivity();
    }

    private void startIntent(Intent intent) {
        host.startActivity(intent);
    }

    /**
     * Same effect as setListening(false).
     */
    public void stopListening() {
        TransferManager.getInstance().removeListener(this);
    }

    /**
     * Has two modes chosen by countAllTasks: with no tasks it drops the progress entry and queues
     * one summary item, otherwise it rebuilds and shows the progress entry under STATE_ACTIVE.
     */
    public void refreshState() {
        if (TransferManager.getInstance().countAllTasks() == 0) {
            taskCollector.clear();
            messagePanel.removeById(STATE_ACTIVE);
            // Kept final so the "start all" action below restarts exactly this list, as captured
            // when the item was built.
            final List<TransferTask> stoppedTasks = TransferManager.getInstance().getAllTasks();
            int stoppedCount = stoppedTasks.size();
            int failedCount = TransferManager.getInstance().countActiveTasks();
            if (stoppedCount == 0 && failedCount == 0) {
                messagePanel.removeById(STATE_STOPPED);
            }

            // Chooses the action label: "resume all" when every listed task is finished, otherwise
            // "start all"; an empty list keeps true, but then no warning is built.
            boolean allFinished = true;
            for (TransferTask task : stoppedTasks) {
                if (!task.isFinished()) {
                    allFinished = false;
                    break;
                }
            }

            // Priority is warning, then error, then success; each earlier case returns, so at most
            // one summary item is queued per call.
            if (stoppedCount > 0) {
                QueueItem item = new QueueItem.QueueItemBuilder()
                        .setType(3)
                        .setDuration(-1)
                        .setQueueView(new MessageItem(MessageItem.TYPE_WARNING,
                                getFormattedString(R.string.file_transfer_message_task_stoped, stoppedCount),
                                null,
                                getString(allFinished ? R.string.file_btn_resume_all : R.string.file_btn_start_all),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Restarts the captured list through TransferStarter using
                                        // the host's activity.
                                        TransferStarter.startTransfer(getActivity(), stoppedTasks);
                                    }
                                }))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(TransferListActivity.createIntent(getActivity(), false));
                            }
                        })
                        .build();
                messagePanel.enqueue(item);
                return;
            }

            if (failedCount > 0) {
                QueueItem item = new QueueItem.QueueItemBuilder()
                        .setType(3)
                        .setDuration(-1)
                        .setQueueView(new MessageItem(MessageItem.TYPE_ERROR,
                                getFormattedString(R.string.file_transfer_message_task_failed, failedCount)))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Also clears any progress entry before opening the transfer list.
                                messagePanel.removeById(STATE_ACTIVE);
                                startIntent(TransferListActivity.createIntent(getActivity(), false));
                            }
                        })
                        .build();
                messagePanel.enqueue(item);
                return;
            }

            // only report completion when a progress or idle entry was showing.
            if (!messagePanel.contains(STATE_ACTIVE) && !messagePanel.contains(STATE_IDLE)) {
                return;
            }
            // Success item: type 0 and no duration set, unlike the warning and error items, which
            // use type 3 and duration -1.
            QueueItem item = new QueueItem.QueueItemBuilder()
                    .setType(0)
                    .setQueueView(new MessageItem(MessageItem.TYPE_SUCCESS, getString(R.string.file_transfer_message_completed)))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The success item opens the transfer list with true, where the
                            // warning and error items pass false.
                            startIntent(TransferListActivity.createIntent(getActivity(), true));
                        }
                    })
                    .build();
            messagePanel.enqueue(item);
            messagePanel.removeById(STATE_ACTIVE);
        } else {
            // Any stopped entry is removed and the collector is reloaded, which resets it only if
            // the router id has changed.
            messagePanel.removeById(STATE_STOPPED);
            taskCollector.reload();

            // 完成状态改变为显示进度条状态。
            TransferState state = taskCollector.buildState();
            int type = state.getType();
            // The label is specific only when exactly one kind flag is set; for example download
            // plus upload gives 3, matches no branch and falls back to the generic transfer label.
            String type_name = type == TransferState.FLAG_DOWNLOAD ?
                    getString(R.string.file_transfer_download) :
                    type == TransferState.FLAG_UPLOAD ? getString(R.string.common_upload) :
                    type == TransferState.FLAG_COPY ? getString(R.string.file_transfer_copy) :
                    type == TransferState.FLAG_MOVE ? getString(R.string.file_transfer_move)
                    : getString(R.string.file_transfer_transfer);
            // The count picks the plural form and is also passed as the second format argument
            // after the label.
            final int count = TransferManager.getInstance().countAllTasks();
            String message = getPluralString(R.plurals.file_transfer_global_state_mesage, count, type_name, count);

            QueueEntry entry = new QueueEntry.QueueEntryBuilder()
                    .setEntryId(STATE_ACTIVE)
                    .setQueueView(
                            new TransferStateItem(message, state.isCompleted(), state.getSpeed(), state.getProgress(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TransferManager.getInstance().pauseTasks(
                                            TransferManager.getInstance().getCompletedTasks()
                                    );
                                }
                            })
                    )
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The body click opens the transfer list without the boolean extra
                            // used by the summary items.
                            startIntent(new Intent(getActivity(), TransferListActivity.class));
                        }
                    }).build();
            messagePanel.show(entry);
        }
    }

    @Override
    public void onAdded(TransferTask... tasks) {
        // The panel is refreshed before the loop, so tasks the loop adds to the collector only
        // show up in the aggregate on a later refreshState.
        refreshState();

        // A set, so several finished tasks with the same source directory cause one scan path.
        HashSet<String> toScans = new HashSet<>();
        for (int i = 0; i < tasks.length; i++) {
            TransferTask srcTask;
            srcTask = tasks[i];
            int status = srcTask.getTask().getState();

            // scan finished files so the media store picks them up.
            if (TransferStatus.isSuccess(srcTask.getTask().getState())) {
                if ((srcTask instanceof DeleteFileTask)) {
                    toScans.add(((DeleteFileTask) srcTask).getSourceDir());
                }
            }
            // Waiting or running tasks are always collected; paused or ended ones only when they
            // did not succeed.
            if (TransferStatus.isWaiting(status) || TransferStatus.isRunning(status)) {
                taskCollector.addTask(srcTask);
            } else if (TransferStatus.isPausedOrEnded(status)) {
                // if not succeed.
                if (!TransferStatus.isSuccess(status)) {
                    taskCollector.addTask(srcTask);
                }
            }
        }
        if (!toScans.isEmpty()) {
            // No MIME types and no completion callback are given.
            MediaScannerConnection.scanFile(host.getAppContext(), toScans.toArray(new String[toScans.size()]), null, null);
        }
    }

    /**
     * Only drops the tasks from the collector; the panel keeps its current entries until the next
     * event calls refreshState.
     */
    @Override
    public void onRemoved(TransferTask... tasks) {
        // 任务删除。
        taskCollector.removeTasks(Arrays.asList(tasks));
    }

    @Override
    public void onEmpty() {
        // Anything still listed or counted as active means the summary logic in refreshState
        // decides what to show.
        int remains = TransferManager.getInstance().getAllTasks().size();
        int failed = TransferManager.getInstance().countActiveTasks();
        if (remains > 0 || failed > 0) {
            refreshState();

        } else {
            // Nothing remains, so a plain success item is queued that opens the transfer list.
            QueueItem item = new QueueItem.QueueItemBuilder()
                    .setType(0)
                    .setQueueView(new MessageItem(MessageItem.TYPE_SUCCESS, getString(R.string.file_transfer_message_completed))
                    ).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startIntent(new Intent(getActivity(), TransferListActivity.class));
                        }
                    }).build();
            messagePanel.enqueue(item);
            // Removed after the enqueue, so the progress entry gives way to the success item.
            messagePanel.removeById(STATE_ACTIVE);
        }
    }

    @Override
    public void onChanged(TransferTask... tasks) {
        // Null or empty batches are ignored before anything is collected or shown.
        if (tasks == null || tasks.length == 0)
            return;
        // Each changed task goes through addTasks, so it is kept only if it matches the current
        // router id.
        taskCollector.addTasks(Arrays.asList(tasks));

        final TransferTask task = tasks[0];
        // Throttle: the item is shown only when more than 3000 ms have passed since the last shown
        // one, e.g. shown at 0, skipped at 2000, shown at 3500; at exactly 3000 it is skipped.
        final long currentTime = System.currentTimeMillis();

        // check whether a remote transfer was added.
        boolean remoteable = false;
        // The remote tip is chosen when the user is not logged in and any task in the batch is a
        // DeleteFileTask or UploadTask.
        for (int i = 0; i < tasks.length; i++) {
            final TransferTask t = tasks[i];
            // 远程下载判断。
            if (!RouterBridge.getInstance().isLoggedIn() && (t instanceof DeleteFileTask || t instanceof UploadTask)) {
                remoteable = true;
                break;
            }
        }

        // greater than 3 second.
        if (currentTime - lastAddTime > 3000) {
            // The remote tip appears when not logged in and any task is a DeleteFileTask or
            // UploadTask.
            remoteable = remoteable || (!RouterBridge.getInstance().isLoggedIn() &&
                    (task instanceof DeleteFileTask || task instanceof UploadTask));

            QueueItem item = new QueueItem.QueueItemBuilder()
                    .setType(1)
                    .setQueueView(new MessageItem(MessageItem.TYPE_SUCCESS,
                            getString(R.string.file_transfer_message_add_success),
                            remoteable ? getString(R.string.file_transfer_remote_tip) : null,
                            null, null))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startIntent(new Intent(getActivity(), TransferListActivity.class));
                        }
                    })
                    .build();
            messagePanel.enqueue(item);
            // Updated only when an item is shown, so skipped calls do not extend the window; the
            // starting value of 0 lets the first call show.
            lastAddTime = currentTime;
        }
    }

    @Override
    public void onProgress(TransferTask taskAdapter, long bytes, long reportedSize) {
        // With no tasks, progress events leave the panel alone.
        if (TransferManager.getInstance().countAllTasks() == 0)
            return;
        refreshState();
    }

    /**
     * Mutable aggregate read by refreshState; progress is in tenths of a percent and type is an OR
     * of the FLAG_* bits.
     */
    private static class TransferState {
        private int type;
        private long speed;
        private int progress;
        private boolean completed = true;

        /**
         * Separate bits, so a mix of task kinds can be recorded in one int.
         */
        public static final int FLAG_DOWNLOAD = 1 << 0;
        public static final int FLAG_UPLOAD = 1 << 1;
        public static final int FLAG_COPY = 1 << 2;
        public static final int FLAG_MOVE = 1 << 3;

        public TransferState() {
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSpeed(long speed) {
            this.speed = speed;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public int getType() {
            return type;
        }

        public long getSpeed() {
            return speed;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isCompleted() {
            return completed;
        }
    }

    /**
     * Tracks which router its tasks belong to; a change of router id replaces the whole set with
     * that router's tasks from TransferManager.
     */
    private static class TaskCollector {
        private String routerId;
        private final HashSet<TransferTask> tasks;
        private TransferState state;

        public TaskCollector() {
            tasks = new HashSet<>();
        }

        /**
         * With no router info the collector is emptied; with the same router id nothing changes,
         * so tasks gathered through addTasks are kept.
         */
        public void reload() {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
                return;
            }
            if (!routerInfo.routerPrivateId.equals(this.routerId)) {
                clear();
                this.routerId = routerInfo.routerPrivateId;
                tasks.addAll(TransferManager.getInstance().queryTasksByRouter(routerInfo.routerPrivateId));
            }
        }

        public void addTask(TransferTask task) {
            List<TransferTask> list = new ArrayList<>();
            list.add(task);
            addTasks(list);
        }

        /**
         * Does the same router check as reload before adding, so tasks never mix with those of a
         * previous router.
         */
        public void addTasks(List<TransferTask> list) {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
                return;
            }
            if (!routerInfo.routerPrivateId.equals(this.routerId)) {
                clear();
                this.routerId = routerInfo.routerPrivateId;
                tasks.addAll(TransferManager.getInstance().queryTasksByRouter(routerInfo.routerPrivateId));
            }
            for (int i = 0; i < list.size(); i++) {
                final TransferTask task = list.get(i);
                // Only tasks whose status text equals the stored router id are added; the set
                // ignores duplicates.
                if (task.getTask().getStatusText().equals(routerId)) {
                    tasks.add(task);
                }
            }
        }

        /**
         * Removal uses the tasks' equals and hashCode, as the HashSet does.
         */
        public void removeTasks(List<TransferTask> list) {
            tasks.removeAll(list);
        }

        /**
         * The same TransferState object is reused and overwritten on each call until clear drops
         * it.
         */
        public TransferState buildState() {
            if (state == null) {
                state = new TransferState();
            }

            long current = 0;
            long total = 0;
            // Starts at -1 and adds each task's last reported bytes, e.g. 100 and 200 give 299;
            // with no tasks it stays -1, which TransferStateItem treats as unknown and hides.
            long speed = -1;
            boolean completed = true;
            int type = 0;
            for (TransferTask taskAdapter : tasks) {
                TransferTask2 task = taskAdapter.getTask();
                current += task.getDownloadedBytes();
                total += task.getFileSize();
                speed += task.getLastReportedBytes();
                // Each task ORs in the flag of its kind; a CopyTaskItem counts as copy when its
                // copy type is 0 and as move otherwise.
                if (taskAdapter instanceof DeleteFileTask) {
                    type |= TransferState.FLAG_DOWNLOAD;
                } else if (taskAdapter instanceof UploadTask) {
                    type |= TransferState.FLAG_UPLOAD;
                } else if (taskAdapter instanceof CopyTaskItem) {
                    int op = ((CopyTaskItem) taskAdapter).getCopyType();
                    if (op == 0) {
                        type |= TransferState.FLAG_COPY;
                    } else {
                        type |= TransferState.FLAG_MOVE;
                    }
                }
                // Stays true only if every collected task is finished, including when there are
                // none.
                if (completed && !taskAdapter.isFinished()) {
                    completed = false;
                }
            }
            // Per-mille progress: 250 of 1000 bytes gives 250; with a total of 0 it divides by
            // Integer.MAX_VALUE instead of zero.
            int progress = (int) (current * 1000 / (total > 0 ? total : Integer.MAX_VALUE));

            state.setType(type);
            state.setCompleted(completed);
            state.setProgress(progress);
            state.setSpeed(speed);
            return state;
        }

        /**
         * Resets the router id as well, so the next reload or addTasks reloads from
         * TransferManager.
         */
        public void clear() {
            this.routerId = null;
            this.tasks.clear();
            this.state = null;
        }
    }

    /**
     * One-line message with optional description and action button, styled by its TYPE_* value.
     */
    private static class MessageItem extends QueueView {
        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_WARNING = 2;
        public static final int TYPE_ERROR = 3;

        private int type;
        private String text;
        private String description;
        private String actionText;
        private View.OnClickListener actionListener;

        public MessageItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        /**
         * A null or empty action or description leaves that view hidden when bound.
         */
        public MessageItem(int type, String text, String description, String action, View.OnClickListener l) {
            this.type = type;
            this.text = text;
            this.description = description;
            this.actionText = action;
            this.actionListener = l;
        }

        @Override
        public int getLayoutId() {
            return R.layout.file_transfer_message;
        }

        /**
         * Icon and background follow the type; any other type leaves them unchanged.
         */
        @Override
        public void bind(View view) {
            TextView text = (TextView) ViewTagCache.findCachedView(view, R.id.file_transfer_message_text);
            ImageView icon = (ImageView) ViewTagCache.findCachedView(view, R.id.file_transfer_message_icon);
            TextView desc = (TextView) ViewTagCache.findCachedView(view, R.id.file_transfer_desc);
            TextView action = (TextView) ViewTagCache.findCachedView(view, R.id.btn_action);

            text.setText(this.text);
            if (type == TYPE_SUCCESS) {
                icon.setImageResource(R.drawable.common_tips_icon_ok);
                view.setBackgroundResource(R.drawable.common_tips_bg_ok);
                action.setVisibility(View.GONE);
            } else if (type == TYPE_WARNING) {
                icon.setImageResource(R.drawable.common_tips_icon_stop);
                view.setBackgroundResource(R.drawable.common_tips_bg_warning);
                action.setVisibility(View.VISIBLE);
            } else if (type == TYPE_ERROR) {
                icon.setImageResource(R.drawable.common_tips_icon_cancel);
                view.setBackgroundResource(R.drawable.common_tips_bg_stop);
                action.setVisibility(View.GONE);
            }

            // This line overrides the per-type visibility set above, so the button shows whenever
            // action text exists, whatever the type.
            action.setVisibility(TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
            action.setText(actionText);
            action.setOnClickListener(actionListener);

            // The description view is hidden when the text is null or empty.
            desc.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            desc.setText(description);
        }
    }

    /**
     * Progress entry view: title, speed, animated progress bar and one action button.
     */
    private static class TransferStateItem extends QueueView {
        private String title;

        // bandwidth, negative when unknown.
        private long speed;
        private View.OnClickListener actionListener;
        private int progress;

        private boolean paused;

        /**
         * paused only chooses the action button's label.
         */
        public TransferStateItem(String title, boolean paused, long speed, int progress, View.OnClickListener l) {
            this.title = title;
            this.speed = speed;
            this.actionListener = l;
            this.progress = progress;
            this.paused = paused;
        }

        @Override
        public int getLayoutId() {
            return R.layout.transfer_state_message_view;
        }

        /**
         * Views are looked up through ViewTagCache on the given view.
         */
        @Override
        public void bind(View view) {
            TextView state = (TextView) ViewTagCache.findCachedView(view, R.id.file_transfer_state);
            TextView speed = (TextView) ViewTagCache.findCachedView(view, R.id.file_transfer_speed);
            XmProgressBar progress = (XmProgressBar) ViewTagCache.findCachedView(view, R.id.file_transfer_progress);
            TextView action = (TextView) ViewTagCache.findCachedView(view, R.id.btn_action);

            state.setText(title);
            // A negative speed clears the speed text instead of formatting it.
            speed.setText(this.speed >= 0 ? StringFormatUtils.formatSpeed(this.speed) : null);
            progress.setProgressAnimated(this.progress, "transfer_progress");
            progress.setVisibility(View.VISIBLE);


            // Shows the pause label when paused is true, otherwise the stop label; the click runs
            // the listener given to the constructor.
            action.setText(paused ? R.string.common_menu_pause : R.string.common_menu_stop);
            action.setOnClickListener(actionListener);
        }
    }
}
