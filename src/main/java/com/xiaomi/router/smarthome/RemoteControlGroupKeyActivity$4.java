/*
 * Drives preview playback as a message loop on the activity's handler: message 1 plays the next
 * recorded key, and that call schedules the key after it, while message 2 ends playback; other
 * codes are ignored.
 */
package com.xiaomi.router.smarthome;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.ftue.FtueManager;

class RemoteControlGroupKeyActivity$4 extends Handler
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$4(RemoteControlGroupKeyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            return;

        case 1:
            activity.playNextKey();
            return;

        case 2:
            activity.previewButton.setEnabled(true);
            activity.learnButton.setEnabled(true);
            // Drops any pending play message, so a cleanup sent early from back, cancel or save
            // stops the sequence; the key still shown pressed is then released and mode returns to
            // normal.
            activity.handler.removeMessages(1);
            if (activity.pressIndex > 0)
            {
                activity.learntKeys.get(activity.pressIndex - 1).keyView.setPressed(false);
                activity.pressIndex = 0;
            }
            activity.mode = "normal";
            FtueManager.canShow(activity, "smart_home_group_key_save");
            FtueManager.attachImage("smart_home_group_key_save_1", activity.saveButton);
            return;
        }
    }

}
