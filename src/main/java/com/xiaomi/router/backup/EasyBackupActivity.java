/*
 * Drives the router backup screen: it shows backup settings and progress, and lets the user toggle
 * auto-backup, pick folders, change the storage location and cancel a running backup. All backup
 * work goes through the shared BackupFacade. The activity registers progress, upload-state, error
 * and location callbacks on the facade, and those callbacks flip the cached flags backingUp,
 * hasProgress and hasSucceededFiles and switch the view between "last backup time" and "current
 * file" modes. Each user action first re-initializes the facade with an OnMyInitedListener
 * subclass, whose onInitialized continues that action or raises a storage-changed alert.
 * onBackupFinished is the single path that returns the screen to idle.
 */
package com.xiaomi.router.backup;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.helpers.BackupStatistics;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.backup.upload.OnBackupProgressListener;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.RouterExplorerGuard;
import com.xiaomi.router.file.RouterExplorerGuard$GuardIntent;
import com.xiaomi.router.mediafilepicker.MediaGroupsActivity;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.utils.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Each method here runs on the main thread: delayed work is posted to the main handler, and facade
 * callbacks update views directly.
 */
public class EasyBackupActivity extends BaseActivity {
    private ImageView statusImage;

    /**
     * Scaled 0..100 in onCreate; onBackupBytesProgress writes a percentage into it.
     */
    ProgressBar progressBar;

    TextView progressText;
    TextView lastBackupTimeText;
    private View fileInfoView;
    private TextView cancelText;

    SwitchButton autoBackupSwitch;

    private TextView folderText;
    private TextView locationText;

    /**
     * Cached running flag. The upload callbacks and startBackup set it, and only onBackupFinished
     * clears it. isAutoBackupRunning combines it with the router connection state.
     */
    boolean backingUp;
    /**
     * Copied from the settings by loadSettings. Zero means no backup time has been recorded, and
     * onFilesListed then shows the "counting" text instead of the duplication-check text.
     */
    long lastBackupMillis;
    /**
     * Set by any byte-progress or file-uploaded callback. checkBackingUp clears it and reads it
     * again two seconds later to decide whether a backup is really moving.
     */
    boolean hasProgress;
    /**
     * Set when at least one file uploads successfully, so that the "finished" toast appears only
     * for runs that uploaded something. It is cleared after that toast and again in
     * onBackupFinished.
     */
    boolean hasSucceededFiles;

    /**
     * The activity's own copy of the settings' directory set. onFoldersSelected compares against
     * it to find newly added folders, so it must hold the previous selection when a picker result
     * arrives.
     */
    private ArrayList<String> watchedDirectories;

    // activity status.
    private boolean resumed;

    BackupFacade backupFacade;
    /**
     * The listener of the most recent facade initialization. Each click handler replaces it, and
     * browseRouterStorage and the switch-off path read its stored error.
     */
    EasyBackupActivity.OnMyInitedListener initListener;

    private XQProgressDialog progressDialog;
    MLAlertDialog alertDialog;

    private OnBackupProgressListener progressListener;
    BackupManager.OnUploadedStateChangedListener uploadStateListener;
    BackupFacade$OnErrorHandler errorHandler;

