/*
 * Supplies the more-menu helper with the TV screen's client device, the activity as context, and
 * its title view. Each getter reads the activity field when it is called, so it sees the
 * clientDevice set in onCreate even though the helper is built during field initialization.
 */
package com.xiaomi.router.smarthome;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.utils.TitleMoreMenuHelper;

class RemoteControlMiTvActivity$1 extends TitleMoreMenuHelper
{
    final RemoteControlMiTvActivity activity;

    RemoteControlMiTvActivity$1(RemoteControlMiTvActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public RouterApi.ClientDevice getClientDevice()
    {
        return activity.clientDevice;
    }

    @Override
    public Context getContext()
    {
        return activity;
    }

    @Override
    public TextView getTitleTextView()
    {
        return activity.titleView;
    }

}
