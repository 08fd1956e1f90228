/*
 * Base fragment for router file screens, covering two flows: the current-volume lookup and
 * uploading local files to the router. On create it reads the edit flag from its arguments, and it
 * asks a VolumePresenter for the current volume. The upload path runs from the upload menu item to
 * UploadMenuDialog, then a storage permission check, then openFilePicker with one of two request
 * codes. onActivityResult then calls collectUploadTasks, which builds transfer tasks on a
 * background thread and hands them to TransferStarter on completion. A shared progress dialog is
 * opened by showToast and closed by clearSelection. Subclasses implement onVolumeInfoChanged and
 * may override onUploadFinished.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.EditorProvider;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.transfer.FolderUploadInfo;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.TransferStarter;
import com.xiaomi.router.file.transfer.TransferStatus;
import com.xiaomi.router.file.transfer.UploadItem;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;
import com.xiaomi.router.file.transfermanager.TransferListActivity;
import com.xiaomi.router.file.view.FileMenuItem;
import com.xiaomi.router.file.view.UploadMenuDialog;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.filefilter.FileFileFilter;

/**
 * Subclasses must have setVolumeInfoProvider called before anything that reads the current volume,
 * since getCurrentVolume dereferences the provider directly.
 */
public abstract class BaseFileFragment extends LazyPermissionFragment {
    public static final String EXTRA_EDIT_ENABLE = "edit_enable";
    /**
     * Request code for the local explorer started by openFilePicker(false, ...); onActivityResult
     * accepts results for this code and REQUEST_CODE_PICK_MEDIA alike.
     */
    protected static final int REQUEST_CODE_PICK_FILES = 3131;
    protected static final int REQUEST_CODE_PICK_MEDIA = 3130;
    protected VolumePresenter volumeInfoProvider;
    /**
     * Volume snapshot that hasVolumeChanged compares against the provider's current volume.
     */
    protected FileResponseData.RouterVolumeInfo volumeInfo;
    protected boolean editEnabled = true;
    protected static final int MENU_UPLOAD_TO_ROUTER = R.id.menu_upload_to_router;
    protected static final int MENU_TRANSFER_MANAGER = R.id.menu_transfer_manager;

    /**
     * Posts onUploadFinished onto the main thread; onActivityResult's transfer listener clears all
     * its pending callbacks before each post.
     */
    Handler mainHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave editing enabled, the same default
            // ArgsBuilder writes.
            editEnabled = bundle.getBoolean(EXTRA_EDIT_ENABLE, true);
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onActivate() {
        super.onActivate();
        // With no current volume there is nothing to upload into, so any open upload menu is
        // closed.
        if (getCurrentVolume() == null) {
            UploadMenuDialog.dismiss();
        }
    }

    /**
     * Returns false while the provider has no volume, and true when a volume exists that is not
     * equal to the stored one, including while volumeInfo is still null.
     */
    public boolean hasVolumeChanged() {
        FileResponseData.RouterVolumeInfo volume = getCurrentVolume();
        return volume != null && !volume.equals(volumeInfo);
    }

    public void setVolumeInfoProvider(VolumePresenter provider) {
        volumeInfoProvider = provider;
    }

