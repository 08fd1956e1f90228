/*
 * Completes submitGroupKeys by closing its progress dialog in either outcome. On success the new
 * group is returned to the caller and the activity finishes; on failure a toast is shown and the
 * activity stays open for another try.
 */
package com.xiaomi.router.smarthome;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class RemoteControlGroupKeyActivity$9 implements AsyncResponseHandler
{
    final RemoteControlGroupKeyActivity activity;
    final XQProgressDialog progressDialog;

    RemoteControlGroupKeyActivity$9(RemoteControlGroupKeyActivity activity, XQProgressDialog progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object o)
    {
        onGroupSaved((Integer) o);
    }

    public void onGroupSaved(Integer integer)
    {
        progressDialog.dismiss();
        Intent r = new Intent();
        // The name joins the key names with plus signs, so keys A, B and C give A+B+C; the total
        // length runs from the first press to the last, so presses from 1000 to 2300 ms give 1300.
        r.putExtra("result_key_name", activity.joinKeyNames());
        r.putExtra("result_key_index", integer);
        r.putExtra("result_total_length", activity.lastKeyTime - activity.learnStartTime);
        r.putExtra("result_subdevice_id", activity.subDeviceId);
        activity.setResult(Activity.RESULT_OK, r);
        activity.finish();
    }

    @Override
    public void onFailure(RouterError routerError)
    {
        progressDialog.dismiss();
        Toast.makeText(activity.context, 2131231938, Toast.LENGTH_SHORT).show();
    }

}
