/*
 * At construction, registers stub activity 2 and every class name in PluginClasses.group2 with the
 * shared plugin engine; the remaining behavior comes from PluginServiceBase.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.impl.bairplugin.logic.PluginEngine;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;

/**
 * Plug-in service.
 */
public class PluginService2 extends PluginServiceBase {
    public PluginService2() {
        PluginEngine.getInstance().registerStubActivity(
                "com.baidu.bair.ext.bairplugin.stub.PluginStubActivity2");

        for (String clazzName : PluginClasses.group2) {
            PluginEngine.getInstance().registerPluginClass(clazzName);
        }
    }
}
