/*
 * At construction, registers stub activity 3 and every class name in PluginClasses.group3 with the
 * shared plugin engine; the remaining behavior comes from PluginServiceBase.
 */
package com.baidu.bair.ext.bairplugin.logic;

import com.baidu.bair.impl.bairplugin.logic.PluginEngine;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;

/**
 * Plug-in service.
 */
public class PluginService3 extends PluginServiceBase {
    public PluginService3() {
        PluginEngine.getInstance().registerStubActivity(
                "com.baidu.bair.ext.bairplugin.stub.PluginStubActivity3");

        for (String clazzName : PluginClasses.group3) {
            PluginEngine.getInstance().registerPluginClass(clazzName);
        }
    }
}
