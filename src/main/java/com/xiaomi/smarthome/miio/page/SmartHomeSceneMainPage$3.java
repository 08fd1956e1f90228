/*
 * Handles the pull-down gesture by asking the device manager to refresh; the pull animation ends
 * only when the page's listeners in SmartHomeSceneMainPage$1 and $2 call finishRefreshing.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;

class SmartHomeSceneMainPage$3 implements CustomPullDownRefreshListView.OnRefreshListener {
  final com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page;

  SmartHomeSceneMainPage$3(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page) {
    this.page = page;
  }

  @Override
  public void onRefresh() {
    ClientDeviceManager.getInstance().refresh();
  }
}
