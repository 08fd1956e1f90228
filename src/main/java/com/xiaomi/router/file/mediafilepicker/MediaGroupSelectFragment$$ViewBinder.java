/*
 * Binds the list, loading and empty views of MediaGroupSelectFragment from an inflated root
 * through ButterKnife's Finder, and returns an unbinder that nulls those same three fields. bind
 * must run before the fragment touches any of these views. unbind works once: the unbinder drops
 * its target after clearing.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MediaGroupSelectFragment$$ViewBinder<T extends MediaGroupSelectFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder comes from an overridable factory, so a subclass can return one whose
        // clearFields resets more fields.
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field in that error; castView then checks the view against the field's
        // type.
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field \'mListView\'"), R.id.list, "field \'mListView\'");
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field \'mLoadingView\'");
        target.mEmptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.media_empty_view, "field \'mEmptyView\'"), R.id.media_empty_view, "field \'mEmptyView\'");
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends MediaGroupSelectFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws instead of clearing again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mListView = null;
            target.mLoadingView = null;
            target.mEmptyView = null;
        }
    }
}
