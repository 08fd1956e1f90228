/*
 * Shows the progress of a router firmware upgrade by polling the router's update status every 2 s
 * and mapping each reply onto one progress bar and two hint texts. A "source" extra of "403"
 * starts retry mode with status 11 and sends the first query. Each reply goes through
 * handleUpdateStatus, which records status, sets the UpgradeStep in tmpInfo and schedules the next
 * MESSAGE_QUERY on the shared handler. Download states fill the bar up to 50%, and flash progress
 * is derived from elapsed time against a per-model duration and fills 50–97%. Once that time runs
 * out, the bar holds at 98% in FINAL_WAITING. A status of 0 during flash or final waiting finishes
 * the activity, and failures either keep polling or, after three minutes of final waiting, show an
 * error dialog.
 */
package com.xiaomi.router.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.VersionInfo;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.util.ArrayList;

public class UpgradeActivity extends BaseActivity {

    @InjectView(R.id.title_bar_title) TextView mTitle;
    @InjectView(R.id.upgrade_module_name) TextView mUpgradeName;
    @InjectView(R.id.upgrade_progress) ProgressBar mProgressbar;
    @InjectView(R.id.upgrade_hint_progress) TextView mProgressHint;
    @InjectView(R.id.upgrade_hint_download) TextView mDownloadHint;

    /**
     * Router id sent with every status query; handleSource fills it from the current router info.
     */
    String privateId;
    ArrayList<VersionInfo.UpgradeInfo> upgradeList;
    VersionInfo.UpgradeInfo currentUpgrade;
    /**
     * Position in upgradeList; advanceUpgradeIndex moves it past entries sharing the current
     * device id.
     */
    int upgradeIndex;
    Handler handler;
    /**
     * Last state code, either reported by the router or replayed by onFailure; the
     * MESSAGE_PROGRESS loop keeps running only while it is 4, 5 or 11.
     */
    int status;

    static final private int MESSAGE_QUERY = 0;
    static final private int MESSAGE_PROGRESS = 1;

    /**
     * Bookkeeping for one upgrade run, created in handleSource; the query callbacks and the
     * progress methods dereference it, so no query may run before it exists.
     */
    UpgradeTmpInfo tmpInfo;

    /**
     * DOWNLOAD covers 0–50% of the bar, FLASH 50–97%, FINAL_WAITING a fixed 98%, and SUCCESS only
     * sets a 100% hint.
     */
    enum UpgradeStep {
        DOWNLOAD,
        FLASH,
        FINAL_WAITING, // Flash time elapsed; the progress bar is held at 98% while waiting
        SUCCESS;
    }

    /**
     * startTime is taken at construction and is the base for both the download speed and the
     * remaining download time.
     */
    class UpgradeTmpInfo {
        public boolean retryMode; // Retry upgrade
        /**
         * Download percent at which the hint text was last refreshed.
         */
        public int lastDownloadProgress;
        public long startTime;
        public long flashStartTime; // [percent = 0] Time of current upgrade start from 0 percent
        /**
         * Moment FINAL_WAITING was entered; onFailure measures its three-minute limit from here.
         */
        public long finalWaitStartTime;
        public UpgradeStep step;
        public boolean pending;
        /**
         * Keeps a second status-0 reply from calling finish() again.
         */
        public boolean finished;
        public int downloadSpeed;