    /**
     * One second before a pending backup is tried after a folder change.
     */
    public static final long restartDelayMillis = TimeUnit.SECONDS.toMillis(1);
    /**
     * One second before the "router not connected" toast appears in checkBackupSupport.
     */
    public static final long retryDelayMillis = TimeUnit.SECONDS.toMillis(1);
    /**
     * Two-second window in which checkBackingUp watches for progress callbacks before reporting.
     */
    public static final long checkBackingUpDelayMillis = TimeUnit.SECONDS.toMillis(2);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easy_backup_activity);

        L.debug("2014Nov19th Night Version %s", this);

        // Reset before any facade callback can arrive, because onFilesListed and onUploadFinished
        // read these flags.
        this.lastBackupMillis = 0;
        this.hasSucceededFiles = false;

        this.statusImage = (ImageView) findViewById(R.id.status_image);

        this.progressBar = (ProgressBar) findViewById(R.id.backup_progress);
        // Progress is written as a whole-number percentage, so the maximum must be 100.
        this.progressBar.setMax(100);

        this.fileInfoView = findViewById(R.id.file_info);
        // The screen starts in "time" mode; showFileHideTime reveals this view only once a backup
        // is active.
        fileInfoView.setVisibility(View.GONE);

        this.progressText = (TextView) findViewById(R.id.backup_progress_info);

        this.lastBackupTimeText = (TextView) findViewById(R.id.last_backup_time);
        this.lastBackupTimeText.setVisibility(View.VISIBLE);

        autoBackupSwitch = (SwitchButton) findViewById(R.id.auto_backup_switch);

        cancelText = (TextView) findViewById(R.id.cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reloads the facade settings, releases the backup manager, then runs the
                // normal finish path so the icon, the cancel link and the time text return to
                // idle.
                backupFacade.refreshSettings();
                backupFacade.releaseBackupManager(false);
                onBackupFinished();
            }
        });

        this.folderText = (TextView) findViewById(R.id.folder_text);
        this.locationText = (TextView) findViewById(R.id.location);

        // The switch reacts only to user changes; updateUi sets it with setCheckedNoCallback so
        // that loading settings never re-triggers this listener.
        autoBackupSwitch.setOnCheckedChangeListener(new OnAutoSwitchChangeListener(this));

        findViewById(R.id.select_folder).setOnClickListener(new OnChangeFolderClickListener(this));
        findViewById(R.id.change_location).setOnClickListener(new OnLocationClickListener(this));

        UiUtil.setTitleText(this, R.string.router_easy_backup);
        findViewById(R.id.btn_action_bar_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyBackupActivity.this.finish();
            }
        });

        this.backupFacade = BackupFacade.getInstance();

        // Set true here, before onResume, so toasts raised by early async callbacks are not
        // suppressed.
        this.resumed = true;

        // Fills the screen from the stored settings while the facade is still initializing;
        // initialize later triggers loadSettings again through the listener.
        refreshSettings();
        // Stored before initialize so that browseRouterStorage can read the listener's error if
        // initialization fails.
        initListener = new OnFacadeInitializedListener(this);
        backupFacade.initialize(this, initListener);
    }

    /**
     * Loads the settings asynchronously. Once the facade is initialized, its in-memory settings
     * take precedence over the loaded copy. A null result leaves the views untouched.
     */
    private void refreshSettings() {
        BackupSettingsRetriever.loadSettingsAsync(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {

            @Override
            public void onSettingsLoaded(BackupSettingsStorage settings) {
                if (backupFacade.isInitialized()) {
                    BackupSettingsStorage s = backupFacade.getSettingsStorage();
                    if (s != null) {
                        settings = s;
                    }
                }
                if (settings != null) {
                    updateLocationText(settings.getLocation());
                    updateFolders(settings.getDirectories());
                    updateUi(settings, true);
                }

            }
        });
    }

    /**
     * True only when both the cached flag is set and the router manager reports a connection. A
     * backup flagged as running while the router is offline therefore counts as not running.
     */
    final boolean isAutoBackupRunning() {
        return backingUp && XMRouterApplication.routerManager.isConnected();
    }

    /**
     * The title and message are set. The third resource labels the positive button; the negative
     * one just dismisses.
     */
    final void showAlert(int titleResId, int messageResId, int constructiveResId, DialogInterface.OnClickListener listener) {
        // Dismisses any earlier alert first so that the field always refers to the one on screen.
        if (alertDialog != null) {
            UiUtil.dismissQuietly(alertDialog);
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setTitle(titleResId).setMessage(messageResId).setPositiveButton(constructiveResId, listener).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cancel button only closes the dialog; it never calls the caller's listener.
                UiUtil.dismissQuietly(alertDialog);
            }
        });
        this.alertDialog = builder.create();
        this.alertDialog.show();
    }

    /**
     * Clears hasProgress and attaches the progress listener, then after checkBackingUpDelayMillis
     * reports whether any progress callback fired in between. A backup the facade calls running
     * but that stays silent for two seconds is reported as false.
     */
    private void checkBackingUp(final OnCheckBackingUpListener listener) {
        hasProgress = false;
        registerProgressListener();

        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBackingUpChecked(hasProgress);
                }
            }
        }, checkBackingUpDelayMillis);
    }

    final void checkBackupSupport() {
        // Records the current device and hides cancel before the connection check, so that cancel
        // stays hidden until a backup actually starts.
        backupFacade.recordCurrentDevice();
        hideCancel();

        L.debug("EasyBackup : check supported");

        // With no router, only the cached settings are shown and the toast waits retryDelayMillis;
        // no backup is attempted.
        if (!BackupFacade.isRouterConnected()) {
            L.debug("EasyBackup : router not connected");
            loadSettings(null);
            HandlerManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToastIfResumed(R.string.router_not_connected_try_later);
                }
            }, retryDelayMillis);
        } else {
            // Starts the uploaded-state query before the support check; the support result alone
            // decides whether settings are loaded and a backup started.
            backupFacade.queryUploadedState();
            backupFacade.checkSupported(new BackupFacade$OnCheckSupportedListener() {
                @Override
                public void onSupported() {
                    L.debug("yes, backup feature is supported.");
                    loadSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
                        @Override
                        public void onSettingsLoaded(BackupSettingsStorage settings) {
                            startBackupIfNeeded(settings);
                        }
                    });
                }

                @Override
                public void onApiNotExist() {
                    L.error("backup api not exists.");
                    showToastIfResumed(R.string.router_not_support_backup);
                    // A missing backup API closes the screen outright, whereas a failed check
                    // below only shows the error code and stays open.
                    finish();
                }

                @Override
                public void onCheckFailed(int error) {
                    L.error("backup preparation error %d", error);
                    showToastIfResumed(getString(R.string.backup_failed_to_check_storage_orientation, error));
                }
            });
        }
    }

    /**
     * Three cases. If the facade already reports a backup, the screen is attached to it. If
     * auto-backup is on with at least one directory, a backup starts once backup is enabled.
     * Otherwise cancel is hidden and nothing starts.
     */
    private void startBackupIfNeeded(final BackupSettingsStorage settings) {
        final boolean autoBackup;
        final Set<String> directories;

        autoBackup = settings.isAutoBackup();
        directories = settings.getDirectories();

        if (backupFacade.isBackingUp()) {
            L.debug("possible backing up");
            backupFacade.flushCommonSettings();
            // Attaches the UI to the backup already in progress instead of starting a second one.
            refreshBackupState(settings);
        } else if (autoBackup && ContainerUtil.isNotEmpty(directories)) {
            backupFacade.flushCommonSettings();
            L.debug("start backup, dir size %d", ContainerUtil.size(directories));
            checkBackupEnabled(new OnCheckEnableListener() {
                @Override
                public void onEnableReady() {
                    startBackup();
                }

                @Override
                public void onEnableChanged(boolean enabled, int reason, BackupSettingsStorage settings) {
                    // onEnableChanged is called only after backup becomes enabled and the stored
                    // settings still have auto-backup on.
                    if (enabled) {
                        startBackup();
                    }
                }
            });
        } else {
            L.debug("Other backup status: auto back up disabled or no directories. is auto : %B, dir size %d",
                    autoBackup, ContainerUtil.size(directories));
            hideCancel();
        }
    }

    /**
     * Registers every callback and shows the "current file" mode with the animation, then checks
     * within two seconds whether the backup is really producing progress.
     */
    private void refreshBackupState(final BackupSettingsStorage settings) {
        registerListeners();
        showFileHideTime();
        showAnimation();
        // Passing false leaves the current bar value untouched, unlike startBackup, which passes
        // true and zeroes it.
        resetProgressIf(false);

        recheckBackingUp(settings);
    }

    private void recheckBackingUp(final BackupSettingsStorage settings) {
        L.debug("re-checking backup, isAuto %b, directories size %d", settings.isAutoBackup(),
                ContainerUtil.size(settings.getDirectories()));
        checkBackingUp(new OnCheckBackingUpListener() {
            @Override
            public void onBackingUpChecked(boolean hasProgress) {
                L.debug("check backing up result is %b", hasProgress);
                // No progress in two seconds means the facade's flag was stale. With auto-backup
                // on and at least one directory, a fresh backup starts; otherwise the screen falls
                // back to showing the last backup time.
                if (!hasProgress) {
                    if (settings.isAutoBackup() && ContainerUtil.isNotEmpty(settings.getDirectories())) {
                        L.debug("patch backing up launched");
                        startBackup();
                    } else {
                        L.debug("Update as time showing");
                        updateUi(settings, true);
                    }
                }
            }
        });
    }

    final void startSelectFolders() {
        L.debug("startSelectFoldersActivity auto %b", backupFacade.getSettingsStorage().isAutoBackup());

        // Runs only after the facade is initialized, because loadSettings returns without calling
        // back otherwise.
        loadSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage settings) {
                L.debug("startSelectFoldersActivity auto %b, %b",
                        backupFacade.getSettingsStorage().isAutoBackup(), settings.isAutoBackup());

                Set<String> directories = settings.getDirectories();

                Intent intent = new Intent(EasyBackupActivity.this, MediaGroupsActivity.class);
                // Passes the current selection to the picker so it opens with those folders
                // already marked; an empty or absent set sends no list.
                if (ContainerUtil.isNotEmpty(directories)) {
                    intent.putStringArrayListExtra(
                            "backup_initial_directories", new ArrayList<String>(directories));
                    L.debug("%d input directories", ContainerUtil.size(directories));
                } else {
                    L.debug("No input directories");
                }
                intent.putExtra("for_backup", true);
                // Request code 9999 is not checked on return; onActivityResult keys only on the
                // result code.
                startActivityForResult(intent, 9999);
            }
        });
    }

    /**
     * Registers all four facade callbacks. The progress, upload and error listeners are created
     * once and reused, so repeated calls hand the same instances to the facade.
     */
    private void registerListeners() {
        registerProgressListener();
        registerUploadListener();
        registerErrorHandler();
        registerLocationListener();
    }

    private void registerProgressListener() {
        if (progressListener == null) {
            progressListener = new OnBackupProgressListener() {
                @Override
                public void onBackupProgress(int currentIndex, int successCount, int totalCount) {
                }

                @Override
                public void onBackupBytesProgress(long currentBytes, long totalBytes) {
                    // Guards the division against a zero total. The product is taken in long
                    // arithmetic before dividing: 250 of 1000 bytes gives 100*250/1000 = 25,
                    // whereas dividing first would truncate to 0.
                    if (totalBytes != 0) {
                        int percent = (int) ((100 * currentBytes) / totalBytes);
                        progressBar.setProgress(percent);
                        hasProgress = true;
                    }
                }
            };
        }
        backupFacade.setProgressListener(progressListener);
    }

    private void registerUploadListener() {
        if (uploadStateListener == null) {
            uploadStateListener = new BackupManager.OnUploadedStateChangedListener() {
                @Override
                public void onFilesListed(List<String> traversedFiles) {
                    L.debug("on begin query duplicated %d", ContainerUtil.size(traversedFiles));

                    // A screen that has never recorded a backup (lastBackupMillis == 0) shows a
                    // counting message; otherwise it shows the duplication-check text while listed
                    // files are compared.
                    String text = lastBackupMillis == 0
                            ? getString(R.string.backup_progress, getString(R.string.counting))
                            : getString(R.string.check_file_duplication_status);

                    progressText.setText(text);
                }

                @Override
                public void onFilesDuplicated(List<String> duplicatedFiles) {
                }

                @Override
                public void onUploadProgress(int fileCount, long byteCount) {
                    L.debug("onPrepareUpload %d files, %d bytes", fileCount, byteCount);
                    // An upload with zero files does not mark the backup as running, but the
                    // screen still switches to the animated file view.
                    if (fileCount != 0) {
                        backingUp = true;
                    }
                    showAnimation();
                    showFileHideTime();
                }

                @Override
                public void onFileUploadResult(String path, String targetPath, boolean isSuccess) {
                    if (isSuccess) {
                        hasSucceededFiles = true;
                    }
                    // Any upload result, success or failure, marks the backup as running; only
                    // successes arm the finish toast.
                    backingUp = true;
                }

                @Override
                public void onListerStarted(FilesLister lister, boolean comp) {
                }

                @Override
                public void onUploadFinished(FilesLister lister, boolean canceled) {
                    L.debug("%s onUploadFinished cancelled %b, have succeeded files %b",
                            EasyBackupActivity.this, canceled, hasSucceededFiles);
                    // Both branches end in onBackupFinished; only an uncancelled run that uploaded
                    // something also toasts.
                    if (canceled) {
                        onBackupFinished();
                    } else {
                        if (hasSucceededFiles) {
                            // Cleared before the toast so that a second finish callback cannot
                            // toast again.
                            hasSucceededFiles = false;
                            showToastIfResumed(R.string.backup_finished_to_devices);
                        }
                        onBackupFinished();
                    }
                }

                @Override
                public void onFileUploaded(String path, String targetPath) {
                    String text = getString(R.string.backup_progress, FileUtil.getFileName(path));
                    progressText.setText(text);
                    // A per-file upload also counts as progress for the two-second check in
                    // checkBackingUp.
                    hasProgress = true;
                }
            };
        }
        backupFacade.setUploadedStateListener(uploadStateListener);
    }

    private void registerErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new BackupFacade$OnErrorHandler() {

                @Override
                public boolean onErrorIntercepted(int errorId, Object info) {
                    L.debug("test whether stop on error %d, %s", errorId, info);
                    switch (errorId) {
                        case 1:
                            showToastIfResumed(R.string.router_not_support_backup);
                            break;
                        case 2:
                            showToastIfResumed(R.string.backup_not_supported_storage_not_downable);
                            break;
                        case 4:
                            showToastIfResumed(getString(R.string.backup_failed_to_check_storage_orientation, errorId));
                            break;
                        case 5:
                            showToastIfResumed(R.string.backup_not_supported_storage_not_writable);
                            break;
                        case 6:
                            showToastIfResumed(R.string.backup_not_supported_storage_not_writable_now);
                            break;
                        case 7:
                            showToastIfResumed(R.string.backup_storage_error);
                            break;
                        case 10:
                            showToastIfResumed(R.string.router_not_connected_try_later);
                            break;
                        default:
                            // For unlisted ids the message depends on connectivity: with both the
                            // router and Wi-Fi connected the code is shown, otherwise the
                            // storage-not-downable text.
                            if (BackupFacade.isRouterConnected() && NetworkMonitor.isWifiConnected(EasyBackupActivity.this)) {
                                showToastIfResumed(getString(R.string.backup_failed_to_check_storage_orientation,
                                        errorId));
                            } else {
                                showToastIfResumed(R.string.backup_not_supported_storage_not_downable);
                            }
                            L.warn("failed to backup for %d, %s", errorId, info);
                            break;
                    }
                    onBackupFinished();
                    return true;
                }

                @Override
                public void onErrorReported(int errorId, Object info) {
                    L.debug("handle backup error %d, %s", errorId, info);
                    // Ids 12 and 13 share the storage-missing message; any other id shows its
                    // numeric code. Either way the screen returns to idle.
                    switch (errorId) {
                        case 12:
                        case 13:
                            showToastIfResumed(R.string.backup_not_supported_storage_not_exist);
                            break;
                        default:
                            showToastIfResumed(getString(R.string.backup_failed_to_check_storage_orientation,
                                    errorId));
                            break;
                    }
                    onBackupFinished();
                }
            };
        }
        backupFacade.setErrorHandler(errorHandler);
    }

    private void registerLocationListener() {
        // Unlike the other callbacks, a new location listener is created on every call and handed
        // to the facade.
        this.backupFacade.setLocationListener(new BackupFacade$OnBackupLocationListener() {
            @Override
            public void onBackupLocationChanged(String path, String name) {
                L.debug("got backup location %s, Name %s", path, name);
                updateLocationText(name);
            }
        });
    }

    /**
     * If backup is already enabled, onEnableReady runs immediately. Otherwise the user is told it
     * is temporarily unavailable, and a listener waits for the facade to report it enabled.
     */
    private void checkBackupEnabled(final OnCheckEnableListener listener) {
        if (backupFacade.isBackupEnabled()) {
            if (listener != null) {
                listener.onEnableReady();
            }
        } else {
            L.debug("start backup blocked probably for battery reason.");
            showToastIfResumed(R.string.backup_temp_not_available);
            backupFacade.setEnabledChangedListener(new BackupFacade$OnBackupEnabledOrDisabledChangedListener() {
                private boolean notified = false;

                @Override
                public void onBackupEnabledChanged(boolean backupEnabled, int reason) {
                    // The notified flag lets only the first enabled transition through; later
                    // toggles of the same listener are ignored.
                    if (backupEnabled && !notified) {
                        notified = true;
                        if (!backupFacade.isInitialized()) {
                            L.error("unexpected occasion, not initialized.");
                            return;
                        }
                        BackupSettingsStorage settings = backupFacade.getSettingsStorage();
                        // The continuation runs only if auto-backup is still on when backup
                        // becomes enabled; turning auto-backup off meanwhile cancels the deferred
                        // start.
                        if (settings.isAutoBackup() && listener != null) {
                            listener.onEnableChanged(true, reason, settings);
                        }
                    }
                }
            });
        }
    }

    final void startBackup() {
        L.debug("==Start backup==========>");

        // Listeners go in before startBackup so that no early progress or error callback is
        // missed; the flag is set before the facade call so that callbacks see a running backup.
        registerListeners();
        backingUp = true;
        backupFacade.startBackup();
        resetProgressIf(true);
    }

    /**
     * @return whether started.
     */
    final boolean startPendingBackups() {
        // The result reflects only whether backup was enabled right after checkBackupEnabled. When
        // enabling happens later, the pending backup still starts through onEnableChanged, but
        // false was already returned.
        boolean started = false;
        if (backupFacade.hasPendingFiles()) {
            L.debug("BackupActivity : start pending backups.");
            // Pending files stay queued when the router is offline; only a toast is shown.
            if (!BackupFacade.isRouterConnected()) {
                L.warn("BackupActivity, router not connected when try to start pending backups.");
                showToastIfResumed(R.string.router_not_connected_try_later);
            } else {
                checkBackupEnabled(new OnCheckEnableListener() {
                    @Override
                    public void onEnableReady() {
                        showToastIfResumed(R.string.backup_stoped_for_directories_changed);
                        setAutoBackupEnabled(true);
                    }

                    @Override
                    public void onEnableChanged(boolean enabled, int reason, BackupSettingsStorage settings) {
                        if (enabled) {
                            setAutoBackupEnabled(true);
                        }
                    }
                });
                started = backupFacade.isBackupEnabled();
            }
        }
        return started;
    }

    private void setAutoBackupEnabled(final boolean isOn) {
        registerListeners();
        backupFacade.startPendingBackups(isOn);
    }

    /**
     * Zeroes the bar only when asked; a false argument is a no-op.
     */
    private void resetProgressIf(boolean reset) {
        if (reset) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Toasts from background callbacks are dropped while the activity is paused or stopped.
     */
    private void showToastIfResumed(int text) {
        if (resumed) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Always shows the toast, even when not resumed, unlike the two showToastIfResumed overloads.
     */
    private void showToast(int text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showToastIfResumed(String text) {
        if (resumed) {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * The shared path back to idle. backingUp is cleared before loadSettings, so
     * isAutoBackupRunning is false and updateUi refreshes the last-backup time. The facade
     * settings are refreshed last.
     */
    final void onBackupFinished() {
        L.debug("==onBackup Finished ===>");
        showIdleIcon();
        hideCancel();
        backingUp = false;
        showTimeHideFile();
        loadSettings(null);
        hasSucceededFiles = false;
        backupFacade.refreshSettings();
    }

    final void showAnimation() {
        // The drawable animates only if the resource is an AnimationDrawable; any other drawable
        // is just displayed.
        Drawable drawable = getResources().getDrawable(R.drawable.service_backup);
        statusImage.setImageDrawable(drawable);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.start();
        }
    }

    private void showIdleIcon() {
        statusImage.setImageResource(R.drawable.service_backup_idle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reloads the facade settings each time the screen leaves the foreground.
        backupFacade.refreshSettings();
        resumed = false;
    }


    @Override
    public void onDestroy() {
        // Listeners are released first so that no backup callback reaches the views of a destroyed
        // activity.
        backupFacade.releaseListeners();
        loadSettings(new BackupSettingsRetriever.OnBackupSettingsLoadedListener() {
            @Override
            public void onSettingsLoaded(BackupSettingsStorage settings) {
                // With auto-backup on, the file-change detector is started as the screen goes
                // away. It is not started when the facade is uninitialized, since loadSettings
                // then never calls back.
                if (settings.isAutoBackup()) {
                    FileChangeDetectService.startDetect(getApplicationContext(), false);
                }
            }
        });
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only result code 1001 carries a folder selection; any other result, including a
        // cancelled picker, changes nothing.
        if (resultCode == 1001) {
            if (!backupFacade.isInitialized()) {
                L.error("Not initialized");
                return;
            }
            ArrayList<String> selected = data
                    .getStringArrayListExtra("toUploadDirectories");
            // The new selection goes to the facade first. watchedDirectories still holds the
            // previous selection, which onFoldersSelected needs for its diff.
            backupFacade.updateWatchedDirs(selected);

            // The folder text is set before onFoldersSelected, which removes entries from this
            // same list.
            updateFolderText(selected);
            onFoldersSelected(selected);
        }
    }

    private void onFoldersSelected(ArrayList<String> added) {
        L.debug("selected folders %d, old watched %d", ContainerUtil.size(added),
                ContainerUtil.size(watchedDirectories));

        // Any difference in membership, additions or removals, triggers the "directories changed"
        // toast and the statistics event.
        if (!FileUtil.hasSameElements(added, watchedDirectories)) {
            showToast(R.string.backup_changed_directories);
            BackupStatistics.recordEvent("mobilebackup_backup_changedir");
        }

        if (ContainerUtil.isNotEmpty(added) && ContainerUtil.isNotEmpty(watchedDirectories)) {
            // Leaves only the newly added folders. For example, with watched [A, B] and selected
            // [B, C], the list becomes [C]. This mutates the list read from the result intent.
            added.removeAll(watchedDirectories);
        }

        // Removing folders without adding any stops here: nothing is queued and no backup is
        // scheduled.
        if (ContainerUtil.isEmpty(added)) {
            L.debug("no added difference");
            return;
        }

        backupFacade.addPendingFiles(added);

        BackupSettingsStorage settings = backupFacade.getSettingsStorage();
        // Refreshed only after queuing, so the next diff runs against the stored set.
        watchedDirectories = new ArrayList<String>(settings.getDirectories());
        if (settings.isAutoBackup()) {
            schedulependingBackup();
        }
    }

    /**
     * Waits restartDelayMillis, then starts pending backups only if the facade is not already
     * backing up. If it is, this run only logs and does not schedule another try.
     */
    private void schedulependingBackup() {
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!backupFacade.isBackingUp()) {
                    L.debug("start pending backups on last batch finished and diff detected.");
                    startPendingBackups();
                } else {
                    L.debug("is backing up, will start pending backup later, %b", isAutoBackupRunning());
                }
            }
        }, restartDelayMillis);
    }

    /**
     * Converts an empty or null set to null so that updateFolderText shows the "not selected"
     * text.
     */
    private void updateFolders(Set<String> directories) {
        updateFolderText(ContainerUtil.isEmpty(directories)
                ? (List<String>) null
                : new ArrayList<String>(directories));
    }

    /**
     * Joins the name FileUtil.getFileName returns for each path with " | "; for example, two
     * folders give "name1 | name2". No folders gives an empty string, which is replaced by the
     * "not selected" text.
     */
    private void updateFolderText(List<String> directories) {
        String text = "";
        if (ContainerUtil.isNotEmpty(directories)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < directories.size(); i++) {
                if (i != 0) {
                    builder.append(" | ");
                }
                builder.append(FileUtil.getFileName(directories.get(i)));
            }
            text = builder.toString();
        }
        folderText.setText(ContainerUtil.isEmpty(text) ? getString(R.string.not_selected) : text);
    }

    private void updateLocationText(String locationName) {
        // A null or empty name clears the location line instead of showing the format with a blank
        // name.
        if (ContainerUtil.isNotEmpty(locationName)) {
            this.locationText.setText(getString(R.string.backup_location, locationName));
        } else {
            this.locationText.setText("");
        }
    }

    final void showProgressDialog() {
        // The spinner appears only when the facade reports the preparer unavailable. Any older
        // dialog is dismissed first, so the field tracks a single dialog.
        if (!backupFacade.isPreparerAvailable(false)) {
            dismissProgressDialog();
            progressDialog = XQProgressDialog.showDialog(this, "", "");
        }
    }

    final void dismissProgressDialog() {
        UiUtil.dismissQuietly(progressDialog);
    }

    final void browseRouterStorage() {
        // When the facade is not initialized, only the last stored init error is shown, and
        // nothing is shown if there is none.
        if (!backupFacade.isInitialized()) {
            if (initListener.getError() != null) {
                showToastIfResumed(RouterError.getMessage(initListener.getError()));
            }
        } else {
            String locationPath = backupFacade.getSettingsStorage().getLocationPath();
            L.debug("backup location path is %s", locationPath);
            // With no location path yet, the uploaded-state query is started instead of opening
            // the explorer; the explorer is not opened in this call.
            if (ContainerUtil.isEmpty(locationPath)) {
                // has not initialized location now.
                backupFacade.queryUploadedState();
            } else {
                // Opens the router file explorer at the backup location through
                // RouterExplorerGuard.
                RouterExplorerGuard$GuardIntent intent = new RouterExplorerGuard$GuardIntent(this);
                intent.putExtra("extra_access_path", locationPath);
                RouterExplorerGuard.guardAndOpen(intent);
            }
        }
    }

    /**
     * Copies the directory set into watchedDirectories and syncs the switch, location and folder
     * text. The time line is rewritten only when updateBackupTime is true, so a running backup
     * keeps its file view.
     */
    private void updateUi(BackupSettingsStorage settings, boolean updateBackupTime) {
        Set<String> directories = settings.getDirectories();
        long lastBackupTimeMillis = settings.getLastBackupTimeMillis();

        watchedDirectories = ContainerUtil.isNotEmpty(directories)
                ? new ArrayList<String>(directories)
                : ContainerUtil.<String>newArrayList();

        L.debug("%s %B, switcher on or not: %b, watched directories are totally %d, %s", settings,
                settings == backupFacade.getSettingsStorage(), settings.isAutoBackup(),
                ContainerUtil.size(watchedDirectories), TextUtils.join(", ", watchedDirectories));

        // Setting the switch without a callback keeps OnAutoSwitchChangeListener from
        // re-initializing the facade during a display refresh.
        autoBackupSwitch.setCheckedNoCallback(settings.isAutoBackup());

        {
            if (updateBackupTime) {
                updateLastBackupTime(settings, lastBackupTimeMillis);
            }
            updateLocationText(settings.getLocation());
            updateFolderText(new ArrayList<String>(directories));
        }
    }

    private void updateLastBackupTime(BackupSettingsStorage settings, long lastMillis) {
        showTimeHideFile();
        L.debug("last backup millis %d", lastMillis);
        // Chooses the time-line text in order: a recorded time formatted as yyyy-MM-dd HH:mm;
        // else, with auto-backup on but no router, a try-later note; else, with auto-backup off, a
        // prompt to turn it on; else a prompt to choose folders or to start a backup.
        if (lastMillis > 0) {
            lastBackupTimeText.setText(getString(R.string.last_backup_time,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lastMillis))));
        } else if (settings.isAutoBackup() && !BackupFacade.isRouterConnected()) {
            lastBackupTimeText.setText(getString(R.string.router_not_connected_try_later));
        } else if (!settings.isAutoBackup()) {
            lastBackupTimeText.setText(R.string.turn_on_auto_backup);
        } else {
            // Reads watchedDirectories, so updateUi must assign it before calling this method.
            lastBackupTimeText.setText(ContainerUtil.isEmpty(watchedDirectories) ? R.string.backup_please_choose_directory : R.string.backup_please_start_backup);
        }
    }

    /**
     * Switches to the time mode and zeroes the bar; the cancel link is hidden separately by
     * hideCancel.
     */
    private void showTimeHideFile() {
        L.debug("show time and hide file");

        lastBackupTimeText.setVisibility(View.VISIBLE);
        fileInfoView.setVisibility(View.GONE);

        hideProgress();
    }

    /**
     * Switches to the file mode and shows cancel, because a running backup can be stopped from
     * here.
     */
    final void showFileHideTime() {
        L.debug("show file and hide time");

        lastBackupTimeText.setVisibility(View.GONE);
        fileInfoView.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        showProgress();
    }

    private void hideProgress() {
        L.debug("hide progressbar");
        progressBar.setProgress(0);
    }

    private void showProgress() {
        L.debug("show progressbar");
        progressBar.setProgress(0);
    }

    private void hideCancel() {
        L.debug("hide cancel");
        // INVISIBLE rather than GONE keeps the layout from shifting when cancel reappears.
        cancelText.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing, and never calls the listener, until the facade is initialized. Otherwise it
     * caches the last backup time and the directories, refreshes the UI, then calls the listener
     * synchronously with the facade's settings.
     */
    private void loadSettings(BackupSettingsRetriever.OnBackupSettingsLoadedListener listener) {
        if (!backupFacade.isInitialized()) {
            L.warn("cannot load status for not initialized.");
            return;
        }

        BackupSettingsStorage settings = backupFacade.getSettingsStorage();

        this.lastBackupMillis = settings.getLastBackupTimeMillis();
        this.watchedDirectories = new ArrayList<String>(settings.getDirectories());

        // The time line is left alone while a connected backup is flagged as running.
        this.updateUi(settings, !isAutoBackupRunning());
        if (listener != null) {
            listener.onSettingsLoaded(settings);
        }
    }

    private static interface OnCheckBackingUpListener {
        public void onBackingUpChecked(boolean isBackingUp);
    }

    // to start backup on enable.
    private static interface OnCheckEnableListener {
        void onEnableReady();

        void onEnableChanged(boolean backupEnabled, int reason, BackupSettingsStorage settings);
    }

    /**
     * Turning the switch on re-initializes the facade with an OnSwitchListener that applies the
     * change once the storage check is done. Turning it off disables auto-backup directly when the
     * facade is ready.
     */
    static class OnAutoSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        final EasyBackupActivity activity;

        OnAutoSwitchChangeListener(EasyBackupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                final OnSwitchListener initListener = new OnSwitchListener(activity);
                initListener.setAutoState(isChecked);
                // Replaces the activity's listener so that later error lookups see this
                // initialization's result.
                activity.initListener = initListener;

                activity.showProgressDialog();
                activity.backupFacade.reinitialize(activity, initListener);
            } else {
                if (activity.backupFacade.isInitialized()) {
                    activity.backupFacade.setAutoBackupEnabled(false);
                } else {
                    // The facade is not ready, so the switch cannot be applied; instead the
                    // previous init error is shown with the check-later wording.
                    activity.initListener.showInitError(false);
                }
            }
            L.debug("isBacking up cached flag %B, facade flag %B", activity.isAutoBackupRunning(),
                    activity.backupFacade.isBackingUp());
            BackupStatistics.recordEvent("mobilebackup_status_auto", isChecked);
        }
    }

    /**
     * Opens the folder picker only after a fresh initialization confirms the storage is unchanged;
     * before the first initialization, only a wait toast is shown.
     */
    static class OnChangeFolderClickListener implements View.OnClickListener {
        final EasyBackupActivity activity;

        OnChangeFolderClickListener(EasyBackupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!activity.backupFacade.isInitialized()) {
                activity.showToastIfResumed(R.string.backup_wait_for_initialize);
            } else {
                activity.showProgressDialog();
                OnChangeFolderListener listener = new OnChangeFolderListener(activity);
                activity.backupFacade.reinitialize(activity, listener);
                activity.initListener = listener;
            }
        }
    }

    /**
     * Browses the backup location after re-initializing; unlike the folder button, it does not
     * first require the facade to be initialized.
     */
    static class OnLocationClickListener implements View.OnClickListener {
        final EasyBackupActivity activity;

        OnLocationClickListener(EasyBackupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            OnBrowseRouterStorageListener initListener = new OnBrowseRouterStorageListener(activity);
            activity.initListener = initListener;
            activity.showProgressDialog();
            activity.backupFacade.reinitialize(activity, initListener);
        }
    }

    /**
     * Base for the per-action init listeners. It keeps the preparer and the last RouterError, and
     * on failure shows the stored settings or an offline state. Subclasses supply onInitialized
     * and decide whether an alert was shown.
     */
    static abstract class OnMyInitedListener implements BackupFacade$OnInitializedListener {
        protected BackupPreparer preparer;
        public RouterError error;
        final EasyBackupActivity activity;

        OnMyInitedListener(EasyBackupActivity activity) {
            this.activity = activity;
        }

        public RouterError getError() {
            return error;
        }

        /**
         * Failure reporting uses the retry wording.
         */
        public void onInitFinished() {
            showInitError(true);
        }

        public void showInitError(boolean isRetry) {
            if (error != null) {
                // NOT_XIAOQIANG gets a connection message whose wording depends on isRetry. Any
                // other error shows its RouterError message, and a null error shows nothing.
                if (error == RouterError.NOT_XIAOQIANG) {
                    activity.showToastIfResumed(isRetry ? R.string.router_not_connected_try_later
                            : R.string.router_not_connected_check_later);
                } else {
                    activity.showToastIfResumed(RouterError.getMessage(error));
                }
            }
        }

        /**
         * Clears location, folders and time text. The switch shows auto-backup as on only when the
         * facade has settings and they say so.
         */
        public void showOfflineState() {
            activity.updateLocationText(null);
            List<String> list = ContainerUtil.newArrayList();
            activity.updateFolderText(list);

            activity.lastBackupTimeText.setText("");
            boolean isAuto = activity.backupFacade.getSettingsStorage() != null
                    && activity.backupFacade.getSettingsStorage().isAutoBackup();
            activity.autoBackupSwitch.setCheckedNoCallback(isAuto);
        }

        protected void showIdentifiedState() {
            activity.loadSettings(null);
        }

        @Override
        public void onInitializeFailed(BackupPreparer preparer, BackupCommonSettings errorSettings,
                                RouterError error) {
            // A running preparer means the stored settings can still be shown; otherwise the
            // screen falls back to the offline state.
            boolean canShow = preparer.isRunning();
            L.error("failed to initialize backup facade for %s, identifiable %b", error, canShow);
            if (canShow) {
                showIdentifiedState();
            } else {
                showOfflineState();
            }
            activity.dismissProgressDialog();
            // Stored before onInitFinished so that showInitError reports this failure, not an
            // older one.
            this.error = error;

            onInitFinished();
        }
    }

    /**
     * Applies the switch state once initialization is done. When checkPreparerSettings returns
     * true (storage changed), turning on needs confirmation through the alert, while turning off
     * is applied at once.
     */
    static class OnSwitchListener extends OnMyInitedListener {
        boolean autoEnabled;

        OnSwitchListener(EasyBackupActivity activity) {
            super(activity);
        }

        @Override
        public boolean onInitialized(BackupPreparer prep, BackupCommonSettings settings) {
            boolean dialogShown = false;
            this.preparer = prep;
            // A false result means no confirmation is needed: the state is applied and the
            // settings reloaded, and turning on also runs the support check.
            if (!activity.backupFacade.checkPreparerSettings(preparer, settings)) {
                L.debug("post init : no need to ask, enable/disable directly, set to %B", autoEnabled);
                activity.backupFacade.setAutoBackupEnabled(autoEnabled);

                activity.loadSettings(null);

                if (autoEnabled) {
                    activity.checkBackupSupport();
                }
                activity.dismissProgressDialog();
            } else {
                L.debug("post init : ask user whether use new USB storage");
                if (!autoEnabled) {
                    activity.backupFacade.setAutoBackupEnabled(false);
                    activity.dismissProgressDialog();
                } else {
                    activity.dismissProgressDialog();
                    activity.showAlert(R.string.storage_changed_alert_title, R.string.storage_changed_alert_message,
                            R.string.storage_changed_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UiUtil.dismissQuietly(activity.alertDialog);
                                    // Auto-backup is enabled only when the user confirms; the
                                    // alert's cancel button leaves the state unchanged.
                                    activity.backupFacade.setAutoBackupEnabled(autoEnabled);
                                    if (autoEnabled) {
                                        activity.checkBackupSupport();
                                    }
                                }
                            });
                    dialogShown = true;
                }
            }
            // Reports to the facade whether the confirmation alert was shown.
            return dialogShown;
        }

        @Override
        public void onInitializeFailed(BackupPreparer prep, BackupCommonSettings settings,
                                RouterError error) {
            L.error("OnSwitchListener : failed to initialize backup facade for %s", error);
            // A running preparer lets the switch state apply despite the failure. Otherwise the
            // base handling shows the error and the offline state.
            if (prep.isRunning()) {
                activity.backupFacade.setAutoBackupEnabled(autoEnabled);
            } else {
                super.onInitializeFailed(prep, settings, error);
            }
            activity.dismissProgressDialog();
        }

        public void setAutoState(boolean isOn) {
            L.debug("set auto state %b", isOn);
            this.autoEnabled = isOn;
        }
    }

    static class OnChangeFolderListener extends OnMyInitedListener {
        OnChangeFolderListener(EasyBackupActivity activity) {
            super(activity);
        }

        @Override
        public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
            boolean dialogShown = false;
            this.preparer = preparer;
            // Opens the picker only when checkPreparerSettings returns false; a true result shows
            // a storage-changed failure toast and does not open the picker.
            if (!activity.backupFacade.checkPreparerSettings(preparer, settings)) {
                // no need for ask
                activity.dismissProgressDialog();
                L.debug("OnChangeFolderListener post init : no need to ask, select folders directly");
                activity.startSelectFolders();
            } else {
                L.debug("post init : failed to change observed directories for storage changed");
                activity.dismissProgressDialog();
                activity.showToastIfResumed(R.string.storage_changed_failed);
            }
            return dialogShown;
        }
    }

    static class OnBrowseRouterStorageListener extends OnMyInitedListener {
        OnBrowseRouterStorageListener(EasyBackupActivity activity) {
            super(activity);
        }

        @Override
        public boolean onInitialized(BackupPreparer preparer, BackupCommonSettings settings) {
            this.preparer = preparer;
            boolean dialogShown = false;
            // Browsing follows the same rule: false opens the explorer, true shows the
            // storage-changed failure toast.
            if (!activity.backupFacade.checkPreparerSettings(preparer, settings)) {
                // no need for ask
                L.debug("post init : no need to ask, browse directly");
                activity.browseRouterStorage();
                activity.dismissProgressDialog();
            } else {
                L.debug("post init : failed to browse router storage for storage changed");
                activity.showToastIfResumed(R.string.storage_changed_failed);
                activity.dismissProgressDialog();
            }
            return dialogShown;
        }
    }

    /**
     * Handles the first initialization from onCreate. It always loads settings first. If
     * checkPreparerSettings is false, it runs the support check when auto-backup is on; if true,
     * it asks before enabling auto-backup on the storage.
     */
    static class OnFacadeInitializedListener extends OnMyInitedListener {
        OnFacadeInitializedListener(EasyBackupActivity activity) {
            super(activity);
        }

        @Override
        public boolean onInitialized(BackupPreparer prep, BackupCommonSettings settings) {
            preparer = prep;
            boolean shown = false;

            activity.loadSettings(null);
            if (!BackupFacade.getInstance().checkPreparerSettings(prep, settings)) {
                L.debug("post init : is old storage device, backup directly");
                if (activity.backupFacade.getSettingsStorage().isAutoBackup()) {
                    activity.checkBackupSupport();
                }
            } else {
                L.debug("post init : ask whether backup on new storage");
                activity.showAlert(R.string.storage_changed_alert_title, R.string.storage_changed_alert_message,
                        R.string.storage_changed_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UiUtil.dismissQuietly(activity.alertDialog);
                                // Confirming enables auto-backup even if it was off, then runs the
                                // support check, which may start a backup.
                                activity.backupFacade.setAutoBackupEnabled(true);
                                activity.checkBackupSupport();
                            }
                        });
                shown = true;
            }
            return shown;
        }

        @Override
        public RouterError getError() {
            return super.getError();
        }
    }

}
