/*
 * Shows the router's photos and videos in a grid backed by a GalleryInfoProvider, opens tapped
 * items in a viewer and offers camera-folder backup. updateBackupGuide inflates a guide view from
 * a stub and installs it as the empty view. The guide's easy-backup entry stays hidden for the
 * current account once it has been tapped. Two request codes link launches to results: 4001 brings
 * a picked directory back into the backup dialog, and 12313 records when the viewer returns.
 */
package com.xiaomi.router.file;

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

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

import java.io.File;

public class ImageFragment extends BaseMediaFragment implements View.OnClickListener {
    /**
     * Kept so that a directory picked later can be written into the still-open dialog.
     */
    private MLAlertDialog backupDialog;
    View backupGuideView;
    ViewStub emptyStub;
    /**
     * Directory to back up; it starts as the camera folder and is replaced by the picker result.
     */
    String cameraDir;

    public ImageFragment() {
        super();
        // onItemClick casts this field to GalleryInfoProvider, so it must stay that type.
        this.mediaInfoProvider =  new GalleryInfoProvider();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.a(inflater, container, savedInstanceState);
        // Stub holding the backup guide, which updateBackupGuide inflates on first use.
        emptyStub = (ViewStub) v.findViewById(R.id.empty_stub);
        return v;
    }

    private String getBackupGuideKey() {
        RouterListener.PassportAccount account = RouterBridge.getInstance().getPassportAccount();
        // A missing account or user id yields the bare prefix, so all such sessions share one
        // flag.
        String accountName = account == null ? "" : account.getUserId();
        if (account == null || account.getUserId() == null ) {
            accountName = "";
        }
        return String.format("has_backup_guide_clicked_%s", accountName);
    }

    @Override
    protected MediaGridAdapter createAdapter() {
        // The adapter reads the provider's unsorted items, so grid positions index getItems().
        // GalleryExplorerProvider later maps those positions into the sorted list.
        return new ImageStickyGridAdapter(getAppContext(), mediaInfoProvider.getItems());
    }

    @Override
    void showCameraDirDialog2() {
        showCameraDirDialog();
    }

    public void showCameraDirDialog() {
        // The default is DCIM/Camera under external storage, shown to the user in display form.
        cameraDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + File.separator + "Camera")
                .getAbsolutePath();
        View inflate = LayoutInflater.from(getAppContext()).inflate(R.layout.camera_backup_dialog_content, null, false);
        TextView uploadDirTextView = (TextView) inflate.findViewById(R.id.upload_dir_text_view);
        uploadDirTextView.setText(RouterFileHelper.toDisplayPath(cameraDir));
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams pickParams = new FilePickParams();
                pickParams.mode = "select_dir";
                // The result arrives in a(int, int, Intent) with request code 4001.
                FilePicker.pick(ImageFragment.this, pickParams, 4001);
            }
        });
        backupDialog = new MLAlertDialog.Builder(c())
                .setView(inflate, 45, 0, 45, 0)
                .setTitle(d().getString(R.string.ui_camera_upload_dir))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time, so a directory picked after the dialog
                        // opened is the one backed up.
                        startBackup(cameraDir);
                    }
                })
                .create();
        backupDialog.show();
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            FilePickResult pickResult = FilePickResult.fromIntent(data);
            // The picked path replaces the default and is written into the dialog's label if the
            // dialog was created.
            cameraDir = pickResult.path;
            if (backupDialog != null) {
                TextView uploadFileTextView = (TextView) backupDialog.findViewById(R.id.upload_dir_text_view);
                uploadFileTextView.setText(RouterFileHelper.toDisplayPath(cameraDir));
            }
        } else if (requestCode == 12313) {
            // 12313 is the request code handed to FileOpenHelper in onItemClick.
            explorerReturnTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void updateBackupGuide() {
        if (h()) {
            if (backupGuideView == null) {
                // Inflated once per view; r() clears the reference so that a recreated view
                // inflates it again.
                backupGuideView = emptyStub.inflate();
                backupGuideView.findViewById(R.id.action_container).setOnClickListener(this);
                backupGuideView.setOnClickListener(this);
            }
            boolean shouldShowBackupEasyGuide = false;
            try {
                // The guide shows only when it was never tapped for this account, the router
                // reports an inner disk and the current volume has type 0. Any exception, such as
                // missing router info, leaves it hidden.
                shouldShowBackupEasyGuide = !PreferenceUtil.getBoolean(getAppContext(), getBackupGuideKey(), false) &&
                        RouterBridge.getInstance().getRouterInfo().isHasInnerDisk() &&
                        getCurrentVolume() != null && getCurrentVolume().type == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            backupGuideView.findViewById(R.id.easy_backup_guide).setVisibility(shouldShowBackupEasyGuide ? View.VISIBLE : View.GONE);
            emptyViewController.setEmptyView(backupGuideView);
            emptyViewController.showEmptyView(backupGuideView);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_container) {
            // Launching and then storing the flag keeps the easy-backup guide hidden on later
            // updates for this account.
            Intent intent = new Intent(c(), EasyBackupActivity.class);
            a(intent);

            PreferenceUtil.putBoolean(getAppContext(), getBackupGuideKey(), true);

        } else if (v == backupGuideView) {
            // Taps elsewhere on the guide view go to onEmptyViewClick.
            onEmptyViewClick();
        }
    }

    @Override
    protected void onItemClick(FileResponseData.MediaInfo mediaItem, final int position) {
        // Only ImageInfo items open, and the logged event name differs for videos and pictures.
        if (mediaItem != null && mediaItem instanceof FileResponseData.ImageInfo) {
            if(FileOpenHelper.isVideoFile(mediaItem.getPath())) {
                RouterStatistics.logEvent(getAppContext(), true, "file_albumView_vidclick");
            }else {
                RouterStatistics.logEvent(getAppContext(), true, "file_albumView_picclick");
            }
            FileOpenHelper.open(c(), mediaItem.getPath(), new FileOpenHelper.NoOpOpenCallback() {
                @Override
                public ImageExplorerProvider getExplorerProvider() {
                    // position is the adapter position in getItems(), which the explorer maps into
                    // its sorted copy.
                    return new GalleryExplorerProvider((GalleryInfoProvider) mediaInfoProvider, position);
                }

                @Override
                public BaseFragment getFragment() {
                    return ImageFragment.this;
                }

                @Override
                public int getRequestCode() {
                    return 12313;
                }
            });

            UMengUtils.onEvent(getAppContext(), "file_open_photo");

        }

    }

    @Override
    public void r() {
        super.r();
        // Dropped with the view, so that a(...) and updateBackupGuide rebuild them for a new view.
        backupGuideView = null;
        emptyStub = null;
    }
}
