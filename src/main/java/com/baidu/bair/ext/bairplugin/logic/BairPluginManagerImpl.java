/*
 * Serves the four binder operations by turning each into a message code plus its string and
 * passing both to PluginManagerService.sendInnerMsg; the caller gets no result back.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.aidl.BairPluginManager;

/**
 * Binder of PluginManagerService: each call is handed to the service's handler as a message.
 */
class BairPluginManagerImpl extends BairPluginManager.Stub {
    /**
     * PluginManagerHandler's switch matches these codes; changing one here alone would send that
     * request to its default branch.
     */
    static final int MSG_INSTALL_PLUGIN = 1001;
    static final int MSG_UNINSTALL_PLUGIN = 1002;
    static final int MSG_START_PLUGIN = 1003;
    static final int MSG_STOP_PLUGIN = 1004;

    final PluginManagerService service;

    BairPluginManagerImpl(PluginManagerService service) {
        this.service = service;
    }

    @Override
    public void installPlugin(String pluginPath) {
        service.sendInnerMsg(MSG_INSTALL_PLUGIN, pluginPath);
    }

    @Override
    public void uninstallPlugin(String pluginId) {
        service.sendInnerMsg(MSG_UNINSTALL_PLUGIN, pluginId);
    }

    @Override
    public void startPlugin(String pluginId) {
        service.sendInnerMsg(MSG_START_PLUGIN, pluginId);
    }

    @Override
    public void stopPlugin(String pluginId) {
        service.sendInnerMsg(MSG_STOP_PLUGIN, pluginId);
    }
}
