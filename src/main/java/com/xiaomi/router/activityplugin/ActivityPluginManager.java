/*
 * Singleton registry of activity plugins. Global plugins are stored by key and built by
 * reflection, and the constructor registers NetworkLostPlugin. getPlugins merges the global
 * plugins with any plugins stored for the given context into one cached list. The cache is rebuilt
 * when a different context asks or after a new registration clears it.
 */
package com.xiaomi.router.activityplugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ActivityPluginManager {
    private HashMap<String, IActivityPlugin> globalPlugins = new HashMap<String, IActivityPlugin>();
    private HashMap<Context, HashMap<String, IActivityPlugin>> contextPlugins = new HashMap<Context, HashMap<String, IActivityPlugin>>();

    private static ActivityPluginManager instance;

    Context context;
    ArrayList<IActivityPlugin> pluginList = new ArrayList<IActivityPlugin>();

    public static ActivityPluginManager getInstance() {
        if (instance == null) {
            instance = new ActivityPluginManager();
        }

        return instance;
    }

    /**
     * Every instance starts with NetworkLostPlugin registered under its key.
     */
    public ActivityPluginManager() {
        ///注册全局的插件
        registerPlugin(NetworkLostPlugin.pluginKey, NetworkLostPlugin.class);
    }

    /**
     * A key already present is ignored. newInstance needs an accessible no-arg constructor; if it
     * fails, the stack trace is printed, nothing is stored, and the cache is still cleared.
     */
    public void registerPlugin(String key, Class pluginClass) {
        if (!globalPlugins.containsKey(key)) {
            try {
                globalPlugins.put(key, (IActivityPlugin) pluginClass.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            clearCache();
        }
    }


    public Collection<IActivityPlugin> getPlugins(Context context) {
        // Contexts are compared by reference, so any other activity instance forces a rebuild.
        if (this.context != context) {
            clearCache();
        }

        this.context = context;
        // Rebuild the list only after the cache was cleared
        if (pluginList.isEmpty()) {
            pluginList.addAll(globalPlugins.values());
            if (contextPlugins.containsKey(context)) {
                pluginList.addAll(contextPlugins.get(context).values());
            }
        }
        // Returns the internal list itself, which changes at the next clear or rebuild.
        return pluginList;

    }

    private void clearCache() {
        context = null;
        pluginList.clear();
    }
}
