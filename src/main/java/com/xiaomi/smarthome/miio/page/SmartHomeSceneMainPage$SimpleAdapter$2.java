/*
 * Click handler for a row's enable button. A scene with no launch or a CLICK launch is started at
 * once through startScene. A timer, go-home or leave-home scene that is currently disabled has its
 * launch switched on and is saved through updateScene behind a progress dialog. Enabled trigger
 * scenes, and any other launch type, are left untouched.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SmartHomeSceneMainPage$SimpleAdapter$2 implements View.OnClickListener {
  final SmartHomeSceneMainPage$SimpleAdapter adapter;
  final RouterApi.SmartHomeScene scene;

  SmartHomeSceneMainPage$SimpleAdapter$2(SmartHomeSceneMainPage$SimpleAdapter adapter, RouterApi.SmartHomeScene scene) {
    this.adapter = adapter;
    this.scene = scene;
  }

  @Override
  public void onClick(View v) {
    if (scene.launch == null || scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.CLICK) {
      XMRouterApplication.routerApi.startScene(scene.id, new SmartHomeSceneMainPage$SimpleAdapter$2$1(this));
    } else {
      if ((scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER && !scene.launch.timer.enabled) ||
          (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME && !scene.launch.goHome.enabled) ||
          (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.LEAVE_HOME && !scene.launch.leaveHome.enabled)
          ) {
        // Flipping a flag that the test above found false always sets it to true; for example, a
        // TIMER scene with timer.enabled false leaves this branch with it true.
        if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
          scene.launch.timer.enabled = !scene.launch.timer.enabled;
        } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME) {
          scene.launch.goHome.enabled = !scene.launch.goHome.enabled;
        } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.LEAVE_HOME) {
          scene.launch.leaveHome.enabled = !scene.launch.leaveHome.enabled;
        }

        final XQProgressDialog dialog =
            XQProgressDialog.showProgress(adapter.activity, null, adapter.activity.getString(2131231815), true, false);
        XMRouterApplication.routerApi.updateScene(scene, new SmartHomeSceneMainPage$SimpleAdapter$2$2(this, dialog));
      }
    }
  }
}
