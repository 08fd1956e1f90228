/*
 * Timeline screen for the images inside one folder: newInstance records the volume and folder
 * path, the data source it supplies is an AlbumListDataSource for that folder, and the stored
 * volume is what it reports as its router volume.
 */
package com.xiaomi.router.file.gallery;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.file.MediaInfoProvider;

public class FolderImageFragment extends BaseTimeLineFragment {
    private String folderPath;
    private FileResponseData.RouterVolumeInfo volumeInfo;

    public static FolderImageFragment newInstance(FileResponseData.RouterVolumeInfo volumeInfo, String folderPath) {
        FolderImageFragment fragment = new FolderImageFragment();
        fragment.setFolderPath(folderPath);
        fragment.setVolumeInfo(volumeInfo);
        return fragment;
    }

    private void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    private void setVolumeInfo(FileResponseData.RouterVolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    @Override
    MediaInfoProvider onDialogCancel() {
        return new AlbumListDataSource(folderPath);
    }

    @Override
    FileResponseData.RouterVolumeInfo getRouterVolume() {
        return volumeInfo;
    }

    @Override
    protected void downloadSelected(String savePath) {
        super.downloadSelected(savePath);
        // Once the parent has queued the download, a short toast confirms that a new download task
        // was added.
        Toast.makeText(getAppContext(), R.string.file_tip_new_download_task_added, Toast.LENGTH_SHORT).show();
    }
}
