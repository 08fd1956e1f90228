/*
 * Click handler for a scene row: it opens SmartHomeSceneOperationActivityV2 from the adapter's
 * Activity and passes the scene's id under "extra_scene_id". The scene is captured when the row is
 * bound, so a click opens the scene the row showed at that moment.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.Intent;
import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.smarthome.v2.SmartHomeSceneOperationActivityV2;

class SmartHomeSceneMainPage$SimpleAdapter$1 implements View.OnClickListener {
  final SmartHomeSceneMainPage$SimpleAdapter adapter;
  final RouterApi.SmartHomeScene scene;

  SmartHomeSceneMainPage$SimpleAdapter$1(SmartHomeSceneMainPage$SimpleAdapter adapter, RouterApi.SmartHomeScene scene) {
    this.adapter = adapter;
    this.scene = scene;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(adapter.activity, SmartHomeSceneOperationActivityV2.class);
    i.putExtra("extra_scene_id", scene.id);
    adapter.activity.startActivity(i);
  }
}
