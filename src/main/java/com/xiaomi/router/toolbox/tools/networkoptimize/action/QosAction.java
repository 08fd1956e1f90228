/*
 * Holds the config builder for the QoS actions; each call returns a new config whose name,
 * description and icon come from resources.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

public class QosAction {

    static BaseAction$ActionConfig buildConfig(Context context) {
        BaseAction$ActionConfig config = new BaseAction$ActionConfig();
        config.name = context.getString(2131232135);
        config.description = context.getString(2131232134);
        config.icon = 2130838241;

        return config;
    }
}
