/*
 * Receives the stored keys that loadKeyGroup requested for an existing group. On success loadKeys
 * turns them into recorded keys and preview is enabled, since onCreate leaves it disabled; on
 * failure only a toast is shown and learntKeys is left as it was.
 */
package com.xiaomi.router.smarthome;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHKey;

import java.util.ArrayList;

class RemoteControlGroupKeyActivity$7 implements AsyncResponseHandler
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$7(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o)
    {
        onKeysLoaded((ArrayList) o);
    }

    public void onKeysLoaded(ArrayList<RouterApi.SHKey> arraylist)
    {
        activity.loadKeys(arraylist);
        activity.previewButton.setEnabled(true);
    }

    @Override
    public void onFailure(RouterError routerError)
    {
        Toast.makeText(activity.context, 2131231939, Toast.LENGTH_SHORT).show();
    }

}
