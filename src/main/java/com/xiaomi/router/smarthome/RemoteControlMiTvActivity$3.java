/*
 * Handles the reply to the power-off request. Either outcome replaces the shutdown progress dialog
 * with a message dialog in the same progressDialog field, then posts a runnable on the activity's
 * handler to close it: after 2000 ms on success and after 4000 ms on failure. The Boolean result
 * is not checked, so any success reply shows the success message.
 */
package com.xiaomi.router.smarthome;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class RemoteControlMiTvActivity$3 implements AsyncResponseHandler
{
    final RemoteControlMiTvActivity activity;

    RemoteControlMiTvActivity$3(RemoteControlMiTvActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o)
    {
        showSuccessThenDismiss((Boolean) o);
    }

    public void showSuccessThenDismiss(Boolean o)
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = XQProgressDialog.showProgress(activity, null, activity.getString(2131232325));
        activity.handler.postDelayed(new RemoteControlMiTvActivity$3$1(this), 2000L);
    }

    @Override
    public void onFailure(RouterError routerError)
    {
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = XQProgressDialog.showProgress(activity, null, activity.getString(2131232326));
        activity.handler.postDelayed(new RemoteControlMiTvActivity$3$2(this), 4000L);
    }

}
