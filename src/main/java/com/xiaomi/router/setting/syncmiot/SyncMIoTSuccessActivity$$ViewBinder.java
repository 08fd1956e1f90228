/*
 * Sets SyncMIoTSuccessActivity's title bar and list fields to views found by id in the given
 * source, and returns an Unbinder that clears those fields again. bind must run after those views
 * exist, and each returned Unbinder may be used once.
 */
package com.xiaomi.router.setting.syncmiot;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SyncMIoTSuccessActivity$$ViewBinder<T extends SyncMIoTSuccessActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BindingReleaser<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is absent from source; the quoted field name labels
        // that error.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.sync_miot_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.sync_miot_recycler_view, "field 'mRecyclerView'");
        return unbinder;
    }

    /**
     * Overridable so a subclass can return a releaser that also clears its own fields.
     */
    protected BindingReleaser<T> createUnbinder(T target) {
        return new BindingReleaser<>(target);
    }

    protected static class BindingReleaser<T extends SyncMIoTSuccessActivity> implements Unbinder {

        private T target;

        protected BindingReleaser(T target) {
            this.target = target;
        }

        /**
         * A second call finds target already null and throws, rather than silently doing nothing.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseFields(target);
                this.target = null;
            }
        }

        protected void releaseFields(T target) {
            target.mTitleBar = null;
            target.mRecyclerView = null;
        }
    }
}
