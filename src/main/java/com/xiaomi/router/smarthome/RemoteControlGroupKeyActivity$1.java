/*
 * Handles a click on the learn button by starting a recording session, then calls FtueManager and
 * attaches images to on-screen views; which images and views are used depends on whether lastIndex
 * equals 301.
 */
package com.xiaomi.router.smarthome;

import android.view.View;

import com.xiaomi.router.ftue.FtueManager;

class RemoteControlGroupKeyActivity$1 implements View.OnClickListener
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$1(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.learnButton.setVisibility(View.GONE);
        activity.stopButton.setVisibility(View.VISIBLE);
        activity.previewButton.setEnabled(false);
        // Switches mode to learn and resets the timestamps and key list, so every press that
        // follows is recorded by sendKey into an empty list.
        activity.updateStudyProgress();
        if (activity.lastIndex == 301)
        {
            FtueManager.canShow(activity, "smart_home_group_key_curation_recording");
            FtueManager.attachImage("smart_home_group_key_curation_recording_close", activity.findViewById(2131166121));
            FtueManager.attachImage("smart_home_group_key_curation_recording_finish", activity.stopButton);
        } else
        {
            FtueManager.canShow(activity, "smart_home_group_key_recording");
            FtueManager.attachImage("smart_home_group_key_recording_1", activity.findViewById(2131165756));
            FtueManager.attachImage("smart_home_group_key_recording_2", activity.stopButton);
        }
    }

}
