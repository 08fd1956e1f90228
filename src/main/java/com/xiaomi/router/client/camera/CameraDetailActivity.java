/*
 * Shows one camera storage device on the router: its icon, name, free and total space, an
 * auto-import switch, and a status panel for scanning and importing. onCreate takes the device
 * from the intent or fetches it by id. bindDevice then shows any cached info and status from
 * CameraInfoCache and requests fresh camera info, and a successful reply starts status polling.
 * Polls are driven by Handler messages that are acted on only when pollState still matches, so
 * only the kind of poll named by pollState runs. Pausing cancels that poll and resuming restarts
 * it. The status view reports user actions through the StatusListener callbacks, and resetUi
 * clears the screen, the polling and the cache whenever the camera is gone or its info fails to
 * load.
 */
package com.xiaomi.router.client.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.VolumeEvent;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NumberFormatter;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.ValueAndUnitView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.explorer.BackupedExplorerActivity;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CameraDetailActivity extends BaseActivity implements CameraStatusView.StatusListener {
    /**
     * This intent extra carries a serializable StorageDevice. When it is absent, onCreate falls
     * back to a "cameraId" string extra and looks the device up.
     */
    public static final String EXTRA_STORAGE_DEVICE = "StorageDevice";

    // Which poll is currently scheduled: none, camera status, or import progress
    private static final int STATE_IDLE     = -1;
    private static final int STATE_POLL_INFO = 0;
    private static final int STATE_POLL_PROGRESS = 1;
    /**
     * Message codes are kept separate from the state codes, so the handler checks both the message
     * and the current pollState.
     */
    private static final int MSG_POLL_INFO = 1001;
    private static final int MSG_POLL_PROGRESS = 1002;
    /**
     * Both the status poll and the progress poll repeat every 3 seconds when they are delayed.
     */
    private static final int POLL_DELAY_MS = 3000;
    private static final int IMPORT_POLL_DELAY_MS = 3000;
    @BindView(R.id.module_a_3_return_transparent_title)
    TextView mTitle;
    @BindView(R.id.camera_icon)
    ImageView mIcon;
    @BindView(R.id.camera_available)
    ValueAndUnitView mAvailable;
    @BindView(R.id.camera_total)
    ValueAndUnitView mTotal;
    @BindView(R.id.camera_auto_import)
    TitleDescriptionAndSwitcher mAutoImportSwitcher;
    @BindView(R.id.camera_view_files)
    RelativeLayout mViewFiles;
    @BindView(R.id.camera_unmount)
    RelativeLayout mUnmount;
    @BindView(R.id.camer_status_view)
    CameraStatusView mStatusView;

    /**
     * Set in onPause and cleared in onResume. The handler reads it to drop messages, and onResume
     * reads it to tell a real resume from the first one after onCreate.
     */
    private boolean paused = false;
    private String deviceId;
    private String deviceName;
    private FileResponseData.CameraInfoResult cameraInfo;
    /**
     * Holds the latest one-shot call (info, scan or cancel) so onDestroy can cancel it. Polling
     * calls go in pollRequest, which pause, stopPolling and resetUi cancel.
     */
    private ApiRequest request;
    private ApiRequest pollRequest;
    /**
     * The path whose progress pollImportProgress asks for. It is set when an import starts or is
     * detected, and cleared on cancel and in resetUi.
     */
    private String importingPath;
    private int pollState = STATE_IDLE;

    private ProgressDialogHelper progressDialog = new ProgressDialogHelper(this);

    /**
     * The handler holds the activity only weakly, so pending delayed poll messages do not keep a
     * closed screen reachable.
     */
    private final CameraHandler handler = new CameraHandler(this);

    private static class CameraHandler extends Handler {
        private final WeakReference<CameraDetailActivity> activityRef;

        public CameraHandler(CameraDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraDetailActivity activity = activityRef.get();
            // No poll is sent from a screen that is gone, destroyed or paused, even if a message
            // is still delivered.
            if (activity == null || activity.isDestroyed() || activity.paused) {
                return;
            }
            switch (msg.what) {
                case MSG_POLL_INFO:
                    // A message left over from a previous state is ignored. For example, a queued
                    // MSG_POLL_INFO does nothing once polling has switched to progress or stopped.
                    if (activity.pollState == STATE_POLL_INFO) {
                        activity.pollStatus();
                    }
                    break;
                case MSG_POLL_PROGRESS:
                    if (activity.pollState == STATE_POLL_PROGRESS) {
                        activity.pollImportProgress();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_camera_detail_activity);
        ButterKnife.bind(this);
        // A null device means the caller passed only an id, which is resolved over the network
        // below.
        StorageDevice device = (StorageDevice) getIntent().getSerializableExtra(EXTRA_STORAGE_DEVICE);
        if (device != null) {
            bindDevice(device);
        } else {
            String locale = getResources().getConfiguration().locale.toString();
            String id = getIntent().getStringExtra("cameraId");
            // The loading dialog covers the lookup, and both callback branches dismiss it before
            // going on.
            progressDialog.showMessage(R.string.common_load_data);
            DeviceApi.getStorageDevice(locale, id, new DeviceApi.StorageDeviceCallback() {
                @Override
                public void onDevice(StorageDevice device) {
                    if (device != null) {
                        progressDialog.dismiss();
                        bindDevice(device);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CameraDetailActivity.this, R.string.client_device_not_found, Toast.LENGTH_SHORT).show();
                        // Without a device the screen has nothing to show, so it closes after the
                        // toast.
                        finish();
                    }
                }
            });
        }
    }

    private void bindDevice(StorageDevice device) {
        deviceId = device.id;
        deviceName = device.getName();
        // A device with an empty name still gets a readable title.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = getString(R.string.client_storage_device_default_title);
        }

        // The same camera drawable is shown while loading, for an empty URL and on failure, and
        // loaded icons are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.titlebar_client_details_id_common_camera)
                .showImageForEmptyUri(R.drawable.titlebar_client_details_id_common_camera)
                .showImageOnFail(R.drawable.titlebar_client_details_id_common_camera).build();
        ImageLoader.getInstance().displayImage(device.getDetailIconUrl(), mIcon, options);
        mTitle.setText(deviceName);
        // The listener must be set before refreshCameraInfo, because user actions in the status
        // view come back through this activity.
        mStatusView.setListener(this);

        // The same listener field is passed to UiHelper.setSwitcherChecked in updateCameraUi and
        // setAutoImport, so it has to stay a single shared instance.
        mAutoImportSwitcher.getSlidingButton().setOnCheckedChangeListener(autoImportListener);

        refreshCameraInfo();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("device_type", "camera");
        AnalyticsUtils.trackEventWithMap(CameraDetailActivity.this, "router_client_detail", properties);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume after onPause restarts polling, and it does so at once rather than after
        // the 3-second delay.
        if (paused) {
            if (pollState == STATE_POLL_INFO) {
                schedulePollStatus(false);
            } else if (pollState == STATE_POLL_PROGRESS) {
                schedulePollProgress(false);
            }

            paused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // pollState is deliberately left unchanged here so that onResume knows which kind of poll
        // to restart.
        if (pollRequest != null) {
            pollRequest.cancel();
            pollRequest = null;
        }
        handler.removeMessages(MSG_POLL_INFO);
        handler.removeMessages(MSG_POLL_PROGRESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = false;
        // Only the most recent one-shot request is cancelled, because each new one overwrites this
        // field.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.camera_view_files)
    public void onViewFiles() {
        // cameraInfo is null until info loads and after a reset. Files open at the photo path of
        // the first camera entry.
        if (hasNoCameraInfo()) return;
        openExplorer(cameraInfo.cameraInfoList.get(0).photoPath);
    }

    @OnClick(R.id.camera_unmount)
    public void onUnmount() {
        if (hasNoCameraInfo()) return;

        // Unmounting needs confirmation, and only the positive button calls unmountCamera.
        new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.common_hint)
                .setTitle(getString(R.string.client_camera_unmount_message, deviceName))
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unmountCamera();
                    }
                }).setNegativeButton(R.string.common_cancel, null).create().show();
    }

    private void unmountCamera() {
        // The info may have been cleared while the dialog was open, which is treated as the camera
        // already being offline.
        if (hasNoCameraInfo()) {
            resetUi(getString(R.string.client_camera_offline_tip));
            return;
        }
        progressDialog.showMessage(getString(R.string.client_camera_unmount_waiting));
        // Only the root path of the first camera entry is unmounted.
        FileVolumeHelper.unmountVolume(cameraInfo.cameraInfoList.get(0).rootPath, new TypedCallback<FileResponseData.UnmountResponse>() {
            @Override
            public void onSuccess(FileResponseData.UnmountResponse result) {
                String path;
                boolean unmounted = false;
                // If the info was cleared during the request, the camera is already gone, so the
                // code falls through to report success.
                if (!hasNoCameraInfo()) {
                    if (result.errorCode == 0) {
                        showUnmountResult(true);
                        return;
                    }
                    // On error, still counts as unmounted if the camera's root path was reported as unmounted
                    if (result.umountPaths != null && result.umountPaths.length > 0) {
                        path = cameraInfo.cameraInfoList.get(0).rootPath;
                        for (String umountPath : result.umountPaths) {
                            // Both paths are normalized before comparing, and the match is
                            // case-sensitive, unlike the one in pollStatus.
                            if (DisplayUtil.normalizePath(path).equals(DisplayUtil.normalizePath(umountPath))) {
                                unmounted = true;
                                break;
                            }
                        }
                    }
                    showUnmountResult(unmounted);
                    return;
                }
                showUnmountResult(true);
            }

            @Override
            public void onError(RouterError routerError) {
                // An error counts as success only when the camera info was cleared in the
                // meantime.
                showUnmountResult(hasNoCameraInfo());
            }

            private void showUnmountResult(boolean success) {
                progressDialog.dismiss();
                if (success) {
                    // Success broadcasts a volume-removed event on EventBus before the screen is
                    // reset, so other listeners learn of the removal.
                    EventBus.getDefault().post(VolumeEvent.createVolumeRemoved(""));
                    resetUi(getString(R.string.file_volume_unmount_success));
                } else {
                    Toast.makeText(CameraDetailActivity.this, R.string.file_volume_unmount_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * True when there is no info or its list is empty. Every use of cameraInfoList.get(0) is
     * guarded by this check.
     */
    private boolean hasNoCameraInfo() {
        return cameraInfo == null || cameraInfo.cameraInfoList == null || cameraInfo.cameraInfoList.isEmpty();
    }

    private CompoundButton.OnCheckedChangeListener autoImportListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            setAutoImport(b);
        }
    };

    /**
     * On success, only the in-memory cameraInfo flag is updated. On failure, the switch is set
     * back to !bool so the UI matches the router again.
     */
    private void setAutoImport(final boolean bool) {
        progressDialog.showMessage(R.string.common_waiting);
        FileApi.setCameraAutoImport(deviceId, bool, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                progressDialog.dismiss();
                if (cameraInfo != null) {
                    cameraInfo.setAutoImport(bool);
                }
            }

            @Override
            public void onError(RouterError routerError) {
                progressDialog.dismiss();
                UiHelper.setSwitcherChecked(mAutoImportSwitcher, !bool, autoImportListener);
                Toast.makeText(CameraDetailActivity.this, R.string.client_camera_set_auto_import_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshCameraInfo() {
        // Cached info is shown at once with isCache true, so it never starts polling. Only the
        // fresh network result does.
        cameraInfo = CameraInfoCache.getCameraInfo(deviceId);
        if (cameraInfo != null) {
            updateCameraUi(true);
        }
        // The last stored status is restored so the panel shows the last known state before any
        // poll answers.
        Pair<CameraStatusView.Status, Object[]> status = CameraInfoCache.getStatus(deviceId);
        if (status != null) {
            mStatusView.setStatus(status.first, status.second);
        } else {
            mStatusView.setStatus(CameraStatusView.Status.NONE);
        }
        // Kept in request so that onDestroy can cancel it if the screen closes first.
        this.request = FileApi.getCameraInfo(deviceId, new TypedCallback<FileResponseData.CameraInfoResult>() {
            @Override
            public void onSuccess(FileResponseData.CameraInfoResult result) {
                CameraInfoCache.putCameraInfo(deviceId, result);
                cameraInfo = result;
                updateCameraUi(false);
            }

            @Override
            public void onError(RouterError routerError) {
                // Failing to load the info clears everything, including the cache, and shows a
                // toast.
                resetUi(getString(R.string.client_camera_get_info_failed));
            }
        });
    }

    /**
     * Each reply ends in one of three outcomes: still scanning, importing, or idle. Only scanning
     * and another device's import keep the status poll going.
     */
    private void pollStatus() {
        this.pollRequest = FileApi.getCameraStatus(deviceId, new TypedCallback<FileResponseData.CameraStatusResult>() {
            @Override
            public void onSuccess(FileResponseData.CameraStatusResult result) {
                boolean needPollAgain = false;
                if (result.isScanning()) {
                    needPollAgain = true;
                    // The scanned count is used only when a scan path is reported. Otherwise the
                    // panel shows 0.
                    int scanned = 0;
                    if (!TextUtils.isEmpty(result.scanPath)) {
                        scanned = result.scannedNumber;
                    }
                    updateStatus(CameraStatusView.Status.SCANNING, scanned);
                } else if (result.isImporting()) {
                    String path = result.importPath;
                    boolean isItemExists = false;
                    // An import belongs to this camera when its path matches any entry's root
                    // path, normalized and compared ignoring case.
                    if (cameraInfo != null && cameraInfo.cameraInfoList != null) {
                        for (FileResponseData.CameraInfo info : cameraInfo.cameraInfoList) {
                            if (DisplayUtil.normalizePath(path).equalsIgnoreCase(DisplayUtil.normalizePath(info.rootPath))) {
                                isItemExists = true;
                                break;
                            }
                        }
                    }

                    // Another device is importing, so status polling continues until that import
                    // ends.
                    if (!isItemExists) {
                        needPollAgain = true;
                        updateStatus(CameraStatusView.Status.IMPORTING_OTHER);
                    } else {
                        importingPath = path;
                        updateStatus(CameraStatusView.Status.IMPORTING, importingPath);
                        // This camera's import switches to progress polling at once. That sets
                        // pollState to progress, so the idle reset below leaves it alone.
                        schedulePollProgress(false);
                    }
                } else {
                    // When idle, only the first storage entry is checked, and FOUND needs at least
                    // one photo or video.
                    FileResponseData.CameraStorageInfo cameraStorageInfo = null;
                    if (result.cameraStorageInfoList != null && !result.cameraStorageInfoList.isEmpty()) {
                        cameraStorageInfo = result.cameraStorageInfoList.get(0);
                    }
                    if (cameraStorageInfo != null && (cameraStorageInfo.photoNum > 0 || cameraStorageInfo.videoNum > 0)) {
                        updateStatus(CameraStatusView.Status.FOUND, cameraStorageInfo.rootPath, cameraStorageInfo.photoNum, cameraStorageInfo.videoNum);
                    } else {
                        updateStatus(CameraStatusView.Status.NONE);
                    }
                }
                if (needPollAgain) {
                    schedulePollStatus(true);
                } else if (pollState == STATE_POLL_INFO){
                    pollState = STATE_IDLE;
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // A missing external device means the camera was removed, and any other error is
                // retried after the delay.
                if (routerError == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                    resetUi(getString(R.string.client_camera_offline_tip));
                } else {
                    schedulePollStatus(true);
                }
            }
        });
    }

    private void pollImportProgress() {
        pollRequest = FileApi.getUsbImportProgress(importingPath, new TypedCallback<FileResponseData.UsbImportProgressResponse>() {
            @Override
            public void onSuccess(FileResponseData.UsbImportProgressResponse result) {
                // A finished import shows the target path, and no further progress poll is
                // scheduled.
                if (result.finish) {
                    updateStatus(CameraStatusView.Status.IMPORTED, result.targetPath);
                } else {
                    updateProgress(result.finishsize, result.totalsize);
                    schedulePollProgress(true);
                }
            }

            @Override
            public void onError(RouterError routerError) {
                // A parameter error here is treated as the camera having gone away.
                if (routerError == RouterError.ERROR_DATACENTER_PARAMETER_ERROR) {
                    resetUi(getString(R.string.client_camera_offline_tip));
                    return;
                } else if (routerError == RouterError.ERROR_DATACENTER_NO_SPACE_LEFT) {
                    updateStatus(CameraStatusView.Status.NONE);
                    pollState = STATE_IDLE;
                    Toast.makeText(CameraDetailActivity.this, R.string.client_camera_no_left_space, Toast.LENGTH_SHORT).show();
                } else if (routerError == RouterError.ERROR_DATACENTER_COPY_TASK_CANCELLED) {
                    updateStatus(CameraStatusView.Status.NONE);
                    pollState = STATE_IDLE;
                    Toast.makeText(CameraDetailActivity.this, R.string.client_camera_import_has_cancelled, Toast.LENGTH_SHORT).show();
                } else {
                    // Unrecognised errors are retried after 3 seconds.
                    schedulePollProgress(true);
                }
            }
        });
    }

    @Override
    public void onImport(final String path) {
        // Starts the import of path. On success, progress polling begins after the usual delay.
        request = FileApi.scanFolder(path, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                importingPath = path;
                updateStatus(CameraStatusView.Status.IMPORTING, importingPath);
                schedulePollProgress(true);
            }

            @Override
            public void onError(RouterError routerError) {
                if (routerError == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                    resetUi(getString(R.string.client_camera_offline_tip));
                    return;
                } else if (routerError == RouterError.ERROR_DATACENTER_IS_IMPORTING) {
                    // The router is already importing, so status polling starts at once and sorts
                    // out whose import it is.
                    schedulePollStatus(false);
                    return;
                } else if (routerError == RouterError.ERROR_DATACENTER_ANOTHER_COPY_TASK) {
                    Toast.makeText(CameraDetailActivity.this, R.string.client_camera_copy_task_running, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CameraDetailActivity.this, R.string.client_camera_start_import_failed, Toast.LENGTH_SHORT).show();
                }
                // After these two errors the status view's controls are put back to their initial
                // state.
                mStatusView.resetViews();
            }
        });
    }

    @Override
    public void onCancel(final String path) {
        // importingPath is cleared at once. Both callback outcomes then stop polling before
        // updating the panel.
        importingPath = null;
        request = FileApi.cancelScan(path, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                stopPolling();
                updateStatus(CameraStatusView.Status.NONE);
            }

            @Override
            public void onError(RouterError routerError) {
                stopPolling();
                // As in pollImportProgress, a parameter error means the camera is gone.
                if (routerError == RouterError.ERROR_DATACENTER_PARAMETER_ERROR) {
                    resetUi(getString(R.string.client_camera_offline_tip));
                } else {
                    updateStatus(CameraStatusView.Status.NONE);
                }
            }
        });
    }

    @Override
    public void onView(String path) {
        openExplorer(path);
    }

    /**
     * Only progress messages are removed. A queued MSG_POLL_INFO is still harmless because the
     * handler sees pollState idle.
     */
    private void stopPolling() {
        pollState = STATE_IDLE;
        if (pollRequest != null) {
            pollRequest.cancel();
            pollRequest = null;
        }
        handler.removeMessages(MSG_POLL_PROGRESS);
    }

    /**
     * The state is set before posting so the handler's state check passes when the message
     * arrives.
     */
    private void schedulePollStatus(boolean delayed) {
        pollState = STATE_POLL_INFO;
        if (!delayed) {
            handler.sendEmptyMessage(MSG_POLL_INFO);
        } else {
            handler.sendEmptyMessageDelayed(MSG_POLL_INFO, POLL_DELAY_MS);
        }
    }

    private void schedulePollProgress(boolean delayed) {
        pollState = STATE_POLL_PROGRESS;
        if (!delayed) {
            handler.sendEmptyMessage(MSG_POLL_PROGRESS);
        } else {
            handler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS, IMPORT_POLL_DELAY_MS);
        }
    }

    /**
     * Fresh info (isCache false) with a non-empty list starts status polling. An empty list resets
     * the screen without a toast.
     */
    private void updateCameraUi(boolean isCache) {
        if (cameraInfo != null) {
            UiHelper.setSwitcherChecked(mAutoImportSwitcher, cameraInfo.isAutoImport(), autoImportListener);
            if (cameraInfo.cameraInfoList != null && !cameraInfo.cameraInfoList.isEmpty()) {
                long total = 0;
                long available = 0;
                // Sizes are summed over all entries. For example, 1073741824 and 2147483648
                // available bytes show as 3221225472 bytes after formatting.
                for (FileResponseData.CameraInfo info : cameraInfo.cameraInfoList) {
                    available += info.availableSize;
                    total += info.totalSize;
                }
                setValueView(mAvailable, available);
                setValueView(mTotal, total);
                if (!isCache) {
                    schedulePollStatus(false);
                }
            } else {
                resetUi(null);
            }
        }
    }

    /**
     * ByteUnitFormatter splits the byte count into a scaled number and a unit, and the number is
     * then formatted for display.
     */
    private void setValueView(ValueAndUnitView view, long value) {
        ByteUnitFormatter.FormatDetail info = new ByteUnitFormatter.FormatDetail();
        ByteUnitFormatter.formatBytes(value, info);
        view.setValueAndUnit(NumberFormatter.format(info.value), info.unit);
    }

    /**
     * Placeholders replace the sizes, both actions are disabled, polling and the cache are
     * cleared, and the toast is skipped when tip is null or empty.
     */
    private void resetUi(String tip) {
        mAvailable.setValueAndUnit("---", "");
        mTotal.setValueAndUnit("---", "");
        mViewFiles.setEnabled(false);
        mUnmount.setEnabled(false);
        updateStatus(CameraStatusView.Status.NONE);
        importingPath = null;
        pollState = STATE_IDLE;
        if (pollRequest != null) {
            pollRequest.cancel();
            pollRequest = null;
        }
        handler.removeMessages(MSG_POLL_INFO);
        handler.removeMessages(MSG_POLL_PROGRESS);
        cameraInfo = null;
        CameraInfoCache.clearAll(deviceId);
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(CameraDetailActivity.this, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every status change is also stored in CameraInfoCache, so reopening the screen restores it
     * through refreshCameraInfo.
     */
    private void updateStatus(CameraStatusView.Status status, Object... args) {
        mStatusView.setStatus(status, args);
        CameraInfoCache.putStatus(deviceId, status, args);
    }

    private void updateProgress(long finishsize, long totalsize) {
        mStatusView.updateProgress(finishsize, totalsize);
        // Progress is cached as IMPORTING with no arguments, so a restored status carries no path
        // or sizes.
        CameraInfoCache.putStatus(deviceId, CameraStatusView.Status.IMPORTING, new Object[]{});
    }

    private void openExplorer(String path) {
        // An empty or null path does nothing, so an entry without a photo path opens no explorer.
        if (TextUtils.isEmpty(path)) return;
        BackupedExplorerActivity.start(this, path);
    }
}
