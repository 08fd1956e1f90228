/*
 * Completes the first step of editing a group: once the router has deleted the old group key,
 * onGroupUpdated calls submitGroupKeys to add the edited group. If the delete fails, a toast is
 * shown and nothing is added.
 */
package com.xiaomi.router.smarthome;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RemoteControlGroupKeyActivity$8 implements AsyncResponseHandler
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$8(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o)
    {
        onGroupUpdated((Void) o);
    }

    public void onGroupUpdated(Void void1)
    {
        activity.submitGroupKeys();
    }

    @Override
    public void onFailure(RouterError routerError)
    {
        Toast.makeText(activity.context, 2131231938, Toast.LENGTH_SHORT).show();
    }

}
