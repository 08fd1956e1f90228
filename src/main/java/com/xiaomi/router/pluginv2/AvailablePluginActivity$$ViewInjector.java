package com.xiaomi.router.pluginv2;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

/**
 * Binds AvailablePluginActivity's list, title and return button (which closes the screen) by id,
 * as its @InjectView and @OnClick name them; a missing view throws.
 */
public class AvailablePluginActivity$$ViewInjector<T extends AvailablePluginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPluginCenterListView = (ListView) finder.findRequiredView(source, R.id.plugin_center_list_view, "field 'mPluginCenterListView'");
        target.mReturnBtn = finder.findRequiredView(source, R.id.common_return_btn, "field 'mReturnBtn' and method 'onReturnBtnClick'");
        target.mReturnBtn.setOnClickListener(v -> target.onReturnBtnClick());
        target.mTitle = (TextView) finder.findRequiredView(source, R.id.common_return_title, "field 'mTitle'");
    }

    @Override public void reset(T target) {
        target.mPluginCenterListView = null;
        target.mReturnBtn = null;
        target.mTitle = null;
    }
}
