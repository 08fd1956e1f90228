/*
 * Shows transfer status in a fragment's message bar, driven by TransferManager listener callbacks
 * once setListening(true) registers this presenter; destroy or setListening(false) unregisters it.
 * A RouterTransferSet holds the transfers of the router RouterBridge currently reports and sums
 * them into one GlobalTransferState, which refreshMessageBar turns into a live progress bar with a
 * pause or stop button. When TransferManager counts no transfers, the bar shows a stopped-tasks
 * warning, a failed-tasks error or an all-done tip instead. Messages are keyed by the STATE_* ids,
 * so showing or removing one id replaces or hides only that message.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.PluralsRes;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.file.transfer.CopyTransfer;
import com.xiaomi.router.file.transfer.DownloadTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferHelper;
import com.xiaomi.router.file.transfer.UploadTask;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferInfo;
import com.xiaomi.router.file.transfermanager.TransferListActivity;
import com.xiaomi.router.file.view.messagebar.CustomMessage;
import com.xiaomi.router.file.view.messagebar.MessageBar;
import com.xiaomi.router.file.view.messagebar.MessageItem;
import com.xiaomi.router.file.view.messagebar.MessageViewAdapter;
import com.xiaomi.router.main.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BottomBarPresenter implements TransferManager.TransferListener {

    /**
     * Message ids, not transfer states: 0 is the all-done tip, 1 the live progress message (also
     * used by the added tip), 3 the stopped or failed warning.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_EMPTY = 3;

    private MessageBar messageBar;
    /**
     * Time in milliseconds of the last "added" tip shown, used to throttle that tip.
     */
    private long lastAddedTime = 0;
    /**
     * Transfers of the current router that feed the progress message; kept in step by the add,
     * change and start callbacks.
     */
    private RouterTransferSet transferSet;


    private BaseFragment fragment;


    private Activity getActivity() {
        return fragment.getActivity();
    }

    private String getQuantityText(@PluralsRes int quantityId, int quantity, Object... formatArgs) {
        return fragment.getResources().getQuantityString(quantityId, quantity, formatArgs);
    }

    private String getText(int id) {
        return fragment.getString(id);
    }

    private String getFormattedText(int id, Object... formatArgs) {
        return fragment.getString(id, formatArgs);
    }

    private void startIntent(Intent intent) {
        fragment.startActivity(intent);
    }

    public BottomBarPresenter(BaseFragment fragment, MessageBar messageBar) {
        this.fragment = fragment;
        this.messageBar = messageBar;
        transferSet = new RouterTransferSet();

    }

    @Override
    public void onTransfersAdded(TransferController... tasks) {
        if (tasks == null || tasks.length == 0) {
            return;
        }
        // Tasks are tracked even when the tip below is throttled, so the progress message still
        // counts them.
        transferSet.addTransfers(Arrays.asList(tasks));
        TransferController task = tasks[0];

        long currentTime = System.currentTimeMillis();
        for (TransferController uploadTask : tasks) {
            if (!RouterBridge.getInstance().isLoggedIn() && (uploadTask instanceof DownloadTask || uploadTask instanceof UploadTask)) {
                break;
            }
        }
        //3秒内不再重复提示
        if (currentTime - lastAddedTime > 3000) {
            // 未登录时，下载/上传任务显示远程提示
            boolean pcUnLogin = !RouterBridge.getInstance().isLoggedIn()
                    && (task instanceof DownloadTask || task instanceof UploadTask);
            // Id 1 equals STATE_ACTIVE, so the live progress message replaces this tip, and
            // removeById(STATE_ACTIVE) hides it.
            MessageItem messageItem =
                    new MessageItem.MessageItemBuilder().setId(1)
                            .setContent(new TipMessage(TipMessage.TYPE_SUCCESS,
                                    getText(R.string.file_transfer_message_add_success),
                                    pcUnLogin ? getText(R.string.file_transfer_remote_tip) : null, null, null))
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startIntent(new Intent(getActivity(), TransferListActivity.class));
                                }
                            }).build();
            messageBar
                    .showMessage(messageItem);
            lastAddedTime = currentTime;
        }

    }

    public void destroy() {
        TransferManager.getInstance().removeListener(this);
    }

    /**
     * Picks which message to show; called on start, on progress and after all transfers complete,
     * so each call rebuilds the message from current TransferManager counts.
     */
    public void refreshMessageBar() {
        /**
         * 当前任务列表下，对数据有操作，先进行隐藏
         */
        if (TransferManager.getInstance().countTransfers() == 0) {
            transferSet.clear();
            messageBar.removeById(STATE_ACTIVE);
            List<TransferController> completed = TransferManager.getInstance().getCompletedTransfers();
            int completedCount = completed.size();
            int pendingCount = TransferManager.getInstance().countPending();
            /**
             * 没有传输任务
             */
            if (completedCount == 0 && pendingCount == 0) {
                messageBar.removeById(STATE_EMPTY);
            }
            // The button reads "resume all" only if every listed task can resume; one task that
            // cannot turns it into "start all".
            boolean allResume = true;
            for (TransferController task : completed) {
                if (!task.canResume()) {
                    allResume = false;
                    break;
                }
            }
            if (completedCount > 0) {
                /** 不会自动移除，需要用户主动触发(resume/start) **/
                messageBar.showMessage(new MessageItem.MessageItemBuilder().setId(STATE_EMPTY).setDuration(
                        -1)
                        .setContent(new TipMessage(TipMessage.TYPE_WARNING,
                                getFormattedText(R.string.file_transfer_message_task_stoped, completedCount), null,
                                getText(allResume ? R.string.file_btn_resume_all : R.string.file_btn_start_all),
                                new View.OnClickListener() {
                                    @Override
                            public void onClick(View v) {
                                // Hands the whole list to TransferHelper, which decides how to
                                // confirm and restart the tasks.
                                TransferHelper.confirmAndDownload(getActivity(), completed);
                            }
                        })).setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startIntent(TransferListActivity.createIntent(getActivity(), false));
                                    }
                                }).build());
                return;
            }
            // Reached only when no completed tasks exist, so the failed count is shown only
            // without a stopped warning.
            if (pendingCount > 0) {
                messageBar.showMessage(new MessageItem.MessageItemBuilder().setId(STATE_EMPTY).setDuration(
                        -1)
                        .setContent(new TipMessage(TipMessage.TYPE_ERROR,
                                getFormattedText(R.string.file_transfer_message_task_failed, pendingCount)))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The error is cleared on tap before the list opens, unlike the
                                // warning, which stays.
                                messageBar.removeById(STATE_EMPTY);
                                startIntent(TransferListActivity.createIntent(getActivity(), false));
                            }
                        }).build());
                return;
            }

            /** 如果messageBar没有传输状态或完成提示就什么都不做 **/
            if (!messageBar.hasMessage(STATE_ACTIVE) && !messageBar.hasMessage(STATE_IDLE)) {
                return;
            }

            /**
             * 传输任务列表为空，显示全部完成
             */
            MessageItem messageItem =
                    new MessageItem.MessageItemBuilder().setId(STATE_IDLE)
                            .setContent(new TipMessage(TipMessage.TYPE_SUCCESS,
                                    getText(R.string.file_transfer_message_completed)))
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startIntent(TransferListActivity.createIntent(getActivity(), true));
                                }
                            }).build();
            messageBar
                    .showMessage(messageItem);
            // Removed after the done tip is shown so the bar moves from progress straight to the
            // done tip.
            messageBar.removeById(STATE_ACTIVE);
            return;
        }
        // Transfers are running, so any stopped or failed warning from an earlier idle call gives
        // way to progress.
        messageBar.removeById(STATE_EMPTY);


        // Reloads the set if the router changed since the last add, so the totals below belong to
        // the current router.
        transferSet.refreshRouter();
        GlobalTransferState state = transferSet.getState();


        String type;
        // Type is a bit mask, so only a single kind matches a branch; download plus upload gives
        // 3, matches none, and falls to the general transfer text.
        if (state.getType() == GlobalTransferState.TYPE_DOWNLOAD)
            type = getText(R.string.file_transfer_download);
        else if (state.getType() == GlobalTransferState.TYPE_UPLOAD)
            type = getText(R.string.common_upload);
        else if (state.getType() == GlobalTransferState.TYPE_COPY)
            type = getText(R.string.file_transfer_copy);
        else if (state.getType() == GlobalTransferState.TYPE_MOVE)
            type = getText(R.string.file_transfer_move);
        else
            type = getText(R.string.file_transfer_transfer);

        // The count in the text comes from TransferManager, not from the tracked set, and also
        // picks the plural form.
        int size = TransferManager.getInstance().countTransfers();
        CustomMessage message =
                new CustomMessage.CustomMessageBuilder()
                        .setId(STATE_ACTIVE)
                        .setContent(new GlobalStateMessage(getQuantityText(R.plurals.file_transfer_global_state_mesage, size, type, size),
                                state.isAllCanPause(),
                                state.getSpeed(),
                                state.getProgress(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button deletes every transfer of the current group,
                                        // whether the label reads pause or stop.
                                        TransferManager.getInstance()
                                                .deleteTransfers(
                                                        TransferManager.getInstance()
                                                                .getGroupTransfers());
                                    }
                                }))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startIntent(new Intent(getActivity(), TransferListActivity.class));
                            }
                        }).build();
        messageBar.showCustomMessage(message);


    }


    @Override
    public void onTransfersChanged(TransferController... task) {
        transferSet.removeTransfers(Arrays.asList(task));
    }


    @Override
    public void onTransfersStarted(TransferController... tasks) {
        // Runs before the set is updated below, so the set changes show in the next refresh.
        refreshMessageBar();

        // A set, so several downloads saved to the same folder cause one scan of that path.
        HashSet<String> mediaFilePaths = new HashSet<String>();
        for (int i = 0; i < tasks.length; i++) {
            TransferController task = tasks[i];
            int state = task.getRequest().getStatus();
            /** 如果下载任务已经成功 则加入媒体扫描，触发gallery等app刷新文件信息 **/
            if (TransferStatus.isSucceeded(task.getRequest().getStatus()) && task instanceof DownloadTask) {
                mediaFilePaths.add(((DownloadTask) task).getSaveDir());
            }
            /** 保留等待中、正在传输或未成功结束的任务 **/
            if (TransferStatus.isPending(state) || TransferStatus.isRunning(state)) {
                transferSet.addTransfer(task);
            } else if (TransferStatus.isFinished(state)) {
                //未成功结束的任务
                if (!TransferStatus.isSucceeded(state)) {
                    transferSet.addTransfer(task);
                }
            }
        }
        if (!mediaFilePaths.isEmpty()) {
            //开始扫描
            MediaScannerConnection.scanFile(fragment.getAppContext(),
                    mediaFilePaths.toArray(new String[mediaFilePaths.size()]),
                    null,
                    null);
        }
    }


    @Override
    public void onProgress(TransferController task, long madeBytes, long totalBytes) {
        //没有传输任务时不刷新
        if (TransferManager.getInstance().countTransfers() == 0)
            return;
        refreshMessageBar();
    }

    @Override
    public void onAllCompleted() {
        // Completed transfers here are those refreshMessageBar reports as stopped, so either count
        // hands off to its warnings.
        int completed = TransferManager.getInstance().getCompletedTransfers().size();
        int pendingCount = TransferManager.getInstance().countPending();
        if (completed > 0 || pendingCount > 0) {
            refreshMessageBar();
        } else {
            /**
             * 当前列表为空时，隐藏掉进度提示，显示全部完成
             */
            MessageItem messageItem =
                    new MessageItem.MessageItemBuilder().setId(STATE_IDLE)
                            .setContent(new TipMessage(TipMessage.TYPE_SUCCESS,
                                    getText(R.string.file_transfer_message_completed)))
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startIntent(new Intent(getActivity(), TransferListActivity.class));
                                }
                            }).build();
            messageBar
                    .showMessage(messageItem);
            messageBar.removeById(STATE_ACTIVE);
        }

    }


    /**
     * Coloured tip row: the type picks icon and background, while the optional description and
     * action button show only when their text is set.
     */
    private static class TipMessage extends MessageViewAdapter {
        @Override
        public void bindView(View view) {
            TextView tips = (TextView) ViewHolder.findViewCached(view, R.id.file_transfer_message_text);
            ImageView icon = (ImageView) ViewHolder.findViewCached(view, R.id.file_transfer_message_icon);
            TextView desc = (TextView) ViewHolder.findViewCached(view, R.id.file_transfer_desc);
            TextView actionName = (TextView) ViewHolder.findViewCached(view, R.id.btn_action);
            tips.setText(message);
            if (type == TYPE_SUCCESS) {
                icon.setImageResource(R.drawable.common_tips_icon_ok);
                view.setBackgroundResource(R.drawable.common_tips_bg_ok);
                actionName.setVisibility(View.GONE);
            } else if (type == TYPE_WARNING) {
                icon.setImageResource(R.drawable.common_tips_icon_stop);
                view.setBackgroundResource(R.drawable.common_tips_bg_warning);
                actionName.setVisibility(View.VISIBLE);
            } else if (type == TYPE_ERROR) {
                icon.setImageResource(R.drawable.common_tips_icon_cancel);
                view.setBackgroundResource(R.drawable.common_tips_bg_stop);
                actionName.setVisibility(View.GONE);
            }
            // This overrides the visibility set per type above, so the button shows only when an
            // action name was given.
            actionName.setVisibility(TextUtils.isEmpty(this.actionName) ? View.GONE : View.VISIBLE);
            actionName.setText(this.actionName);
            actionName.setOnClickListener(listener);
            desc.setVisibility(TextUtils.isEmpty(this.desc) ? View.GONE : View.VISIBLE);
            desc.setText(this.desc);
        }

        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_WARNING = 2;
        public static final int TYPE_ERROR = 3;

        /**
         * One of TYPE_SUCCESS, TYPE_WARNING or TYPE_ERROR; any other value keeps the view's
         * previous icon and background.
         */
        private int type;
        private String message;
        private String desc;
        private String actionName;
        private View.OnClickListener listener;

        /**
         * Tip with no description, button or button listener.
         */
        public TipMessage(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public TipMessage(int type, String message, String desc, String action, View.OnClickListener clickListener) {
            this.type = type;
            this.message = message;
            this.desc = desc;
            this.actionName = action;
            this.listener = clickListener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.file_transfer_message;
        }
    }

    public void setListening(boolean listening) {
        if (listening) {
            TransferManager.getInstance().addListener(this);
        } else {
            TransferManager.getInstance().removeListener(this);
        }
    }

    /**
     * Live progress row with state text, speed, animated progress and a pause or stop button.
     */
    private static class GlobalStateMessage extends MessageViewAdapter {

        @Override
        public int getLayoutId() {
            return R.layout.transfer_state_message_view;
        }

        @Override
        public void bindView(View view) {
            TextView state = (TextView) ViewHolder.findViewCached(view, R.id.file_transfer_state);
            TextView desc = (TextView) ViewHolder.findViewCached(view, R.id.file_transfer_speed);
            XmProgressBar progress = (XmProgressBar) ViewHolder.findViewCached(view, R.id.file_transfer_progress);
            TextView actionName = (TextView) ViewHolder.findViewCached(view, R.id.btn_action);

            state.setText(message);
            // A negative speed, which getState returns for an empty set, leaves the speed text
            // empty.
            desc.setText(speed >= 0 ? StringFormatUtils.formatByteSpeed(speed) : null);
            progress.setProgressAnimated(this.progress, "transfer_progress");
            progress.setVisibility(View.VISIBLE);
            // Only the label changes with allCanPause; the listener is the same for pause and
            // stop.
            actionName.setText(allCanPause ? R.string.common_menu_pause : R.string.common_menu_stop);
            actionName.setOnClickListener(listener);

        }

        private String message;
        private long speed;
        private int progress;
        private boolean allCanPause; //是否全部任务可暂停，改为否时 显示停止
        private View.OnClickListener listener;

        public GlobalStateMessage(String message, boolean allCanPause, long speed, int progress,
                                  View.OnClickListener clickListener) {
            this.message = message;
            this.speed = speed;
            this.listener = clickListener;
            this.progress = progress;
            this.allCanPause = allCanPause;
        }
    }

    /**
     * Sums over the tracked transfers, rebuilt by RouterTransferSet.getState on each refresh.
     */
    static class GlobalTransferState {
        public static final int TYPE_DOWNLOAD = 1;
        /**
         * Distinct bits, so several kinds can be ORed into one type value.
         */
        public static final int TYPE_UPLOAD = 1 << 1;
        public static final int TYPE_COPY = 1 << 2;
        public static final int TYPE_MOVE = 1 << 3;
        private int type; //任务类型，可以同时存在多种
        private int progress;
        private long speed;
        /**
         * True until a transfer that cannot resume is found.
         */
        private boolean allCanPause = true;

        public int getProgress() {
            return progress;
        }

        public long getSpeed() {
            return speed;
        }

        public int getType() {
            return type;
        }

        public boolean isAllCanPause() {
            return allCanPause;
        }

        public void setAllCanPause(boolean allCanPause) {
            this.allCanPause = allCanPause;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setSpeed(long speed) {
            this.speed = speed;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Tracks the transfers of one router id; when RouterBridge reports another router the set is
     * cleared and reloaded from that router's group.
     */
    private static class RouterTransferSet {
        private String routerId;
        private final HashSet<TransferController> transfers = new HashSet<TransferController>();

        /**
         * Made once and reused, so each getState call overwrites the same object.
         */
        private GlobalTransferState state;

        public void clear() {
            routerId = null;
            transfers.clear();
            state = null;
        }

        /**
         * Sums all tracked transfers into the cached state.
         */
        public GlobalTransferState getState() {
            if (state == null) {
                state = new GlobalTransferState();
            }
            // Speed starts at -1 only when the set is empty, marking "no speed"; with tasks it
            // starts at 0 and adds each speed.
            long totalSpeed = transfers.isEmpty() ? -1 : 0, madeBytes = 0, totalBytes = 0;
            int type = 0;
            boolean canPause = true;
            for (TransferController task : transfers) {
                TransferInfo request = task.getRequest();
                madeBytes += request.getLastProgressTime();
                totalBytes += request.getTotalBytes();
                totalSpeed += request.getSpeed();
                if (task instanceof DownloadTask) {
                    type |= GlobalTransferState.TYPE_DOWNLOAD;
                } else if (task instanceof UploadTask) {
                    type |= GlobalTransferState.TYPE_UPLOAD;
                } else if (task instanceof CopyTransfer) {
                    if (((CopyTransfer) (task)).getMoveFlag() == 0) {
                        type |= GlobalTransferState.TYPE_COPY;
                    } else {
                        type |= GlobalTransferState.TYPE_MOVE;
                    }
                }
                // One transfer that cannot resume switches the button from pause to stop.
                if (canPause && !task.canResume()) {
                    canPause = false;
                }
            }
            // Progress is in thousandths of the summed madeBytes over summed totalBytes: 250 over
            // 1000 gives 250. A total of 0 or less divides by Integer.MAX_VALUE instead of zero,
            // giving about 0.
            int progress = (int) (madeBytes * 1000 / (0 >= totalBytes
                    ? Integer.MAX_VALUE
                    : totalBytes));
            state.setType(type);
            state.setAllCanPause(canPause);
            state.setProgress(progress);
            state.setSpeed(totalSpeed);
            return state;
        }

        /**
         * Wraps one transfer in a list so the router and group checks in addTransfers apply to it.
         */
        public void addTransfer(TransferController transfer) {
            List<TransferController> transferControllers = new ArrayList<TransferController>();
            transferControllers.add(transfer);
            addTransfers(transferControllers);
        }

        /**
         * With no router info the set is emptied and nothing is added. A new router id, or the
         * first call with routerId still null, clears and reloads that router's whole group first.
         */
        public void addTransfers(List<TransferController> transfers) {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
                return;
            }
            if (!routerInfo.routerPrivateId.equals(routerId)) {
                clear();
                routerId = routerInfo.routerPrivateId;
                this.transfers.addAll(
                        TransferManager.getInstance()
                                .getTransfersByGroup(routerInfo.routerPrivateId));
            }
            // Only transfers whose group matches the current router id are kept.
            for (int i = 0; i < transfers.size(); i++) {
                TransferController transfer = transfers.get(i);
                /** 只保留当前路由器的任务 **/
                if (transfer.getRequest().getGroup().equals(routerId)) {
                    this.transfers.add(transfer);
                }
            }
        }

        public void removeTransfers(List<TransferController> transfers) {
            // Removal does not check the router; tasks not in the set are ignored.
            this.transfers.removeAll(transfers);
        }

        /**
         * Same router check as addTransfers without adding anything, so a refresh after a router
         * switch shows the new router's group.
         */
        public void refreshRouter() {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                clear();
                return;
            }
            if (!routerInfo.routerPrivateId.equals(routerId)) {
                clear();
                routerId = routerInfo.routerPrivateId;
                this.transfers.addAll(
                        TransferManager.getInstance()
                                .getTransfersByGroup(routerInfo.routerPrivateId));
            }
        }
    }
}