        UpgradeTmpInfo() {
            startTime = System.currentTimeMillis();
            pending = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrading);
        ButterKnife.inject(this);
        mTitle.setText(R.string.upgrade_title);
        // Both message types are handled on the thread that created the activity, and any message
        // arriving once finishing has begun is dropped.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MESSAGE_QUERY:
                        queryUpdateStatus();
                        break;
                    case MESSAGE_PROGRESS:
                        // The tick re-arms itself every 2 s only while status is 4, 5 or 11; any
                        // other status ends the chain, and onFailure starts a new one if no
                        // MESSAGE_PROGRESS is queued.
                        if (status == 4
                                || status == 5
                                || status == 11) {
                            updateProgress();
                            handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 2000);
                        }
                        break;
                }
            }
        };
        handleSource(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSource(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes queued queries and progress ticks so none of them fire after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only source "403" starts tracking: it makes a fresh UpgradeTmpInfo in retry mode, presets
     * status 11 so the progress loop is allowed, and sends the first query. Any other source
     * finishes the activity, and a missing extra does nothing.
     */
    private void handleSource(Intent intent) {
        String source = intent.getStringExtra("source");
        if (source != null) {
            if (source.equals("403")) {
                tmpInfo = new UpgradeTmpInfo();
                tmpInfo.retryMode = true;
                status = 11;
                privateId = XMRouterApplication.routerManager.getRouterInfo().routerPrivateId;
                queryUpdateStatus();
            } else {
                finish();
            }
        }
    }

    final void queryUpdateStatus() {
        XMRouterApplication.routerManager.getUpdateStatus(privateId, new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                VersionInfo.UpdateStatus updateData = (VersionInfo.UpdateStatus) data;
                onUpdateStatus(updateData);
            }

            public void onUpdateStatus(VersionInfo.UpdateStatus updateData) {
                // State 0 counts as done only once flashing has begun; before that the reply is
                // ignored and no further query is scheduled from it.
                if (updateData.state == 0) {
                    GlobalData.upgrading = true;
                    if (!(tmpInfo.step == UpgradeStep.FLASH || tmpInfo.step == UpgradeStep.FINAL_WAITING)) {
                        return;
                    }

                    if (!tmpInfo.finished) {
                        handler.removeCallbacksAndMessages(null);
                        finish();
                        tmpInfo.finished = true;
                    }
                } else {
                    handleUpdateStatus(updateData);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (tmpInfo.step == UpgradeStep.FINAL_WAITING) {
                    // 轮询3分钟如果未成功，则显示升级失败
                    if (System.currentTimeMillis() - tmpInfo.finalWaitStartTime >= 3 * 60 * 1000) {
                        // advanceUpgradeIndex skips the following entries for the same device and
                        // the increment then steps past the current one; no new query is
                        // scheduled, so polling ends with the dialog.
                        advanceUpgradeIndex();
                        upgradeIndex++;
                        showErrorDialog(error);
                    } else {
                        handler.sendEmptyMessageDelayed(MESSAGE_QUERY, 2000);
                    }
                } else {
                    // Any other failure replays the last known status as if the router had sent
                    // it, so normal step handling, including the next query, carries on; for
                    // example, status 4 keeps the flash bar moving and queries again in 2 s.
                    VersionInfo.UpdateStatus updateData = new VersionInfo.UpdateStatus();
                    updateData.state = status;
                    handleUpdateStatus(updateData);
                    // Starting a tick only when none is queued keeps a single 2 s progress chain.
                    if (!handler.hasMessages(MESSAGE_PROGRESS)) {
                        handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 2000);
                    }
                }
            }
        });
    }

    /**
     * Stores the state so failures and the progress loop can reuse it; every branch except the
     * three dialogs and the default schedules the next query in 2 s.
     */
    private void handleUpdateStatus(VersionInfo.UpdateStatus updateData) {
        status = updateData.state;
        switch (updateData.state) {
            // Download states
            case 1:
            case 2:
            case 3:
            case 12:
                tmpInfo.step = UpgradeStep.DOWNLOAD;
                // Both calls set the bar to half the download percent; the first writes the size
                // and speed hint, the second writes the remaining-time hint.
                updateDownloadProgress(updateData.progress);
                showStepProgress(UpgradeStep.DOWNLOAD, updateData.progress);

                handler.sendEmptyMessageDelayed(MESSAGE_QUERY, 2000);
                break;

            // Flash states
            case 4:
            case 5:
                if (updateData.state == 4) {
                    mDownloadHint.setText(R.string.upgrade_status_upgrading);
                } else if (updateData.state == 5) {
                    mDownloadHint.setText(R.string.upgrade_status_verified);
                }

                // The progress bar begin from 0 percent when then flash starts.
                if (tmpInfo.flashStartTime == 0) {
                    tmpInfo.flashStartTime = System.currentTimeMillis();
                    tmpInfo.step = UpgradeStep.FLASH;
                }

                updateProgress();
                handler.sendEmptyMessageDelayed(MESSAGE_QUERY, 2000);
                GlobalData.upgrading = false;
                break;

            case 8:
                showConfirmDialog();
                break;

            case 9:
                showRebootDialog();
                break;

            case 10:
                showRecoveryDialog();
                break;

            case 11:
                handler.sendEmptyMessageDelayed(MESSAGE_QUERY, 2000);
                break;

            default:
                // Unknown states switch the bar to indeterminate and schedule no further query.
                mProgressbar.setIndeterminate(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches the superclass, so it does not close the screen; it
        // only shows a notice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MLAlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(
                    R.string.setting_bootwizard_stop_wizard).setPositiveButton(2131232218, null).create().show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Moves upgradeIndex onto the last consecutive entry whose deviceId equals currentUpgrade's;
     * with a null list it does nothing. Example: ids A, A, B at index 0 stops at 1.
     */
    final void advanceUpgradeIndex() {
        // Skip the following entries that belong to the same device.
        if (upgradeList != null) {
            while (upgradeIndex + 1 < upgradeList.size()
                    && currentUpgrade.deviceId.equals(upgradeList.get(upgradeIndex + 1).deviceId)) {
                upgradeIndex++;
            }
        }
    }

    /**
     * Like the reboot and recovery dialogs below, it cannot be cancelled, its negative button
     * finishes the activity, and its positive button's listener does nothing.
     */
    private void showConfirmDialog() {
        if (!this.isFinishing()) {
            new MLAlertDialog.Builder(this).setTitle(2131232144).setCancelable(false).setMessage(
                    R.string.upgrade_update_samefw).setNegativeButton(R.string.reboot, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setPositiveButton(2131232232, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    private void showRebootDialog() {
        if (!this.isFinishing()) {
            new MLAlertDialog.Builder(this).setTitle(2131232146).setCancelable(false).setMessage(
                    2131232147).setNegativeButton(R.string.reboot, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setPositiveButton(2131232232, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    private void showRecoveryDialog() {
        if (!this.isFinishing()) {
            new MLAlertDialog.Builder(this).setTitle(R.string.upgrade_update_recovery).setCancelable(false).setMessage(
                    2131232149).setNegativeButton(R.string.reboot, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setPositiveButton(2131232232, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * The name is read before the finishing check. ERROR_SYSTEM_NEED_REBOOT gets its own title and
     * the error's message, while every other error gets a generic failure text naming
     * currentUpgrade, or an empty name when there is none.
     */
    private void showErrorDialog(RouterError error) {

        String upgradeName = "";
        if (currentUpgrade != null) {
            upgradeName = currentUpgrade.name;
        }

        if (this.isFinishing()) {
            return;
        }

        String title;
        String msg;
        switch (error) {
            case ERROR_SYSTEM_NEED_REBOOT:
                title = getString(2131232153);
                msg = RouterError.getMessage(error);
                break;

            default:
                title = getString(R.string.upgrade_update_fail);
                msg = getString(R.string.upgrade_update_fail_at, upgradeName);
                break;
        }

        new MLAlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(msg).setPositiveButton(2131232217,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Maps download percent onto the first half of the bar; for example, 60 becomes 30.
     */
    private void updateDownloadProgress(int progress) {
        // The percent range of download step is 0% ~ 50%.
        mProgressbar.setProgress((int) (progress * 0.5f));

        if (currentUpgrade != null) {
            // The downloaded amount is estimated from the percent: 40% of a size of 200 gives 80.
            String downloadedSize = DisplayUtil.formatSize((long) (progress / 100.0f * currentUpgrade.size));
            String totalSize = DisplayUtil.formatSize(currentUpgrade.size);

            if (progress >= 1) {
                // Speed and hint are recomputed only once the percent has grown by at least 1
                // since the last refresh.
                if ((progress - tmpInfo.lastDownloadProgress) >= 1) {
                    long elapsedTime = (System.currentTimeMillis() - tmpInfo.startTime) / 1000;
                    // Speed is the estimated downloaded amount over whole seconds since startTime:
                    // 50% of 100 after 10 s gives 5.
                    tmpInfo.downloadSpeed = (int) (currentUpgrade.size * (progress / 100.0f) / elapsedTime);
                    String speed = DisplayUtil.formatSpeed(tmpInfo.downloadSpeed);
                    mDownloadHint.setText(getString(R.string.upgrade_download_size, downloadedSize, totalSize, speed));
                    tmpInfo.lastDownloadProgress = progress;
                }
            } else {
                String speed = getString(R.string.upgrade_download_speed_wait);
                mDownloadHint.setText(getString(R.string.upgrade_download_size, downloadedSize, totalSize, speed));
            }
        } else {
            mDownloadHint.setText(R.string.upgrade_download_speed_none);
        }
    }

    /**
     * 更新进度条和剩余时间，进度为刷机已用时间占刷机总时长的百分比
     */
    final void updateProgress() {

        // Nothing to show until the flash step has begun.
        if (tmpInfo.flashStartTime == 0) {
            return;
        }

        final int flashDurationMs = getFlashDurationMs();

        // Percent is the time since flash start over the model's flash duration, so 2 min into a 4
        // min flash gives 50. A duration of 0 makes the float division infinite, and the int cast
        // then lands in final waiting.
        int percent = (int) ((System.currentTimeMillis() - tmpInfo.flashStartTime) * 100.0f / flashDurationMs);

        // 如果刷机时间已到，进入最后等待阶段
        if (percent >= 100) {
            // finalWaitStartTime is stamped only on entry, so the three-minute limit in onFailure
            // runs from the first tick past 100%.
            if (tmpInfo.step != UpgradeStep.FINAL_WAITING) {
                tmpInfo.step = UpgradeStep.FINAL_WAITING;
                tmpInfo.finalWaitStartTime = System.currentTimeMillis();
            }
            mDownloadHint.setText(R.string.upgrade_status_waiting);
            showStepProgress(UpgradeStep.FINAL_WAITING, percent);
        } else {
            showStepProgress(UpgradeStep.FLASH, percent);
        }
    }

    /**
     * Turns a step-relative percent into a bar position and a remaining-minutes hint; a download
     * percent of 0 only shows the prepare text and leaves the bar alone.
     */
    private void showStepProgress(UpgradeStep step, int absolutePercent) {
        int remainingTimeMin;
        switch (step) {
            case DOWNLOAD:
                if (absolutePercent == 0) {
                    mProgressHint.setText(R.string.upgrade_hint_prepare);
                } else {
                    // Remaining download time extrapolates elapsed time at the current rate, then
                    // adds a fixed flash allowance of 5 min for R1CM and 4 min otherwise. For
                    // example, 20% after 60 s gives 240 s plus 240 s, shown as 8 min on a non-R1CM
                    // model.
                    long elapsepTime = (System.currentTimeMillis() - tmpInfo.startTime) * (100 - absolutePercent) / absolutePercent;
                    long remainingTimeMs;
                    if (getModelName().equals("R1CM")) {
                        remainingTimeMs = (elapsepTime + 300 * 1000);
                    } else {
                        remainingTimeMs = (elapsepTime + 240 * 1000);
                    }
                    remainingTimeMin = (int) (remainingTimeMs / (1000 * 60));
                    absolutePercent = (int) (absolutePercent * 0.5f);
                    mProgressbar.setProgress(absolutePercent);
                    mProgressHint.setText(getString(R.string.upgrade_hint_remaining, absolutePercent, remainingTimeMin));
                }
                break;
            case FLASH:
                if (getModelName().equals("R1CM")) {
                    // Remaining minutes scale the model's flash length by the unfinished share and
                    // truncate the result: 60% of 4 min leaves 1.6, shown as 1, and 0 is raised to
                    // 1.
                    remainingTimeMin = (int) (1000 * 60 * 5 * (1 - absolutePercent / 100.0f)) / (1000 * 60);
                } else {
                    remainingTimeMin = (int) (1000 * 60 * 4 * (1 - absolutePercent / 100.0f)) / (1000 * 60);
                }
                if (remainingTimeMin <= 0)
                    remainingTimeMin = 1;
                // The percent range of flash step is 50% ~ 97%
                absolutePercent = (int) (50 + absolutePercent * 0.48f);
                mProgressbar.setProgress(absolutePercent);
                mProgressHint.setText(getString(R.string.upgrade_hint_remaining, absolutePercent, remainingTimeMin));
                break;
            case SUCCESS:
                mProgressHint.setText(getString(R.string.upgrade_hint_remaining, 100, 0));
                break;
            case FINAL_WAITING:
                mProgressbar.setProgress(98);
                mProgressHint.setText(getString(R.string.upgrade_hint_remaining, 98, 1));
                break;
            default:
                break;
        }
    }

    /**
     * Retry mode asks the router manager and reports every model other than R1CM as "R1D";
     * otherwise it uses currentUpgrade's hardware, so currentUpgrade must be set.
     */
    private String getModelName() {
        String model;
        if (tmpInfo.retryMode) {
            model = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1CM ? "R1CM" : "R1D";
        } else {
            model = currentUpgrade.hardware;
        }
        return model;
    }

    /**
     * Only R1CM (5 min) and R1D (4 min) have a flash length; any other model yields 0, which
     * updateProgress divides by.
     */
    private int getFlashDurationMs() {

        final int duration;
        String model = getModelName();

        if (model.equals("R1CM")) {
            duration = 1000 * 60 * 5;
        } else if (model.equals("R1D")) {
            duration = 1000 * 60 * 4;
        } else {
            duration = 0;
        }
        return duration;
    }

}
