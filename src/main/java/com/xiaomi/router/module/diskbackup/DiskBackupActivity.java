/*
 * Shows and controls a router disk backup job. A Poller repeatedly asks the router for the backup
 * status, and each reply refreshes the cached configuration (sources, target, label, timer,
 * regular-backup flag) and switches the screen between its checking, preparing, backing-up,
 * finished and error layouts. onCreate first fetches the volume list and starts polling only once
 * a source volume is found. The start and cancel buttons call the router and then restart polling.
 * The three chooser rows open other activities whose results update the cache and, once both
 * source and target are set, are saved back to the router. Polling stops in onPause and resumes in
 * onResume.
 */
package com.xiaomi.router.module.diskbackup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupStatusResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.api.util.api.ModuleApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import org.joda.time.DateTime;

public class DiskBackupActivity extends BaseActivity {
    /**
     * These codes are passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_CHOOSE_SOURCE = 100;
    public static final int REQUEST_CHOOSE_TARGET = 101;
    public static final int REQUEST_CHOOSE_TIMER = 102;

    @BindView(R.id.diskbackup_image_no_disk)
    ImageView mDiskbackupImageNoDisk;

    @BindView(R.id.diskbackup_image_ready)
    ImageView mDiskbackupImageReady;

    @BindView(R.id.diskbackup_image_backuping)
    ImageView mDiskbackupImageBackuping;

    @BindView(R.id.diskbackup_image_backuping_dot)
    View mDiskbackupImageBackupingDot;

    @BindView(R.id.diskbackup_tips_1)
    TextView mDiskbackupTips1;

    @BindView(R.id.diskbackup_tips_2)
    TextView mDiskbackupTips2;

    @BindView(R.id.diskbackup_detail)
    LinearLayout mDiskbackupDetail;

    @BindView(R.id.diskbackup_tips_single)
    TextView mDiskbackupTipsSingle;

    @BindView(R.id.back_btn)
    ImageView mBackBtn;

    @BindView(R.id.diskbackup_top_area)
    RelativeLayout mDiskbackupTopArea;

    @BindView(R.id.diskbackup_source_text)
    TextView mDiskbackupSourceText;

    @BindView(R.id.diskbackup_source_info)
    LinearLayout mDiskbackupSourceInfo;

    @BindView(R.id.diskbackup_target_text)
    TextView mDiskbackupTargetText;

    @BindView(R.id.diskbackup_target_info)
    LinearLayout mDiskbackupTargetInfo;

    @BindView(R.id.diskbackup_timer_text)
    TextView mDiskbackupTimerText;

    @BindView(R.id.diskbackup_timer_info)
    LinearLayout mDiskbackupTimerInfo;

    @BindView(R.id.diskbackup_start)
    TextView mDiskbackupStart;

    @BindView(R.id.diskbackup_cancel)
    TextView mDiskbackupCancel;

    /**
     * Refers to this same activity, so that callbacks and dialogs can pass it wherever a Context
     * is needed.
     */
    Context context;

    /**
     * Drives the status loop: each poll reply must call scheduleNext to keep it going, and the
     * reply for status 0 does not, which ends the loop until start is called again.
     */
    Poller poller;

    /**
     * The first volume of type 0 from the volume list; while it stays null, neither onCreate nor
     * onResume starts the poller.
     */
    FileResponseData.RouterVolumeInfo sourceVolume;

    /**
     * Current backup configuration, filled both from poll replies and from chooser results; these
     * are the values sent to createDiskBackup and scheduleDiskBackup.
     */
    String[] sources;
    String target;
    String targetLabel;
    /**
     * Daily start time in minutes since midnight, in the range that formatTimerText accepts.
     */
    int timer;

    /**
     * Passed with each status request; it is cleared after the first reply and set again whenever
     * a reply reports errorCode 100.
     */
    boolean firstQuery = true;

    /**
     * True until the first onResume, which follows onCreate; skipping that call keeps onResume
     * from starting the poller before the volume list has arrived.
     */
    boolean skipNextResume = true;
    boolean regularBackupEnabled = false;
    /**
     * Set only when the target chooser returns OK; it unlocks the timer chooser and stops
     * errorCode 101 from clearing a target the user picked.
     */
    boolean targetChosen = false;

