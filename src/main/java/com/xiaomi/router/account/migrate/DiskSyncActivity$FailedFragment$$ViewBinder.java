/*
 * Binds the failure fragment's tip text and retry button with ButterKnife. bind stores the
 * required TextView in target.mTip, keeps the button view in the holder and attaches a
 * DebouncingOnClickListener that calls target.onButton. unbind clears mTip and the listener once;
 * a second call throws IllegalStateException because the target has already been set to null.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskSyncActivity$FailedFragment$$ViewBinder<T extends DiskSyncActivity.FailedFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        FailedFragmentBindingHolder holder = createHolder(target);
        target.mTip = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_sync_failed_tip, "field 'mTip'"), R.id.migrate_sync_failed_tip, "field 'mTip'"));
        // This view is looked up only for its click handler, so the holder rather than the
        // fragment keeps it for clearBindings.
        holder.button = ((View) finder.findRequiredView(source, R.id.migrate_sync_failed_button, "method 'onButton'"));
        holder.button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
        return holder;
    }

    protected FailedFragmentBindingHolder<T> createHolder(T target) {
        return new FailedFragmentBindingHolder(target);
    }

    protected static class FailedFragmentBindingHolder<T extends DiskSyncActivity.FailedFragment>
            implements Unbinder {
        View button;
        private T target;

        protected FailedFragmentBindingHolder(T target) {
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

        protected void clearBindings(T target) {
            // Detaching the listener drops its reference to the fragment, which the anonymous
            // class captured in bind.
            target.mTip = null;
            this.button.setOnClickListener(null);
        }
    }
}
