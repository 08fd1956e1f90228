package com.baidu.bair.impl.bairplugin.model;

import java.io.Serializable;

/**
 * What the plugin framework knows of one plugin package; it travels to the host service in the
 * start intent.
 */
public class PluginDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String pluginName;
    private final String version;
    private final String mainActivity;
    private String installedPath;

    public PluginDescriptor(String pluginName, String version, String mainActivity) {
        this.pluginName = pluginName;
        this.version = version;
        this.mainActivity = mainActivity;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getVersion() {
        return version;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public String getInstalledPath() {
        return installedPath;
    }

    public void setInstalledPath(String installedPath) {
        this.installedPath = installedPath;
    }
}