    /**
     * Builds the screen, sets up the poll callback, shows the checking layout, then requests the
     * volume list, whose reply is what finally starts polling.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.diskbackup_activity);
        ButterKnife.bind(this);
        // Until the first status reply arrives, the screen offers only a disabled start button.
        this.mDiskbackupCancel.setVisibility(View.GONE);
        this.mDiskbackupStart.setEnabled(false);
        this.poller = new Poller(this, false);
        this.poller.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler handler) {
                // Each tick sends one status request; the handler is kept so the reply can
                // schedule the next tick on it.
                RouterApi2.getDiskBackupStatus(DiskBackupActivity.this.firstQuery, new ApiRequest.Callback2<DiskBackupStatusResult>() {
                    @Override
                    public void onResponse(DiskBackupStatusResult result) {
                        DiskBackupActivity.this.firstQuery = false;
                        // When basicInfo is present it replaces the cached configuration on every
                        // poll, so the screen follows the router's saved settings.
                        if (result.basicInfo != null) {
                            DiskBackupActivity.this.sources = result.basicInfo.source;
                            DiskBackupActivity.this.target = result.basicInfo.target;
                            DiskBackupActivity.this.targetLabel = result.basicInfo.label;
                            DiskBackupActivity.this.timer = result.basicInfo.timer;
                            DiskBackupActivity.this.regularBackupEnabled = result.basicInfo.enableRegularBackup;
                            DiskBackupActivity.this.updateSummary();
                        }
                        // Any non-zero errorCode first resets to the idle layout with enabled
                        // controls and a single tip line, and the branches below then override
                        // parts of it; polling continues after every error branch.
                        if (result.errorCode != 0) {
                            DiskBackupActivity.this.mDiskbackupStart.setVisibility(View.VISIBLE);
                            DiskBackupActivity.this.mDiskbackupCancel.setVisibility(View.GONE);
                            DiskBackupActivity.this.mDiskbackupStart.setEnabled(true);
                            DiskBackupActivity.this.mDiskbackupSourceInfo.setEnabled(true);
                            DiskBackupActivity.this.mDiskbackupTargetInfo.setEnabled(true);
                            DiskBackupActivity.this.mDiskbackupTimerInfo.setEnabled(true);
                            DiskBackupActivity.this.mDiskbackupImageReady.setVisibility(View.VISIBLE);
                            DiskBackupActivity.this.mDiskbackupImageNoDisk.setVisibility(View.INVISIBLE);
                            DiskBackupActivity.this.mDiskbackupImageBackuping.setVisibility(View.INVISIBLE);
                            DiskBackupActivity.this.mDiskbackupImageBackupingDot.setVisibility(View.INVISIBLE);
                            DiskBackupActivity.this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
                            DiskBackupActivity.this.mDiskbackupTips1.setVisibility(View.GONE);
                            DiskBackupActivity.this.mDiskbackupTips2.setVisibility(View.GONE);
                            // Code 100 disables all controls, swaps in the no-disk image and sets
                            // firstQuery again for the next request.
                            if (result.errorCode == 100) {
                                DiskBackupActivity.this.firstQuery = true;
                                DiskBackupActivity.this.mDiskbackupStart.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupCancel.setVisibility(View.GONE);
                                DiskBackupActivity.this.mDiskbackupStart.setEnabled(false);
                                DiskBackupActivity.this.mDiskbackupSourceInfo.setEnabled(false);
                                DiskBackupActivity.this.mDiskbackupTargetInfo.setEnabled(false);
                                DiskBackupActivity.this.mDiskbackupTimerInfo.setEnabled(false);
                                DiskBackupActivity.this.mDiskbackupImageReady.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupImageNoDisk.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupImageBackuping.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupImageBackupingDot.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setVisibility(View.GONE);
                                DiskBackupActivity.this.mDiskbackupTips2.setVisibility(View.GONE);
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_please_insert_disk);
                            } else if (result.errorCode == 101) {
                                // Code 101 drops the router's target unless the user picked one in
                                // this session, then redraws the summary.
                                if (!DiskBackupActivity.this.targetChosen) {
                                    DiskBackupActivity.this.target = null;
                                }
                                DiskBackupActivity.this.updateSummary();
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_please_disk_change);
                            } else if (result.errorCode == 102) {
                                // Codes 102, 103 and any unlisted code use the two-line tip
                                // layout; the listed 10xx codes keep the single line and change
                                // only its text, with 1071 also clearing the target.
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips2.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setText(R.string.diskbackup_error);
                                DiskBackupActivity.this.mDiskbackupTips2.setText(R.string.diskbackup_error_no_space);
                            } else if (result.errorCode == 103) {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips2.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setText(R.string.diskbackup_error);
                                DiskBackupActivity.this.mDiskbackupTips2.setText(R.string.diskbackup_error_disk_change);
                            } else if (result.errorCode == 1043) {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_source_not_exist);
                            } else if (result.errorCode == 1071) {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_target_not_exist);
                                DiskBackupActivity.this.target = null;
                                DiskBackupActivity.this.updateSummary();
                            } else if (result.errorCode == 1069) {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_target_not_writable);
                            } else if (result.errorCode == 1063) {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setText(R.string.diskbackup_source_invalid_character);
                            } else {
                                DiskBackupActivity.this.mDiskbackupTipsSingle.setVisibility(View.INVISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips2.setVisibility(View.VISIBLE);
                                DiskBackupActivity.this.mDiskbackupTips1.setText(R.string.diskbackup_error);
                                DiskBackupActivity.this.mDiskbackupTips2.setText(R.string.diskbackup_error_other);
                            }
                            DiskBackupActivity.this.poller.scheduleNext(handler);
                        } else if (result.status == 2) {
                            // Without an error, status 2 shows the preparing layout and status 1
                            // the progress layout, and both keep the loop running.
                            DiskBackupActivity.this.showPreparing();
                            DiskBackupActivity.this.poller.scheduleNext(handler);
                        } else if (result.status == 1) {
                            DiskBackupActivity.this.showBackuping(result.backupingStatus);
                            DiskBackupActivity.this.poller.scheduleNext(handler);
                        } else if (result.status == 0) {
                            // Backup finished: polling stops here
                            DiskBackupActivity.this.showOverStatus(result.overStatus);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        // A failed request only retries on the next tick and leaves the screen as
                        // it was.
                        DiskBackupActivity.this.poller.scheduleNext(handler);
                    }
                });
            }
        }, 5000L);
        // The checking layout stays until the first poll reply replaces it.
        showCheckingConfig();
        FileApi.getVolumeList(new TypedCallback<FileResponseData.RouterVolumeList>() {
            @Override
            public void onResponse(FileResponseData.RouterVolumeList data) {
                // Takes the first volume whose type is 0 as the backup source; any later matches
                // are ignored.
                for (FileResponseData.RouterVolumeInfo volumeInfo : data.allPath) {
                    if (volumeInfo.type == 0) {
                        DiskBackupActivity.this.sourceVolume = volumeInfo;
                        break;
                    }
                }
                if (DiskBackupActivity.this.sourceVolume != null) {
                    DiskBackupActivity.this.poller.start();
                } else {
                    // With no such volume the problem is only logged, so the screen stays in the
                    // checking layout with all controls disabled.
                    RouterLog.error3("no source harddisk, there must be something wrong");
                }
            }

            @Override
            public void onError(RouterError error) {
                // A failed volume request leaves sourceVolume null, so polling never starts for
                // this activity instance.
                Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_get_volume_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Formats minutes since midnight as a daily time. For example, 510 gives hour 8, minute 30,
     * shown as the day-period marker followed by 08:30. Values outside 0 to 1439 are logged and
     * yield null. Only the time fields of the fixed date are printed.
     */
    public static String formatTimerText(Context context, int timer) {
        if (timer < 0 || timer >= 1440) {
            RouterLog.error8("minute = " + timer, ",it wrong");
            return null;
        }
        // The fixed date only carries the time; for 1439 the hour is 23 and the minute 59, printed
        // on the 12-hour clock as 11:59 after the day-period marker.
        DateTime dateTime = new DateTime(2014, 1, 1, timer / 60, timer % 60);
        return context.getString(R.string.diskbackup_timer_everyday) + dateTime.toString("aahh:mm");
    }

