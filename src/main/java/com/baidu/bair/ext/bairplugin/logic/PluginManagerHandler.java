/*
 * Takes the messages made from BairPluginManagerImpl calls, reads the string argument from the
 * message's data bundle, runs the matching PluginManager operation and reports the outcome through
 * the service's toast.
 */
package com.baidu.bair.ext.bairplugin.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.bair.impl.bairplugin.logic.PluginManager;

/**
 * Runs the plugin manager's requests on the service's main thread and shows each outcome.
 */
class PluginManagerHandler extends Handler {
    final PluginManagerService service;

    PluginManagerHandler(PluginManagerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int result;
        String action;
        switch (msg.what) {
            case BairPluginManagerImpl.MSG_INSTALL_PLUGIN:
                action = "install";
                // The bundle key must match the sender's: "pluginPath" for install, "pluginId" for
                // the others; a missing key yields null.
                result = PluginManager.getInstance().install(data.getString("pluginPath"));
                break;
            case BairPluginManagerImpl.MSG_UNINSTALL_PLUGIN:
                action = "uninstall";
                result = PluginManager.getInstance().uninstall(data.getString("pluginId"));
                break;
            case BairPluginManagerImpl.MSG_START_PLUGIN:
                action = "start";
                result = PluginManager.getInstance().launch(data.getString("pluginId"));
                break;
            case BairPluginManagerImpl.MSG_STOP_PLUGIN:
                action = "stop";
                result = PluginManager.getInstance().stop(data.getString("pluginId"));
                break;
            default:
                // Unknown codes go to Handler's default and show no toast.
                super.handleMessage(msg);
                return;
        }
        // A result of 0 counts as success; any other code is shown, e.g. an uninstall returning -2
        // shows "uninstall failed: -2".
        service.showToast(action + (result == 0 ? " succeeded" : " failed: " + result));
    }
}
