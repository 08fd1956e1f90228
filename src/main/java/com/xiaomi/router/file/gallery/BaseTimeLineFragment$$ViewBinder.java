/*
 * Binds the three views that BaseTimeLineFragment displays into its fields and returns an unbinder
 * that clears them again. Each view is looked up as required by its id, and the field name is
 * passed along with the id for the lookup's failure message.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BaseTimeLineFragment$$ViewBinder<T extends BaseTimeLineFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups, so a subclass binder can return its own
        // unbinder from createUnbinder.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.file_media_grid, "field 'mMediaGrid'");
        target.mMediaGrid = finder.castView(view, R.id.file_media_grid, "field 'mMediaGrid'");
        view = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.file_image_empty_stub, "field 'mImageEmptyStub'");
        target.mImageEmptyStub = finder.castView(view, R.id.file_image_empty_stub, "field 'mImageEmptyStub'");
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can return an unbinder whose clearFields also nulls its own
     * extra fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends BaseTimeLineFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so calling unbind a second time throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mMediaGrid = null;
            target.mLoadingView = null;
            target.mImageEmptyStub = null;
        }
    }
}
