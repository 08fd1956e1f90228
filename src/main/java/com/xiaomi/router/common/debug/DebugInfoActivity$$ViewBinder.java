/*
 * Wires DebugInfoActivity's views for Butter Knife: bind finds the info TextView and the title bar
 * in the source, stores them in the activity's fields and sends debounced clicks on the info view
 * to onInfoClick. It returns an unbinder that keeps the info view, so unbind can later detach its
 * click listener and clear both fields.
 */
package com.xiaomi.router.common.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DebugInfoActivity$$ViewBinder<T extends com.xiaomi.router.common.debug.DebugInfoActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        UnbinderImpl<T> unbinder = createUnbinder(target);
        View view;
        view = (View) finder.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onInfoClick'");
        target.mInfo = (TextView) finder.castView(view, R.id.info, "field 'mInfo'");
        // Kept so releaseViews can detach the listener from the same view that received it.
        unbinder.infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInfoClick();
            }
        });
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        return unbinder;
    }

    protected UnbinderImpl<T> createUnbinder(T target) {
        return new UnbinderImpl<>(target);
    }

    protected static class UnbinderImpl<T extends com.xiaomi.router.common.debug.DebugInfoActivity> implements Unbinder {
        View infoView;
        private T target;

        protected UnbinderImpl(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call fails here instead of
            // touching views that were already released.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            infoView.setOnClickListener(null);
            target.mInfo = null;
            target.mTitleBar = null;
        }
    }
}
