package com.baidu.bair.ext.bairplugin.logic;

/**
 * The classes each host service registers with the plugin engine: the host service itself and the
 * stub activity that stands in for the plugin's activities in that slot.
 */
class PluginClasses {
    static final String STUB_PACKAGE = "com.baidu.bair.ext.bairplugin.stub.";

    static final String[] group1 = { PluginService1.class.getName(), STUB_PACKAGE + "PluginStubActivity1" };
    static final String[] group2 = { PluginService2.class.getName(), STUB_PACKAGE + "PluginStubActivity2" };
    static final String[] group3 = { PluginService3.class.getName(), STUB_PACKAGE + "PluginStubActivity3" };
    static final String[] group4 = { PluginService4.class.getName(), STUB_PACKAGE + "PluginStubActivity4" };
    static final String[] group5 = { PluginService5.class.getName(), STUB_PACKAGE + "PluginStubActivity5" };
}
