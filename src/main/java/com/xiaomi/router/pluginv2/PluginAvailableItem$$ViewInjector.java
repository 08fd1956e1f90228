package com.xiaomi.router.pluginv2;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

/**
 * Binds a market row's icon, name, summary and installed mark by id, as PluginAvailableItem's
 * @InjectView names them; a missing view throws.
 */
public class PluginAvailableItem$$ViewInjector<T extends PluginAvailableItem> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIcon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mName = (TextView) finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mDesc = (TextView) finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
        target.mIndicatorInstalled = (ImageView) finder.findRequiredView(source, R.id.indicator_installed, "field 'mIndicatorInstalled'");
    }

    @Override public void reset(T target) {
        target.mIcon = null;
        target.mName = null;
        target.mDesc = null;
        target.mIndicatorInstalled = null;
    }
}
