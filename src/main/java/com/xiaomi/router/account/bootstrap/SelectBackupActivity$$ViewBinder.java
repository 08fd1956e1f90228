/*
 * Binds SelectBackupActivity's title bar and backup list to its fields, and sends clicks on the
 * Next and unuse buttons to onNext and onUnuse. The two buttons are not stored on the activity;
 * the returned unbinder keeps them so unbind can remove their listeners along with the field
 * references.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectBackupActivity$$ViewBinder<T extends SelectBackupActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        SelectBackupUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) view;
        view = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_backup_list_view, "field 'mListView'"), R.id.bootstrap_select_backup_list_view, "field 'mListView'");
        target.mListView = (ListView) view;
        // Looked up only to attach a click handler, so the view is neither cast nor stored on the
        // target.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_backup_next_button, "method 'onNext'");
        viewBinding.nextButtonView = view;
        // The debouncing listener drops a click that arrives before the main thread has run again,
        // so a quick double tap calls onNext once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNext();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_backup_unuse, "method 'onUnuse'");
        viewBinding.unuseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnuse();
            }
        });
        return viewBinding;
    }

    /**
     * Overridable hook, so a subclass binder can return its own unbinder type.
     */
    protected SelectBackupUnbinder<T> createUnbinder(T target) {
        return new SelectBackupUnbinder<>(target);
    }

    protected static class SelectBackupUnbinder<T extends SelectBackupActivity> implements Unbinder {
        private T target;

        View nextButtonView;
        View unuseButtonView;

        protected SelectBackupUnbinder(T target) {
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

        /**
         * Clears both fields and detaches both listeners, so the views no longer call into the
         * activity.
         */
        protected void unbind(T target) {
            target.mTitleBar = null;

            target.mListView = null;

            nextButtonView.setOnClickListener(null);

            unuseButtonView.setOnClickListener(null);
        }
    }
}
