/*
 * Builds a new config for the network-speed scan with a name and icon from resources; unlike the
 * other builders, it sets no description.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

public class NetworkSpeedAction {

    static BaseAction$ActionConfig buildConfig(Context context) {
        BaseAction$ActionConfig config = new BaseAction$ActionConfig();
        config.name = context.getString(2131232156);
        config.icon = 2130838237;

        return config;
    }
}
