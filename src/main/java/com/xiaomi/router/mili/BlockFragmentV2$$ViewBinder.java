/*
 * Binds three views from a BlockFragmentV2 layout into the fragment's fields and returns an
 * unbinder that clears them again. bind looks up each id in source through the ButterKnife Finder
 * and fails if a required view is absent. It casts the first two views to their field types.
 * FieldUnbinder keeps the target only until unbind nulls the fields.
 */
package com.xiaomi.router.mili;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BlockFragmentV2$$ViewBinder<T extends BlockFragmentV2> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FieldUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.common_web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.common_web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.viewstub_mili_feature_guide, "field 'mViewStub'");
        target.mViewStub = finder.castView(view, R.id.viewstub_mili_feature_guide, "field 'mViewStub'");
        target.progressBar = finder.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
        return unbinder;
    }

    protected FieldUnbinder<T> createUnbinder(T target) {
        return new FieldUnbinder<T>(target);
    }

    protected static class FieldUnbinder<T extends BlockFragmentV2> implements Unbinder {
        private T target;

        protected FieldUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The target is nulled after the first clear, so a second unbind call throws instead
            // of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mWebView = null;
            target.mViewStub = null;
            target.progressBar = null;
        }
    }
}
