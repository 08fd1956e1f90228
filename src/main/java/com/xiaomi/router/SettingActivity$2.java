/*
 * Receives the WAN detection result and opens the matching setup screen. The progress dialog
 * passed in is dismissed on both success and failure, but only if it is still showing. On failure
 * a short toast appears instead of a new screen.
 */
package com.xiaomi.router;

import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.activity.WanDhcpSettingActivity;
import com.xiaomi.router.activity.WanPppoeSettingActivity;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SettingActivity$2 implements AsyncResponseHandler<RouterApi.DetectedWanInfo> {
   final SettingActivity activity;
   final XQProgressDialog dialog;

   SettingActivity$2(SettingActivity activity, XQProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onSuccess(RouterApi.DetectedWanInfo info) {
      this.openWanSetting(info);
   }

   public void openWanSetting(RouterApi.DetectedWanInfo info) {
      if(this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      Intent intent = new Intent();
      intent.putExtra("account", info.ip);
      intent.putExtra("password", info.gateway);
      // Type 2 opens the DHCP setup screen; every other type value, including unknown ones, opens
      // the PPPoE screen.
      if(info.type == 2) {
         intent.setClass(this.activity, WanDhcpSettingActivity.class);
      } else {
         intent.setClass(this.activity, WanPppoeSettingActivity.class);
      }

      this.activity.startActivity(intent);
   }

   @Override
   public void onFailure(RouterError error) {
      if(this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      Toast.makeText(this.activity, 2131231542, Toast.LENGTH_SHORT).show();
   }
}
