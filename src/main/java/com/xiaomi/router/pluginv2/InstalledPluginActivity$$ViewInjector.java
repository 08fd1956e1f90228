/*
 * Looks up InstalledPluginActivity's views by id and wires its click handlers, storing four views
 * in fields.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

/**
 * Binds InstalledPluginActivity's views and its three buttons (install, close, more) by id, as
 * its @InjectView and @OnClick name them; a missing view throws.
 */
public class InstalledPluginActivity$$ViewInjector<T extends InstalledPluginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mInstalledPluginsGrid = (GridView) finder.findRequiredView(source, R.id.installed_plugins_grid, "field 'mInstalledPluginsGrid'");
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyHint = (TextView) finder.findRequiredView(source, R.id.empty_hint, "field 'mEmptyHint'");
        target.mMore = (ImageView) finder.findRequiredView(source, R.id.more, "field 'mMore' and method 'more'");
        target.mMore.setOnClickListener(v -> target.more());
        // The install and close buttons are not kept in fields, only given listeners.
        finder.findRequiredView(source, R.id.install_plugin, "method 'onInstallPlugin'").setOnClickListener(v -> target.onInstallPlugin());
        finder.findRequiredView(source, R.id.close, "method 'close'").setOnClickListener(v -> target.close());
    }

    /**
     * Clears the four stored fields and leaves every click listener set in inject in place.
     */
    @Override public void reset(T target) {
        target.mInstalledPluginsGrid = null;
        target.mEmptyView = null;
        target.mEmptyHint = null;
        target.mMore = null;
    }
}
