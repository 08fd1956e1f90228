/*
 * Base fragment for a file-category tab inside a FileFragment that lets the user pick local media
 * or files and upload them to the current router volume. A menu click opens the upload-type
 * chooser, which leads to pickFiles, which starts a picker under request code 3130 (media) or 3131
 * (local explorer). onActivityResult then turns the picked paths into upload requests on a
 * background task via enqueueUploads, shows a progress dialog meanwhile, and starts the transfers
 * on the main thread. Volume info always comes from the parent fragment, and onCreate must run
 * first because it creates the main-thread handler used by the transfer listener.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.actionbaredit.IActionBarHolder;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.file.transfer.FolderUploadRequest;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferListener;
import com.xiaomi.router.file.transfer.TransferManagerNetworkProxy;
import com.xiaomi.router.file.transfer.UploadRequest;
import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;
import com.xiaomi.router.file.transfermanager.TransferListActivity;
import com.xiaomi.router.file.view.MenuItem;
import com.xiaomi.router.file.view.UploadTypeChooserMenu;
import com.xiaomi.router.main.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.FileFileFilter;

abstract public class BaseCategoryFragment extends BaseFragment {

    protected FileResponseData.RouterVolumeInfo volumeInfo;
    private XQProgressDialog progressDialog;
    protected boolean editEnable = true;
    /**
     * Bound to the main looper in onCreate; one handler per fragment, so clearing its queue
     * cancels every pending onUploadComplete post.
     */
    Handler mainHandler;

    /**
     * Builds the arguments Bundle read back in onCreate; the key "edit_enable" and the default
     * true must match on both sides.
     */
    public static class ArgumentBuilder {
        private boolean editEnable = true;

        public ArgumentBuilder setEditEnable(boolean editEnable) {
            this.editEnable = editEnable;
            return this;
        }

        public Bundle build() {
            Bundle args = new Bundle();
            args.putBoolean("edit_enable", editEnable);
            return args;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            // Arguments override the field default; without arguments editEnable keeps true, and
            // setEditEnable can still change it later.
            editEnable = args.getBoolean("edit_enable", true);
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    abstract public void onVolumeInfoChanged(FileResponseData.RouterVolumeInfo volumeInfo, boolean forceRefresh);

    @Override
    protected void onVisible() {
        super.onVisible();
        // With no volume selected an upload has no target, so any open upload chooser is closed
        // when the tab becomes visible.
        if (getVolumeInfo() == null) {
            UploadTypeChooserMenu.dismiss();
        }
    }

    /**
     * Casts the parent without checking, so this and getVolumeInfo throw ClassCastException when
     * the parent is not a FileFragment.
     */
    public FileFragment getFileFragment() {
        return (FileFragment) getParentFragment();
    }

    public FileResponseData.RouterVolumeInfo getVolumeInfo() {
        return getFileFragment().getVolumeInfo();
    }

    /**
     * Returns null when detached or when the host activity does not implement IActionBarHolder;
     * callers must check.
     */
    public ActionBarEditor getActionBarEditor() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof IActionBarHolder) {
            return ((IActionBarHolder) activity).getActionBarEditor();
        }
        return null;
    }

    /**
     * Tabs are disabled while the editor is visible and re-enabled when it hides; does nothing if
     * the parent is not a FileFragment.
     */
    public void dispatchVisibility(boolean visible) {
        if (getParentFragment() instanceof FileFragment) {
            ((FileFragment) getParentFragment()).setTabsEnabled(!visible);
        }
    }

    public void addMenuItems(List<MenuItem> items) {
        MenuItem item = new MenuItem();
        item.itemId = R.id.action_file_upload;
        item.title = getString(R.string.file_sub_menu_upload);
        // Added hidden; onMenuItemClicked handles this id by opening the upload chooser.
        item.visible = false;
        items.add(item);
    }

    public boolean onMenuItemClicked(MenuItem item) {
        boolean consumed = false;
        if (item.itemId == R.id.action_file_upload) {
            consumed = showUploadTypeChooser();
        } else if (item.itemId == R.id.action_file_transfer) {
            // Opens the transfer list but leaves consumed false, so the caller still sees the
            // click as unhandled.
            startActivity(new Intent(getActivity(), TransferListActivity.class));
        }
        return consumed;
    }

    protected boolean showUploadTypeChooser() {
        boolean consumed = false;

        // Returns true only when the chooser was actually shown; when remote upload is unavailable
        // the user gets a toast instead.
        if (!RouterFileHelper.isRemoteUploadAvailable()) {
            Toast.makeText(getAppContext(), R.string.go_to_router_manager_to_update_first, Toast.LENGTH_SHORT).show();
        } else {
            UploadTypeChooserMenu.show(getActivity(), new UploadTypeChooserMenu.OnUploadTypeChosenListener() {
                @Override
                public void onMediaChosen() {
                    // "media_type_all_media" matches neither branch in pickMediaToUpload, so no
                    // album or video event is recorded on this path.
                    pickMediaToUpload("media_type_all_media");
                }

                @Override
                public void onOtherFilesChosen() {
                    // Event names follow the volume type: 0 gives the "_shared" suffix, 2 gives
                    // "_privacy", and any other value gives "_u".
                    if (getVolumeInfo().type == 0) {
                        RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_others_shared");
                    } else if (getVolumeInfo().type == 2) {
                        RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_others_privacy");
                    } else {
                        RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_others_u");
                    }
                    pickFilesToUpload();
                }
            });
            consumed = true;
        }

        return consumed;
    }

    public void showProgress(String text) {
        if (!isAdded()) return;

        // Created once and reused, so later calls only replace the message; skipped entirely when
        // the fragment is not attached.
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setShowDelay(1000);
        }
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void pickMediaToUpload(String mediaType) {
        // Records a statistics event only for images or video, chosen by volume type as in
        // onOtherFilesChosen, then checks upload availability again before picking.
        if (mediaType.equals("media_type_images")) {
            if (getVolumeInfo().type == 0) {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_album_shared");
            } else if (getVolumeInfo().type == 2) {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_album_privacy");
            } else {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_album_u");
            }
        } else if (mediaType.equals("media_type_video")) {
            if (getVolumeInfo().type == 0) {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_video_shared");
            } else if (getVolumeInfo().type == 2) {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_video_privacy");
            } else {
                RouterStatistics.recordEventWithContext(getAppContext(), true, "file_upload_video_u");
            }
        }
        if (!RouterFileHelper.isRemoteUploadAvailable()) {
            Toast.makeText(getAppContext(), R.string.go_to_router_manager_to_update_first, Toast.LENGTH_SHORT).show();
        } else {
            pickFiles(true, mediaType);
        }
    }

    private void pickFilesToUpload() {
        if (!RouterFileHelper.isRemoteUploadAvailable()) {
            Toast.makeText(getAppContext(), R.string.go_to_router_manager_to_update_first, Toast.LENGTH_SHORT).show();
        } else {
            pickFiles(false, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker request codes share this path; any other code or a cancelled result is
        // ignored.
        if ((requestCode == 3131
                || requestCode == 3130)
                && resultCode == Activity.RESULT_OK) {
            final FilePickResult result = FilePickResult.fromIntent(data);
            final List<String> filePaths = result.filePaths;
            final String localDir = result.directory;
            final String remotePath = result.path;
            String title = RouterFileHelper.getTopLevelPath(remotePath);
            // Treated as an album either when the picker says so, or when a media pick (3130)
            // targets a path equal to its own top-level path.
            final boolean isAlbum = result.album || (remotePath.equals(title) && requestCode == 3130);
            MyLog.d(String.format("selected %d files to upload -> %s", filePaths == null ? 0 : filePaths.size(), remotePath));
            // An empty or null selection only logs a count of 0 and shows no progress.
            if (null != filePaths && !filePaths.isEmpty()) {
                showProgress(getString(R.string.file_enqueue_uploads));
                final ArrayList<TransferRequest> list = new ArrayList<TransferRequest>();
                TransferListener listener = new TransferListener() {

                    @Override
                    public void onProgress(TransferController controller, long completedBytes, long totalBytes) {
                    }

                    // Each queued status cancels the previous post and schedules a new one, so a
                    // burst of queued statuses ends in a single onUploadComplete 2500 ms after the
                    // last one.
                    @Override
                    public void onStatusChanged(TransferController controller, int newStatus) {
                        if (Status.isQueued(newStatus) && isAdded()) {
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onUploadComplete();
                                }
                            }, 2500);
                        }
                    }
                };
                // The runnable runs on the main thread after the background pass; list is filled
                // off the main thread and read only here.
                enqueueUploads(filePaths, list, new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (!list.isEmpty()) {
                            TransferManagerNetworkProxy.startTransfers(getActivity(), list);
                            UMengUtils.logEvent(getAppContext(), "file_upload");
                        } else if (isAdded()) {
                            Toast.makeText(getAppContext(), R.string.file_nothing_to_upload, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, remotePath, localDir, title, isAlbum, listener);
            }
        }
    }

    /**
     * Builds one request per picked path in the background, then runs runnable via onPostExecute;
     * the title from onActivityResult arrives as fileName and is set as each request's file name.
     */
    private void enqueueUploads(final List<String> filePaths, final List<TransferRequest> reqs,
                                final Runnable runnable,
                                final String remotePath, final String localDir, final String fileName,
                                final boolean isAlbum,
                                final TransferListener listener) {
        AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                String android = getString(R.string.file_picker_platform_android);
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (int i = 0, N = filePaths.size(); i < N; ++i) {
                    String path = filePaths.get(i);
                    File file = new File(path);
                    // Missing or hidden entries are skipped silently, so reqs can end up shorter
                    // than filePaths or empty.
                    if (!file.exists() || file.isHidden()) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        // 排除隐藏文件夹或隐藏文件
                        List<File> children = new ArrayList<File>(FileUtils.a(file, new FileFileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return !pathname.isHidden() && !pathname.getPath().endsWith(".rtdownload");
                            }
                        }, new FileFileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return !pathname.isHidden();
                            }
                        }));
                        // A folder with nothing left after filtering adds no request.
                        if (children.isEmpty()) {
                            continue;
                        }
                        // The folder keeps its own name under the target; for example
                        // "/sdcard/DCIM" uploaded to "/r" goes to "/r/DCIM".
                        String remoteDir = new File(remotePath, file.getName()).getAbsolutePath();
                        String[] childrenPath = new String[children.size()];
                        long totalBytes = 0;
                        // totalBytes sums the child lengths; children of 100 and 200 bytes give
                        // 300.
                        for (int k = 0, size = children.size(); k < size; ++k) {
                            File child = children.get(k);
                            childrenPath[k] = child.getAbsolutePath();
                            totalBytes += child.length();
                        }

                        FolderUploadRequest r = new FolderUploadRequest.Builder(getAppContext())
                                .setTotalBytes(totalBytes)
                                .setFileName(fileName)
                                .setLocalPath(path)
                                .setFiles(childrenPath)
                                .setTotalBytes(totalBytes)
                                .setRemotePath(remoteDir)
                                .setListener(listener)
                                .build();
                        reqs.add(r);
                    } else {
                        // Single ".rtdownload" files are skipped just as they are inside folders.
                        if (path.endsWith(".rtdownload")) {
                            continue;
                        }

                        String remoteDir = remotePath;
                        // The local base directory is swapped for remotePath inside the file path.
                        // With localDir "/sdcard/DCIM/Camera", path "/sdcard/DCIM/Camera/x.jpg"
                        // and remotePath "/r", the non-album form gives "/r/x.jpg", while the
                        // album form replaces the parent "/sdcard/DCIM" and gives
                        // "/r/Camera/x.jpg".
                        if (!TextUtils.isEmpty(localDir)) {
                            remoteDir = isAlbum
                                    ? FilenameUtils.e(path.replace(new File(localDir).getParentFile().getAbsolutePath(), remotePath))
                                    : FilenameUtils.e(path.replace(localDir, remotePath));
                        } else if (isAlbum) {
                            // Without a local base, album files go under a folder named after
                            // their parent: "/sdcard/Pictures/a.png" goes to "/r/Pictures", while
                            // a file directly in external storage goes to a folder named by the
                            // platform string.
                            remoteDir = file.getParentFile().getAbsolutePath().equals(rootPath)
                                    ? new File(remotePath, android).getAbsolutePath()
                                    : new File(remotePath, file.getParentFile().getName()).getAbsolutePath();
                        }

                        UploadRequest r = new UploadRequest.Builder(getAppContext()).setTotalBytes(file.length()).setLocalPath(path).setRemoteDir(remoteDir).setFileName(fileName)
                                .withListener(listener).build();
                        reqs.add(r);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so runnable may touch views and the
                // progress dialog.
                runnable.run();
            }

        }, new Void[0]);
    }

    /**
     * The request code picks the branch in onActivityResult: 3130 for the media upload picker,
     * 3131 for the local explorer; both default to the current volume's path.
     */
    public void pickFiles(boolean byMedia, String mediaType) {
        if (byMedia) {
            final FilePickParams params = new FilePickParams();
            params.mediaType = mediaType;
            params.defaultUploadPath = getVolumeInfo().path;
            params.mode = "select_dir_or_FILES";
            params.userFor = "for_media_upload";
            FilePicker.startUploadPicker(this, params, 3130);
        } else {
            final FilePickParams params = new FilePickParams();
            params.defaultUploadPath = getVolumeInfo().path;
            FilePicker.startLocalExplorer(this, params, 3131);
        }
    }


    /**
     * Does nothing by default; it is called on the main thread by the delayed post after transfers
     * report being queued.
     */
    public void onUploadComplete() {

    }

    /**
     * Changes the flag after creation and overrides whatever onCreate read from the arguments.
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

}
