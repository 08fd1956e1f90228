/*
 * At construction, registers stub activity 5 and every class name in PluginClasses.group5 with the
 * shared plugin engine; the remaining behavior comes from PluginServiceBase.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.impl.bairplugin.logic.PluginEngine;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;

/**
 * Plugin service.
 */
public class PluginService5 extends PluginServiceBase {
    public PluginService5() {
        PluginEngine.getInstance().registerStubActivity(
                "com.baidu.bair.ext.bairplugin.stub.PluginStubActivity5");

        for (String clazzName : PluginClasses.group5) {
            PluginEngine.getInstance().registerPluginClass(clazzName);
        }
    }
}
