/*
 * Shows and controls phone-to-router photo backup: the auto-backup switch, the watched folders,
 * the backup location, and live progress for the current run. onCreate binds the views and starts
 * asynchronous setup of the shared BackupFacade. Each init callback subclass (startup, switch,
 * folder change, browse) uses initStorage's result either to act at once or to handle the
 * storage-change case, mostly through a confirm dialog or a toast. Listeners registered on the
 * facade drive the status line, the per-file detail row, the percentage and the finish handling.
 * onBackupFinished redraws the screen from settings and persists them. The flags backupStarted,
 * hasUploadProgress, hasUploadedFiles and isVisible are shared between these callbacks and the
 * lifecycle methods.
 */
package com.xiaomi.router.module.backuppic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.AppConstants;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.explorer.BackupedExplorerActivity;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.helpers.RouterLogger;
import com.xiaomi.router.module.backuppic.listing.FileSource;
import com.xiaomi.router.module.backuppic.upload.OnBackupProgressListener;
import com.yanzhenjie.permission.runtime.Permission;
import com.xiaomi.router.module.promote.PromoteActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 备份照片页面
 */
public class EasyBackupActivity extends BaseActivity {

    /**
     * Delay before scheduleDiffCheck's posted check decides whether to start backups for newly
     * added folders.
     */
    public static final long PENDING_CHECK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Delay before the not-connected toast in checkBackupSupported, after the status refresh.
     */
    public static final long ROUTER_OFFLINE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Window that checkBackingUpThen gives progress events to arrive before it reports whether an
     * upload is really running.
     */
    public static final long CALLBACK_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    /**
     * Formats last-backup timestamps to minute precision. It is used only by showLastBackupText.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared by the generated
     * unbinder. They are null before that call.
     */
    @BindView(R.id.progress_animation)
    ImageView mProgressView;
    @BindView(R.id.backup_detail)
    View mBackingUpDetail;
    @BindView(R.id.backingup_file)
    TextView mBackingUpFile;
    @BindView(R.id.last_backup_time)
    TextView mCenteredText;
    @BindView(R.id.cancel_backup)
    TextView mCancelBackup;
    @BindView(R.id.auto_backup_switcher)
    SlidingButton mSwitchButton;
    @BindView(R.id.backup_directories)
    TextView mBackupDirectories;
    @BindView(R.id.backup_directory_location)
    TextView mBackupLocationName;
    @BindView(R.id.backup_progress)
    TextView progressText;
    /**
     * Shared facade, fetched in onCreate and released in onDestroy. Nearly every method here reads
     * or drives backup state through it.
     */
    private BackupFacade backupFacade;
    /**
     * Kept so that each UiHelper.setCheckedSilently call can be given this same listener instance.
     */
    private AutoSwitchListener switchListener;
    /**
     * Created lazily on first registration and reused afterwards. Its image and video counters
     * therefore live across runs until onCountUpdate resets them.
     */
    BackupManager.UploadListener uploadListener;
    private OnBackupProgressListener progressCallback;
    /**
     * Created once and set on the facade again on each registerErrorListener call.
     */
    BackupFacade.OnErrorHandler errorListener;
    /**
     * Last known watched folders. onFoldersSelected compares a new selection against this list to
     * detect a change and to compute the added folders.
     */
    private ArrayList<String> watchedDirectories;
    /**
     * Zero means no completed backup is recorded. onDuplicatesQueried then shows the scanning text
     * instead of the query-status text.
     */
    private long lastBackupTime = 0;
    /**
     * The init callback started most recently. openBackupLocation reads its stored error when the
     * facade is not initialized.
     */
    private BaseInitCallback currentCallback;
    /**
     * Set when this screen starts a backup or an upload event arrives, and cleared in
     * onBackupFinished. isBackingUp combines it with the facade's own flag.
     */
    private boolean backupStarted;
    /**
     * Set by any progress or file-result event. checkBackingUpThen resets it and reads it again
     * after its delay.
     */
    private boolean hasUploadProgress;
    /**
     * Whether at least one file succeeded in the current run. It decides whether the completion
     * toast appears.
     */
    private boolean hasUploadedFiles = false;
    /**
     * True from onCreate and onResume until onPause or onStop. It gates the *IfVisible toasts so
     * that background events stay silent.
     */
    private boolean isVisible;
    /**
     * elapsedRealtime of the last location re-query, used by refreshStatusIfStale to throttle
     * queries.
     */
    private long lastRefreshMillis = 0;
    /**
     * Modal spinner shown while an init triggered by the user runs. It is created lazily and
     * reused.
     */
    private CombinedProgressDialog waitingDialog;
    /**
     * The current confirm dialog. showConfirmDialog dismisses it before creating a replacement.
     */
    private MLAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity);
        ButterKnife.bind(this);
        // Start in the idle layout: per-file detail hidden, status line shown.
        mBackingUpDetail.setVisibility(View.GONE);
        mCenteredText.setVisibility(View.VISIBLE);
        mCancelBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are saved before the manager is released. onBackupFinished then redraws
                // the idle status from settings.
                backupFacade.saveAllSettings();
                backupFacade.releaseManager(false);
                onBackupFinished();
            }
        });
        // Assigning inside the call stores the very listener that later silent switch updates
        // refer to.
        mSwitchButton.setOnCheckedChangeListener(switchListener = new AutoSwitchListener());

        findViewById(R.id.backup_folders_info).setOnClickListener(new FolderClickListener());
        findViewById(R.id.backup_location_info).setOnClickListener(new LocationClickListener());

        UiHelper.setTitleRes(this, R.string.backup_phone_album);
        findViewById(R.id.module_a_3_return_transparent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyBackupActivity.this.finish();
            }
        });
        backupFacade = BackupFacade.getInstance();
        // A backup that is already running while the switch is not yet checked triggers the
        // support check now. Its loadStatus calls return early if the facade has not finished
        // initializing.
        if (backupFacade.isBackingUp() && !mSwitchButton.isChecked()) {
            checkBackupSupported();
        }
        isVisible = true;
        // currentCallback is kept so that openBackupLocation can report this init's error later.
        InitCallback callback = new InitCallback();
        backupFacade.initAsync(this, callback);
        currentCallback = callback;
    }

    /**
     * Not called from the code shown here.
     */
    private void syncWithBackupStatus() {
        BackupSettingsManager.loadCommonSettingsAsync(new BackupSettingsManager.SettingsLoadCallback() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage settings) {
                if (backupFacade.isInitialized()) {
                    BackupSettingsStorage specificSettings = backupFacade.getBackupSettings();
                    if (specificSettings != null) {
                        settings = specificSettings;
                    }
                }
                if (settings == null) {
                    return;
                }
                applyBackupStatus(settings, true, false);
            }
        });
    }

    /**
     * One dialog at a time: any earlier one is dismissed first. Both the negative button and
     * cancelling turn the switch back off without firing switchListener, so declining leaves auto
     * backup off on screen. The confirm listener must dismiss the dialog itself.
     */
    private void showConfirmDialog(int title, int positiveButton, int negativeButton, DialogInterface.OnClickListener confirm) {
        if (dialog != null) {
            UiHelper.dismissDialog(dialog);
        }
        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(this);
        builder.setTitleRes(title).setPositiveButton(positiveButton, confirm)
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UiHelper.dismissDialog(dialog);
                        UiHelper.setCheckedSilently(mSwitchButton, false, switchListener);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        UiHelper.setCheckedSilently(mSwitchButton, false, switchListener);
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * True only if a backup is known, locally or by the facade, and the user is logged in. A
     * logged-out session makes it false even in the middle of a backup.
     */
    private boolean isBackingUp() {
        return (backupStarted || backupFacade.isBackingUp()) && isRouterOnline();
    }

    private boolean isRouterOnline() {
        // Uses the bridge's login state as the online test.
        return RouterBridge.getInstance().isLoggedIn();
    }

    /**
     * Clears hasUploadProgress and attaches the progress listener. After CALLBACK_DELAY_MILLIS (2
     * s) it reports whether any progress arrived in that window. Upload file results also set the
     * flag once the upload listener is registered, as resumeBackingUp does before calling here.
     */
    private void checkBackingUpThen(final BackupStateListener callback) {
        hasUploadProgress = false;
        registerProgressListener();
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStateChecked(hasUploadProgress);
                }
            }
        }, CALLBACK_DELAY_MILLIS);
    }

    private void checkBackupSupported() {
        // Records the device and hides the per-file row before either branch, so the screen starts
        // from the status line.
        backupFacade.recordCurrentDevice();
        hideBackingUpDetail();
        BackupLogger.logDebug("EasyBackup : check supported");

        // With the router unreachable, only the cached settings are shown: loadStatus gets no
        // callback, so no backup starts. The toast follows 1 s later.
        if (!BackupFacade.isRouterReachable()) {
            BackupLogger.logDebug("EasyBackup : router not connected");
            loadStatus(null);
            HandlerManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToastIfVisible(R.string.backup_not_ready_for_router_not_connected);
                }
            }, ROUTER_OFFLINE_DELAY_MILLIS);
        } else {
            // The location query runs alongside the availability check. Its answer reaches the
            // screen through the location listener once registerLocationListener has set it.
            backupFacade.queryBackupLocation();
            backupFacade.checkBackupAvailability(new BackupFacade.BackupStateCallback() {
                @Override
                public void onSupported() {
                    BackupLogger.logDebug("yes, backup feature is supported.");

                    // Settings reach handleBackupStatus only when the feature is supported.
                    // loadStatus skips the callback if the facade is not initialized.
                    loadStatus(new BackupSettingsManager.SettingsLoadCallback() {
                        @Override
                        public void onSettingsLoaded(BackupSettingsStorage status) {
                            handleBackupStatus(status);
                        }
                    });
                }

                @Override
                public void onApiMissing() {
                    BackupLogger.logError("backup api not exists.");
                    showToastIfVisible(R.string.backup_no_backup_api);
                    // A missing backup API closes the screen after the toast. A preparation error
                    // below only shows its code and keeps the screen open.
                    finish();
                }

                @Override
                public void onPrepareError(final int error) {
                    BackupLogger.logError("backup preparation error {}", error);
                    showToastStringIfVisible(getString(R.string.backup_error_x, error));
                }
            });
        }
    }

    /**
     * Chooses one of three paths. A facade that is already backing up is reattached. Auto backup
     * with at least one folder starts a new run once the battery allows it. In any other case the
     * per-file row is just hidden.
     */
    private void handleBackupStatus(BackupSettingsStorage status) {
        boolean isAuto = status.isAutoBackup();
        final Set<String> dirs = status.getDirectories();
        if (backupFacade.isBackingUp()) {
            BackupLogger.logDebug("possible backing up");
            // Dirty common settings are saved before resuming or starting, so the run uses the
            // persisted configuration.
            backupFacade.saveDirtyCommonSettings();
            resumeBackingUp(status);
        } else if (isAuto && CollectionUtils.isNotEmpty(dirs)) {
            backupFacade.saveDirtyCommonSettings();

            BackupLogger.logDebug("start backup, dir size {}",
                    CollectionUtils.size(dirs));

            // onReady runs immediately when backup is enabled. Otherwise onResult may come later
            // from the enabled-change listener, which calls it only with ok set to true.
            startBackupWhenBatteryOk(new BackupReadyListener() {
                @Override
                public void onReady() {
                    startBackup();
                }

                @Override
                public void onResult(boolean ok, int errorCode, BackupSettingsStorage settings) {
                    if (!ok) {
                        return;
                    }
                    startBackup();
                }
            });
        } else {
            BackupLogger.logDebug("Other backup status: auto back up disabled or no directories." +
                            " is auto : {}, dir size {}",
                    isAuto, CollectionUtils.size(dirs));
            hideBackingUpDetail();
        }
    }

    /**
     * Listeners are attached before the 2 s check so that events in that window are seen. The
     * preparing text and animation fill the gap until recheckBackup decides.
     */
    private void resumeBackingUp(BackupSettingsStorage status) {
        registerAllCallbacks();
        showPrepareText();
        showProgressAnimation();
        onAutoBackupToggled(false);

        recheckBackup(status);
    }

    /**
     * Three outcomes after the window. Progress seen shows the facade's current file. No progress
     * with auto on and folders present starts a fresh backup. Otherwise the last-backup status is
     * drawn, with the time forced.
     */
    private void recheckBackup(final BackupSettingsStorage status) {
        BackupLogger.logDebug("re-checking backup, isAuto {}, directories size {}",
                status.isAutoBackup(), CollectionUtils.size(status.getDirectories()));
        checkBackingUpThen(new BackupStateListener() {
            @Override
            public void onStateChecked(final boolean hasUpload) {
                BackupLogger.logDebug("check backing up result is {}", hasUpload);
                if (hasUpload) {
                    showUploadingFile(backupFacade.getCurrentFile());
                } else if (status.isAutoBackup() && CollectionUtils.isNotEmpty(status.getDirectories())) {
                    BackupLogger.logDebug("patch backing up launched");
                    startBackup();
                } else {
                    BackupLogger.logDebug("Update as time showing");
                    applyBackupStatus(status, true, true);
                }
            }
        });
    }

    /**
     * Opens the folder picker, seeded with the currently saved folders and using request code
     * 9999. onActivityResult checks only the result code. If the facade is not initialized,
     * loadStatus skips the callback and the picker does not open.
     */
    private void startSelectFolders() {
        BackupLogger.logDebug("startSelectFoldersActivity auto {}", backupFacade.getBackupSettings().isAutoBackup());
        loadStatus(new BackupSettingsManager.SettingsLoadCallback() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage status) {
                BackupLogger.logDebug("startSelectFoldersActivity auto {}, {}",
                        backupFacade.getBackupSettings().isAutoBackup(),
                        status.isAutoBackup());

                Set<String> dirs = status.getDirectories();

                FilePickParams params = new FilePickParams();
                params.mediaType = "media_type_all_media";
                params.userFor = "for_backup";
                if (CollectionUtils.isNotEmpty(dirs)) {
                    // Copies the set into a list because the picker params take an ArrayList.
                    params.backupInitialDirectories = new ArrayList<String>(dirs);
                    BackupLogger.logDebug("{} input directories",
                            CollectionUtils.size(dirs));
                } else {
                    BackupLogger.logDebug("No input directories");
                }
                FilePickerLauncher.startBackupPicker(EasyBackupActivity.this, params, 9999);
            }
        });
    }

    /**
     * Registration can be repeated. The progress, upload and error listeners are created once and
     * set on the facade again. The location listener is a new object on each call.
     */
    private void registerAllCallbacks() {
        registerProgressListener();
        registerUploadListener();
        registerErrorListener();
        registerLocationListener();
    }

    private void registerProgressListener() {
        if (progressCallback == null) {
            progressCallback = new OnBackupProgressListener() {
                @Override
                public void onBackupProgress(int total, int index, int uploaded) {
                    hasUploadProgress = true;

                }

                @Override
                public void onBackupBytesProgress(long total, long progress) {
                    // A zero total would divide by zero, so such events are dropped without
                    // marking progress.
                    if (total == 0) {
                        return;
                    }
                    hasUploadProgress = true;

                    // Integer percentage. For example, 512 of 2048 bytes gives 25 and is shown as
                    // "[25%]". A progress value above the total is clamped to 100.
                    long percent = progress * 100 / total;

                    if (percent > 100) {
                        percent = 100;
                    }
                    // The percent sign is appended outside String.format so that it needs no
                    // escaping in the format string.
                    progressText.setText(String.format("[%d", percent) + "%]");
                }
            };
        }
        backupFacade.setProgressListener(progressCallback);
    }

    private void registerUploadListener() {
        if (uploadListener == null) {
            uploadListener = new BackupManager.UploadListener() {
                // Per-run success counts by media type. onCountUpdate resets them and
                // onUploadFinished reads them to build the promotion text.
                private int imageCount = 0;
                private int videoCount = 0;

                @Override
                public void onFileUploaded(String path, String serverPath, boolean result) {
                    // Only successful uploads count and trigger a location re-check. backupStarted
                    // is set for failed files as well.
                    if (result) {
                        hasUploadedFiles = true;
                        refreshStatusIfStale();
                        // Any file that MediaFileRetriever does not recognise as video counts as
                        // an image.
                        if (!MediaFileRetriever.isVideoFile(path)) {
                            imageCount += 1;
                        } else {
                            videoCount += 1;
                        }
                    }
                    backupStarted = true;
                }

                @Override
                public void onFileResult(String path, String error) {
                    // Any per-file result, including one with an error, marks progress and shows
                    // that file's name.
                    hasUploadProgress = true;
                    showUploadingFile(path);
                }

                @Override
                public void onTaskStart(FileSource source, boolean result) {

                }

                @Override
                public void onUploadPlanned(List<String> filterOutFiles,
                                            List<String> uploadFiles) {
                    BackupLogger.logDebug("on end query duplicated, un-uploaded files num {}",
                            CollectionUtils.size(uploadFiles));
                    // The preparing text appears only when something remains to upload after
                    // duplicates are filtered out.
                    if (CollectionUtils.isNotEmpty(uploadFiles)) {
                        showPrepareText();
                    }

                }

                @Override
                public void onDuplicatesQueried(List<String> filePaths) {
                    BackupLogger.logDebug("on begin query duplicated {}",
                            CollectionUtils.size(filePaths));
                    String text;
                    // The first backup (no recorded time) shows a scanning message. Later runs
                    // show the query-status message.
                    if (lastBackupTime == 0) {
                        text = getString(R.string.backup_backing_up_x,
                                getString(R.string.backup_scanning_files));
                    } else {
                        text = getString(R.string.backup_query_files_status);
                    }
                    showCenterText(text);
                }

                @Override
                public void onCountUpdate(int totalFiles, long totalBytes) {
                    BackupLogger.logDebug("onPrepareUpload {} files, {} bytes", totalFiles, totalBytes);
                    // A count of zero leaves backupStarted as it was, but still resets the
                    // counters and shows the preparing UI.
                    if (totalFiles != 0) {
                        backupStarted = true;
                    }
                    showProgressAnimation();
                    showPrepareText();
                    imageCount = 0;
                    videoCount = 0;
                }

                @Override
                public void onUploadFinished(FileSource source, boolean cancelled) {
                    BackupLogger.logDebug("{} onUploadFinished cancelled {}, have succeeded files {}",
                            EasyBackupActivity.this, cancelled, hasUploadedFiles);
                    // A cancelled run just returns to idle, with no toast and no promotion.
                    if (cancelled) {
                        onBackupFinished();
                    } else {
                        // The completion toast needs at least one success in this run. The flag is
                        // cleared before onBackupFinished, which clears it as well.
                        if (hasUploadedFiles) {
                            hasUploadedFiles = false;
                            showToastIfVisible(R.string.backup_complete);
                        }
                        onBackupFinished();
                        String text = null;
                        // Builds the promotion text from the counts. For example, 3 images and 2
                        // videos give the combined string, and 3 images alone give the image
                        // plural for 3. With no successes the text stays null and no promotion
                        // opens.
                        if (imageCount > 0 && videoCount > 0) {
                            text = getString(R.string.promote_photo_backup_finish_text_image_and_video, imageCount, videoCount);
                        } else if (imageCount > 0) {
                            text = getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_image, imageCount, imageCount);
                        } else if (videoCount > 0) {
                            text = getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_video, videoCount, videoCount);
                        }

                        if (text != null) {
                            // promotePage finishes this activity, so a run that ends with
                            // successes leaves the screen.
                            promotePage(text);
                        }
                    }
                }
            };
        }
        backupFacade.setUploadListener(uploadListener);
    }

    /**
     * A null path, for example when the facade has no current file, leaves the UI unchanged.
     * Otherwise the status line is replaced by the detail row, which shows the name that
     * FileUtils.getFileName derives from the path.
     */
    private void showUploadingFile(String path) {
        if (path == null) {
            return;
        }
        String name = FileUtils.getFileName(path);
        String text = getString(R.string.backup_backing_up_x, name);
        RouterLog.info8("begin upload file {}", path);
        mCenteredText.setVisibility(View.GONE);
        mBackingUpDetail.setVisibility(View.VISIBLE);
        mBackingUpFile.setText(text);
    }

    private void refreshStatusIfStale() {
        // Without facade settings there is no location path to check.
        BackupSettingsStorage specific = backupFacade.getBackupSettings();
        if (specific == null) {
            return;
        }
        // 备份位置路径为空时重新查询，最多每 5 秒一次
        if (CollectionUtils.isEmptyText(specific.getLocationPath())
                && Math.abs(lastRefreshMillis - SystemClock.elapsedRealtime())
                > TimeUnit.SECONDS.toMillis(5)) {
            backupFacade.queryBackupLocation();
            // The timestamp is taken after issuing the query and throttles the next one. For
            // example, a query at 10 000 ms followed by an upload at 13 000 gives 3 000, which is
            // not above 5 000, so it is skipped. An upload at 16 000 gives 6 000 and queries
            // again. Because the field starts at 0, the first query waits until elapsedRealtime
            // exceeds 5 000 ms.
            lastRefreshMillis = SystemClock.elapsedRealtime();
        }
    }

    private void registerErrorListener() {
        if (errorListener == null) {
            errorListener = new BackupFacade.OnErrorHandler() {
                @Override
                public boolean handleError(int error, Object data) {
                    BackupLogger.logDebug("stop on error {}, {}", error, data);
                    return true;
                }

                @Override
                public void reportError(final int error, Object data) {
                    BackupLogger.logDebug("display backup error {}, {}", error, data);
                    // The specific message is shown only when both the router and the phone's
                    // network are up. Otherwise the error is reported as a network interruption.
                    // In both cases the screen returns to idle.
                    if (BackupFacade.isRouterReachable()
                            && NetworkUtils.isConnected(EasyBackupActivity.this)) {

                        showToastStringIfVisible(getErrorText(error));
                    } else {
                        showToastIfVisible(R.string.backup_interrupted_by_network);
                    }
                    onBackupFinished();
                }
            };
        }
        backupFacade.setErrorHandler(errorListener);
    }

    private void registerLocationListener() {
        // Replaces the facade's location listener on each call. Failures leave the shown location
        // as it is.
        backupFacade.setLocationListener(new BackupFacade.OnBackupLocationListener() {
            @Override
            public void onLocationFailed(int errorCode) {
            }

            @Override
            public void onLocationQueried(String path, String name) {
                BackupLogger.logDebug("got backup location {}, Name {}", path, name);
                showBackupLocation(name);
            }
        });
    }

    /**
     * Does not force the status text, so during an active backup the last-backup line is left
     * alone.
     */
    private void loadStatus(BackupSettingsManager.SettingsLoadCallback callback) {
        loadStatusAndShow(callback, false);
    }

    /**
     * Before the facade is initialized this returns without calling the callback. Callers that
     * depend on the callback, such as the supported path and startSelectFolders, stop here.
     */
    private void loadStatusAndShow(BackupSettingsManager.SettingsLoadCallback callback, boolean forceShow) {
        if (!backupFacade.isInitialized()) {
            BackupLogger.logWarn("cannot load status for not initialized.");
            // ignore
            return;
        }

        BackupSettingsStorage status = backupFacade.getBackupSettings();

        // forceShow overrides the suppression. Otherwise the text is redrawn only when isBackingUp
        // is false, so the progress display is not overwritten.
        final boolean showDate = forceShow || !isBackingUp();
        // Only this method updates the lastBackupTime field. applyBackupStatus uses a local value
        // of the same name.
        lastBackupTime = status.getLastBackupTimeMillis();
        watchedDirectories = new ArrayList<String>(status.getDirectories());

        applyBackupStatus(status, showDate, true);

        if (callback != null) {
            callback.onSettingsLoaded(status);
        }
    }

    /**
     * Pushes one settings snapshot into the UI: the switch state (through setCheckedSilently), the
     * optional status text, the location name, and the folder list. The folder list is drawn
     * asynchronously after an existence check.
     */
    private void applyBackupStatus(BackupSettingsStorage status, boolean showText, boolean showDirectories) {
        final boolean isAuto = status.isAutoBackup();
        final Set<String> dirs = status.getDirectories();
        final long lastBackupTime = status.getLastBackupTimeMillis();
        ArrayList<String> directories = CollectionUtils.newArrayList();
        // When dirs is empty, an empty list is stored in watchedDirectories instead of a copy.
        watchedDirectories = CollectionUtils.isNotEmpty(dirs) ?
                new ArrayList<String>(dirs) : directories;

        BackupLogger.logDebug("{} {}, switcher on or not: {}, watched directories are totally {}, {}",
                status, status == backupFacade.getBackupSettings(), status.isAutoBackup(),
                CollectionUtils.size(watchedDirectories), TextUtils.join(", ", watchedDirectories));

        UiHelper.setCheckedSilently(mSwitchButton, isAuto, switchListener);

        if (showText) {
            showLastBackupText(status, showDirectories, lastBackupTime);
        }

        showBackupLocation(status.getLocation());

        filterExistingDirectories(new ArrayList<String>(dirs));
    }

    /**
     * With showDirectories false the text stays empty and the status line is cleared. Otherwise
     * the first match wins: a recorded time gives the last-backup-time text; auto on with the
     * router unreachable gives not-connected; auto off gives switch-off; otherwise, depending on
     * watchedDirectories, either the empty-folders text or the no-new-files text. For example,
     * auto on, reachable, no recorded time and two folders gives no-new-files.
     */
    private void showLastBackupText(BackupSettingsStorage status,
                                    boolean showDirectories, long lastBackupTime) {
        String text = "";
        if (showDirectories) {
            BackupLogger.logDebug("last backup millis {}", lastBackupTime);

            text = lastBackupTime > 0 ? getString(R.string.backup_last_backup_time_x,
                    DATE_FORMAT.format(new Date(lastBackupTime)))
                    : status.isAutoBackup() && !BackupFacade.isRouterReachable() ?
                    getString(R.string.backup_not_ready_for_router_not_connected)
                    : !status.isAutoBackup() ? getString(R.string.backup_switcher_is_off)
                    : getString(CollectionUtils.isEmpty(watchedDirectories) ?
                    R.string.backup_empty_backup_directories :
                    R.string.backup_no_new_files_to_backup);
        }
        showCenterText(text);
    }

    private void showCenterText(String text) {
        BackupLogger.logDebug("show center text{}", text);
        // The per-file row and the status line are shown one at a time, and this selects the
        // status line.
        mBackingUpDetail.setVisibility(View.GONE);
        mCenteredText.setVisibility(View.VISIBLE);
        mCenteredText.setText(text);
    }

    private void showPrepareText() {
        BackupLogger.logDebug("show file and hide time");
        // A visible per-file row is not replaced by the generic preparing text, so later plan or
        // count events do not hide the file being uploaded.
        if (mBackingUpDetail.getVisibility() == View.VISIBLE) {
            return;
        }
        String text = getString(R.string.backup_prepare_to_start);
        showCenterText(text);
    }

    private void hideBackingUpDetail() {
        BackupLogger.logDebug("hide backing up detail");
        // Only the detail row is hidden. The status line's visibility is left as it is.
        mBackingUpDetail.setVisibility(View.GONE);
    }

    /**
     * If backup is enabled, onReady runs synchronously. Otherwise the method toasts and installs a
     * listener that calls onResult at most once. The call happens only on an enabled event while
     * the facade is initialized and auto backup is still on.
     */
    private void startBackupWhenBatteryOk(final BackupReadyListener readyListener) {
        if (backupFacade.isBackupEnabled()) {
            if (readyListener != null)
                readyListener.onReady();
            return;
        }

        BackupLogger.logDebug("start backup blocked probably for battery reason.");
        showToastIfVisible(R.string.backup_disabled_for_low_battery);

        backupFacade.setEnabledChangedListener(new BackupFacade.OnBackupEnabledOrDisabledChangedListener() {
            private boolean notified = false;

            @Override
            public void onBackupEnabledOrDisabled(boolean enabled, int battery) {
                if (!enabled || notified) {
                    return;
                }

                // notified is set before the init and auto checks. The first enabled event
                // therefore uses up the single notification even when those checks stop it.
                notified = true;
                if (!backupFacade.isInitialized()) {
                    BackupLogger.logError("unexpected occasion, not initialized.");
                    return;
                }
                BackupSettingsStorage settings = backupFacade.getBackupSettings();

                if (!settings.isAutoBackup()) {
                    return;
                }

                if (readyListener != null) {
                    // The battery value is passed in the parameter that the interface names
                    // errorCode.
                    readyListener.onResult(enabled, battery, settings);
                }
            }
        });
    }

    private void startBackup() {
        BackupLogger.logDebug("==Start backup==========>");
        // Listeners go on before the facade starts, so early events are not missed. backupStarted
        // makes isBackingUp report true before the facade confirms the run.
        registerAllCallbacks();
        backupStarted = true;
        backupFacade.startBackup();
        onAutoBackupToggled(true);
    }

    /**
     * Returns false when nothing is pending or the router is unreachable. Otherwise it returns the
     * facade's enabled state at return time: true when the backup started at once, false when it
     * waits for the battery, in which case a later onResult may still start it.
     */
    private boolean startPendingBackups() {
        if (!backupFacade.hasPendingFiles()) {
            return false;
        }

        BackupLogger.logDebug("BackupActivity : start pending backups.");
        if (!BackupFacade.isRouterReachable()) {
            BackupLogger.logWarn("BackupActivity, router not connected when try to start pending backups.");
            showToastIfVisible(R.string.backup_not_ready_for_router_not_connected);
            return false;
        }

        startBackupWhenBatteryOk(new BackupReadyListener() {
            @Override
            public void onReady() {
                showToastIfVisible(R.string.backup_on_watched_directories_change);
                // The notice appears only on the immediate path. A start deferred by the battery
                // begins without a toast.
                startPendingBackup(true);
            }

            @Override
            public void onResult(boolean ok, int errorCode, BackupSettingsStorage settings) {
                if (ok) {
                    startPendingBackup(true);
                }
            }
        });

        return backupFacade.isBackupEnabled();
    }

    private void startPendingBackup(boolean loadConfig) {
        registerAllCallbacks();
        // Listeners are attached before the pending files are handed to the facade.
        backupFacade.backupPending(loadConfig);
    }

    /**
     * The int parameter R is a string resource ID. Inside these toast helpers it hides the
     * generated R class.
     */
    private void showToastIfVisible(int R) {
        if (isVisible) {
            Toast.makeText(EasyBackupActivity.this, R, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the toast even when the screen is not visible. onActivityResult runs before onResume,
     * while isVisible is still false, so the folder-change notice needs this.
     */
    private void showToast(int R) {
        Toast.makeText(EasyBackupActivity.this, R, Toast.LENGTH_SHORT).show();
    }

    private void showToastStringIfVisible(String str) {
        if (isVisible) {
            Toast.makeText(EasyBackupActivity.this, str, Toast.LENGTH_SHORT).show();
        }
    }

    private void onBackupFinished() {
        BackupLogger.logDebug("==onBackup Finished ===>");
        // The idle icon replaces the running animation.
        showIdleProgressIcon();
        // backupStarted is cleared before the reload. loadStatusAndShow still forces the
        // last-backup text even if the facade reports that it is backing up.
        backupStarted = false;
        loadStatusAndShow(null, true);
        hasUploadedFiles = false;
        backupFacade.saveAllSettings();
    }

    private void showProgressAnimation() {
        // A fresh drawable is loaded on each call, so the animation restarts from its first frame.
        // It is started only when the resource is an AnimationDrawable.
        Drawable drawable = getResources().getDrawable(
                R.drawable.upload_progress_anim);
        mProgressView.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void showIdleProgressIcon() {
        mProgressView.setImageResource(R.drawable.tool_photo_february_dot_1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides toasts while the activity is paused. onResume turns them back on.
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists settings when the screen leaves view. isVisible is cleared here too.
        backupFacade.saveAllSettings();
        isVisible = false;
    }

    @Override
    public void onDestroy() {
        // Releases the facade before the superclass teardown.
        backupFacade.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 is accepted, whatever the request code was.
        if (resultCode != 1001) {
            return;
        }
        if (!backupFacade.isInitialized()) {
            BackupLogger.logError("Not initialized");
            return;
        }
        final ArrayList<String> directories = data.getStringArrayListExtra("toUploadDirectories");

        // The new list is saved to settings first. The watchedDirectories field still holds the
        // old list, which onFoldersSelected compares against.
        backupFacade.setWatchedDirs(directories);

        // Redraws the folder line from the new selection, keeping only folders that exist on the
        // device.
        filterExistingDirectories(directories);

        onFoldersSelected(directories);
    }

    /**
     * For example, old [A, B] and new [B, C] shows the changed toast and logs the event. removeAll
     * leaves [C], which is added as pending. A selection that only removes folders, such as [A],
     * ends empty and returns without starting anything. The passed list is modified by removeAll.
     */
    private void onFoldersSelected(ArrayList<String> directories) {
        BackupLogger.logDebug("selected folders {}, old watched {}",
                CollectionUtils.size(directories),
                CollectionUtils.size(watchedDirectories));
        if (!FileUtils.haveSameItems(directories, watchedDirectories)) {
            showToast(R.string.backup_directories_changed);
            RouterLogger.log("mobilebackup_backup_changedir");
        }

        if (CollectionUtils.isNotEmpty(directories) && CollectionUtils.isNotEmpty(watchedDirectories)) {
            directories.removeAll(watchedDirectories);
        }
        // get corresponding difference
        if (CollectionUtils.isEmpty(directories)) {
            BackupLogger.logDebug("no added difference");
            return;
        }
        backupFacade.addPendingFiles(directories);

        BackupSettingsStorage specific = backupFacade.getBackupSettings();
        // Refreshes the comparison base from the facade's settings, so the next selection is
        // compared against the saved list.
        watchedDirectories = new ArrayList<String>(specific.getDirectories());
        // The diff check is scheduled only when auto backup is on. Otherwise the added folders
        // stay pending.
        if (specific.isAutoBackup()) {
            scheduleDiffCheck();
        }
    }

    private void scheduleDiffCheck() {
        // to calculate actual diff
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts pending backups only if the facade is idle. During a running backup the
                // pending files are left with the facade.
                if (!backupFacade.isBackingUp()) {
                    BackupLogger.logDebug("start pending backups on last batch finished and diff detected.");
                    startPendingBackups();
                } else {
                    BackupLogger.logDebug("is backing up, will start pending backup later, {}",
                            isBackingUp());
                }
            }
        }, PENDING_CHECK_DELAY_MILLIS);
    }

    /**
     * A null or empty set becomes an empty list, which shows the empty-range text.
     */
    private void applyDirectorySet(Set<String> dirs) {
        filterExistingDirectories(CollectionUtils.isEmpty(dirs) ? (List<String>) new ArrayList<String>() : new ArrayList<String>(dirs));
    }

    private void filterExistingDirectories(List<String> dirs) {
        // The caller's list is copied before the background task, so later changes to that list do
        // not affect the check.
        final ArrayList<String> input = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dirs)) {
            input.addAll(dirs);
        }
        AsyncTaskExecutor.execute(new AsyncTask<List<String>, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(List<String>... dirs) {
                List<String> result = dirs[0];
                ArrayList<String> exists = new ArrayList<>();

                for (String directory : result) {
                    if (FileUtils.isExistingDirectory(directory)) {
                        exists.add(directory);
                    } else {
                        RouterLog.info8("observed dir NOT exists {}",
                                directory);
                    }
                }
                return exists;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                // onPostExecute runs on the main thread, so updating the TextView here is allowed.
                showDirectories(strings);
            }

            private void showDirectories(List<String> result) {
                showBackupDirectories(result);
            }
        }, input);
    }

    /**
     * Joins names with " | ". The camera folder and the storage root get localized labels, and
     * other paths use FileUtils.getFileName. For example, the camera folder plus one other folder
     * gives "<camera label> | <name>". An empty result shows the empty-range text.
     */
    private void showBackupDirectories(List<String> result) {
        String text = "";
        if (CollectionUtils.isNotEmpty(result)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                if (i != 0) {
                    builder.append(" | ");
                }
                String o = result.get(i);
                if (o.equals(AppConstants.CAMERA_DIR)) {
                    builder.append(getString(R.string.file_mobile_camera_path_name));
                } else if (o.equals(AppConstants.EXTERNAL_STORAGE_ROOT)) {
                    builder.append(getString(R.string.file_mobile_sdcard_root_path_name));
                } else {
                    builder.append(FileUtils.getFileName(o));
                }
            }

            text = builder.toString();
        }
        mBackupDirectories.setText(CollectionUtils.isEmptyText(text) ?
                getString(R.string.backup_empty_backup_range) : text);
    }

    private void showBackupLocation(String name) {
        // An empty or null name clears the label instead of showing an empty template.
        if (CollectionUtils.isNotEmptyText(name)) {
            mBackupLocationName.setText(getString(R.string.backup_location_name, name));
        } else {
            mBackupLocationName.setText("");
        }
    }

    private void showWaitingDialog() {
        // No dialog when isBackupAllowed(false) is true. dismissWaitingDialog is still called
        // later in that case.
        if (backupFacade.isBackupAllowed(false)) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new CombinedProgressDialog(this);
            waitingDialog.setIndeterminate(true);
            // Not cancellable, so the user cannot back out until an init callback dismisses it.
            waitingDialog.setCancelable(false);

            waitingDialog.setMessage(getString(R.string.common_waiting));
        }
        waitingDialog.show();
    }

    private void dismissWaitingDialog() {
        UiHelper.dismissDialog(waitingDialog);
    }

    private void openBackupLocation() {
        if (!backupFacade.isInitialized()) {
            // Shows the stored init error of the latest callback, if it has one, and otherwise
            // does nothing.
            if (currentCallback.getError() != null) {
                showToastStringIfVisible(getErrorMessage(currentCallback.getError()));
            }
            return;
        }
        String path = backupFacade.getBackupSettings().getLocationPath();

        BackupLogger.logDebug("backup location path is {}", path);

        // An empty path re-queries the location and tells the user there is nothing to browse yet.
        // Otherwise the backed-up files open in the explorer.
        if (CollectionUtils.isEmptyText(path)) {
            backupFacade.queryBackupLocation();
            UiHelper.showToastRes(R.string.backup_cannot_browse_folder_for_not_backup_yet);
        } else {
            BackupedExplorerActivity.startWithPath(this, path);
        }
    }

    public String getErrorMessage(RouterError e) {
        return getErrorText(e.getCode());
    }

    /**
     * Maps error codes to messages. The first matching branch wins. The unknown-error branch also
     * logs the code. Any code not listed falls through to the same generic text, which includes
     * the number.
     */
    private String getErrorText(int error) {
        if (error == BackupFacade.OnErrorHandler.NO_BACKUP_API) {
            return getString(R.string.backup_no_backup_api);
        } else if (error == 123458) {
            return getString(R.string.backup_not_ready_for_router_not_connected);
        } else if (error == 123457
                || error == BackupFacade.OnErrorHandler.ERROR_UNKNOWN) {
            RouterLog.error8("Backup failed, code {}", error);
            return getString(R.string.backup_error_x, error);
        } else if (error == BackupFacade.OnErrorHandler.NO_ROUTER_SPACE) {
            return getString(R.string.backup_error_no_router_space);
        } else if (error == BackupFacade.OnErrorHandler.NETWORK_INTERRUPTED) {
            return getString(R.string.backup_interrupted_by_network);
        } else if (error == BackupFacade.OnErrorHandler.DIRECTORY_DELETED) {
            return getString(R.string.backup_auto_rebackup_for_router_directory_deleted);
        } else if (error == BackupFacade.OnErrorHandler.XUNLEI_TASK_RUNNING) {
            return getString(R.string.backup_fail_on_xunlei_task_running);
        } else if (error == BackupFacade.OnErrorHandler.NO_ROUTER_SPACE) {
            return getString(R.string.backup_error_no_router_space);
        } else if (error == BackupFacade.OnErrorHandler.DIRECTORY_DELETED) {
            return getString(R.string.backup_auto_rebackup_for_router_directory_deleted);
        } else if (error == BackupFacade.OnErrorHandler.XUNLEI_TASK_RUNNING) {
            return getString(R.string.backup_fail_on_xunlei_task_running);
        } else if (error == 123460
                || error == 123461) {
            return getString(R.string.backup_fail_for_login_suc_but_not_connected);
        } else if (error == BackupFacade.OnErrorHandler.NO_EXTERNAL_STORAGE) {
            return getString(R.string.backup_failed_to_no_valid_external_storage);
        }
        return getString(R.string.backup_error_x, error);
    }

    private void promotePage(String text) {
        // Passes the type, title, result text and backup location path, then finishes this
        // activity so that Back does not return to it.
        Intent promote = new Intent(EasyBackupActivity.this, PromoteActivity.class);
        promote.putExtra("key_type", "backup_photo");
        promote.putExtra("key_title", getString(R.string.backup_phone_album));
        promote.putExtra("key_text", text);
        promote.putExtra("key_path", backupFacade.getBackupSettings().getLocationPath());
        startActivity(promote);
        finish();
    }

    private void onAutoBackupToggled(boolean toOpen) {
    }

    private class LocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // currentCallback is set before init starts, so openBackupLocation can read this
            // callback's error. Browsing waits for a fresh init from settings.
            BrowseInitCallback browseCallback = new BrowseInitCallback();
            currentCallback = browseCallback;
            showWaitingDialog();
            backupFacade.initFromSettings(EasyBackupActivity.this, browseCallback);
        }
    }

    private class FolderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Folder selection requires an initialized facade. Storage permission is requested
            // next, and onContinue re-initializes with FolderChangeCallback, which opens the
            // picker.
            if (!backupFacade.isInitialized()) {
                showToastIfVisible(R.string.backup_failed_to_get_external_storage_info);
                return;
            }
            requestPermissionsInternal(EasyBackupActivity.this, 0, true, new PermissionCallback() {
                        @Override
                        public void onContinue() {
                            showWaitingDialog();
                            FolderChangeCallback initCallback = new FolderChangeCallback();
                            backupFacade.initFromSettings(EasyBackupActivity.this, initCallback);
                            currentCallback = initCallback;
                        }

                        @Override
                        public void onCancel() {
                            UiHelper.showToastRes(R.string.toast_no_permission_storage);
                        }
                    },
                    Permission.Group.STORAGE);
        }
    }

    private class AutoSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Turning on waits for storage permission and then for a fresh init with
            // SwitchInitCallback. Turning off clears the flag at once, with no init and no dialog.
            if (b) {
                requestPermissions(EasyBackupActivity.this, R.string.operating_photo_need_stone_permission, new PermissionCallback() {
                            @Override
                            public void onContinue() {
                                SwitchInitCallback initCallback = new SwitchInitCallback();
                                initCallback.setAutoState(true);
                                currentCallback = initCallback;
                                showWaitingDialog();

                                backupFacade.initFromSettings(EasyBackupActivity.this, initCallback);

                                if (MiuiUtils.isSupported()) {
                                    // b is true on this path, so the helper is asked to enable.
                                    MiuiUtils.enable(getApplicationContext(), b);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A refused permission flips the switch back off without
                                // re-entering this listener.
                                UiHelper.setCheckedSilently(mSwitchButton, false, switchListener);
                                UiHelper.showToastRes(R.string.toast_no_permission_storage);
                            }
                        },
                        Permission.Group.STORAGE);
            } else {
                backupFacade.setAutoBackupFlag(false);
            }
            // Logged as soon as the switch changes, before the permission result or the init
            // outcome.
            BackupLogger.logDebug("isBacking up cached flag {}, facade flag {}",
                    isBackingUp(), backupFacade.isBackingUp());
            RouterLogger.log("mobilebackup_status_auto", b);
        }
    }

    /**
     * Stores the init result shared by the subclasses. The prepared config is kept in config, and
     * a failure is kept in error for showErrorToast and openBackupLocation.
     */
    private abstract class BaseInitCallback implements BackupFacade.BackupInitCallback {
        protected BackupPreparer config;
        public RouterError error;

        public BackupPreparer getFacade() {
            return config;
        }

        public RouterError getError() {
            return error;
        }

        public void showErrorToast() {
            if (error != null) {
                // The three connectivity errors share the not-connected message. Other errors use
                // the mapped text.
                if (error == RouterError.NOT_XIAOQIANG
                        || error == RouterError.NOT_REACHABLE
                        || error == RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION) {
                    showToastIfVisible(R.string.backup_not_ready_for_router_not_connected);
                } else {
                    showToastStringIfVisible(getErrorMessage(error));
                }
            }
        }

        /**
         * Resets the screen to a blank state: no location, the empty-range folder text, and an
         * empty status line. The switch shows the saved auto flag, or off when there are no
         * settings.
         */
        public void restoreSwitchState() {
            showBackupLocation(null);

            ArrayList<String> directories = CollectionUtils.newArrayList();
            filterExistingDirectories(directories);
            mCenteredText.setText("");
            boolean isOn = backupFacade.getBackupSettings() != null && backupFacade.getBackupSettings().isAutoBackup();
            UiHelper.setCheckedSilently(mSwitchButton, isOn, switchListener);
        }

        protected void refreshStatusSilently() {
            loadStatus(null);
        }

        @Override
        public void onInitFailed(BackupPreparer config, BackupCommonSettings settings, RouterError error) {
            // If the config can still back up, the screen shows the current settings. Otherwise it
            // is reset to the blank state. In both cases the spinner closes, the error is stored,
            // and then the toast reads it.
            boolean identifiable = config.canBackup();
            BackupLogger.logError("failed to initialize backup facade for {}, identifiable {}",
                    error, identifiable);
            if (identifiable) {
                refreshStatusSilently();
            } else {
                restoreSwitchState();
            }
            dismissWaitingDialog();

            this.error = error;
            showErrorToast();
        }
    }

    private interface BackupStateListener {
        /**
         * hasUpload is true if any progress or file event arrived during the 2 s window.
         */
        void onStateChecked(boolean hasUpload);
    }

    private interface BackupReadyListener {
        /**
         * onReady runs when backup can start now. onResult runs after a later change to enabled.
         */
        void onReady();

        void onResult(boolean ok, int errorCode, BackupSettingsStorage settings);
    }

    private class InitCallback extends BaseInitCallback {
        @Override
        public BackupPreparer getFacade() {
            return config;
        }

        @Override
        public RouterError getError() {
            return error;
        }

        /**
         * Startup init, which shows no waiting dialog. Cached settings are drawn first. When
         * initStorage returns false, the support check runs only if auto is on, and false is
         * returned. Otherwise a confirm dialog asks about the new storage: yes enables auto and
         * checks support, and declining turns the switch off. true is returned when the dialog is
         * shown.
         */
        @Override
        public boolean onInitialized(BackupPreparer facade, BackupCommonSettings settings) {
            this.config = facade;
            loadStatus(null);
            if (!BackupFacade.getInstance().initStorage(facade, settings)) {
                BackupLogger.logDebug("post init : is old storage device, backup directly");
                if (backupFacade.getBackupSettings().isAutoBackup()) {
                    checkBackupSupported();
                }
                return false;
            } else {
                BackupLogger.logDebug("post init : ask whether backup on new storage");
                showConfirmDialog(R.string.backup_on_new_storage_confirm_message,
                        R.string.backup_on_new_storage_yes,
                        R.string.backup_on_new_storage_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UiHelper.dismissDialog(dialog);
                                backupFacade.setAutoBackupFlag(true);
                                checkBackupSupported();
                            }
                        });
            }
            return true;
        }
    }

    private class SwitchInitCallback extends BaseInitCallback {
        /**
         * The switch state requested by the user, set before init starts.
         */
        private boolean enabled;

        public void setAutoState(boolean b) {
            BackupLogger.logDebug("set auto state {}", b);
            this.enabled = b;
        }

        @Override
        public boolean onInitialized(BackupPreparer config, BackupCommonSettings settings) {
            this.config = config;
            // On the direct path the flag is applied, the screen redrawn, and support checked only
            // when enabling. true is returned only when the new-storage dialog is shown.
            if (!backupFacade.initStorage(config, settings)) {
                BackupLogger.logDebug("post init : no need to ask, enable/disable directly, set to {}",
                        enabled);
                backupFacade.setAutoBackupFlag(enabled);
                loadStatus(null);
                if (enabled) {
                    checkBackupSupported();
                }
                dismissWaitingDialog();
            } else {
                BackupLogger.logDebug("post init : ask user whether use new USB storage");

                // Turning auto off needs no confirmation even in the new-storage case.
                if (!enabled) {
                    backupFacade.setAutoBackupFlag(false);
                    dismissWaitingDialog();
                } else {
                    dismissWaitingDialog();
                    showConfirmDialog(R.string.backup_on_new_storage_confirm_message,
                            R.string.backup_on_new_storage_yes,
                            R.string.backup_on_new_storage_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    UiHelper.dismissDialog(dialog);
                                    backupFacade.setAutoBackupFlag(enabled);
                                    if (enabled) {
                                        checkBackupSupported();
                                    }
                                }
                            });
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onInitFailed(BackupPreparer facade, BackupCommonSettings settings, RouterError error) {
            BackupLogger.logError("OnSwitchListener : failed to initialize backup facade for {}",
                    error);
            // If the config can still back up, the requested flag is saved and the base failure
            // handling is skipped. Otherwise the base resets the screen and shows the error.
            if (facade.canBackup()) {
                backupFacade.setAutoBackupFlag(enabled);
            } else {
                super.onInitFailed(facade, settings, error);
            }
            dismissWaitingDialog();
        }
    }

    private class FolderChangeCallback extends BaseInitCallback {
        @Override
        public boolean onInitialized(final BackupPreparer facade, BackupCommonSettings settings) {
            this.config = facade;

            // Folders open only on the direct path. In the other case the change is refused with a
            // toast. Both paths return false.
            if (!backupFacade.initStorage(facade, settings)) {
                dismissWaitingDialog();
                BackupLogger.logDebug("OnChangeFolderListener post init : no need to ask, select folders directly");
                startSelectFolders();
            } else {
                BackupLogger.logDebug("post init : failed to change observed directories for storage changed");

                dismissWaitingDialog();
                showToastIfVisible(R.string.backup_failed_operation_for_storage_device_changed);
                return false;
            }
            return false;
        }
    }

    private class BrowseInitCallback extends BaseInitCallback {
        @Override
        public boolean onInitialized(BackupPreparer facade, BackupCommonSettings settings) {
            this.config = facade;

            // Browsing opens the location directly, or is refused with a toast in the
            // storage-changed case. The spinner is dismissed in both cases.
            if (!backupFacade.initStorage(facade, settings)) {
                BackupLogger.logDebug("post init : no need to ask, browse directly");
                openBackupLocation();
                dismissWaitingDialog();
            } else {
                BackupLogger.logDebug("post init : failed to browse router storage for storage changed");
                showToastIfVisible(R.string.backup_failed_operation_for_storage_device_changed);
                dismissWaitingDialog();
                return false;
            }
            return false;
        }
    }
}
