/*
 * Binds the album fragment's grid, empty-state stub and loading view from the given source into
 * the target's fields, and returns an unbinder that sets those same three fields back to null.
 * Each lookup passes a description that names the field if the view can't be found or cast.
 */
package com.xiaomi.router.file.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.album_view, "field 'mAlbumGridView'");
        target.mAlbumGridView = finder.castView(view, R.id.album_view, "field 'mAlbumGridView'");
        view = finder.findRequiredView(source, R.id.file_image_empty_stub, "field 'mEmptyViewStub'");
        target.mEmptyViewStub = finder.castView(view, R.id.file_image_empty_stub, "field 'mEmptyViewStub'");
        // The loading view needs no castView call because its field is a plain View.
        target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        return unbinder;
    }

    protected AlbumFragment$$ViewBinder.AlbumBinderUnbinder<T> createUnbinder(T target) {
        return new AlbumFragment$$ViewBinder.AlbumBinderUnbinder<T>(target);
    }

    protected static class AlbumBinderUnbinder<T extends AlbumFragment> implements Unbinder {
        private T target;

        protected AlbumBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: the first call nulls the fields and drops the target, and
            // any later call finds target null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mAlbumGridView = null;
            target.mEmptyViewStub = null;
            target.mLoadingView = null;
        }
    }
}
