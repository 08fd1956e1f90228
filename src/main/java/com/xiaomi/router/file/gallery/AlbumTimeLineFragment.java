/*
 * Shows one album's images as a timeline: the factory stores the volume and album path, which the
 * base fragment later reads through its hooks, getting an AlbumImageLoader for that path as its
 * media provider.
 */
package com.xiaomi.router.file.gallery;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.file.MediaInfoProvider;

public class AlbumTimeLineFragment extends BaseTimeLineFragment {
    private String albumPath;
    private FileResponseData.RouterVolumeInfo volumeInfo;

    public static AlbumTimeLineFragment newInstance(final FileResponseData.RouterVolumeInfo volumeInfo,
                                                    final String albumPath) {
        AlbumTimeLineFragment f = new AlbumTimeLineFragment();
        f.setAlbumPath(albumPath);
        f.setVolumeInfo(volumeInfo);

        return f;
    }

    private void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    private void setVolumeInfo(FileResponseData.RouterVolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    @Override
    MediaInfoProvider dispatchActivation() {
        // A new loader is built on each call, bound to the album path stored at creation.
        return new AlbumImageLoader(albumPath);
    }

    @Override
    FileResponseData.RouterVolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    @Override
    protected void downloadTo(String path) {
        super.downloadTo(path);
        // After the inherited download step, a short toast tells the user a download task was
        // added.
        Toast.makeText(getAppContext(), R.string.file_tip_new_download_task_added, Toast.LENGTH_SHORT).show();
    }
}