    public abstract void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo volumeInfo, boolean forceReload);

    public Fragment getParentFileFragment() {
        return getParentFragment();
    }

    public FileResponseData.RouterVolumeInfo getCurrentVolume() {
        return volumeInfoProvider.getCurrentVolume();
    }

    public ActionBarEditController getActionBarEditor() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof EditorProvider) {
            return ((EditorProvider) activity).getEditor();
        } else {
            return null;
        }
    }

    /**
     * Forwards the negated flag to a parent FileFragment, and does nothing when the parent is of
     * any other type.
     */
    public void updateActivation(boolean isActive) {
        if (this.getParentFragment() instanceof FileFragment) {
            FileFragment parentFragment = (FileFragment) this.getParentFragment();
            parentFragment.updateActivation(!isActive);
        }
    }

    public void addUploadMenuItem(List<FileMenuItem> items) {
        FileMenuItem item = new FileMenuItem();
        item.id = MENU_UPLOAD_TO_ROUTER;
        item.title = getString(R.string.file_menu_upload_to_router);
        item.enabled = true;
        items.add(item);
    }

    /**
     * Returns the result of uploadToRouter for the upload item. Both the transfer-manager item,
     * which opens TransferListActivity, and any unknown item return false.
     */
    public boolean onMenuItemSelected(FileMenuItem item) {
        if (item.id == MENU_UPLOAD_TO_ROUTER) {
            return uploadToRouter();
        } else if (item.id == MENU_TRANSFER_MANAGER) {
            startActivity(new Intent(getActivity(), TransferListActivity.class));
        }
        return false;
    }

    /**
     * Returns false with a toast when the remote-upload capability check fails. Otherwise it shows
     * the upload menu and returns true without waiting for a choice.
     */
    protected boolean uploadToRouter() {
        if (!FileVolumeHelper.hasRemoteUploadCapability()) {
            Toast.makeText(this.getAppContext(), R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
            return false;
        }
        UploadMenuDialog.show(getActivity(), new UploadMenuDialog.UploadMenuListener() {
            @Override
            public void onImagesAndVideosSelected() {
                // Media uploads go through the storage permission group first; a denial only shows
                // a toast and opens no picker.
                checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
                    @Override
                    public void onContinue() {
                        uploadMedia("media_type_all_media");
                    }

                    @Override
                    public void onCancel() {
                        UiHelper.showToastRes(R.string.toast_no_permission_storage);
                    }

                }, Permission.Group.STORAGE);
            }

            @Override
            public void onOthersSelected() {
                // The stat event key depends on the volume type: 0, 2 and any other type (or no
                // volume) each log a different key before the local explorer flow starts.
                if (getCurrentVolume() != null && getCurrentVolume().type == 0) {
                    StatLogUploader.log(getAppContext(), true, "file_upload_others_shared");
                } else if (getCurrentVolume() != null && getCurrentVolume().type == 2) {
                    StatLogUploader.log(getAppContext(), true, "file_upload_others_privacy");
                } else {
                    StatLogUploader.log(getAppContext(), true, "file_upload_others_u");
                }
                // getTitle repeats the capability check, asks for storage permission and then
                // opens the local explorer.
                getTitle();

            }
        });
        return true;
    }

    /**
     * One dialog is created lazily and reused for every showToast call until the fragment is
     * discarded.
     */
    private CombinedProgressDialog progressDialog;

    /**
     * Shows the shared indeterminate, non-cancelable progress dialog with the given message rather
     * than a toast. It returns early when the fragment is not attached, because the dialog needs
     * the activity.
     */
    public void showToast(String text) {
        if (!isAdded()) {
            return;
        }

        // The 1000 show delay is handed to CombinedProgressDialog on first creation only; later
        // calls just change the message.
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);

        }
        progressDialog.setMessage(text);

        // Calling again while the dialog is visible only updates its text, so repeated calls never
        // stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog opened by showToast, if it is showing; it does not touch any
     * list selection here.
     */
    public void clearSelection() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hook called on the main thread 2500 ms after the last successful transfer status; empty by
     * default.
     */
    public void onUploadFinished() {

    }

    /**
     * Logs an album or video stat event according to volume type, then opens the media picker. The
     * value "media_type_all_media" sent from the upload menu matches neither branch, so no stat is
     * logged for it. Both branches read getCurrentVolume().type and so expect a current volume.
     */
    private void uploadMedia(String mediaType) {
        if (mediaType.equals("media_type_images")) {
            if (getCurrentVolume().type == 0) {
                StatLogUploader.log(getAppContext(), true, "file_upload_album_shared");
            } else if (getCurrentVolume().type == 2) {
                StatLogUploader.log(getAppContext(), true, "file_upload_album_privacy");
            } else {
                StatLogUploader.log(getAppContext(), true, "file_upload_album_u");
            }
        } else if (mediaType.equals("media_type_video")) {
            if (getCurrentVolume().type == 0) {
                StatLogUploader.log(getAppContext(), true, "file_upload_video_shared");
            } else if (getCurrentVolume().type == 2) {
                StatLogUploader.log(getAppContext(), true, "file_upload_video_privacy");
            } else {
                StatLogUploader.log(getAppContext(), true, "file_upload_video_u");
            }
        }
        // The capability is checked again because the permission request completes asynchronously
        // after the menu choice.
        if (FileVolumeHelper.hasRemoteUploadCapability()) {
            openFilePicker(true, mediaType);
        } else {
            Toast.makeText(getAppContext(), R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
        }
    }

    private void getTitle() {
        if (FileVolumeHelper.hasRemoteUploadCapability()) {
            checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
                @Override
                public void onContinue() {
                    openFilePicker(false, null);
                }

                @Override
                public void onCancel() {
                    UiHelper.showToastRes(R.string.toast_no_permission_storage);
                }

            }, Permission.Group.STORAGE);
        } else {
            Toast.makeText(getAppContext(), R.string.file_error_unsupported_operation_in_remote, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only OK results from the two picker request codes are handled; cancelled pickers and other
     * codes fall through after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_CODE_PICK_FILES || requestCode == REQUEST_CODE_PICK_MEDIA) && resultCode == Activity.RESULT_OK) {
            FilePickExtras extras = FilePickExtras.fromIntent(data);
            final List<String> paths = extras.files;
            final String dirPath = extras.directory;
            String targetPath = extras.path;
            String volumePath = FileVolumeHelper.getVolumeRoot(targetPath);
            // An upload counts as an album upload if the picker says so, or when a media pick
            // targets the volume root itself. For example, a media pick whose target equals
            // FileVolumeHelper.getVolumeRoot(target) is an album upload, while the same pick into
            // a subfolder is not.
            boolean isAlbum = extras.album || (targetPath != null && targetPath.equals(volumePath) && requestCode == REQUEST_CODE_PICK_MEDIA);
            RouterLog.log(String.format("selected %d files to upload -> %s", paths == null ? 0 : paths.size(), targetPath));
            // The selection count is logged even for an empty pick; nothing further happens with
            // no paths.
            if (paths == null || paths.isEmpty()) {
                return;
            }

            TransferListener options = new TransferListener() {
                @Override
                public void onTaskProgress(TransferTask task, long current, long max) {

                }

                // Each successful task status restarts a 2500 ms timer, so a batch of uploads
                // triggers onUploadFinished once, 2.5 s after the last success. Results after the
                // fragment is detached are ignored.
                @Override
                public void onTaskStatusChanged(TransferTask task, int status) {
                    if (TransferStatus.isSuccess(status) && isAdded()) {
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onUploadFinished();
                            }
                        }, 2500);
                    }
                }
            };
            // The progress dialog stays up while the background scan runs and is dismissed by
            // clearSelection in the completion runnable.
            showToast(getString(R.string.file_tip_fetching_upload_files));
            final List<TransferTask2> uploadTasks = new ArrayList<TransferTask2>();
            collectUploadTasks(paths, uploadTasks, new Runnable() {
                @Override
                public void run() {
                    clearSelection();
                    // Tasks are started only if the scan found at least one uploadable file;
                    // otherwise an attached fragment shows an "empty" toast instead.
                    if (!uploadTasks.isEmpty()) {
                        TransferStarter.startTransfer(getActivity(), uploadTasks);
                        AnalyticsUtils.trackEvent(getAppContext(), "file_upload");
                    } else if (isAdded()) {
                        Toast.makeText(getAppContext(), R.string.file_transfer_selected_file_folder_empty, Toast.LENGTH_SHORT).show();
                    }
                }
            }, targetPath, dirPath, volumePath, isAlbum, options);
        }
    }

    /**
     * Fills uploadTasks on a background thread and runs onComplete on the main thread afterwards
     * through onPostExecute. Callers must read uploadTasks only from inside onComplete, since the
     * list is written off the main thread.
     */
    protected void collectUploadTasks(final List<String> paths, final List<TransferTask2> uploadTasks,
                                      final Runnable onComplete, final String targetPath, final String dirPath, final String volumePath,
                                      final boolean isAlbum, final TransferListener options) {
        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return collect(params);
            }

            protected Void collect(Void... params) {
                // Fetched once per scan: the display name used as the remote folder for album
                // files sitting directly in external storage root, and that root's absolute path
                // for comparison.
                String sdcard = getString(R.string.file_mobile_sdcard_root_path_name);
                String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                int count = paths.size();
                for (int i = 0; i < count; i++) {
                    String srcPath = paths.get(i);
                    File file = new File(srcPath);
                    // Missing and hidden entries are skipped silently and add no task.
                    if (!file.exists()) {
                        continue;
                    }
                    if (file.isHidden()) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        // Recursive listing that takes files which are not hidden and do not end
                        // in ".rtdownload" (the temporary suffix DownloadTask writes), and
                        // descends only into directories that are not hidden.
                        List<File> allFiles = new ArrayList<>(org.apache.commons.io.FileUtils.listFiles(file, new FileFileFilter() {
                            @Override
                            public boolean accept(File file) {
                                if (file.isHidden() || file.getPath().endsWith(".rtdownload")) {
                                    return false;
                                }
                                return true;
                            }
                        }, new FileFileFilter() {
                            @Override
                            public boolean accept(File file) {
                                return !file.isHidden();
                            }
                        }));

                        // A folder with no qualifying files produces no task at all, so a pick of
                        // only such folders ends in the empty-selection toast.
                        if (!allFiles.isEmpty()) {
                            // The folder is recreated by name under the target path, for example a
                            // local ".../Photos" picked into "/data/a" uploads into
                            // "/data/a/Photos", and its total size is the sum of the listed file
                            // lengths.
                            String folderTargetPath = new File(targetPath, file.getName()).getAbsolutePath();
                            String[] files = new String[allFiles.size()];
                            long totalSize = 0;
                            for (int j = 0, len = allFiles.size(); j < len; ++j) {
                                File allFile = allFiles.get(j);
                                files[j] = allFile.getAbsolutePath();
                                totalSize += allFile.length();
                            }
                            FolderUploadInfo folderUpload = new FolderUploadInfo.Builder(getAppContext())
                                    .setTotalSize(totalSize)
                                    .setVolumePath(volumePath)
                                    .setLocalPath(srcPath)
                                    .setFiles(files)
                                    .setTotalSize(totalSize)
                                    .setRemotePath(folderTargetPath)
                                    .setListener(options)
                                    .build();
                            uploadTasks.add(folderUpload);
                        }
                    } else {
                        // Loose files ending in ".rtdownload" are never uploaded, matching the
                        // folder filter above.
                        if (!srcPath.endsWith(".rtdownload")) {
                            String uploadPath = targetPath;
                            // When the picker reports a source directory, the file keeps its
                            // relative layout by swapping the prefix for the target path and
                            // keeping only the directory part.
                            if (!TextUtils.isEmpty(dirPath)) {
                                if (isAlbum) {
                                    // In album mode the swapped prefix is the source directory's
                                    // parent, so the directory name itself is kept. Example: dir
                                    // "/s/DCIM", target "/t", file "/s/DCIM/Cam/a.jpg" gives
                                    // "/t/DCIM/Cam/"; the branch below gives "/t/Cam/".
                                    uploadPath = org.apache.commons.io.FilenameUtils.getFullPath(srcPath.replace(new File(dirPath).getParentFile().getAbsolutePath(), targetPath));
                                } else {
                                    uploadPath = org.apache.commons.io.FilenameUtils.getFullPath(srcPath.replace(dirPath, targetPath));
                                }
                            } else if (isAlbum) {
                                // Album files without a reported source directory go into a folder
                                // named after their parent directory. Files lying directly in
                                // external storage root use the display name fetched above
                                // instead.
                                if (file.getParentFile().getAbsolutePath().equals(sdcardRoot)) {
                                    uploadPath = new File(targetPath, sdcard).getAbsolutePath();
                                } else {
                                    uploadPath = new File(targetPath, file.getParentFile().getName()).getAbsolutePath();
                                }
                            }

                            // Non-album files without a source directory keep uploadPath equal to
                            // targetPath, landing flat in the target folder.
                            UploadItem uploadItem = new UploadItem.UploadItemBuilder(getAppContext()).setFileSize(file.length()).setLocalPath(srcPath).setRemotePath(uploadPath).setVolumePath(volumePath).setListener(options).build();
                            uploadTasks.add(uploadItem);
                        }
                    }
                }

                return null;
            }

            // Runs on the main thread, which is where the completion runnable executes.
            @Override
            protected void onPostExecute(Void aVoid) {
                finish(aVoid);
            }

            protected void finish(Void result) {
                onComplete.run();
            }
        }, new Void[0]);
    }

    /**
     * Both modes need a current volume, whose path becomes the picker's default upload
     * destination. The media picker answers with REQUEST_CODE_PICK_MEDIA and the local explorer
     * with REQUEST_CODE_PICK_FILES, and onActivityResult uses that code in its album check.
     */
    public void openFilePicker(boolean upload, String mediaType) {
        if (upload) {
            FilePickParams params = new FilePickParams();
            params.mediaType = mediaType;
            String currentExportPath = getCurrentVolume().path;

            params.defaultUploadPath = currentExportPath;
            params.mode = "select_dir_or_FILES";
            params.userFor = "for_media_upload";
            FilePickerLauncher.startUploadPicker(this, params, REQUEST_CODE_PICK_MEDIA);
        } else {
            FilePickParams params = new FilePickParams();
            String currentExportPath = getCurrentVolume().path;

            params.defaultUploadPath = currentExportPath;
            FilePickerLauncher.startLocalExplorer(this, params, REQUEST_CODE_PICK_FILES);
        }

    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    /**
     * Builds the argument bundle whose EXTRA_EDIT_ENABLE value onCreate reads back; it defaults to
     * enabled.
     */
    public static class ArgsBuilder {
        private boolean editEnable = true;

        public ArgsBuilder setEditEnable(boolean editEnable) {
            this.editEnable = editEnable;
            return this;
        }

        public Bundle build() {
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_EDIT_ENABLE, editEnable);
            return args;
        }
    }
}
