/*
 * Runs a queue of upgrade steps one after another, and implements two kinds of step: downloading
 * and installing a new app package, and driving a router firmware upgrade by polling its status.
 * UpgradeManager keeps keyed actions in insertion order. start marks every action WAITING, then
 * startNext starts each action with an internal callback whose onFinish advances to the next
 * action. Each action exposes an UpgradeProgress that callers read through getProgress for
 * percent, remaining minutes, state and message. The firmware action polls the router every two
 * seconds through a Handler and estimates flashing progress from elapsed time against a fixed
 * duration chosen by hardware.
 */
package com.xiaomi.router.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.VersionInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class UpgradeManager {
    /**
     * Fields are overwritten in place as an action advances, so a holder of this object sees the
     * latest values rather than a snapshot; remainingMinutes of -1 means no estimate yet.
     */
    public static class UpgradeProgress {
        // 升级进度百分比
        public int percent;
        // 剩余升级时间, 分钟
        public int remainingMinutes;
        public UpgradeState state;
        public String message;
    }

    /**
     * UpgradeManager.start sets WAITING; the concrete actions move themselves to START and then to
     * FAIL or FINISH.
     */
    public enum UpgradeState {
        NONE, // 尚未开始
        WAITING, // 等待前一个任务结束
        START, // 正在升级
        FAIL, // 任务失败
        FINISH // 任务成功
    }

    /**
     * An implementation signals completion, whether it succeeded or failed, by calling its
     * callback's onFinish, which is what lets the manager start the next action.
     */
    public interface IUpgradeAction {
        /**
         * 设置回调接口
         */
        void setCallback(IUpgradeCallback callback);

        /**
         * 开始升级
         */
        void start();

        /**
         * 获取升级进度
         */
        UpgradeProgress getProgress();

        /**
         * 取消升级
         */
        void cancel();
    }

    /**
     * progress stays null until a subclass assigns it, and UpgradeManager.start dereferences it
     * for every queued action, so subclasses must create it in their constructor.
     */
    public static class UpgradeAction implements IUpgradeAction {
        protected UpgradeProgress progress;
        protected IUpgradeCallback callback;

        @Override
        public void setCallback(IUpgradeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void start() {

        }

        @Override
        public UpgradeProgress getProgress() {
            return progress;
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Serves both as the manager's outward listener and as the per-action hook; at the manager
     * level onProgress receives the index of the action just started and the total action count.
     */
    public interface IUpgradeCallback {
        /**
         * 开始升级后回调
         */
        void onStart();

        /**
         * 升级中回调
         */
        void onProgress(int current, int total);

        /**
         * 升级结束后回调
         */
        void onFinish();
    }

    // 当前任务开始后，当前任务没有结束时，currentIndex 不为 -1，
    // 任务开始时，将 currentIndex 置为 ‐1
    // 之后每个任务完成时，触发下一个任务，currentIndex++
    int currentIndex = -1;
    /**
     * Only stored here; the actions receive their own Context.
     */
    Context context;
    IUpgradeCallback callback;
    /**
     * Order of this list is the execution order; duplicate keys are allowed and findAction returns
     * the first match.
     */
    ArrayList<Pair<String, IUpgradeAction>> actions = new ArrayList<Pair<String,
            IUpgradeAction>>();
    Pair<String, IUpgradeAction> currentAction;

    /**
     * callback may be null, since every call through it is guarded.
     */
    public UpgradeManager(Context context, IUpgradeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Because startNext checks the size on each step, an action appended during a run still
     * executes if the queue has not yet reached its end.
     */
    public void addAction(String key, IUpgradeAction action) {
        actions.add(new Pair<String, IUpgradeAction>(key, action));
    }

    /**
     * 开始升级流程
     */
    public void start() {
        // Fires before any action starts, even when the queue is empty.
        if (callback != null) {
            callback.onStart();
        }

        // Every queued action must already have a non-null progress object here.
        for (Pair<String, IUpgradeAction> one : actions) {
            one.second.getProgress().state = UpgradeState.WAITING;
        }

        // Resetting to -1 lets the increment in startNext land on index 0, so calling start again
        // restarts from the first action.
        currentIndex = -1;
        startNext();
    }

    /**
     * Advances to the next queued action or ends the run. With two actions: the first call starts
     * index 0 and reports onProgress(0, 2); when it finishes, index 1 starts and reports (1, 2);
     * the next finish makes the index 2, which is past the end, so the index returns to -1 and
     * onFinish fires. A failed action also calls onFinish, so the queue moves on regardless and
     * callers must inspect each action's state.
     */
    final void startNext() {
        currentIndex++;
        if (actions.size() > currentIndex) {
            currentAction = actions.get(currentIndex);
            IUpgradeAction action = currentAction.second;
            // A fresh callback replaces whatever the action had before; its onStart and onProgress
            // are ignored, only onFinish matters.
            action.setCallback(new IUpgradeCallback() {
                @Override
                public void onStart() {}

                @Override
                public void onProgress(int current, int total) {}

                @Override
                public void onFinish() {
                    startNext();
                }
            });
            // currentIndex is read after start returns, so an action that finishes synchronously,
            // such as the app action failing its storage checks, makes this report carry the later
            // index.
            action.start();

            if (callback != null) {
                callback.onProgress(currentIndex, actions.size());
            }
        } else {
            // Back to -1 so isRunning reports false once the last action has finished.
            currentIndex = -1;

            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 查询升级流程是否在进行中
     */
    public Boolean isRunning() {
        // True from start until the last action finishes; cancelAll does not reset the index, so
        // it stays true after cancelling.
        return currentIndex != -1;
    }

    /**
     * Linear scan by key equality; returns null when no key matches.
     */
    public IUpgradeAction findAction(String key) {
        for (Pair<String, IUpgradeAction> one : actions) {
            if (one.first.equals(key)) {
                return one.second;
            }
        }
        return null;
    }

    /**
     * Calls cancel on every action, whether it is waiting, running or already finished.
     */
    public void cancelAll() {
        for (Pair<String, IUpgradeAction> action : actions) {
            action.second.cancel();
        }
    }

    // 下载新版本应用并安装
    public static class AppUpgradeAction extends UpgradeAction {
        /**
         * Must be an Activity at runtime, because download results are cast to Activity to post
         * work with runOnUiThread.
         */
        Context context;
        VersionInfo.AppVersionInfo versionInfo;
        /**
         * Start of the download in milliseconds, used to extrapolate the remaining time.
         */
        long startTime;

        /**
         * The action starts in state NONE until the manager or start changes it.
         */
        public AppUpgradeAction(Context context, VersionInfo.AppVersionInfo info) {
            this.context = context;
            versionInfo = info;
            progress = new UpgradeProgress();
            progress.state = UpgradeState.NONE;
        }

        @Override
        public void start() {
            progress.state = UpgradeState.START;
            // -1 means unknown until the first download progress report arrives.
            progress.remainingMinutes = -1;
            startTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onStart();
            }

            // Each failed precondition calls reportFailure, which fires onFinish synchronously, so
            // the manager moves on to the next action before this start returns.
            if (DisplayUtil.isStorageUnavailable()) {
                progress.state = UpgradeState.FAIL;
                progress.message = context.getString(R.string.upgrade_status_no_external_storage);
                reportFailure();
                return;
            }

            if (DisplayUtil.isStoragePermissionDenied()) {
                progress.state = UpgradeState.FAIL;
                progress.message = context.getString(R.string.upgrade_status_no_external_storage_permission);
                reportFailure();
                return;
            }

            final String packageName = context.getPackageName();
            // A package named a.b and version 2.1 give a.b_2.1_temp.apk; the temporary suffix is
            // dropped by the rename in onDownloaded.
            final String fileName = String.format("%s_%s_temp.apk", packageName, versionInfo.upgradeInfo.version);
            // The version comes from upgrade info, so a version that contains a path separator
            // would place the file outside the download directory; such names end the step as a
            // download failure.
            if (!isPlainFileName(fileName)) {
                progress.state = UpgradeState.FAIL;
                progress.message = context.getString(R.string.upgrade_status_downloading_failed);
                reportFailure();
                return;
            }
            
            final String url = versionInfo.upgradeInfo.downloadUrl;
            // Directory preparation and the download call run off the UI thread, and each result
            // handler posts back to the UI thread itself.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    File dir = new File(XMRouterApplication.miwifiDir);
                    // A plain file occupying the directory's name is removed first so mkdirs can
                    // create the directory in its place.
                    if (dir.exists() && !dir.isDirectory()) {
                        dir.delete();
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(XMRouterApplication.miwifiDir, fileName);

                    NetworkUtils.download(context, versionInfo.upgradeInfo.downloadUrl, file, new NetworkUtils.OnDownloadProgress() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onSuccess(String result) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onDownloaded(fileName);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            // State and message are written before the callback is posted, so the
                            // manager sees FAIL when onFinish reaches it.
                            progress.state = UpgradeState.FAIL;
                            progress.message = context.getString(R.string.upgrade_status_downloading_failed);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(long current, long total) {
                            // With 25 of 100 bytes done, percent is 25; after 60000 ms elapsed the
                            // estimate is 60000 * 75 / 25 = 180000 ms, which is 3 minutes. A
                            // percent of 0 is raised to 1 to keep the division finite, and 0
                            // minutes is shown as 1.
                            int percent = (int) (current * 1.0 / total * 100);
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (percent <= 0) {
                                percent = 1;
                            }
                            long estimate = (long) (elapsedTime * ((100.0 - percent) / percent));
                            int minutes = (int) (estimate / 60000);
                            progress.remainingMinutes = minutes == 0 ? 1 : minutes;
                            progress.percent = percent;
                            progress.message = context.getString(R.string.upgrade_progress_downloading_package,
                                    String.valueOf(percent) + "%");
                        }
                    }, false, true);
                    return null;
                }
            }.execute();
        }

        /**
         * Marks FINISH and fires onFinish before renaming and installing, so the manager advances
         * while the installer opens.
         */
        private void onDownloaded(String tempFileName) {
            progress.state = UpgradeState.FINISH;
            progress.percent = 100;
            progress.message = context.getString(R.string.upgrade_status_downloading_done);

            if (callback != null) {
                callback.onFinish();
            }

            File src = new File(XMRouterApplication.miwifiDir, tempFileName);
            String targetFileName = String.format("%s_%s.apk", context.getPackageName(), versionInfo.upgradeInfo.version);
            File dst = new File(XMRouterApplication.miwifiDir, targetFileName);
            // The temporary file is renamed to the final name, for example a.b_2.1_temp.apk to
            // a.b_2.1.apk, replacing an existing file of that name.
            if (src.exists()) {
                if (dst.exists() && dst.isFile()) {
                    dst.delete();
                }
                src.renameTo(dst);

                // Also deletes a temporary file of the same name from the app's internal files
                // directory if one is there.
                src = new File(context.getFilesDir(), tempFileName);
                if (src.exists() && src.isFile()) {
                    src.delete();
                }
            }

            // ACTION_VIEW with the package archive MIME type hands the file URI to the system
            // package installer.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(dst), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

        private void reportFailure() {
            if (callback != null) {
                callback.onFinish();
            }
        }

        /**
         * Rejects names containing '/', the platform separator or a NUL character, and any name
         * that File.getName would shorten, so a name like a/../b fails.
         */
        private static boolean isPlainFileName(String name) {
            return name.indexOf('/') < 0
                    && name.indexOf(File.separatorChar) < 0
                    && name.indexOf('\0') < 0
                    && new File(name).getName().equals(name);
        }

        /**
         * Does nothing, so a started download runs to its end.
         */
        @Override
        public void cancel() {}
    }

    /**
     * Upgrades the router through each entry of updateInfo in order. Each entry asks the router to
     * start, then polls status every two seconds; download status updates progress directly, while
     * flashing progress is estimated from time since flashing began. A status of 0 after flashing
     * was seen moves on to the next entry.
     */
    public static class RomUpgradeAction extends UpgradeAction {
        // 升级的每个阶段
        enum UpgradeStep {
            DOWNLOAD, // 下载
            FLASH, // 刷机
            FINAL_WAITING, // 最后检测阶段
            SUCCESS // 成功
        }

        /**
         * Its updateInfo entries are applied one after another in index order.
         */
        VersionInfo.RomVersionInfo romVersionInfo;
        // 当前正在升级的版本索引，从0开始
        int updateIndex;
        // 当前正在升级的版本
        VersionInfo.UpgradeInfo currentInfo;
        /**
         * Message 0 polls the status, message 1 re-estimates flashing progress, and message 2
         * increments updateIndex.
         */
        Handler handler;
        /**
         * Replaced for each entry by requestUpgrade, so the timers, step and flags restart with
         * every version.
         */
        UpgradeCacheInfo cacheInfo;
        Context context;
        // 上次获得的升级状态
        int lastStatus;

        /**
         * step is null until the first status is handled, and flashStart of 0 means flashing has
         * not been observed yet.
         */
        static class UpgradeCacheInfo {
            public long startTime;
            public long flashStart;
            public long finalWaitStart;
            public boolean hardwareFlagged;
            public boolean finalWaitEntered;
            public UpgradeStep step;

            final RomUpgradeAction owner;

            UpgradeCacheInfo(RomUpgradeAction owner) {
                this.owner = owner;
                // Start time of the entry, used as the base for the download-time estimate.
                this.startTime = System.currentTimeMillis();
                this.hardwareFlagged = false;
            }
        }

        /**
         * The Handler uses the no-argument constructor and binds to the looper of the constructing
         * thread, so this must be built on a thread that has one.
         */
        public RomUpgradeAction(Context context, VersionInfo.RomVersionInfo info) {
            this.context = context;
            romVersionInfo = info;
            progress = new UpgradeProgress();
            progress.state = UpgradeState.NONE;

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            requestStatus();
                            break;
                        case 1:
                            // The estimate loop repeats only while the last status is one of the
                            // flashing states; any other status lets it lapse.
                            if (lastStatus == 4 || lastStatus == 5 || lastStatus == 12)
                            {
                                refreshProgress();

                                // 2s后重新估算进度
                                sendEmptyMessageDelayed(1, 2000);
                            }
                            break;
                        case 2:
                            updateIndex++;
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        @Override
        public void start() {
            // updateInfo must hold at least one entry, or get(0) throws.
            updateIndex = 0;
            currentInfo = romVersionInfo.updateInfo.get(updateIndex);

            progress.state = UpgradeState.START;
            if (callback != null) {
                callback.onStart();
            }

            requestUpgrade();
        }

        /**
         * With two entries, the first call moves to index 1 and requests its upgrade; the second
         * call reaches index 2, past the end, and finishes the action with the last entry's
         * version in the message.
         */
        protected void moveToNextInfo() {
            updateIndex++;
            if (updateIndex < romVersionInfo.updateInfo.size()) {
                currentInfo = romVersionInfo.updateInfo.get(updateIndex);
                requestUpgrade();
            } else {
                progress.state = UpgradeState.FINISH;
                progress.message = context.getString(R.string.upgrade_status_final_success, currentInfo.version);

                // Clears any pending polls and estimates so nothing runs after FINISH.
                handler.removeCallbacksAndMessages(null);

                if (callback != null) {
                    callback.onFinish();
                }
            }
        }

        @Override
        public UpgradeProgress getProgress() {
            return progress;
        }

        @Override
        public void cancel() {
            // Only removes queued messages; nothing is sent to the router.
            handler.removeCallbacksAndMessages(null);
        }

        private void requestUpgrade() {
            cacheInfo = new UpgradeCacheInfo(this);
            progress.message = context.getString(R.string.upgrade_progress_downloading_start);

            // When the entry carries no download URL or hash, no upgrade request is sent and
            // polling starts at once; the size is narrowed to int for the request.
            if (currentInfo.downloadUrl != null && currentInfo.hash != null) {
                XMRouterApplication.routerManager.upgradeRom(currentInfo.deviceId, currentInfo.downloadUrl, currentInfo.hash, (int) currentInfo.size, new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        requestStatus();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        onRequestError(error);
                    }
                });
            } else {
                requestStatus();
            }
        }

        /**
         * Polls once; rescheduling happens inside the handlers below through message 0.
         */
        final void requestStatus() {
            XMRouterApplication.routerManager.getUpgradeStatus(currentInfo.deviceId, new AsyncResponseHandler<VersionInfo.UpdateStatus>() {
                @Override
                public void onSuccess(VersionInfo.UpdateStatus result) {
                    // State 0 counts as completion of the entry only after flashing was seen;
                    // before that no new poll is scheduled here.
                    if (result.state == 0) /* 无须升级 */ {
                        GlobalData.upgradeIdle = true;
                        if (cacheInfo.step == UpgradeStep.FLASH || cacheInfo.step == UpgradeStep.FINAL_WAITING) {
                            // finalWaitEntered keeps a repeated state 0 from advancing more than
                            // once for the same entry.
                            if (!cacheInfo.finalWaitEntered) { // 防止触发多次
                                cacheInfo.finalWaitEntered = true;
                                moveToNextInfo();
                                // 删除轮询任务
                                handler.removeCallbacksAndMessages(null);
                            }
                        }
                    } else // 正在升级
                    {
                        // handleStatus returns false for the failure states, which ends polling.
                        if (handleStatus(result)) {
                            // 2s后重新发起请求
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    // During FINAL_WAITING request failures are retried every two seconds until 90
                    // seconds have passed since finalWaitStart; after that the action fails.
                    if (cacheInfo.step == UpgradeStep.FINAL_WAITING) {
                        if (System.currentTimeMillis() - cacheInfo.finalWaitStart < 90 * 1000) {
                            handler.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            failWithError(error);
                        }
                        return;
                    }

                    // 构建一个固定的状态，避免丢失当前状态
                    VersionInfo.UpdateStatus status = new VersionInfo.UpdateStatus();
                    // Replays the last known state so progress and polling continue through a
                    // failed request.
                    status.state = lastStatus;
                    if (handleStatus(status)) {
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                    // hasMessages keeps at most one estimate loop queued, however many requests
                    // fail.
                    if (!handler.hasMessages(1)) {
                        // 估算进度
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                }
            });
        }

        private void failWithError(RouterError error) {
            // The error is not shown; every failure uses the same generic message.
            progress.state = UpgradeState.FAIL;
            progress.message = context.getString(R.string.upgrade_status_final_fail);
            if (callback != null) {
                callback.onFinish();
            }
        }

        /**
         * Records the state, updates progress for it, and returns true when polling should
         * continue.
         */
        private boolean handleStatus(VersionInfo.UpdateStatus status) {
            lastStatus = status.state;
            switch (status.state) {
                // 下载阶段
                case 1:
                case 2:
                case 3:
                    // Download states report the router's own percentage; see updateProgressFor
                    // for how it maps to overall progress.
                    cacheInfo.step = UpgradeStep.DOWNLOAD;
                    updateDownloadText(status.progress);
                    updateProgressFor(UpgradeStep.DOWNLOAD, status.progress);
                    break;
                // 刷机阶段
                case 4:
                case 5:
                case 12:
                    // flashStart is set only the first time a flashing state is seen for this
                    // entry, which anchors the time-based estimate in refreshProgress.
                    if (cacheInfo.flashStart == 0) {
                        cacheInfo.flashStart = System.currentTimeMillis();
                        cacheInfo.step = UpgradeStep.FLASH;
                    }
                    // For hardware R1CM the flashing report is resent on every poll until one
                    // succeeds, since hardwareFlagged is set only on success.
                    if (currentInfo.hardware.equals("R1CM") && !cacheInfo.hardwareFlagged) {
                        XMRouterApplication.routerManager.reportFlashing(currentInfo.deviceId, new AsyncResponseHandler<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                cacheInfo.hardwareFlagged = true;
                            }

                            @Override
                            public void onFailure(RouterError error) {

                            }
                        });
                    }
                    refreshProgress();
                    GlobalData.upgradeIdle = false;
                    break;
                // States 9, 10 and 8 each fail the action, and returning false stops polling.
                case 9:
                    failForStatus9();
                    return false;
                case 10:
                    failForStatus10();
                    return false;
                case 8:
                    failForStatus8();
                    return false;
                // Any other state keeps polling without touching progress.
                default:
                    break;
            }

            return true;
        }

        /**
         * With a size of 20000000 and progress 40, the text shows 8000000 of 20000000, formatted
         * by DisplayUtil; an unknown size of 0 falls back to the start message.
         */
        private void updateDownloadText(int progress) {
            if (currentInfo.size > 0) {
                String downloaded = DisplayUtil.formatSize(currentInfo.size * progress / 100);
                String total = DisplayUtil.formatSize(currentInfo.size);
                this.progress.message = context.getString(R.string.upgrade_progress_downloading, downloaded, total);
            } else {
                this.progress.message = context.getString(R.string.upgrade_progress_downloading_start);
            }
        }

        /**
         * Estimates flashing progress from elapsed time. For R1CM the total is 300000 ms, so
         * 150000 ms after flashStart gives 50 percent.
         */
        final void refreshProgress() {
            int totalTime = totalDuration();
            int flashTime = (int) (System.currentTimeMillis() - cacheInfo.flashStart);
            int precent = (int) (100.0f * (float) flashTime / totalTime);
            // Only the first crossing of 100 percent switches to FINAL_WAITING and records
            // finalWaitStart, which starts the 90 second retry window used by requestStatus.
            if (precent >= 100 && cacheInfo.step != UpgradeStep.FINAL_WAITING) {
                cacheInfo.step = UpgradeStep.FINAL_WAITING;
                cacheInfo.finalWaitStart = System.currentTimeMillis();
                progress.message = context.getString(R.string.upgrade_progress_check_status);
            }
            updateProgressFor(cacheInfo.step, precent);
        }

        /**
         * Maps a per-step percent onto overall progress: download covers 0 to 50, flashing 50 to
         * 98, and final waiting holds at 98.
         */
        private void updateProgressFor(UpgradeStep step, int stepPercent) {
            switch (step) {
                case DOWNLOAD: {
                    if (stepPercent == 0) {
                        progress.remainingMinutes = -1;
                    } else {
                        long diff = System.currentTimeMillis() - cacheInfo.startTime;
                        // Integer extrapolation: 120000 ms elapsed at 40 percent gives 120000 * 60
                        // / 40 = 180000 ms; adding 240000 ms of flashing time gives 420000 ms, so
                        // 7 minutes and an overall percent of 20.
                        long estimate = diff * (100 - stepPercent) / stepPercent;
                        // 加上刷机所需时间
                        if (currentInfo.hardware.equals("R1CM")) {
                            estimate += 5 * 60 * 1000;
                        } else {
                            estimate += 4 * 60 * 1000;
                        }

                        progress.percent = (int) (stepPercent * 0.5f);
                        progress.remainingMinutes = (int) (estimate / 60000);
                    }
                    break;
                }
                case FLASH: {
                    // R1CM 刷机总时间为5分钟
                    int remainedTime;
                    if (currentInfo.hardware.equals("R1CM")) {
                        // Remaining flash time is the unelapsed share of the fixed duration,
                        // floored to whole minutes: R1CM at 30 percent gives 300000 * 0.7 = 210000
                        // ms, which is 3 minutes; 0 is raised to 1 below.
                        remainedTime = (int) (5 * 60000 * (1.0f - stepPercent / 100.0f));
                        remainedTime = remainedTime / 60000;
                    } else {
                        remainedTime = (int) (4 * 60000 * (1.0f - stepPercent / 100.0f));
                        remainedTime = remainedTime / 60000;
                    }
                    if (remainedTime <= 0) {
                        remainedTime = 1;
                    }

                    // 50 + p * 0.48 maps 0 to 50 and 100 to 98; after truncation the first message
                    // covers p from 0 to 4, the second p from 5 to 8, and the third from 9 on.
                    stepPercent = (int) (50 + stepPercent * 0.48f);
                    progress.percent = stepPercent;
                    progress.remainingMinutes = remainedTime;
                    if (stepPercent < 52) {
                        progress.message = context.getString(R.string.upgrade_progress_flashing_1);
                    } else if (stepPercent < 54) {
                        progress.message = context.getString(R.string.upgrade_progress_flashing_2);
                    } else {
                        progress.message = context.getString(R.string.upgrade_progress_flashing_3);
                    }
                    break;
                }
                case FINAL_WAITING: {
                    // Fixed values, because time-based estimation has passed 100 percent and only
                    // the final status check remains.
                    progress.percent = 98;
                    progress.remainingMinutes = 1;
                    progress.message = context.getString(R.string.upgrade_progress_rebooting);
                    break;
                }
                case SUCCESS: {
                    progress.percent = 100;
                    progress.remainingMinutes = 0;
                    break;
                }
            }
        }

        /**
         * Expected flashing duration in milliseconds: 5 minutes for R1CM and 4 minutes for every
         * other hardware value, R1D included.
         */
        private int totalDuration() {
            if (currentInfo.hardware.equals("R1CM")) {
                return 5 * 60 * 1000; // 5 min
            }
            if (currentInfo.hardware.equals("R1D")) {
                return 4 * 60 * 1000; // 4 min
            }
            return 4 * 60 * 1000; // 4 min
        }

        private void failForStatus9() {
            // Each of the status failure methods sets FAIL with the generic failure message and
            // ends the action through onFinish.
            progress.state = UpgradeState.FAIL;
            progress.message = context.getString(R.string.upgrade_status_final_fail);

            if (callback != null) {
                callback.onFinish();
            }
        }

        private void failForStatus8() {
            progress.state = UpgradeState.FAIL;
            progress.message = context.getString(R.string.upgrade_status_final_fail);

            if (callback != null) {
                callback.onFinish();
            }
        }

        private void failForStatus10() {
            progress.state = UpgradeState.FAIL;
            progress.message = context.getString(R.string.upgrade_status_final_fail);
            if (callback != null) {
                callback.onFinish();
            }
        }

        /**
         * Called when the router rejects the upgrade request, so the entry fails before any
         * polling starts.
         */
        final void onRequestError(RouterError error) {
            progress.state = UpgradeState.FAIL;
            progress.message = context.getString(R.string.upgrade_status_final_fail);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
