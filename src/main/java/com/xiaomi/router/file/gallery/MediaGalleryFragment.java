/*
 * Image grid for the current volume, backed by the ImageDataSource created in the constructor. An
 * empty list shows a stub view with an optional backup guide whose dismissal is remembered per
 * router name. Download asks for storage permission, then shows a dialog with a save folder that a
 * local folder picker can replace before the path goes to uploadMedia. Tapping an image opens it
 * in the explorer, and returning from it resets lastLoadTime.
 */
package com.xiaomi.router.file.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.BaseMediaFragment;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoAdapter;
import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickExtras;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.LazyPermissionFragment;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;
import com.yanzhenjie.permission.Permission;

import java.io.File;

public class MediaGalleryFragment extends BaseMediaFragment implements View.OnClickListener {

    private static final String backupGuideKeyFormat = "has_backup_guide_clicked_%s";

    /**
     * Handed back as the open callback's position and matched in onActivityResult when the viewer
     * returns.
     */
    private static final int REQUEST_CODE_OPEN_PHOTO = 12313;

    private String savePath;
    private MLAlertDialog savePathDialog;

    ViewStub emptyStub;
    View emptyView;

    public MediaGalleryFragment() {
        // createAdapter casts this to ImageDataSource, so it must stay one.
        dataManager = new ImageDataSource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept for showEmpty, which inflates the stub on first use.
        emptyStub = (ViewStub) view.findViewById(R.id.file_image_empty_stub);
        return view;
    }

    private String getBackupGuideKey() {
        // Keyed by router name; without auth info or a name, the router part of the key is empty.
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        String routerId = "";
        if (authInfo != null && authInfo.getRouterName() != null) {
            routerId = authInfo.getRouterName();
        }
        return String.format(backupGuideKeyFormat, routerId);
    }

    @Override
    protected MediaInfoAdapter createAdapter() {
        return new ImageInfoAdapter(getAppContext(), (ImageDataSource) dataManager);
    }

    @Override
    protected void onDownloadClick() {
        // Asks for the storage group with request code 0; granting leads to the save-path dialog,
        // refusing shows a toast.
        checkAndRequestPermissions(getActivity(), 0, true, new PermissionCallback() {
            @Override
            public void onContinue() {
                exitSelectionMode();
            }

            @Override
            public void onCancel() {
                UiHelper.showToastRes(R.string.toast_no_permission_storage);
            }
        }, Permission.Group.STORAGE);
    }

    private void exitSelectionMode() {
        // Every dialog starts from DCIM/Camera on external storage, replacing any folder picked
        // before.
        savePath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera").getAbsolutePath();
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.file_download_save_path_selected, null, false);
        TextView editText = (TextView) view.findViewById(R.id.file_download_save_path);
        editText.setText(FileVolumeHelper.toLocalDisplayPath(savePath));
        // Tapping the path view opens the local folder picker, whose result returns to
        // onActivityResult with request code 4001.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams mParams = new FilePickParams();
                mParams.mode = "select_dir";
                FilePickerLauncher.startLocalExplorer(MediaGalleryFragment.this, mParams, 4001);
            }
        });

        savePathDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(view, 45, 0, 45, 0)
                .setMessage(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savePath is read at click time, so a folder picked while the dialog is
                        // open is the one used.
                        uploadMedia(savePath);
                    }
                })
                .create();

        savePathDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked folder replaces savePath and, when the dialog exists, the path it shows.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            FilePickExtras pickExtras = FilePickExtras.fromIntent(data);
            savePath = pickExtras.path;
            if (savePathDialog != null) {
                TextView editText = (TextView) savePathDialog.findViewById(R.id.file_download_save_path);
                editText.setText(FileVolumeHelper.toLocalDisplayPath(savePath));
            }
        } else if (requestCode == REQUEST_CODE_OPEN_PHOTO) {
            // Returning from the image viewer records the current time as the last load time.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void showEmpty() {
        if (!isAdded()) {
            return;
        }
        // The stub is inflated once per view; the backup button and the empty view itself both
        // route to onClick.
        if (emptyView == null) {
            emptyView = emptyStub.inflate();
            emptyView.findViewById(R.id.file_btn_enable_backup).setOnClickListener(this);
            emptyView.setOnClickListener(this);
        }

        boolean showBackupGuide;
        // The guide shows only when it was never clicked for this router, the router has an inner
        // disk and the current volume has type 0; any exception while checking, such as missing
        // router info, hides it.
        try {
            showBackupGuide = !PreferenceUtil.getBoolean2(getAppContext(), getBackupGuideKey(), false)
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()
                    && getCurrentVolume() != null
                    && getCurrentVolume().type == 0;
        } catch (Exception e) {
            e.printStackTrace();
            showBackupGuide = false;
        }

        emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(showBackupGuide ? View.VISIBLE : View.GONE);

        // The empty view becomes the only view the state manager switches between, and it is
        // shown.
        viewStateManager.setViews(new View[]{emptyView});
        viewStateManager.showView(emptyView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_btn_enable_backup) {
            // Opening backup also records the click so later empty states hide the guide.
            startActivity(new Intent(getActivity(), EasyBackupActivity.class));
            PreferenceUtil.putBoolean2(getAppContext(), getBackupGuideKey(), true);
        } else if (v == emptyView) {
            loadMedia();
        }
    }

    @Override
    protected void onMediaItemClick(final FileResponseData.MediaInfo item, final int position) {
        // Only ImageInfo items open, and null is ignored; video and picture paths log different
        // stat events.
        if (item != null && item instanceof FileResponseData.ImageInfo) {
            if (FileOpenHelper.isVideoFile(item.getPath())) {
                StatReporter.log(getAppContext(), true, "file_albumView_vidclick");
            } else {
                StatReporter.log(getAppContext(), true, "file_albumView_picclick");
            }

            FileOpenHelper.openPathWithSize(getActivity(), item.getPath(), item.getSize(), new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public ImageExplorerHost getExplorerHost() {
                    // The explorer pages through this fragment's data source, starting at the
                    // tapped position.
                    return new com.xiaomi.router.file.explorer.ImageDataSource((ImageDataSource) dataManager, position);
                }

                @Override
                public LazyPermissionFragment getActivityHost() {
                    return MediaGalleryFragment.this;
                }

                @Override
                public int getPosition() {
                    return REQUEST_CODE_OPEN_PHOTO;
                }
            });
            AnalyticsUtils.logEvent(getAppContext(), "file_open_photo");
        }
    }
@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references makes the next view inflate a fresh empty view from its own
        // stub.
        emptyView = null;
        emptyStub = null;
    }
}
