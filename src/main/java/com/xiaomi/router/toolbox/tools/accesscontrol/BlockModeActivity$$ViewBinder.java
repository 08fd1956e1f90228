/*
 * Binds BlockModeActivity's title bar and its two mode rows to their layout views, and wires the
 * rows' clicks to onBlack and onWhite. bind returns an unbinder that keeps the two clickable
 * views, so unbind can clear their listeners and null the fields. The unbinder can be used once; a
 * second unbind throws.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockModeActivity$$ViewBinder<T extends BlockModeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be stored on it as soon as it
        // is found.
        ViewUnbinder<T> unbinder = createUnbinder(target);

        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.mode_black, "field 'mBlack' and method 'onBlack'");
        target.mBlack = (TitleDescriptionAndChecker) finder.castView(view, R.id.mode_black, "field 'mBlack'");
        unbinder.blackView = view;
        // The debouncing listener drops repeat clicks that arrive before the first one has been
        // handled, so one burst of taps triggers a single mode switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBlack();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mode_white, "field 'mWhite' and method 'onWhite'");
        target.mWhite = (TitleDescriptionAndChecker) finder.castView(view, R.id.mode_white, "field 'mWhite'");
        unbinder.whiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWhite();
            }
        });

        return unbinder;
    }

    /**
     * Subclasses can override this to return their own unbinder, for example one whose
     * unbindTarget clears more fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends BlockModeActivity> implements Unbinder {
        private T target;

        View blackView;


        View whiteView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of clearing
            // the views again.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbindTarget(target);

            this.target = null;
        }

        protected void unbindTarget(T target) {
            target.mTitleBar = null;

            // Listeners are removed through the stored views, because the target's fields are
            // nulled right after.
            blackView.setOnClickListener(null);
            target.mBlack = null;

            whiteView.setOnClickListener(null);
            target.mWhite = null;


        }
    }
}
