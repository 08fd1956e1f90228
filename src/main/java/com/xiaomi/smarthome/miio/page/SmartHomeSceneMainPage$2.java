/*
 * Reacts to scene-list refresh results: a success of type 5, or a failure of any type, dismisses
 * the loading dialog and stops the pull-to-refresh animation. Only that success also redraws the
 * list through refreshScenes.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.ScenceManager;

class SmartHomeSceneMainPage$2 implements ScenceManager.IScenceListener {
  final com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page;

  SmartHomeSceneMainPage$2(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page) {
    this.page = page;
  }

  @Override
  public void onSuccess(int type) {
    switch (type) {
      case 5:
        if (page.progressDialog != null) {
          page.progressDialog.dismiss();
          page.progressDialog = null;
        }
        page.mPullListView.finishRefreshing();
        page.refreshScenes();
        break;
    }
  }

  @Override
  public void onFailure(int type) {
    if (page.progressDialog != null) {
      page.progressDialog.dismiss();
      page.progressDialog = null;
    }
    page.mPullListView.finishRefreshing();
  }
}
