/*
 * Holds one recorded press: the inherited index and delay are sent to the router, while keyView
 * and keyName are used to replay the press and to build the group name.
 */
package com.xiaomi.router.smarthome;

import android.view.View;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHKey;

class RemoteControlGroupKeyActivity$LearntKey extends RouterApi.SHKey
{

    public View keyView;
    public String keyName;
    final RemoteControlGroupKeyActivity activity;

    RemoteControlGroupKeyActivity$LearntKey(RemoteControlGroupKeyActivity activity)
    {
        super();
        this.activity = activity;
    }
}
