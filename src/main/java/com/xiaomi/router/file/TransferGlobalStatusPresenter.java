/*
 * Turns the TransferManager singleton's global transfer events into notices on a MessageBar for
 * one fragment. refreshMessage is the hub, and add and progress events call it. While tasks exist,
 * it posts a live status message built from GlobalStatusTracker sums that StatusInfo carries. When
 * no tasks remain, it replaces that message with an error, pending or finished float notice. Pause
 * events post their own throttled notice, and start and pause events add controllers to or remove
 * them from the tracker's set. Events arrive only after setListening(true) registers this
 * presenter.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.file.transfer.Copy;
import com.xiaomi.router.file.transfer.Download;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferManagerNetworkProxy;
import com.xiaomi.router.file.transfer.Upload;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;
import com.xiaomi.router.file.transfermanager.TransferListActivity;
import com.xiaomi.router.file.view.messagebar.FloatMessage;
import com.xiaomi.router.file.view.messagebar.MessageBar;
import com.xiaomi.router.file.view.messagebar.MessageViewAdapter;
import com.xiaomi.router.file.view.messagebar.StatusMessage;
import com.xiaomi.router.main.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Message ids are shared across methods: 1 is the live status or pause notice, 3 is the error or
 * pending notice, and 0 is the finished notice, so dismiss(id) removes whichever of them is
 * currently posted.
 */
public class TransferGlobalStatusPresenter implements TransferManager.GlobalTransferListener {

    MessageBar messageBar;
    private BaseFragment fragment;
    private GlobalStatusTracker statusTracker;
    /**
     * Epoch millis of the last pause notice. It starts at 0, so the first pause always shows a
     * notice.
     */
    private long lastMessageTime = 0;

    public TransferGlobalStatusPresenter(BaseFragment fragment, MessageBar messageBar) {
        this.fragment = fragment;
        this.messageBar = messageBar;
        statusTracker = new GlobalStatusTracker();
    }

    /**
     * Adds or removes this presenter as a TransferManager listener. stopListening does the same as
     * passing false.
     */
    public void setListening(boolean listening) {
        if (listening) {
            TransferManager.getInstance().addListener(this);
        } else {
            TransferManager.getInstance().removeListener(this);
        }
    }

    /**
     * These helpers forward to the hosting fragment, so they depend on its attachment; for
     * example, getActivity returns null once the fragment is detached.
     */
    private String getString(int resId) {
        return fragment.getString(resId);
    }

