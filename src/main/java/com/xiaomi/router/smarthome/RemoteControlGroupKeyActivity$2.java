/*
 * Ends a recording session when stop is clicked: it restores the learn button, enables preview and
 * save, and returns mode to normal through onStudyTimeout so sendKey stops recording, then
 * attaches an FtueManager image to the preview button.
 */
package com.xiaomi.router.smarthome;

import android.view.View;

import com.xiaomi.router.ftue.FtueManager;

class RemoteControlGroupKeyActivity$2 implements View.OnClickListener
{
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$2(RemoteControlGroupKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.learnButton.setVisibility(View.VISIBLE);
        activity.stopButton.setVisibility(View.GONE);
        activity.previewButton.setEnabled(true);
        activity.previewButton.setEnabled(true);
        activity.saveButton.setEnabled(true);
        activity.onStudyTimeout();
        FtueManager.canShow(activity, "smart_home_group_key_preview");
        FtueManager.attachImage("smart_home_group_key_preview_1", activity.previewButton);
    }

}
