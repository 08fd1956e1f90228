/*
 * Binds the syncing fragment's loading image, status text and MultiButton with ButterKnife, each
 * as a required view cast to its widget type and stored on the target. No click listener is
 * attached here; SyncingFragment registers itself on the MultiButton in onActivityCreated. The
 * returned holder only remembers the target, and its single allowed unbind nulls the three fields;
 * another unbind throws IllegalStateException.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

public class DiskSyncActivity$SyncingFragment$$ViewBinder<T extends DiskSyncActivity.SyncingFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        SyncingFragmentBindingHolder holder = createHolder(target);
        // castView checks the found view against ImageView and reports this id and field label if
        // the layout holds another type.
        target.mLoading = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_sync_syncing_loading, "field 'mLoading'"), R.id.migrate_sync_syncing_loading, "field 'mLoading'"));
        target.mStatus = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_sync_syncing_status, "field 'mStatus'"), R.id.migrate_sync_syncing_status, "field 'mStatus'"));
        target.mMultiButton = ((MultiButton) finder.castView((View) finder.findRequiredView(source, R.id.migrate_sync_syncing_button, "field 'mMultiButton'"), R.id.migrate_sync_syncing_button, "field 'mMultiButton'"));
        return holder;
    }

    protected SyncingFragmentBindingHolder<T> createHolder(T target) {
        return new SyncingFragmentBindingHolder(target);
    }

    protected static class SyncingFragmentBindingHolder<T extends DiskSyncActivity.SyncingFragment>
            implements Unbinder {
        private T target;

        protected SyncingFragmentBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        /**
         * After this the fragment must not touch mLoading, mStatus or mMultiButton, since
         * updateViews would dereference null.
         */
        protected void clearBindings(T target) {
            target.mLoading = null;
            target.mStatus = null;
            target.mMultiButton = null;
        }
    }
}
