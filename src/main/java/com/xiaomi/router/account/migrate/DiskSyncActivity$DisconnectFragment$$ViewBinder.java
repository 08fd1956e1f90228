/*
 * Wires the disconnect fragment's button to its onButton method with ButterKnife. bind finds the
 * required button view, keeps it in the holder and sets a DebouncingOnClickListener that forwards
 * each click to target.onButton. unbind removes that listener once and then drops the target, so a
 * repeated unbind throws IllegalStateException.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DiskSyncActivity$DisconnectFragment$$ViewBinder<T extends DiskSyncActivity.DisconnectFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        DisconnectFragmentBindingHolder holder = createHolder(target);
        holder.button = ((View) finder.findRequiredView(source, R.id.migrate_sync_disconnect_button, "method 'onButton'"));
        holder.button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
        return holder;
    }

    protected DisconnectFragmentBindingHolder<T> createHolder(T target) {
        return new DisconnectFragmentBindingHolder(target);
    }

    protected static class DisconnectFragmentBindingHolder<T extends DiskSyncActivity.DisconnectFragment>
            implements Unbinder {
        /**
         * Kept in the holder because the fragment has no field for this button, yet clearBindings
         * needs it to remove the listener.
         */
        View button;
        private T target;

        protected DisconnectFragmentBindingHolder(T target) {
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
            // Removing the listener drops the anonymous listener's reference to the fragment
            // captured in bind.
            this.button.setOnClickListener(null);
        }
    }
}
