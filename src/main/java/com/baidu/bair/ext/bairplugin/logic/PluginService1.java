/*
 * At construction, registers stub activity 1 and every class name in PluginClasses.group1 with the
 * shared plugin engine; the remaining behavior comes from PluginServiceBase.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.impl.bairplugin.logic.PluginEngine;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;

/**
 * Plug-in service.
 */
public class PluginService1 extends PluginServiceBase {
    public PluginService1() {
        PluginEngine.getInstance().registerStubActivity(
                "com.baidu.bair.ext.bairplugin.stub.PluginStubActivity1");

        for (String clazzName : PluginClasses.group1) {
            PluginEngine.getInstance().registerPluginClass(clazzName);
        }
    }
}
