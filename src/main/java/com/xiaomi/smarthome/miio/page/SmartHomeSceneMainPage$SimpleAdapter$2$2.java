/*
 * Result handler for saving a scene whose launch trigger was switched on from its row button. Both
 * outcomes dismiss the progress dialog opened before the request. Success then asks ScenceManager
 * to refresh so the page's scene listener can redraw the list; failure shows a toast from the
 * adapter's Activity.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SmartHomeSceneMainPage$SimpleAdapter$2$2 implements AsyncResponseHandler<Void> {
  final SmartHomeSceneMainPage$SimpleAdapter$2 listener;
  final XQProgressDialog dialog;

  SmartHomeSceneMainPage$SimpleAdapter$2$2(SmartHomeSceneMainPage$SimpleAdapter$2 listener, XQProgressDialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(Void data) {
    dialog.dismiss();
    ScenceManager.getInstance().refresh();
  }

  @Override
  public void onFailure(RouterError error) {
    dialog.dismiss();
    Toast.makeText(listener.adapter.activity, 2131231817, Toast.LENGTH_SHORT).show();
  }
}
