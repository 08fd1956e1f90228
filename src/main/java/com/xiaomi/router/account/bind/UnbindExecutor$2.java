/*
 * Listener for the super-admin dismiss request. Either outcome first dismisses the progress dialog
 * if it is still showing. Success returns RESULT_OK with the extra result_unbind set to true and
 * finishes the activity, while failure only shows a short toast and leaves the activity open.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class UnbindExecutor$2
  implements ApiRequest.Listener<CoreResponseData.RouterDismissedResult>
{
  final UnbindExecutor executor;
  final XQProgressDialog dialog;

  UnbindExecutor$2(UnbindExecutor executor, XQProgressDialog dialog)
  {
    this.executor = executor;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(CoreResponseData.RouterDismissedResult result)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("result_unbind", true);
    // The result is set before finish so that it is delivered with the finishing activity.
    this.executor.activity.setResult(Activity.RESULT_OK, intent);
    this.executor.activity.finish();
  }

  @Override
  public void onFailure(RouterError error)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
    Toast.makeText(this.executor.activity, 2131232463, Toast.LENGTH_SHORT).show();
  }
}
