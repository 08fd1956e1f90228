/*
 * Handles the preview button: an empty recording only shows a toast; otherwise learn and preview
 * are disabled while startPreview plays the keys, and they stay disabled until the cleanup message
 * re-enables them.
 */
package com.xiaomi.router.smarthome;

import android.view.View;
import android.widget.Toast;

class RemoteControlGroupKeyActivity$3 implements View.OnClickListener
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$3(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.learntKeys != null && activity.learntKeys.size() == 0)
        {
            Toast.makeText(activity.context, 2131231941, Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            activity.learnButton.setEnabled(false);
            activity.previewButton.setEnabled(false);
            activity.startPreview();
            return;
        }
    }

}
