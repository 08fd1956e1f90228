package com.xiaomi.router.pluginv2;

/**
 * Carries no data; after a refresh, implementers re-read the lists from PluginManager.
 */
public interface PluginManager$PluginDataChangeListener {
    void onDataChanged();
}
