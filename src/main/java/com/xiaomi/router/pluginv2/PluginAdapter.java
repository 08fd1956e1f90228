/*
 * Adapts a list of plugins to a grid, each cell a PluginInstalledItem bound to one plugin; the
 * list is kept as given and never replaced, so the grid changes only as that list does.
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

public class PluginAdapter extends BaseAdapter {
    private List<RouterApi.PluginV2> plugins;
    private LayoutInflater inflater;

    public PluginAdapter(Context context, List<RouterApi.PluginV2> plugins) {
        inflater = LayoutInflater.from(context);
        this.plugins = plugins;
    }

    @Override
    public int getCount() {
        return plugins.size();
    }

    @Override
    public Object getItem(int i) {
        return plugins.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PluginInstalledItem itemView;
        // A recycled cell is reused and rebound; the cast assumes the item layout's root is a
        // PluginInstalledItem.
        if (view == null) {
            itemView = (PluginInstalledItem) inflater.inflate(R.layout.installed_plugins_item, viewGroup, false);
        } else {
            itemView = (PluginInstalledItem) view;
        }
        itemView.bind(plugins.get(i));
        return itemView;
    }
}
