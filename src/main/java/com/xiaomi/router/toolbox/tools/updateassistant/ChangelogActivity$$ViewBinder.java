/*
 * Fills the two view fields of ChangelogActivity by looking up each required view by id in the
 * source and casting it into the activity's mTitle and mContent fields. It then returns an
 * Unbinder that nulls those fields again. The binding object is created first and returned at the
 * end, and it keeps the target only until the first unbind.
 */
package com.xiaomi.router.toolbox.tools.updateassistant;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ChangelogActivity$$ViewBinder<T extends ChangelogActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ChangelogBinding<T> viewBinding = createBinding(target);
        View view;
        // The description string names the field in the error Butter Knife raises when the layout
        // has no view with this id.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title_bar, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        return viewBinding;
    }

    /**
     * The method is protected so that a subclass can return its own binding type whose clearTarget
     * clears extra fields.
     */
    protected ChangelogBinding<T> createBinding(T target) {
        return new ChangelogBinding<>(target);
    }

    protected static class ChangelogBinding<T extends ChangelogActivity> implements Unbinder {
        private T target;

        protected ChangelogBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind finds the target already nulled below and throws instead of clearing
            // the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearTarget(target);

            // Dropping the reference lets the activity be collected and arms the guard above.
            this.target = null;
        }

        protected void clearTarget(T target) {
            target.mTitle = null;
            target.mContent = null;
        }
    }
}
