/*
 * Shows the images of one album on a router volume on top of the timeline base. The static factory
 * stores the volume and album path, and the base later reads them through getRouterVolume and
 * createDataSource, so both must be set before it asks.
 */
package com.xiaomi.router.file.gallery;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.file.MediaInfoProvider;

public class AlbumDetailFragment extends BaseTimeLineFragment {
    private String albumPath;
    private FileResponseData.RouterVolumeInfo routerVolume;

    /**
     * Use this instead of the constructor, because albumPath is only ever set here and is what
     * createDataSource hands to AlbumImageLoader.
     */
    public static AlbumDetailFragment newInstance(FileResponseData.RouterVolumeInfo routerVolume, String albumPath){
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setAlbumPath(albumPath);
        fragment.setRouterVolume(routerVolume);
        return fragment;
    }

    private void setAlbumPath(String path){
        albumPath = path;
    }
    private void setRouterVolume(FileResponseData.RouterVolumeInfo volume){
        routerVolume = volume;
    }
    @Override
    protected void downloadSelected(String downloadPath) {
        super.downloadSelected(downloadPath);
        Toast.makeText(getAppContext(),R.string.file_tip_new_download_task_added,Toast.LENGTH_SHORT).show();
    }

    @Override
    FileResponseData.RouterVolumeInfo getRouterVolume() {
        return routerVolume;
    }


    @Override
    MediaInfoProvider createDataSource() {
        return new AlbumImageLoader(albumPath);
    }
}
