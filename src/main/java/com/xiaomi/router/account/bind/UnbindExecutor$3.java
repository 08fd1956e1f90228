/*
 * Callback for the path taken by a user who is not super admin, where the invitation manager
 * removes only that user from the router. Like the super-admin listener, it dismisses the progress
 * dialog if it is still showing. Success returns RESULT_OK with result_demote_self set to true and
 * finishes the activity, while an error shows a short toast with its own message.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class UnbindExecutor$3
  implements InvitationCallback<Void>
{
  final UnbindExecutor executor;
  final XQProgressDialog dialog;

  UnbindExecutor$3(UnbindExecutor executor, XQProgressDialog dialog)
  {
    this.executor = executor;
    this.dialog = dialog;
  }

  @Override
  public void onError(RouterError error)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
    Toast.makeText(this.executor.activity, 2131231992, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(Void result)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("result_demote_self", true);
    this.executor.activity.setResult(Activity.RESULT_OK, intent);
    this.executor.activity.finish();
  }
}
