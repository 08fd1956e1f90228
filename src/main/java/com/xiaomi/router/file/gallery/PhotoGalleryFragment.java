/*
 * Shows the router's photos and videos in a date-grouped grid, using the shared media fragment
 * with an ImageListLoader as data manager and GalleryGridAdapter as adapter. Tapping an item opens
 * it in a viewer built from the same loader and position. Downloading first asks for storage
 * permission, then shows a dialog where a local directory can be picked, with the picker's result
 * returning through onActivityResult. When the list is empty, a lazily inflated view can show a
 * backup guide bar, hidden for an account once its enable button is tapped.
 */
package com.xiaomi.router.file.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.statistics.StatBase;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.permission.PermissionCallback;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.BaseMediaFragment;
import com.xiaomi.router.file.MediaInfoAdapter;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.explorer.GalleryImageDataSource;
import com.xiaomi.router.file.explorer.ImageDataSource;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.PickerIntentParams;
import com.xiaomi.router.file.mediafilepicker.PickerLauncher;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

import java.io.File;

public class PhotoGalleryFragment extends BaseMediaFragment implements View.OnClickListener {

    /**
     * Request code handed to the file viewer; onActivityResult matches it to update
     * lastRefreshTime.
     */
    private static final int REQUEST_CODE_IMAGE_VIEW = 12313;
    /**
     * The %s slot takes the user id, so the guide-dismissed flag is stored per account.
     */
    private static final String BACKUP_GUIDE_KEY_FORMAT = "has_backup_guide_clicked_%s";

    /**
     * Kept so onActivityResult can update the path text of the open dialog.
     */
    private MLAlertDialog saveDirDialog;
    /**
     * Download target. It is reset to DCIM/Camera each time the dialog opens and replaced by any
     * directory chosen in the picker.
     */
    private String savePath;

    /**
     * Both views are set while a view hierarchy exists and cleared in onDestroyView.
     */
    ViewStub emptyStub;
    View backupGuideView;

    private String getBackupGuideKey() {
        // Without a logged-in account or user id, the key is formatted with a blank id.
        String userId = "";
        RouterListener.LoginAccount loginAccount = RouterBridge.getInstance().getLoginAccount();
        if (loginAccount != null && loginAccount.getUserId() != null) {
            userId = loginAccount.getUserId();
        }
        return String.format(BACKUP_GUIDE_KEY_FORMAT, userId);
    }

    public PhotoGalleryFragment() {
        // dataManager must be an ImageListLoader, because createAdapter and onItemSelected cast it
        // to that type.
        dataManager = new ImageListLoader();
    }

