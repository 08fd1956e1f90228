/*
 * At construction, registers stub activity 4 and every class name in PluginClasses.group4 with the
 * shared plugin engine; the remaining behavior comes from PluginServiceBase.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.impl.bairplugin.logic.PluginEngine;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;

/**
 * Plug-in service.
 */
public class PluginService4 extends PluginServiceBase {
    public PluginService4() {
        PluginEngine.getInstance().registerStubActivity(
                "com.baidu.bair.ext.bairplugin.stub.PluginStubActivity4");

        for (String clazzName : PluginClasses.group4) {
            PluginEngine.getInstance().registerPluginClass(clazzName);
        }
    }
}
