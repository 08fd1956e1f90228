/*
 * Drives unbinding the current router from an activity. confirmUnbind shows a confirmation dialog
 * whose wording depends on whether the user is super admin, and its positive button calls unbind
 * with that same flag. unbind logs an analytics event with the router model, shows a progress
 * dialog and starts one of two requests. Each request's listener closes the dialog and, on
 * success, finishes the activity with a result extra.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.CoreApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.HashMap;

public class UnbindExecutor
{
  Activity activity;

  public UnbindExecutor(Activity activity)
  {
    this.activity = activity;
  }

  public void confirmUnbind()
  {
    // The flag is read once here and carried through the dialog listener, so unbind acts on the
    // role seen when the dialog was built.
    boolean superAdmin = RouterBridge.getInstance().getCurrentRouter().isSuperAdmin();
    int messageId = superAdmin ? 2131232464 : 2131231993;
    String routerName = RouterBridge.getInstance().getCurrentRouter().routerName;
    // The message resource is formatted with the router name; the negative button has a null
    // listener, so it runs no code of its own.
    new MLAlertDialog.Builder(this.activity).setTitle(2131231370).setMessage(this.activity.getString(messageId, routerName))
        .setPositiveButton(2131231409, new UnbindExecutor$1(this, superAdmin)).setNegativeButton(2131231357, null).create().show();
  }

  final void unbind(boolean superAdmin)
  {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("type", RouterBridge.getInstance().getCurrentRouter().routerModel);
    MobclickAgent.onEvent(this.activity, "unbind", params);
    int messageId = superAdmin ? 2131232465 : 2131231994;
    XQProgressDialog dialog = new XQProgressDialog(this.activity);
    dialog.setIndeterminate(true);
    // With the dialog not cancelable, the back key cannot dismiss it while the request runs; only
    // the request listeners close it.
    dialog.setCancelable(false);
    dialog.setMessage(this.activity.getString(messageId));
    dialog.show();
    // A super admin dismisses the router, anyone else only demotes themselves
    if (superAdmin)
      CoreApi.dismissRouter((String) null, (ApiRequest.Listener) new UnbindExecutor$2(this, dialog));
    else
      InvitationManager.getInstance().dismissRouter(new UnbindExecutor$3(this, dialog));
  }
}
