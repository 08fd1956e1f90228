/*
 * Result handler for starting a scene from its row button: it shows one toast on success and
 * another on failure, both through the page's context, which is set in onActivityCreated. It
 * changes no list or dialog state.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartHomeSceneMainPage$SimpleAdapter$2$1 implements AsyncResponseHandler<Void> {
  final SmartHomeSceneMainPage$SimpleAdapter$2 listener;

  SmartHomeSceneMainPage$SimpleAdapter$2$1(SmartHomeSceneMainPage$SimpleAdapter$2 listener) {
    this.listener = listener;
  }

  @Override
  public void onSuccess(Void data) {
    Toast.makeText(listener.adapter.page.context, 2131231830, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onFailure(RouterError error) {
    Toast.makeText(listener.adapter.page.context, 2131231831, Toast.LENGTH_SHORT).show();
  }
}
