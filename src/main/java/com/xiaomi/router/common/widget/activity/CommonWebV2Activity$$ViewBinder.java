/*
 * Binds four views of the web activity layout into the activity's fields by resource id and
 * returns an unbinder that nulls the same fields. findRequiredView reports a missing view together
 * with its field name. The unbinder works once: a second unbind throws IllegalStateException.
 * createUnbinder and clearFields are protected so a subclass binder can extend them.
 */
package com.xiaomi.router.common.widget.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CommonWebV2Activity$$ViewBinder<T extends CommonWebV2Activity>
        implements ViewBinder<T>  {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        UnbinderImpl<T> unbinder = createUnbinder(target);

        target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.common_web_view, "field 'mWebView'"), R.id.common_web_view, "field 'mWebView'");
        target.mWebLoading = finder.castView(finder.findRequiredView(source, R.id.common_web_loading, "field 'mWebLoading'"), R.id.common_web_loading, "field 'mWebLoading'");
        // progressBar is a plain View, so no cast is needed.
        target.progressBar = finder.findRequiredView(source, R.id.slowly_progress_bar_view, "field 'progressBar'");
        return unbinder;
    }

    protected UnbinderImpl<T> createUnbinder(T target) {
        return new UnbinderImpl<T>(target);
    }

    protected static class UnbinderImpl<T extends CommonWebV2Activity>
            implements Unbinder {
        private T target;

        protected UnbinderImpl(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target marks the bindings as live; it is nulled after clearing, so the next call
            // fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mWebView = null;
            target.mWebLoading = null;
            target.progressBar = null;
        }
    }
}
