/*
 * Holds the config builder for the file-transfer actions; each buildConfig call returns a new
 * config whose name, description and icon come from app resources.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

public class FileTransAction {

    static BaseAction$ActionConfig buildConfig(Context context) {
        BaseAction$ActionConfig config = new BaseAction$ActionConfig();
        config.name = context.getString(2131232115);
        config.description = context.getString(2131232114);
        config.icon = 2130838238;

        return config;
    }
}
