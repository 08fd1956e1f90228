/*
 * Handles a tap on a volume row: it hides the volume list, reads the volume stored as the tapped
 * row's tag, and loads that volume's root listing with no completion callback.
 */
package com.xiaomi.router.file.ui;

import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;

class RouterFileExplorerView$1 implements View.OnClickListener {
    final RouterFileExplorerView view;

    RouterFileExplorerView$1(RouterFileExplorerView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.view.showVolumeList(false);
        RouterApi.RouterVolumeInfo v = (RouterApi.RouterVolumeInfo) view.getTag();
        this.view.loadVolumeFiles(v, null);
    }
}
