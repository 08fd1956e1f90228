/*
 * Binds ExtendFinishActivity's title bar, description and two Wi-Fi labels to its fields, and
 * sends clicks on the finish button to the target's onButton. The holder keeps the button so
 * unbind can remove its listener as well as null the fields. Unbinding is allowed once.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ExtendFinishActivity$$ViewBinder<T extends ExtendFinishActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created first so the finish button can be stored on it during binding.
        BindingHolder<T> holder = createBinding(target);
        View view;
        // Each lookup fails if the id is missing from the layout, and castView checks the view's
        // type against the field.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_extend_finish_description, "field 'mDescription'"), R.id.migrate_extend_finish_description, "field 'mDescription'");
        target.mWifi24g = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_extend_finish_wifi_24g, "field 'mWifi24g'"), R.id.migrate_extend_finish_wifi_24g, "field 'mWifi24g'");
        target.mWifi5g = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.migrate_extend_finish_wifi_5g, "field 'mWifi5g'"), R.id.migrate_extend_finish_wifi_5g, "field 'mWifi5g'");
        // The finish button has no field on the target; the holder's reference is the only one
        // used to detach its listener.
        view = (View) finder.findRequiredView(source, R.id.migrate_extend_finish_button, "method 'onButton'");
        holder.finishButton = view;
        // Repeated quick taps are debounced, so onButton fires once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
        return holder;
    }

    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends ExtendFinishActivity> implements Unbinder {
        View finishButton;
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeat call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        /**
         * Nulls the four fields and removes the click listener added in bind.
         */
        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mDescription = null;
            target.mWifi24g = null;
            target.mWifi5g = null;
            this.finishButton.setOnClickListener(null);
        }
    }
}
