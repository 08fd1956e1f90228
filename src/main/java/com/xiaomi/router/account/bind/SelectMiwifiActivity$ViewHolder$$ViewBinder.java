/*
 * Binds the single SSID text view of a list-row holder and returns an Unbinder that clears it
 * again. bind finds the required view by id in the source and casts it into the holder's field.
 * unbind may run only once; after that it throws.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectMiwifiActivity$ViewHolder$$ViewBinder<T extends SelectMiwifiActivity.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewHolderUnbinder<T> unbinder = createBinding(target);
        target.ssid = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bind_select_miwifi_item_ssid, "field 'ssid'"), R.id.bind_select_miwifi_item_ssid, "field 'ssid'");
        return unbinder;
    }

    protected ViewHolderUnbinder<T> createBinding(T activity) {
        return new ViewHolderUnbinder<>(activity);
    }

    protected static class ViewHolderUnbinder<T extends SelectMiwifiActivity.ViewHolder> implements Unbinder {
        private T holder;

        protected ViewHolderUnbinder(T activity) {
            this.holder = activity;
        }

        /**
         * Nulls the field through unbindViews and drops the holder reference, so a second call
         * fails with IllegalStateException.
         */
        @Override
        public final void unbind() {
            T t = this.holder;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(t);
            this.holder = null;
        }

        protected void unbindViews(T activity) {
            activity.ssid = null;
        }
    }
}
