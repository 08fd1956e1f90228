/*
 * Binds the success fragment's tip text and close button with ButterKnife. bind stores the
 * required TextView in target.mTip, keeps the button in the holder and gives it a
 * DebouncingOnClickListener that calls target.onButton. unbind clears both once, then nulls its
 * target, so calling it again throws IllegalStateException.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskSyncActivity$SuccessFragment$$ViewBinder<T extends DiskSyncActivity.SuccessFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        SuccessFragmentBindingHolder holder = createHolder(target);
        target.mTip = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_sync_success_tip, "field 'mTip'"), R.id.migrate_sync_success_tip, "field 'mTip'"));
        // If the layout lacks this id, findRequiredView fails with a message built from the given
        // label instead of returning null.
        holder.button = ((View) finder.findRequiredView(source, R.id.migrate_sync_success_button, "method 'onButton'"));
        holder.button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
        return holder;
    }

    protected SuccessFragmentBindingHolder<T> createHolder(T target) {
        return new SuccessFragmentBindingHolder(target);
    }

    protected static class SuccessFragmentBindingHolder<T extends DiskSyncActivity.SuccessFragment>
            implements Unbinder {
        View button;
        private T target;

        protected SuccessFragmentBindingHolder(T target) {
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
            // The listener is detached so the captured fragment is no longer reachable from the
            // button.
            target.mTip = null;
            this.button.setOnClickListener(null);
        }
    }
}
