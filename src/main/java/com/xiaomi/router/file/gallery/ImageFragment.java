/*
 * Shows the router's media files as a gallery grid and lets the user download items into a chosen
 * local directory. The constructor installs a GalleryDataSource, which createAdapter casts back
 * when it builds the adapter. The primary action opens a save-path dialog whose path comes from
 * savePath. A directory picker started from that dialog returns through onActivityResult and
 * overwrites savePath before the OK button hands it to downloadToDirectory. Opening an item passes
 * request code 12313, so its result also lands in onActivityResult. When the list is empty, a
 * lazily inflated empty view shows, and it can carry a one-time backup guide bar.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.AccountManager;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.StorageUtil;
import com.xiaomi.router.common.util.UsageTracker;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.file.BaseMediaAdapter;
import com.xiaomi.router.file.BaseMediaFragment;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePickerLauncher;
import com.xiaomi.router.main.BaseFragment;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

import java.io.File;

public class ImageFragment extends BaseMediaFragment implements View.OnClickListener {
    /**
     * Inflated at most once by updateEmptyView; both this stub and emptyView are cleared in
     * onDestroyView so a new view hierarchy starts over.
     */
    ViewStub emptyStub;
    View emptyView;
    /**
     * Shared by the save dialog, the picker result and the OK button; showSavePathDialog resets it
     * to the default each time, so an earlier pick is not kept.
     */
    private String savePath;
    private CommonDialog saveDirDialog;

    public ImageFragment() {
        // createAdapter and openMedia cast dataSource to GalleryDataSource, so it must stay that
        // type.
        dataSource = new GalleryDataSource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // updateEmptyView reads this stub, so it relies on onCreateView having run for the current
        // view.
        emptyStub = (ViewStub) rootView.findViewById(R.id.file_image_empty_stub);
        return rootView;
    }

    private String backupGuideKey() {
        AccountManager.Account routerInfo = RouterBridge.getInstance().getAccount();
        // Per-user preference key; with user id "42" it is "has_backup_guide_clicked_42", and with
        // no account or no user id the suffix is empty.
        return String.format("has_backup_guide_clicked_%s", (routerInfo == null || routerInfo.getUserId() == null) ? "" : routerInfo.getUserId());
    }

    @Override
    protected BaseMediaAdapter createAdapter() {
        return new GalleryAdapter(getContextSafely(), (GalleryDataSource) dataSource);
    }

    @Override
    protected void onPrimaryAction() {
        showSavePathDialog();
    }

    public void showSavePathDialog() {
        // Default target is the Camera folder under DCIM on external storage.
        savePath = new File(StorageUtil.getExternalStorageRoot(), Environment.DIRECTORY_DCIM + File.separator + "Camera").getAbsolutePath();
        View v = LayoutInflater.from(getContextSafely()).inflate(R.layout.file_download_save_path_selected, null, false);
        TextView tv_path = (TextView) v.findViewById(R.id.file_download_save_path);
        tv_path.setText(com.xiaomi.router.file.FilePathFormatter.toDisplayPath(savePath));
        // The whole inflated row is clickable, not just the path text; the picker runs in
        // directory mode and answers with request code 4001.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                FilePickerLauncher.startForResult(ImageFragment.this, params, 4001);
            }
        });
        // Kept in a field so onActivityResult can rewrite the path text in the open dialog.
        saveDirDialog = new CommonDialog.Builder(getActivity())
                .setView(v, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // savePath is read when OK is pressed, so a directory picked after the
                        // dialog opened is the one used.
                        downloadToDirectory(savePath);
                    }
                })
                .create();
        saveDirDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker replaces the path; a cancelled pick keeps the previous
        // one.
        if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            savePath = FilePickResult.fromIntent(data).path;
            // Null until the dialog has been shown at least once.
            if (saveDirDialog != null) {
                ((TextView) saveDirDialog.findViewById(R.id.file_download_save_path)).setText(com.xiaomi.router.file.FilePathFormatter.toDisplayPath(savePath));
            }
        } else if (requestCode == 12313) {
            // 12313 is the request code openMedia gives the file opener; any result code for it
            // records the return time in lastResultTime.
            lastResultTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void updateEmptyView() {
        if (isAdded()) {
            // A ViewStub can only be inflated once, so the inflated view is cached and its click
            // listeners are attached a single time.
            if (emptyView == null) {
                emptyView = emptyStub.inflate();
                emptyView.findViewById(R.id.file_btn_enable_backup).setOnClickListener(this);
                emptyView.setOnClickListener(this);
            }
            boolean showBackupTip;
            try {
                // The guide bar shows only if the user has not tapped it before, the current
                // router has an inner disk, and the current file has type 0. Any exception, such
                // as a missing current router, hides it.
                showBackupTip = !PreferenceUtil.getBoolean(getContextSafely(), backupGuideKey(), false) && RouterBridge.getInstance().getCurrentRouter().isHasInnerDisk() && getCurrentFile() != null && getCurrentFile().type == 0;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                showBackupTip = false;
            }
            emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(showBackupTip ? View.VISIBLE : View.GONE);
            viewHelper.addEmptyViews(new View[]{emptyView});
            viewHelper.showView(emptyView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_btn_enable_backup) {
            startActivity(new Intent(getActivity(), EasyBackupActivity.class));
            // Storing the flag under the per-user key keeps the guide bar hidden on later
            // updateEmptyView calls.
            PreferenceUtil.putBoolean(getContextSafely(), backupGuideKey(), true);
        } else if (v == emptyView) {
            onEmptyViewClicked();
        }
    }

    @Override
    protected void openMedia(FileResponseData.MediaInfo mediaInfo, final int position) {
        // Only ImageInfo items are opened; anything else is ignored without feedback.
        if (mediaInfo == null || !(mediaInfo instanceof FileResponseData.ImageInfo)) {
            return;
        }
        // The stat event depends on the file path: video files and pictures are counted under
        // separate event names.
        if (FileOpenHelper.isVideoFile(mediaInfo.getPath())) {
            StatReporter.reportEvent(getContextSafely(), true, "file_albumView_vidclick");
        } else {
            StatReporter.reportEvent(getContextSafely(), true, "file_albumView_picclick");
        }
        FileOpenHelper.openFile(getActivity(), mediaInfo.getPath(), mediaInfo.getSize(), new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public com.xiaomi.router.file.explorer.PreviewProvider getPreviewProvider() {
                // The preview starts at the tapped position in the same data source, so the viewer
                // can move through the rest of the gallery.
                return new com.xiaomi.router.file.explorer.MediaPreviewProvider((GalleryDataSource) dataSource, position);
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
        UsageTracker.trackEvent(getContextSafely(), "file_open_photo");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references makes the next updateEmptyView inflate from the new layout's
        // stub instead of a detached view.
        emptyView = null;
        emptyStub = null;
    }
}
