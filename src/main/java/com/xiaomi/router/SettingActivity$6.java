/*
 * Handles the factory reset request's result. Success hands off to finishWithResult(true), leaving
 * the shared progress dialog up until the router list reload ends. Failure dismisses that dialog
 * and shows a short toast.
 */
package com.xiaomi.router;

import android.widget.Toast;

import com.xiaomi.router.api.AsyncResponseHandler;

class SettingActivity$6 implements AsyncResponseHandler<Void> {
   final SettingActivity activity;

   SettingActivity$6(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(Void result) {
      this.onResetSuccess(result);
   }

   public void onResetSuccess(Void result) {
      this.activity.finishWithResult(true);
   }

   @Override
   public void onFailure(RouterError error) {
      if(this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      Toast.makeText(this.activity, 2131231286, Toast.LENGTH_SHORT).show();
   }
}
