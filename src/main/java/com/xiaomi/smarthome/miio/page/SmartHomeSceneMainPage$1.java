/*
 * Listens for device-refresh results on behalf of the scene page and turns them into page updates.
 * On success, type 4 starts a scene refresh and type 8 redraws the list; on failure, type 2 shows
 * a toast and type 3 ends the loading state. Any other type is ignored.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.ScenceManager;

class SmartHomeSceneMainPage$1 implements DeviceManager.IClientDeviceListener {
  final com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page;

  SmartHomeSceneMainPage$1(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page) {
    this.page = page;
  }

  @Override
  public void onRefreshClientDeviceSuccess(int type) {
    switch (type) {
      case 4:
        ScenceManager.getInstance().refresh();
        break;
      // The refreshed lists are in place only now: the rows' away marks are read from them again.
      case 8:
        page.refreshScenes();
        break;
    }
  }

  @Override
  public void onRefreshClientDeviceFailed(int type) {
    switch (type) {
      case 2:
        Toast.makeText(page.context, 2131231818, Toast.LENGTH_SHORT).show();
        break;
      case 3:
        // Setting the dialog to null after dismissal keeps a later callback from dismissing it a
        // second time.
        if (page.progressDialog != null) {
          page.progressDialog.dismiss();
          page.progressDialog = null;
        }
        page.mPullListView.finishRefreshing();
        break;
    }
  }
}
