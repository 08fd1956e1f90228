/*
 * Feeds a grid with one row per plugin in the list it is given, inflating a PluginAvailableItem
 * row or reusing a recycled one. Each row is bound to the installed record that PluginManager
 * holds for the plugin's appId when there is one, and to the plain market entry otherwise.
 */
package com.xiaomi.router.pluginv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;

import java.util.List;

/**
 * Grid of the available plugins for AvailablePluginFragment, over the plugin manager's live list.
 * A plugin that is installed already is shown through its installed record; the fragment is the
 * grid's host.
 */
public class AvailablePluginAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The caller's list, kept by reference: changes to it show up after the grid is told to
     * refresh.
     */
    private final List<RouterApi.PluginV2> plugins;

    public AvailablePluginAdapter(AvailablePluginFragment fragment, Context context, List<RouterApi.PluginV2> plugins) {
        this.inflater = LayoutInflater.from(context);
        this.plugins = plugins;
    }

    @Override
    public int getCount() {
        return plugins.size();
    }

    @Override
    public Object getItem(int position) {
        return plugins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PluginAvailableItem item;
        if (convertView == null) {
            // The row layout's root must be a PluginAvailableItem, or this cast throws.
            item = (PluginAvailableItem) inflater.inflate(R.layout.plugin_listview_available_item, parent, false);
        } else {
            item = (PluginAvailableItem) convertView;
        }
        RouterApi.PluginV2 plugin = plugins.get(position);
        // Checked for every row, so a plugin installed after the list loaded is shown as installed
        // on the next redraw.
        RouterApi.InstalledPluginV2 installed = PluginManager.getInstance().getInstalledPlugin(plugin.appId);
        item.bind(installed != null ? installed : plugin);
        return item;
    }
}
