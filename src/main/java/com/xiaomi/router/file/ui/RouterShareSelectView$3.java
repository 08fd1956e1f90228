/*
 * Receives the router's volume list, picks one volume and asks the owner to list that volume's
 * directories. When the list is null or empty, or the request fails, it ends the loading state and
 * shows a toast instead.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;

import java.util.List;

class RouterShareSelectView$3 implements AsyncResponseHandler {
    final RouterShareSelectView owner;

    RouterShareSelectView$3(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onSuccess(Object o) {
        // The result is cast without a check, so a reply that is not a list would throw
        // ClassCastException here.
        onVolumesLoaded((List<RouterApi.RouterVolumeInfo>) o);
    }

    /**
     * Opens the first volume whose state is 0, or else the first volume in the list. A null or
     * empty list ends the loading, shows a toast and loads no directory.
     */
    public void onVolumesLoaded(List<RouterApi.RouterVolumeInfo> volumeInfos) {
        if (volumeInfos != null && volumeInfos.size() > 0) {
            String defaultVolume = null;
            for (RouterApi.RouterVolumeInfo volume : volumeInfos) {
                // Example: states [1, 0, 0] with paths /a, /b, /c give /b, while states [1, 1]
                // fall back to the first path, /a.
                if (volume.state == 0) {
                    defaultVolume = volume.path;
                    break;
                }
            }
            if (defaultVolume == null) {
                defaultVolume = volumeInfos.get(0).path;
            }

            owner.loadDirectory(defaultVolume);
        } else {
            // Loading stays on while the directory request runs, so it must be switched off here,
            // where no such request is made.
            owner.setLoading(false);
            Toast.makeText(owner.activity, R.string.file_explorer_no_volumes, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(RouterError error) {
        owner.setLoading(false);
        Toast.makeText(owner.activity, R.string.file_explorer_loading_volumes_failure, Toast.LENGTH_SHORT).show();
    }
}
