/*
 * Connects a ClientDetailLogFragment to its layout: bind finds the pull-refresh frame and the
 * events list by id in the given source and assigns them to the fragment's fields, failing if
 * either required view is absent. The returned unbinder keeps the fragment until unbind, which
 * nulls those same two fields exactly once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;

public class ClientDetailLogFragment$$ViewBinder<T extends ClientDetailLogFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups, so a subclass overriding createUnbinder can
        // supply its own clearing.
        ClientDetailLogFragmentUnbinder<T> unbinder = createUnbinder(target);
        target.pullRefreshFrameLayout = (PullRefreshClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.client_device_pullrefresh_framelayout, "field 'pullRefreshFrameLayout'"), R.id.client_device_pullrefresh_framelayout, "field 'pullRefreshFrameLayout'");
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.device_events_list_view, "field 'listView'"), R.id.device_events_list_view, "field 'listView'");
        return unbinder;
    }

    protected ClientDetailLogFragmentUnbinder<T> createUnbinder(T t) {
        return new ClientDetailLogFragmentUnbinder<>(t);
    }

    protected static class ClientDetailLogFragmentUnbinder<T extends ClientDetailLogFragment> implements Unbinder {
        private T target;

        protected ClientDetailLogFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.pullRefreshFrameLayout = null;
            target.listView = null;
        }
    }
}
