/*
 * Handles the cancel button: if a preview is playing, it queues the cleanup message for 100 ms
 * later, then finishes the activity without setting a result here.
 */
package com.xiaomi.router.smarthome;

import android.view.View;

class RemoteControlGroupKeyActivity$5 implements View.OnClickListener
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$5(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.mode.equalsIgnoreCase("preview"))
        {
            activity.handler.sendEmptyMessageDelayed(2, 100L);
        }
        activity.finish();
    }

}