    /**
     * Needs a non-empty source array and a non-empty target.
     */
    @OnClick(R.id.diskbackup_start)
    void startBackup() {
        if (this.sources == null || this.sources.length == 0) {
            Toast.makeText(this.context, R.string.diskbackup_choose_source_sub_choose_atleast_1, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.target)) {
            Toast.makeText(this.context, R.string.diskbackup_choose_target_sub_please_choose, Toast.LENGTH_SHORT).show();
        } else {
            // showPreparing runs after the button swap and sets the start button back to visible
            // but disabled, with cancel hidden, while the request is in flight.
            StatLogUploader.log(this, false, "ui_tool_disk_backup_2");
            this.mDiskbackupStart.setVisibility(View.GONE);
            this.mDiskbackupCancel.setVisibility(View.VISIBLE);
            showPreparing();
            ModuleApi.createDiskBackup(this.sources, this.target, this.targetLabel, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse result) {
                    // On success, polling resumes so the screen picks up the new job's status.
                    DiskBackupActivity.this.poller.start();
                }

                @Override
                public void onError(RouterError error) {
                    // Known error codes get their own toast, and 1071 also clears the target so
                    // the summary asks for a new one; in every case the start button returns and
                    // polling restarts, which redraws the layout from the router's status.
                    if (error.getCode() == 1043) {
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_source_not_exist, Toast.LENGTH_SHORT).show();
                    } else if (error.getCode() == 1071) {
                        DiskBackupActivity.this.target = null;
                        DiskBackupActivity.this.updateSummary();
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_target_not_exist, Toast.LENGTH_SHORT).show();
                    } else if (error.getCode() == 1069) {
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_target_not_writable, Toast.LENGTH_SHORT).show();
                    } else if (error.getCode() == 1063) {
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_source_invalid_character, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_backupstart_error, Toast.LENGTH_SHORT).show();
                    }
                    DiskBackupActivity.this.mDiskbackupStart.setVisibility(View.VISIBLE);
                    DiskBackupActivity.this.mDiskbackupCancel.setVisibility(View.GONE);
                    DiskBackupActivity.this.poller.start();
                }
            });
        }
    }

    @OnClick(R.id.diskbackup_source_info)
    void chooseSourceInfo() {
        // Passes the source volume and the current selection; the chooser's answer arrives in
        // onActivityResult under REQUEST_CHOOSE_SOURCE.
        Intent intent = new Intent(this.context, DiskBackupChooseSourceActivity.class);
        intent.putExtra("extra_source_volume", this.sourceVolume);
        intent.putExtra("extra_sources", this.sources);
        startActivityForResult(intent, REQUEST_CHOOSE_SOURCE);
    }

    @OnClick(R.id.diskbackup_target_info)
    void chooseTargetInfo() {
        // Passes the current target so the chooser can start from it; the answer arrives under
        // REQUEST_CHOOSE_TARGET.
        Intent intent = new Intent(this.context, DiskBackupChooseTargetActivity.class);
        intent.putExtra("extra_target", this.target);
        startActivityForResult(intent, REQUEST_CHOOSE_TARGET);
    }

    @OnClick(R.id.diskbackup_timer_info)
    void chooseTimerInfo() {
        // The timer can be set only after a target has been chosen in this session; otherwise a
        // tip is shown and nothing opens.
        if (!this.targetChosen) {
            ToastUtil.showToast(getString(R.string.diskbackup_timer_tip));
            return;
        }
        Intent intent = new Intent(this.context, DiskBackupChooseTimerActivity.class);
        intent.putExtra("extra_enabled", this.regularBackupEnabled);
        intent.putExtra("extra_time", this.timer);
        startActivityForResult(intent, REQUEST_CHOOSE_TIMER);
    }

    @OnClick(R.id.diskbackup_cancel)
    void cancelBackup() {
        // Only the positive button acts; the negative button has no listener and just closes the
        // dialog.
        new MLAlertDialog.MLAlertBuilder(this.context).setMessage(R.string.diskbackup_cancel_confirm_msg).setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel is disabled and polling stopped, so no status reply redraws the buttons
                // while the cancel request is pending.
                DiskBackupActivity.this.mDiskbackupCancel.setEnabled(false);
                DiskBackupActivity.this.poller.stop();
                RouterApi2.requestDataCenter81(new TypedCallback<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse data) {
                        // After a successful cancel the start button is usable again, and polling
                        // resumes to show the resulting status.
                        DiskBackupActivity.this.mDiskbackupStart.setEnabled(true);
                        DiskBackupActivity.this.mDiskbackupStart.setVisibility(View.VISIBLE);
                        DiskBackupActivity.this.mDiskbackupCancel.setVisibility(View.GONE);
                        DiskBackupActivity.this.poller.start();
                    }

                    @Override
                    public void onError(RouterError error) {
                        // On failure the cancel button returns but stays disabled until the next
                        // backing-up reply runs showBackuping, which enables it; polling resumes
                        // either way.
                        Toast.makeText(DiskBackupActivity.this.context, R.string.diskbackup_cancel_error, Toast.LENGTH_SHORT).show();
                        DiskBackupActivity.this.mDiskbackupStart.setVisibility(View.GONE);
                        DiskBackupActivity.this.mDiskbackupCancel.setVisibility(View.VISIBLE);
                        DiskBackupActivity.this.poller.start();
                    }
                });
            }
        }).setNegativeButton(R.string.common_cancel, (DialogInterface.OnClickListener) null).create().show();
    }

    @OnClick(R.id.back_btn)
    void onBackBtn() {
        finish();
    }

    /**
     * Redraws the three summary rows from the cached fields. A non-empty sources array needs a
     * non-null sourceVolume: a first source equal to its path, ignoring case, reads as the whole
     * volume, and anything else reads as a partial choice. The target row needs both target and
     * label; the timer row shows formatTimerText only when regular backup is on.
     */
    void updateSummary() {
        String[] strArr = this.sources;
        if (strArr == null || strArr.length == 0) {
            this.mDiskbackupSourceText.setText(R.string.diskbackup_choose_source);
        } else {
            if (this.sources[0].equalsIgnoreCase(this.sourceVolume.path)) {
                this.mDiskbackupSourceText.setText(R.string.diskbackup_choose_source_sub_all);
            } else {
                this.mDiskbackupSourceText.setText(R.string.diskbackup_choose_source_sub_choose);
            }
        }
        if (TextUtils.isEmpty(this.target) || TextUtils.isEmpty(this.targetLabel)) {
            this.mDiskbackupTargetText.setText(R.string.diskbackup_choose_target_sub_please_choose);
        } else {
            this.mDiskbackupTargetText.setText(this.targetLabel);
        }
        if (this.regularBackupEnabled) {
            this.mDiskbackupTimerText.setText(formatTimerText(this.context, this.timer));
        } else {
            this.mDiskbackupTimerText.setText(R.string.diskbackup_timer_disable);
        }
    }

    /**
     * Checking layout: ready image, a single tip line, and every control disabled.
     */
    void showCheckingConfig() {
        this.mDiskbackupStart.setVisibility(View.VISIBLE);
        this.mDiskbackupCancel.setVisibility(View.GONE);
        this.mDiskbackupStart.setEnabled(false);
        this.mDiskbackupSourceInfo.setEnabled(false);
        this.mDiskbackupTargetInfo.setEnabled(false);
        this.mDiskbackupTimerInfo.setEnabled(false);
        this.mDiskbackupImageReady.setVisibility(View.VISIBLE);
        this.mDiskbackupImageNoDisk.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackuping.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackupingDot.setVisibility(View.INVISIBLE);
        this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
        this.mDiskbackupTips1.setVisibility(View.GONE);
        this.mDiskbackupTips2.setVisibility(View.GONE);
        this.mDiskbackupTipsSingle.setText(R.string.diskbackup_check_config);
    }

    /**
     * Same layout as showCheckingConfig; only the tip text differs.
     */
    void showPreparing() {
        this.mDiskbackupStart.setVisibility(View.VISIBLE);
        this.mDiskbackupCancel.setVisibility(View.GONE);
        this.mDiskbackupStart.setEnabled(false);
        this.mDiskbackupSourceInfo.setEnabled(false);
        this.mDiskbackupTargetInfo.setEnabled(false);
        this.mDiskbackupTimerInfo.setEnabled(false);
        this.mDiskbackupImageReady.setVisibility(View.VISIBLE);
        this.mDiskbackupImageNoDisk.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackuping.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackupingDot.setVisibility(View.INVISIBLE);
        this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
        this.mDiskbackupTips1.setVisibility(View.GONE);
        this.mDiskbackupTips2.setVisibility(View.GONE);
        this.mDiskbackupTipsSingle.setText(R.string.diskbackup_preparing);
    }

    /**
     * Progress layout: the enabled cancel button replaces start, and the three chooser rows stay
     * disabled.
     */
    void showBackuping(DiskBackupStatusResult.BackupingStatus status) {
        this.mDiskbackupStart.setVisibility(View.GONE);
        this.mDiskbackupCancel.setVisibility(View.VISIBLE);
        this.mDiskbackupCancel.setEnabled(true);
        this.mDiskbackupSourceInfo.setEnabled(false);
        this.mDiskbackupTargetInfo.setEnabled(false);
        this.mDiskbackupTimerInfo.setEnabled(false);
        this.mDiskbackupImageReady.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageNoDisk.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackuping.setVisibility(View.VISIBLE);
        this.mDiskbackupImageBackupingDot.setVisibility(View.VISIBLE);
        this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
        this.mDiskbackupTips1.setVisibility(View.GONE);
        this.mDiskbackupTips2.setVisibility(View.GONE);
        // Progress is clamped to 0..99 on the passed object itself, so a reported 100 still shows
        // as 99 while the job is running.
        if (status.progress < 0) {
            status.progress = 0;
        }
        if (status.progress >= 100) {
            status.progress = 99;
        }
        // leftTime must be a decimal string, since Long.valueOf throws on anything else, and when
        // it is empty the tip keeps its earlier text. For example, leftTime "3725" with progress
        // 40 fills the message with 1 hour 3 minutes and 40.
        if (!TextUtils.isEmpty(status.leftTime)) {
            this.mDiskbackupTipsSingle.setText(getString(R.string.diskbackup_backuping_info, new Object[]{formatDuration(Long.valueOf(status.leftTime).longValue()), Integer.valueOf(status.progress)}));
        }
    }

    /**
     * Finished layout: controls enabled and two tip lines, one naming the target label and one
     * giving the last backup time.
     */
    void showOverStatus(DiskBackupStatusResult.OverStatus overStatus) {
        this.mDiskbackupStart.setVisibility(View.VISIBLE);
        this.mDiskbackupCancel.setVisibility(View.GONE);
        this.mDiskbackupStart.setEnabled(true);
        this.mDiskbackupSourceInfo.setEnabled(true);
        this.mDiskbackupTargetInfo.setEnabled(true);
        this.mDiskbackupTimerInfo.setEnabled(true);
        this.mDiskbackupImageReady.setVisibility(View.VISIBLE);
        this.mDiskbackupImageNoDisk.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackuping.setVisibility(View.INVISIBLE);
        this.mDiskbackupImageBackupingDot.setVisibility(View.INVISIBLE);
        this.mDiskbackupTipsSingle.setVisibility(View.GONE);
        this.mDiskbackupTips1.setVisibility(View.VISIBLE);
        this.mDiskbackupTips2.setVisibility(View.VISIBLE);
        long lastTime = Long.valueOf(overStatus.lastBackupTime).longValue();
        // A lastBackupTime of 0 means no backup has finished yet, so the single-line layout is
        // restored with its own message.
        if (lastTime == 0) {
            this.mDiskbackupTipsSingle.setVisibility(View.VISIBLE);
            this.mDiskbackupTips1.setVisibility(View.GONE);
            this.mDiskbackupTips2.setVisibility(View.GONE);
            this.mDiskbackupTipsSingle.setText(R.string.diskbackup_no_backuped);
            return;
        }
        this.mDiskbackupTips1.setText(getString(R.string.diskbackup_backuping_complete, new Object[]{this.targetLabel}));
        // lastBackupTime is in seconds
        DateTime dateTime = new DateTime(1000 * lastTime);
        DateTime now = DateTime.now();
        // A backup from today, judged in the device's default time zone, shows only the clock
        // time; an older one shows the date.
        if (dateTime.getYear() == now.getYear() && dateTime.getDayOfYear() == now.getDayOfYear()) {
            this.mDiskbackupTips2.setText(getString(R.string.diskbackup_last_back_time) + dateTime.toString("aa hh:mm"));
            return;
        }
        this.mDiskbackupTips2.setText(getString(R.string.diskbackup_last_back_time) + dateTime.toString("yyyy-MM-dd"));
    }

    /**
     * Each chooser returns its values under its own extra keys; a missing time extra yields -1,
     * which formatTimerText rejects with null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean updated = false;
        // A cancelled chooser changes nothing, but the summary is still redrawn.
        if (requestCode == REQUEST_CHOOSE_SOURCE) {
            if (resultCode == Activity.RESULT_OK) {
                this.sources = data.getStringArrayExtra("result_source");
                updated = true;
            }
        } else if (requestCode == REQUEST_CHOOSE_TARGET) {
            if (resultCode == Activity.RESULT_OK) {
                this.target = data.getStringExtra("result_target");
                this.targetLabel = data.getStringExtra("result_target_label");
                // Marking the target as chosen also opens the timer chooser for use.
                this.targetChosen = true;
                updated = true;
            }
        } else if (requestCode == REQUEST_CHOOSE_TIMER && resultCode == Activity.RESULT_OK) {
            this.timer = data.getIntExtra("result_time", -1);
            this.regularBackupEnabled = data.getBooleanExtra("result_enabled", false);
            updated = true;
        }
        updateSummary();
        if (updated) {
            // Save the changed configuration once both source and target are known
            String[] strArr = this.sources;
            if (strArr != null && strArr.length > 0 && !TextUtils.isEmpty(this.target)) {
                // The null callback means the result of the save is neither checked nor reported
                // to the user.
                ModuleApi.scheduleDiskBackup(this.regularBackupEnabled, this.sources, this.target, this.targetLabel, this.timer, (ApiRequest.Callback2) null);
            }
        }
    }

    /**
     * Stopping here keeps status requests from running while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Poller poller = this.poller;
        if (poller != null) {
            poller.stop();
        }
    }

    /**
     * Later resumes restart polling, but only once a source volume is known, matching the
     * condition onCreate uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.skipNextResume) {
            this.skipNextResume = false;
            return;
        }
        FileResponseData.RouterVolumeInfo routerVolumeInfo = this.sourceVolume;
        if (routerVolumeInfo != null) {
            Poller poller = this.poller;
            if (poller != null) {
                poller.start();
            }
        }
    }

    /**
     * duration is treated as seconds: hours come from duration / 3600, and minutes from the
     * remainder / 60 plus one, so the minute figure is never 0. For example, 3725 gives 1 hour and
     * 125 / 60 + 1 = 3 minutes, 3600 gives 1 hour and 1 minute, and 59 gives just 1 minute.
     */
    public String formatDuration(long duration) {
        StringBuilder durationText = new StringBuilder();
        long hour = duration / 3600;
        if (hour > 0) {
            durationText.append(hour);
            durationText.append(getString(R.string.diskbackup_hour));
        }
        // Minutes are rounded up
        durationText.append((duration % 3600) / 60 + 1);
        durationText.append(getString(R.string.diskbackup_minute));
        return durationText.toString();
    }
}
