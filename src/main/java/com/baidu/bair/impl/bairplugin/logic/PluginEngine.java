package com.baidu.bair.impl.bairplugin.logic;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the plugin framework in a process: holds the stub activities and plugin classes
 * this process registered, and sets up the PluginManager.
 */
public class PluginEngine {
    private static volatile PluginEngine instance;
    private final List<String> stubActivities = new ArrayList<>();
    private final List<String> pluginClasses = new ArrayList<>();
    private boolean started;

    private PluginEngine() {
    }

    public static PluginEngine getInstance() {
        if (instance == null) {
            synchronized (PluginEngine.class) {
                if (instance == null) {
                    instance = new PluginEngine();
                }
            }
        }
        return instance;
    }

    public synchronized void registerStubActivity(String activityName) {
        if (activityName != null && !stubActivities.contains(activityName)) {
            stubActivities.add(activityName);
        }
    }

    public synchronized void registerPluginClass(String className) {
        if (className == null) {
            return;
        }
        pluginClasses.add(className);
        PluginManager.getInstance().addName(className);
    }

    public boolean init(Application application) {
        return PluginManager.getInstance().init(application);
    }

    /**
     * Reloads the installed plugins once per process.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        PluginManager.getInstance().clear();
    }
}
