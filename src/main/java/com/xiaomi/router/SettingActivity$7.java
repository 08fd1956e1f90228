/*
 * Closes the settings screen once the router list reload finishes. Both paths dismiss the
 * activity's shared progress dialog, set result code 1 and finish the activity. Only the success
 * path also passes the invitation flag on.
 */
package com.xiaomi.router;

import android.content.Intent;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi.RouterInfo;

import java.util.List;

class SettingActivity$7 implements AsyncResponseHandler<List<RouterInfo>> {
   final SettingActivity activity;
   final boolean invitation;

   SettingActivity$7(SettingActivity activity, boolean invitation) {
      this.activity = activity;
      this.invitation = invitation;
   }

   @Override
   public void onSuccess(List<RouterInfo> routerList) {
      this.finishWithRouterList(routerList);
   }

   public void finishWithRouterList(List<RouterInfo> routerList) {
      if(this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      Intent intent = new Intent();
      // hasNext is true only for a non-null, non-empty list: null or an empty list gives false,
      // and a list of one router gives true.
      intent.putExtra("hasNext", routerList != null && !routerList.isEmpty());
      intent.putExtra("invitation", this.invitation);
      this.activity.setResult(1, intent);
      this.activity.finish();
   }

   @Override
   public void onFailure(RouterError error) {
      if(this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      // The failure path reports hasNext as false and adds no invitation extra.
      Intent intent = new Intent();
      intent.putExtra("hasNext", false);
      this.activity.setResult(1, intent);
      this.activity.finish();
   }
}
