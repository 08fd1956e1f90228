/*
 * Handles the save button: an empty recording shows a toast, and a running preview gets its
 * cleanup message. When an existing group was opened (keyIndex not -1), updateGroupKey deletes it
 * before adding the new one; otherwise submitGroupKeys adds a new group.
 */
package com.xiaomi.router.smarthome;

import android.view.View;
import android.widget.Toast;

class RemoteControlGroupKeyActivity$6 implements View.OnClickListener
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$6(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.learntKeys != null && activity.learntKeys.size() == 0)
        {
            Toast.makeText(activity.context, 2131231940, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.mode.equalsIgnoreCase("preview"))
        {
            activity.handler.sendEmptyMessageDelayed(2, 100L);
        }
        if (activity.keyIndex != -1)
        {
            activity.updateGroupKey();
            return;
        } else
        {
            activity.submitGroupKeys();
            return;
        }
    }

}
