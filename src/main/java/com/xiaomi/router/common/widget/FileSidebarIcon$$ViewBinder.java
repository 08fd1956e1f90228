/*
 * Binds FileSidebarIcon's two badge views from a view source and clears them through the returned
 * unbinder, which holds the target only until its first unbind.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class FileSidebarIcon$$ViewBinder<T extends FileSidebarIcon> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        IconUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails with the given description when the id is absent; castView
        // converts the result to the ImageView field type.
        View view = finder.findRequiredView(source, R.id.red_badge, "field 'redBadge'");
        target.redBadge = finder.castView(view, R.id.red_badge,"field 'redBadge'");

        // countBadge is declared as a plain View, so no cast is needed.
        target.countBadge = finder.findRequiredView(source, R.id.count_badge, "field 'countBadge'");

        return unbinder;
    }

    /**
     * Subclass binders can override this to return an unbinder that also clears their own fields.
     */
    protected IconUnbinder<T> createUnbinder(T target){
        return new IconUnbinder<T>(target);
    }

    protected static class IconUnbinder<T extends FileSidebarIcon> implements Unbinder {
        private T target;

        protected IconUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target is nulled after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindViews(target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.redBadge = null;
            target.countBadge = null;
        }

    }

}
