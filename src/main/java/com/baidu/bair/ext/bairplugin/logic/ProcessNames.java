package com.baidu.bair.ext.bairplugin.logic;

/**
 * The host services a plugin can run in, one plugin per service (each in its own process).
 */
public class ProcessNames {
    public static final String[] names = {
            PluginService1.class.getName(),
            PluginService2.class.getName(),
            PluginService3.class.getName(),
            PluginService4.class.getName(),
            PluginService5.class.getName(),
    };
}
