/*
 * Positive-button handler of the unbind confirmation dialog; it passes the super-admin flag
 * captured when the dialog was built on to UnbindExecutor.unbind.
 */
package com.xiaomi.router.account.bind;

import android.content.DialogInterface;

class UnbindExecutor$1
  implements DialogInterface.OnClickListener
{
  final UnbindExecutor executor;
  final boolean superAdmin;

  UnbindExecutor$1(UnbindExecutor executor, boolean superAdmin)
  {
    this.executor = executor;
    this.superAdmin = superAdmin;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.executor.unbind(this.superAdmin);
  }
}
