/*
 * Binds BaseMediaFragment's view fields from its layout. bind() finds each required view by id,
 * casts it to the field's type and assigns it, then returns an unbinder that clears those same
 * fields. The unbinder keeps its target only until unbind(), so a second unbind() throws
 * IllegalStateException.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.stickygridheaders.StickyGridHeadersGridView;

public class BaseMediaFragment$$ViewBinder<T extends BaseMediaFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails at bind time if the id is absent, and the description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.file_media_grid, "field 'mMediaGrid'");
        target.mMediaGrid = (StickyGridHeadersGridView) finder.castView(view, R.id.file_media_grid, "field 'mMediaGrid'");
        view = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mLoadingView = view;
        return unbinder;
    }

    protected MediaFragmentUnbinder<T> createUnbinder(T target) {
        return new MediaFragmentUnbinder<>(target);
    }

    protected static class MediaFragmentUnbinder<T extends BaseMediaFragment> implements Unbinder {
        private T target;

        protected MediaFragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(target);
            target = null;
        }

        /**
         * A subclass adding bindings can override this to null its own fields too. It must clear
         * whatever bind() assigned.
         */
        protected void releaseViews(T target) {
            target.mMediaGrid = null;
            target.mLoadingView = null;
        }
    }
}