    private void showSavePathDialog() {
        savePath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera").getAbsolutePath();
        View contentView = LayoutInflater.from(this.getAppContext()).inflate(R.layout.file_download_save_path_selected, null, false);
        TextView savePathTex = (TextView) (contentView.findViewById(R.id.file_download_save_path));
        savePathTex.setText(RouterFileHelper.localizeVolumePath(savePath));
        // Tapping the dialog content opens the directory picker with request code 4001. The chosen
        // path comes back in onActivityResult, which updates savePath and this dialog's text.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                PickerLauncher.startLocalExplorerFromFragment(PhotoGalleryFragment.this, params, 4001);
            }
        });
        saveDirDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(contentView, 45, 0, 45, 0)
                .setTitle2(getResources().getString(R.string.file_file_download_select_save_directory))
                .setPositiveButton(R.string.common_cancel, null)
                .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savePath is read when OK is tapped, so a directory picked while the
                        // dialog was open is the one used.
                        downloadSelected(savePath);
                    }
                }).create();
        saveDirDialog.show();
    }

    @Override
    protected MediaInfoAdapter createAdapter() {
        return new GalleryGridAdapter(getAppContext(), (ImageListLoader) dataManager);
    }

    @Override
    protected void downloadItems() {
        // The save dialog appears only after the storage permission group is granted; denial shows
        // a toast and downloads nothing.
        requestPermissionsWithRationale(getActivity(), 0, true, new PermissionCallback() {
            @Override
            public void onGranted() {
                showSavePathDialog();
            }

            @Override
            public void onDenied() {
                ViewUtils.showToastRes(R.string.toast_no_permission_storage);
            }
        }, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE);
    }

    @Override
    protected void onItemSelected(FileResponseData.MediaInfo item, final int position) {
        // Records that are not ImageInfo are ignored, since the viewer's data source works with
        // image records.
        if (item == null || !(item instanceof FileResponseData.ImageInfo)) {
            return;
        }
        String path = item.getPath();
        if (FileOpenHelper.isVideoFile(path)) {
            StatBase.record(getAppContext(), true, "file_albumView_vidclick");
        } else {
            StatBase.record(getAppContext(), true, "file_albumView_picclick");
        }
        // The callback supplies the viewer's request code, this fragment as host, and a data
        // source built from the loader and the tapped position.
        FileOpenHelper.openFile(getActivity(), item.getPath(), item.getSize(),
                new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public int getRequestCode() {
                        return REQUEST_CODE_IMAGE_VIEW;
                    }

                    @Override
                    public BaseFragment getFragment() {
                        return PhotoGalleryFragment.this;
                    }

                    @Override
                    public ImageDataSource getDataSource() {
                        return new GalleryImageDataSource((ImageListLoader) dataManager, position);
                    }
                });
        AnalyticsTracker.trackEventWithArgs(getAppContext(), "file_open_photo");
    }

    @Override
    protected void showEmptyView() {
        // Does nothing when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        // A ViewStub can be inflated only once, so the inflated view is cached and reused until
        // onDestroyView clears it.
        if (backupGuideView == null) {
            backupGuideView = emptyStub.inflate();
            backupGuideView.findViewById(R.id.file_btn_enable_backup).setOnClickListener(this);
            backupGuideView.setOnClickListener(this);
        }
        boolean showGuide = false;
        // The guide bar shows only when this account's flag is unset, the router has an inner
        // disk, and a current volume exists with type 0. Any exception while checking leaves the
        // bar hidden.
        try {
            showGuide = !PreferenceUtil.getBoolean2(getAppContext(),
                    getBackupGuideKey(), false)
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()
                    && getCurrentVolume() != null
                    && getCurrentVolume().type == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        backupGuideView
                .findViewById(R.id.file_image_empty_backup_guide_bar)
                .setVisibility(showGuide ? View.VISIBLE : View.GONE);

        // Registers the guide view as the empty view, then displays it.
        stateViewHelper.setEmptyView(backupGuideView);
        stateViewHelper.showEmptyView(backupGuideView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4001 matches the picker request made in showSavePathDialog. A cancelled pick keeps the
        // previous savePath.
        if (requestCode == 4001) { // select dir
            if (resultCode == Activity.RESULT_OK) {
                savePath = PickerIntentParams.fromIntent(data).targetPath;
                if (saveDirDialog != null) {
                    // The dialog's path text is updated in place only if the dialog has been
                    // created.
                    TextView textView = (TextView) (saveDirDialog.findViewById(R.id.file_download_save_path));
                    textView.setText(RouterFileHelper.localizeVolumePath(savePath));
                }
            }
        } else if (requestCode == REQUEST_CODE_IMAGE_VIEW) {
            // Returning from the viewer stamps lastRefreshTime with the current time.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        // The enable button opens backup setup and stores this account's flag, so the guide bar
        // stays hidden afterwards. A tap anywhere else on the empty view reloads the data.
        if (v.getId() == R.id.file_btn_enable_backup) {
            startActivity(new Intent(getActivity(), EasyBackupActivity.class));
            PreferenceUtil.putBoolean2(getAppContext(), getBackupGuideKey(), true);
        } else if (v == backupGuideView) {
            requestData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The stub is looked up only after super has built the layout that contains it.
        emptyStub = (ViewStub) rootView.findViewById(R.id.file_image_empty_stub);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view hierarchy inflates its own stub instead of reusing views from
        // the destroyed one.
        backupGuideView = null;
        emptyStub = null;
    }
}
