/*
 * Handles the more button by opening the menu of the activity's TitleMoreMenuHelper.
 */
package com.xiaomi.router.smarthome;

import android.view.View;

class RemoteControlMiTvActivity$2 implements View.OnClickListener
{
    final RemoteControlMiTvActivity activity;

    RemoteControlMiTvActivity$2(RemoteControlMiTvActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.moreMenuHelper.more();
    }

}
