/*
 * Binds the six views BlockedRecordActivity needs from its layout into the activity's fields, and
 * returns an unbinder that can later release them. bind first creates the unbinder for the target.
 * It then looks up each id in source through the Finder, casting the result to the field's type
 * where that type is narrower than View. The unbinder holds the target until unbind is called,
 * which nulls the same fields once and rejects any later call.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BlockedRecordActivity$$ViewBinder<T extends BlockedRecordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made before any lookup and holds the target. Subclasses can supply their
        // own through createUnbinder.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        // castView checks the found View against the field's type. The id and field description
        // are passed along so a mismatch can name the field.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        // mLoadingView and mEmptyView are plain View fields, so their lookups skip the cast step.
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mPullRefreshContainer = (PullRefreshClassicFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.record_pullrefresh_container, "field 'mPullRefreshContainer'"), R.id.record_pullrefresh_container, "field 'mPullRefreshContainer'");
        target.mEmptyView = (View) finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'");
        target.mEmptyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'");
        target.mListView = (ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.record_list_view, "field 'mListView'"), R.id.record_list_view, "field 'mListView'");
        return unbinder;
    }

    /**
     * Overridable hook that bind calls first; bind returns the object it creates.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    protected static class ActivityUnbinder<T extends BlockedRecordActivity> implements Unbinder {
        private T target;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works once: the target is nulled after clearing, so a second call reaches
            // this throw.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the six fields bind set, so a field added to bind has to be cleared here
         * too.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            target.mLoadingView = null;
            target.mPullRefreshContainer = null;
            target.mEmptyView = null;
            target.mEmptyText = null;
            target.mListView = null;
        }
    }
}