    private String getString(int resId, Object... objects) {
        return fragment.getString(resId, objects);
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    private void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    public void stopListening() {
        TransferManager.getInstance().removeListener(this);
    }

    /**
     * Rebuilds the bar from the manager's current counts. With no tasks it chooses one idle
     * notice, and otherwise it posts the live status message.
     */
    public void refreshMessage() {
        int taskSize = TransferManager.getInstance().getTaskCount();
        if (taskSize == 0) {
            statusTracker.clear();
            // Read before the dismiss below, so the finished branch can still tell that a live
            // status message was just on screen.
            boolean statusShown = messageBar.containsMessage(1);
            messageBar.dismiss(1);
            final List<TransferController> completedList = TransferManager.getInstance().getCompletedTasks();
            int completedSize = completedList.size();
            int pendingSize = TransferManager.getInstance().getPendingCount();
            // With nothing completed and nothing pending, any earlier error or pending notice no
            // longer applies.
            if (completedSize == 0 && pendingSize == 0) {
                messageBar.dismiss(3);
            }
            // Resume is offered only if every completed controller supports it. A single one that
            // doesn't switches the label to try-later.
            boolean showResumeAction = true;
            for (TransferController controller : completedList) {
                if (!controller.supportsResume()) {
                    showResumeAction = false;
                    break;
                }
            }

            // Completed tasks take priority over pending ones. Only when both counts are zero is
            // the finished notice considered.
            if (completedSize > 0) {
                FloatMessage floatMessage = new FloatMessage.Builder()
                        .setMessageId(3)
                        .setDuration(-1)
                        .setViewAdapter(new FloatMessageAdapter(FloatMessageAdapter.TYPE_ERROR,
                                getString(R.string.transfer_global_status_error_title, completedSize),
                                null,
                                getString(showResumeAction ? R.string.transfer_global_status_resume_all : R.string.transfer_global_status_try_later),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // completedList is final and captured here, so the button
                                        // resumes the tasks listed when this notice was built, not
                                        // a fresh query.
                                        TransferManagerNetworkProxy.resumeTransfers(getActivity(), completedList);
                                    }
                                }
                        ))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(TransferListActivity.createIntent(getActivity(), false));
                            }
                        })
                        .build();
                messageBar.addFloatMessage(floatMessage);
            } else if (pendingSize > 0) {
                FloatMessage floatMessage = new FloatMessage.Builder()
                        .setMessageId(3)
                        .setDuration(-1)
                        .setViewAdapter(new FloatMessageAdapter(FloatMessageAdapter.TYPE_PENDING, getString(R.string.transfer_global_status_pending_title, pendingSize)))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageBar.dismiss(1);
                                startActivity(TransferListActivity.createIntent(getActivity(), false));
                            }
                        })
                        .build();
                messageBar.addFloatMessage(floatMessage);
            } else {
                // The finished notice appears only if a status message or an earlier finished
                // notice was showing, so an idle refresh with nothing before it posts nothing.
                if (statusShown ||
                        messageBar.containsMessage(0)) {
                    FloatMessage floatMessage = new FloatMessage.Builder()
                            .setMessageId(0)
                            .setViewAdapter(new FloatMessageAdapter(FloatMessageAdapter.TYPE_FINISHED, getString(R.string.transfer_list_success_title)))
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(TransferListActivity.createIntent(getActivity(), true));
                                }
                            }).build();
                    messageBar.addFloatMessage(floatMessage);
                    messageBar.dismiss(1);
                }
            }
        } else {
            // Tasks exist, so an idle error or pending notice gives way to the live status.
            messageBar.dismiss(3);
            // Re-syncs the tracker with the current router first, so a router switch drops the old
            // set before summing.
            statusTracker.refreshRouter();
            StatusInfo statusInfo = statusTracker.getStatusInfo();
            // A single type bit selects its own name. Any combination, for example download plus
            // upload = 1|2 = 3, or 0 when no tracked controller matched, falls to the mixed name.
            int type = statusInfo.getTransferTypes();
            String name = null;
            if (type == 1) {
                name = getString(R.string.transfer_list_name_download);
            } else if (type == 2) {
                name = getString(R.string.transfer_list_name_upload);
            } else if (type == 4) {
                name = getString(R.string.transfer_list_name_copy);
            } else if (type == 8) {
                name = getString(R.string.transfer_list_name_move);
            } else {
                name = getString(R.string.transfer_list_name_mixed);
            }
            // The tracker's finished flag is passed as the adapter's running flag and the summed
            // speed as its byte value. The title count is the manager's total task count, not the
            // size of the tracked set.
            StatusMessage statusMessage = new StatusMessage.Builder()
                    .setMessageId(1)
                    .setViewAdapter(new TransferStateMessageAdapter(getString(R.string.transfer_list_global_status, name, TransferManager.getInstance().getTaskCount()),
                            statusInfo.getFinished(), statusInfo.getCount(), statusInfo.getProgress(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action pauses every task the manager holds, whichever label is
                            // showing.
                            TransferManager.getInstance().pause(TransferManager.getInstance().getAllTasks());
                        }
                    }))
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), TransferListActivity.class));
                        }
                    })
                    .build();
            messageBar.postStatus(statusMessage);
        }
    }

    /**
     * Refreshes first, then collects scan directories and feeds the tracker, which applies its own
     * router filter.
     */
    @Override
    public void onTasksAdded(TransferController... controllers) {
        refreshMessage();
        // A set, so several queued downloads into one directory produce a single scan path.
        HashSet<String> scanFileDirs = new HashSet<String>();
        for (int i = 0; i < controllers.length; i++) {
            TransferController controller = controllers[i];
            int taskState = controller.getRequest().getStatus();
            // Only downloads whose status is queued contribute their save directory.
            if (Status.isQueued(controller.getRequest().getStatus()) && controller instanceof Download) {
                scanFileDirs.add(((Download) controller).getSaveDir());
            }
            // Running or started tasks, and terminated ones that are not queued, are tracked.
            // Tasks in any other state are left out.
            if (Status.isInProgress(taskState) || Status.isStarted(taskState)) {
                statusTracker.addController(controller);
            } else if (Status.isTerminated(taskState) && !Status.isQueued(taskState)) {
                statusTracker.addController(controller);
            }
        }

        if (!scanFileDirs.isEmpty()) {
            // Scans all collected directories in one call, with no MIME types and no completion
            // callback.
            MediaScannerConnection.scanFile(fragment.getAppContext(), scanFileDirs.toArray(new String[scanFileDirs.size()]), null, null);
        }
    }

    /**
     * Started controllers leave the tracked set. The next getStatusInfo no longer counts their
     * bytes or speed.
     */
    @Override
    public void onTasksStarted(TransferController... controllers) {
        statusTracker.removeControllers(Arrays.asList(controllers));
    }

    /**
     * Tracks the paused controllers, then shows a pause notice at most once per 3000 ms.
     */
    @Override
    public void onTasksPaused(TransferController... controllers) {
        if (controllers == null || controllers.length == 0) {
            return;
        }

        statusTracker.addControllers(Arrays.asList(controllers));

        // The first remote download or upload, else the first controller, decides whether the
        // remote-transfer extra line is shown.
        TransferController low = controllers[0];
        long now = System.currentTimeMillis();
        for (TransferController controller : controllers) {
            if (!RouterBridge.getInstance().isLocal()
                    && (controller instanceof Download || controller instanceof Upload)) {
                low = controller;
                break;
            }
        }
        // Throttle example: pauses at 10000 and 12000 ms show one notice, and one at 13001 ms
        // shows another, because lastMessageTime moves only when a notice is actually shown.
        if (now - lastMessageTime > 3000) {
            String extra = null;
            // The extra line appears only when the router is not local and the chosen controller
            // is a download or upload.
            if (!RouterBridge.getInstance().isLocal()
                    && (low instanceof Download || low instanceof Upload)) {
                extra = getString(R.string.transfer_global_status_download_pause_extra);
            }
            // Posted under id 1, the same id the live status message uses.
            FloatMessage floatMessage = new FloatMessage.Builder()
                    .setMessageId(1)
                    .setViewAdapter(new FloatMessageAdapter(FloatMessageAdapter.TYPE_FINISHED, getString(R.string.transfer_global_status_pause_title), extra, null, null))
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), TransferListActivity.class));
                        }
                    })
                    .build();
            messageBar.addFloatMessage(floatMessage);
            lastMessageTime = now;
        }
    }

    /**
     * Every progress tick rebuilds the status message. With zero tasks it returns early, so the
     * idle notices come only from other refreshes.
     */
    @Override
    public void onProgress(TransferController controller, long loaded, long total) {
        if (TransferManager.getInstance().getTaskCount() == 0) {
            return;
        }
        refreshMessage();
    }

    /**
     * Binds the live status row: title, speed text, progress bar and a pause-all or resume-all
     * action.
     */
    private static class TransferStateMessageAdapter extends MessageViewAdapter {
        private String title;
        private long totalBytes;
        private View.OnClickListener clickListener;
        private int progress;
        private boolean running;

        /**
         * Arguments come in the order title, running, byte value, progress, listener.
         * refreshMessage fills them from StatusInfo's finished, count and progress.
         */
        public TransferStateMessageAdapter(String title, boolean running, long totalBytes, int progress, View.OnClickListener clickListener) {
            this.title = title;
            this.totalBytes = totalBytes;
            this.clickListener = clickListener;
            this.progress = progress;
            this.running = running;
        }

        @Override
        public int getLayoutId() {
            return R.layout.transfer_global_status_message;
        }

        @Override
        public void onBindView(View view) {
            TextView titleView = ViewHolder.findViewCached(view, R.id.transfer_status_title);
            TextView statusView = ViewHolder.findViewCached(view, R.id.transfer_status);
            XmProgressBar progressBar = ViewHolder.findViewCached(view, R.id.transfer_status_progress_bar);
            TextView actionView = ViewHolder.findViewCached(view, R.id.transfer_float_action);

            titleView.setText(title);
            // Negative values, such as the tracker's -1 for an empty set, clear the line instead
            // of formatting it.
            statusView.setText(totalBytes >= 0 ? StringFormatUtils.formatSpeed(totalBytes) : null);
            // progress is in thousandths as computed by GlobalStatusTracker, for example 250 for a
            // quarter done.
            progressBar.setProgress(progress, "transfer_progress");
            progressBar.setVisibility(View.VISIBLE);
            // The label follows the running flag only. The click listener is whatever the caller
            // supplied.
            actionView.setText(running ? R.string.transfer_global_status_action_pause_all : R.string.transfer_global_status_action_resume_all);
            actionView.setOnClickListener(clickListener);
        }
    }

    /**
     * Renders one-shot notices. The type picks the icon and background, and the optional subtitle
     * and action come from the constructor.
     */
    private static class FloatMessageAdapter extends MessageViewAdapter {
        public static final int TYPE_FINISHED = 1;
        public static final int TYPE_ERROR = 2;
        public static final int TYPE_PENDING = 3;
        private String title;
        private String subtitle;
        private String actionLabel;
        private View.OnClickListener actionListener;
        private int type;

        /**
         * The short form leaves subtitle, action label and listener null, so both of those views
         * are hidden at bind.
         */
        public FloatMessageAdapter(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public FloatMessageAdapter(int type, String title, String subtitle, String actionLabel, View.OnClickListener actionListener) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.actionLabel = actionLabel;
            this.actionListener = actionListener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.transfer_global_float_message;
        }

        @Override
        public void onBindView(View view) {
            TextView titleView = ViewHolder.findViewCached(view, R.id.transfer_float_title);
            ImageView icon = ViewHolder.findViewCached(view, R.id.transfer_float_icon);
            TextView subtitleView = ViewHolder.findViewCached(view, R.id.transfer_float_subtitle);
            TextView actionView = ViewHolder.findViewCached(view, R.id.transfer_float_action);

            titleView.setText(title);

            // An unknown type sets neither icon nor background.
            if (type == TYPE_FINISHED) {
                icon.setImageResource(R.drawable.transfer_finished);
                view.setBackgroundResource(R.drawable.transfer_float_bg_finished);
                actionView.setVisibility(View.GONE);
            } else if (type == TYPE_ERROR) {
                icon.setImageResource(R.drawable.transfer_error);
                view.setBackgroundResource(R.drawable.transfer_float_bg_error);
                actionView.setVisibility(View.VISIBLE);
            } else if (type == TYPE_PENDING) {
                icon.setImageResource(R.drawable.transfer_pending);
                view.setBackgroundResource(R.drawable.transfer_float_bg_pending);
                actionView.setVisibility(View.GONE);
            }

            // Overrides the per-type visibility set above: the action shows only when its label is
            // non-empty, whatever the type.
            actionView.setVisibility(TextUtils.isEmpty(actionLabel) ? View.GONE : View.VISIBLE);
            actionView.setText(actionLabel);
            actionView.setOnClickListener(actionListener);

            subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            subtitleView.setText(subtitle);
        }
    }

    /**
     * Holds the controllers for one router and sums their progress. Both add paths and
     * refreshRouter reset the set whenever the router id changes.
     */
    private static class GlobalStatusTracker {
        /**
         * A set, so the same controller reported by several events is counted once.
         */
        private final HashSet<TransferController> controllers = new HashSet<TransferController>();
        /**
         * Null until a router is seen. It is reset to null by clear, so the next sync reseeds.
         */
        private String routerId;
        /**
         * Created lazily and reused. Each getStatusInfo call overwrites its fields, and clear
         * discards it.
         */
        private StatusInfo statusInfo;

        /**
         * No router info clears everything. A different router id clears the set and reseeds it,
         * while the same id leaves the set unchanged.
         */
        public void refreshRouter() {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
            } else if (!routerInfo.routerPrivateId.equals(routerId)) {
                clear();
                routerId = routerInfo.routerPrivateId;
                // Seeds with all of the manager's tasks grouped under this id, regardless of their
                // state.
                controllers.addAll(TransferManager.getInstance().getGroupTasks(routerInfo.routerPrivateId));
            }
        }

        public void addController(TransferController controller) {
            List<TransferController> list = new ArrayList<TransferController>();
            list.add(controller);
            addControllers(list);
        }

        /**
         * Syncs to the current router the same way refreshRouter does, then adds only the
         * controllers whose request host equals that router's id.
         */
        public void addControllers(List<TransferController> list) {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
            } else {
                if (!routerInfo.routerPrivateId.equals(routerId)) {
                    clear();
                    routerId = routerInfo.routerPrivateId;
                    controllers.addAll(TransferManager.getInstance().getGroupTasks(routerInfo.routerPrivateId));
                }
                // only track controllers that belong to the current router
                for (int i = 0; i < list.size(); i++) {
                    TransferController controller = list.get(i);
                    // A controller whose host differs from the current router is ignored, so a
                    // stale event cannot mix routers in one sum.
                    if (controller.getRequest().getHost().equals(routerId)) {
                        controllers.add(controller);
                    }
                }
            }
        }

        public void removeControllers(List<TransferController> list) {
            // Removes controllers without a router check. Controllers not in the set are ignored.
            controllers.removeAll(list);
        }

        /**
         * Folds every tracked controller into one StatusInfo: summed bytes, summed speed, an OR of
         * type bits, and whether all of them support resume.
         */
        public StatusInfo getStatusInfo() {
            if (statusInfo == null) {
                statusInfo = new StatusInfo();
            }
            long transferredBytes = 0L;
            long totalBytes = 0L;
            // The speed sum starts at -1, so an empty set yields -1, which the status row shows as
            // no text.
            long speed = -1L;
            int transferTypes = 0;
            boolean finished = true;
            for (TransferController controller : controllers) {
                TransferRequest request = controller.getRequest();
                transferredBytes += request.getTransferredBytes();
                totalBytes += request.getTotalBytes();
                speed += request.getSpeed();
                // bit flags: 1 download, 2 upload, 4 or 8 copy depending on copy type
                transferTypes = controller instanceof Download ? transferTypes | 1
                        : controller instanceof Upload ? transferTypes | 2
                        : controller instanceof Copy ? ((Copy) controller).getCopyType() == 0 ? transferTypes | 4 : transferTypes | 8
                        : transferTypes;
                // Reads as (finished && !supportsResume) ? false : finished. Once any controller
                // lacks resume support the flag stays false, and an empty set leaves it true.
                finished = finished && !controller.supportsResume() ? false : finished;
            }
            // progress in thousandths
            int progress = (int) (1000L * transferredBytes / (totalBytes <= 0L ? 2147483647L : totalBytes));
            statusInfo.setTransferTypes(transferTypes);
            statusInfo.setFinished(finished);
            statusInfo.setProgress(progress);
            // count carries the summed speed, not a number of tasks.
            statusInfo.setCount(speed);
            return statusInfo;
        }

        /**
         * Empties the set and forgets the router and the cached info, so the next sync reseeds
         * from the manager.
         */
        public void clear() {
            routerId = null;
            controllers.clear();
            statusInfo = null;
        }
    }

    /**
     * Mutable holder that getStatusInfo fills in place and refreshMessage reads right after.
     */
    private static class StatusInfo {
        private int transferTypes;
        private long count;
        private int progress;
        /**
         * Defaults to true, which matches the empty-set result of getStatusInfo.
         */
        private boolean finished = true;

        public void setTransferTypes(int transferTypes) {
            this.transferTypes = transferTypes;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public int getTransferTypes() {
            return transferTypes;
        }

        public long getCount() {
            return count;
        }

        public int getProgress() {
            return progress;
        }

        public boolean getFinished() {
            return finished;
        }
    }
}
