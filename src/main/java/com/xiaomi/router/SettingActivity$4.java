/*
 * Handles the unbind request's result. Success hands off to finishWithResult(false), leaving the
 * shared progress dialog up until the router list reload ends. Failure dismisses that dialog and
 * shows a short toast.
 */
package com.xiaomi.router;

import android.widget.Toast;

import com.xiaomi.router.api.AsyncResponseHandler;

class SettingActivity$4 implements AsyncResponseHandler<Void> {
   final SettingActivity activity;

   SettingActivity$4(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(Void result) {
      this.onUnbindSuccess(result);
   }

   public void onUnbindSuccess(Void result) {
      this.activity.finishWithResult(false);
   }

   @Override
   public void onFailure(RouterError error) {
      if(this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

      Toast.makeText(this.activity, 2131231722, Toast.LENGTH_SHORT).show();
   }
}
