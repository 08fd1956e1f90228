/*
 * Connects the views of FindPppoeActivity_Mesh to its fields and its click handler, and undoes
 * that on request. bind looks up the title bar and the import button in source, stores them in the
 * target's fields, sends the button's clicks to target.onButton, and returns an unbinder that
 * keeps the button so its listener can be removed later.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FindPppoeActivity_Mesh$$ViewBinder<T extends FindPppoeActivity_Mesh> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so the button view can be recorded on it while binding proceeds.
        FindPppoeUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_find_pppoe_button, "field 'mButton' and method 'onButton'"), R.id.bootstrap_find_pppoe_button, "field 'mButton'");
        target.mButton = (TextView) view;
        viewBinding.buttonView = view;
        // The debouncing listener drops a click that arrives before the main thread has run again
        // after the previous one, so a quick double tap calls onButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
        return viewBinding;
    }

    /**
     * Overridable hook, so a subclass binder can return its own unbinder type.
     */
    protected FindPppoeUnbinder<T> createUnbinder(T target) {
        return new FindPppoeUnbinder<>(target);
    }

    protected static class FindPppoeUnbinder<T extends FindPppoeActivity_Mesh> implements Unbinder {
        private T target;

        View buttonView;

        protected FindPppoeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind fails here because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mTitleBar = null;

            buttonView.setOnClickListener(null);

            target.mButton = null;
        }
    }
}
